/*
 * Groups a card number into blocks of four digits separated by spaces as the user types.
 * beforeTextChanged records the old length and space count, onTextChanged copies the new text into
 * the buffer and marks a real change, and afterTextChanged strips and re-inserts the spaces, puts
 * the text back, moves the cursor and passes the bare digits to the listener. The isChanged flag
 * stops the nested events raised by the watcher's own setText from formatting the text a second
 * time.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardNoWatcher implements TextWatcher {

    public interface CardBinCheckListener {
        void check(String replacedCardNo);
    }

    /**
     * Snapshot from beforeTextChanged, compared against the result after formatting.
     */
    private int beforeTextLength = 0;
    private int beforeSpaceCount = 0;
    private boolean isChanged;
    private EditText editText;
    private StringBuffer buffer = new StringBuffer();
    private CardBinCheckListener checkListener;

    public CardNoWatcher(EditText mobileText) {
        editText = mobileText;
    }

    public void setCheckListener(CardBinCheckListener mCheckListener) {
        this.checkListener = mCheckListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeTextLength = s.length();
        beforeSpaceCount = 0;
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                beforeSpaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        buffer.append(s.toString());
        // When the length is unchanged (one character replaced by one) nothing is reformatted. On
        // the re-entry caused by setText, the flag is true, so it is cleared and the nested
        // afterTextChanged skips.
        if (s.length() == beforeTextLength || isChanged) {
            isChanged = false;
            return;
        }
        isChanged = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isChanged) {
            int i = 0;
            while (i < buffer.length()) {
                if (buffer.charAt(i) == ' ') {
                    // stay on the same index after a deletion
                    buffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            int index = 0;
            int spaceAddCount = 0;
            while (index < buffer.length()) {
                // Each insert shifts the following characters, so the checks 4, 9, 14 and 19 land
                // between groups of four: "123456" becomes "1234 56".
                if (index == 4 || index == 9 || index == 14 || index == 19) {
                    buffer.insert(index, ' ');
                    spaceAddCount++;
                }
                index++;
            }
            int curSelectionEnd = editText.getSelectionEnd();
            // The cursor moves right by the number of newly added spaces: typing 5 after "1234"
            // puts the cursor at 5, and one new space moves it to 6, after "1234 5".
            if (spaceAddCount > beforeSpaceCount) {
                curSelectionEnd += (spaceAddCount - beforeSpaceCount);
            }
            String tempStr = buffer.toString();
            editText.setText(tempStr);
            // Clamped to the range from 0 to the new text length.
            int newSelectionEnd = Math.max(Math.min(curSelectionEnd, editText.getText().length()), 0);
            Selection.setSelection(editText.getText(), newSelectionEnd);
            isChanged = false;
            // The listener gets this text with every space removed.
            String sourceStr = s.toString().trim();
            sourceStr = sourceStr.replaceAll(" ", "");
            if (null != checkListener) checkListener.check(sourceStr);
        }
    }
}
