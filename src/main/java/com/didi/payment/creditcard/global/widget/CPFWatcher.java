/*
 * Formats a text field as a CPF number while the user types. It groups up to 11 characters as
 * 3.3.3-2, which is at most 14 characters. beforeTextChanged saves the old text. onTextChanged
 * trims the text to the size limit and deletes past a trailing separator. afterTextChanged
 * reformats the whole text and puts the cursor back. The isChanged flag flips on every
 * onTextChanged, so the watcher's own setText call does not trigger a second reformat.
 */
package com.didi.payment.creditcard.global.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CPFWatcher implements TextWatcher {

    private static final char CHAR_DOT = '.';
    private static final char CHAR_LINE = '-';
    /**
     * A full formatted CPF: 11 characters plus two dots and one dash.
     */
    private static final int MAX_LENGTH = 14;

    /**
     * Set by each user edit and cleared by the nested callback from setText, so afterTextChanged
     * reformats once per edit.
     */
    private boolean isChanged;
    private String mPreContent;
    private EditText mEditText;

    private static final int INSERT_INDEX_1 = 3;
    private static final int INSERT_INDEX_2 = 7;
    private static final int INSERT_INDEX_3 = 11;

    public CPFWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        mPreContent = s.toString();
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int editStart = mEditText.getText().length();

        if (editStart > MAX_LENGTH) {
            // Drops anything typed past the 14-character limit.
            mEditText.getText().delete(MAX_LENGTH, editStart);
        } else if (editStart < mPreContent.length()) {
            // After a deletion, if the old text ended in a separator, the character now at the end
            // is also removed, so a separator is not deleted on its own.
            char symbol = mPreContent.charAt(mPreContent.length() - 1);
            if (symbol == CHAR_DOT || symbol == CHAR_LINE) {
                mEditText.getText().delete(editStart - 1, editStart);
            }
        }
        if (isChanged) {
            isChanged = false;
            return;
        }
        isChanged = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isChanged) {
            // Compares lengths to tell whether characters were added or deleted.
            boolean isDeleted = s.length() < mPreContent.length();
            String mString = formatCPF(s.toString());

            int index = mEditText.getSelectionEnd();
            // when text was added, shift the cursor by the inserted symbols
            index = Math.max(0, isDeleted ?
                    index : index + mString.length() - mEditText.getText().length());
            // Example: "1234" with the cursor at 4 formats to "123.4", so the index becomes
            // 4+5-4=5.
            index = Math.min(mString.length(), index);

            mEditText.setText(mString);
            mEditText.setSelection(index);
        }
    }

    private String formatCPF(String mCPF) {
        if (mCPF == null) {
            return "";
        }
        // Strips the old separators first so that formatting starts again from the bare
        // characters.
        mCPF = mCPF.replace(" ", "").replace(".", "").replace("-", "");

        if (mCPF.length() > 11) {
            mCPF = mCPF.substring(0, 11);
        }

        StringBuilder sb = new StringBuilder(mCPF);
        insertSymbol(sb, INSERT_INDEX_1, CHAR_DOT);
        insertSymbol(sb, INSERT_INDEX_2, CHAR_DOT);
        insertSymbol(sb, INSERT_INDEX_3, CHAR_LINE);

        return sb.toString();
    }

    private void insertSymbol(StringBuilder sb, int index, char symbol) {
        // A separator is appended once the text exactly reaches its position, so "123" becomes
        // "123.".
        if (sb.length() == index) {
            sb.insert(index, symbol);
        }
        // Inserts the separator only where it is missing. For example, "12345678901" becomes
        // "123.456.789-01".
        if (sb.length() > index && sb.charAt(index) != symbol) {
            sb.insert(index, symbol);
        }

    }
}
