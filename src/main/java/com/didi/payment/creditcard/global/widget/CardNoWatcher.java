/*
 * Groups a card number into blocks of four separated by spaces while the user types.
 * beforeTextChanged counts the old spaces and clears the buffer. onTextChanged copies the new text
 * into the buffer. afterTextChanged strips and reinserts the spaces, writes the text back, and
 * moves the cursor past any newly added spaces. Once the field is reformatted, an optional
 * listener is asked to reset when the number is shorter than six characters, or to check the
 * number otherwise.
 */
package com.didi.payment.creditcard.global.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.didi.payment.creditcard.base.utils.PaymentTextUtil;

public class CardNoWatcher implements TextWatcher {

    /**
     * Only true for an edit that changed the length of text longer than 3 characters. Shorter text
     * never needs a space.
     */
    boolean isChanged = false;
    int beforeTextLength = 0;
    int textLength = 0;
    int location = 0;
    /**
     * Used to work out how many spaces the reformat added in front of the cursor.
     */
    int beforeSpaceCount = 0;
    private EditText editText;
    private StringBuffer buffer = new StringBuffer();

    private CardBinCheckListener checkListener;

    public CardNoWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setCheckListener(CardBinCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeTextLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        beforeSpaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                beforeSpaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textLength = s.length();
        buffer.append(s.toString());
        if (textLength != beforeTextLength && textLength > 3) {
            // During the nested setText call isChanged is still true, so this branch is skipped
            // and the nested afterTextChanged does nothing.
            if (!isChanged) {
                isChanged = true;
                return;
            }
        }
        isChanged = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isChanged) {
            int i = 0;
            while (i < buffer.length()) {
                if (buffer.charAt(i) == ' ') {
                    buffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            int spaceCount = 0;
            for (int j = 0; j < buffer.length(); j++) {
                // These are positions in the growing buffer, so each one falls after four
                // characters plus the spaces already inserted. For example, "12345678" becomes
                // "1234 5678".
                if (j == 4 || j == 9 || j == 14 || j == 19 || j == 24) {
                    buffer.insert(j, ' ');
                    spaceCount++;
                }
            }
            location = editText.getSelectionEnd();
            // Moves the cursor forward only when spaces were added; deletions leave it where it
            // is.
            if (spaceCount > beforeSpaceCount) {
                location += (spaceCount - beforeSpaceCount);
            }
            String tep = buffer.toString();
            location = Math.min(location, tep.length());
            location = Math.max(location, 0);
            // 23 is the length of 19 characters in blocks of four, with four spaces.
            location = Math.min(location, 23);
            editText.setText(tep);
            Selection.setSelection(editText.getText(), location);
            // Cleared only after setText, so the nested callbacks see the flag as set.
            isChanged = false;

            String cardNo = PaymentTextUtil.replaceAllSpace(s.toString());
            if (cardNo.length() < 6) {
                if (checkListener != null) {
                    checkListener.reset();
                }
            } else {
                if (checkListener != null) {
                    checkListener.check(cardNo);
                }
            }
        }
    }

    public interface CardBinCheckListener {
        void check(String cardNo);
        void reset();
    }
}
