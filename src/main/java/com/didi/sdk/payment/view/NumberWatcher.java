/*
 * Formats digits typed into an EditText into space-separated groups: 3-4-4 for phones and
 * 4-4-4-4-4-3 for card numbers. The constructor turns the chosen group sizes into cumulative
 * boundary lengths and a maximum length. beforeTextChanged records the old length, and
 * onTextChanged compares it with the new one to tell typing from deleting. onTextChanged also
 * trims input beyond the maximum. When the length reaches a boundary, it either inserts a space
 * and moves the cursor to the end, or removes one more character.
 */
package com.didi.sdk.payment.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

@Deprecated
public class NumberWatcher implements TextWatcher
{
    public enum NumberType
    {
        PHONE,CARD_NUMBER
    };
    
    private static int CHINA_PHONE_LENGTH = 11;
    
    private NumberType mCountry;
    
    private EditText mPhoneEditTxt;
    
    private int[] mPattern = {3, 4, 4};
    
    private int[] mCardNumberPattern = {4, 4, 4, 4, 3};
    
    /**
     * Cumulative end position of each group, counting one separating space after every group but
     * the last; a phone gives 3, 8, 13.
     */
    private int[] mIntervals;
    
    private int mPreLength;
    
    /**
     * Last boundary, i.e. the full formatted length: 13 for a phone, 28 for a card.
     */
    private int mMaxLength;
    
    public  NumberWatcher(NumberType country, EditText phone)
    {
        super();
        mCountry = country;
        mPhoneEditTxt = phone;
        
        initParams();
    }
    
    private void initParams()
    {
        if (mCountry == NumberType.PHONE)
        {
            initPhonePattern(mPattern);
        }
        else if (mCountry == NumberType.CARD_NUMBER)
        {
            initPhonePattern(new int[]{4, 4, 4, 4, 4, 3});
        }
    }
    
    /**
     * The parameter shadows the field, so the field is assigned explicitly. Traced for
     * {4,4,4,4,4,3}: 4, then 4+1+4=9, 14, 19, 24, and 24+1+3=28.
     */
    private void initPhonePattern(int[] mPattern)
    {
        // phone 3-4-4
        // card 4-4-4-4-4-3
        this.mPattern = mPattern;
        mIntervals = new int[mPattern.length];
        int itvl = 0;
        int index = 0;
        for (int i = 0; i < this.mPattern.length; i++)
        {
            itvl += this.mPattern[i];
            mIntervals[index++] = itvl;
            // No separator follows the final group, so the last boundary equals the full length.
            if (i < this.mPattern.length - 1)
            {
                itvl++;
            }
        }
        mMaxLength = mIntervals[mIntervals.length - 1];
    }
    
    @Override
    public void afterTextChanged(Editable editable)
    {
    
    }
    
    @Override
    public void beforeTextChanged(CharSequence numbers, int start, int count,
            int after)
    {
        // Keeps the length before the edit so onTextChanged can tell typing (longer) from deleting
        // (shorter).
        mPreLength = numbers.length();
    }
    
    @Override
    public void onTextChanged(CharSequence numbers, int start, int before,
            int count)
    {
        int currLength = numbers.length();
        // Input past the full formatted length loses its final character and is not formatted
        // further.
        if (currLength > mMaxLength)
        {
            EditText editText = mPhoneEditTxt;
            editText.getText().delete(currLength - 1, currLength);
            return;
        }
        
        for (int i = 0; i < mPattern.length; i++)
        {
            // Only lengths that land exactly on a group boundary trigger formatting; any other
            // length is left as typed.
            if (currLength == mIntervals[i])
            {
                if (currLength > mPreLength)
                {
                    // At the maximum the text is complete, so no trailing space is added.
                    if (currLength < mMaxLength)
                    { // add
                        String contents = mPhoneEditTxt.getText().toString();
                        contents.replaceAll(" ", "");
                        StringBuilder sb = new StringBuilder(contents);
                        
                        if (mCountry == NumberType.PHONE)
                        {
                            // Phone example: typing the third digit gives "138" of length 3, so a
                            // space goes at index 3, giving "138 "; at length 8 ("138 1234") the
                            // space goes at index 8.
                            if (contents.length() >= 3
                                    && contents.length() < 8)
                            {
                                sb.insert(3, " ");
                            }
                            
                            if (contents.length() >= 8)
                            {
                                sb.insert(8, " ");
                            }
                        }
                        else if (mCountry == NumberType.CARD_NUMBER)
                        {
                            // Card indexes 4, 9, 14, 19 and 24 are where each group of four ends
                            // once the earlier spaces are counted.
                            if (contents.length() >= 4 && contents.length() < 9)
                            {
                                sb.insert(4, " ");
                            }
                            
                            if (contents.length() >= 9
                                    && contents.length() < 14)
                            {
                                sb.insert(9, " ");
                            }
                            
                            
                            if (contents.length() >= 14
                                    && contents.length() < 19)
                            {
                                sb.insert(14, " ");
                            }
                            
                            if (contents.length() >= 19
                                    && contents.length() < 23)
                            {
                                sb.insert(19, " ");
                            }
                            
                            if (contents.length() >= 24)
                            {
                                sb.insert(24, " ");
                            }
                        }
                        
                        String phoneNum = sb.toString();
                        // setText replaces the whole text, so the cursor is put back at the end;
                        // the new length is one past a boundary and so matches none.
                        mPhoneEditTxt.setText(phoneNum);
                        mPhoneEditTxt.setSelection(phoneNum.length());
                    }
                    
                }
                else if (currLength < mPreLength)
                {
                    // A drop from above the maximum comes from the trim above, going from
                    // mMaxLength + 1 to mMaxLength, so it is left alone.
                    if (mPreLength > mMaxLength)
                    {
                        return;
                    }
                    // delete
                    int correctLength = (mCountry == NumberType.PHONE) ? 13 : 12;
                    if (count != correctLength)
                    {
                        EditText editText = mPhoneEditTxt;
                        editText.getText().delete(currLength - 1, currLength);
                    }
                }
                // A length matches at most one boundary, so the scan stops at the first hit.
                break;
            }
        }
    }
}
