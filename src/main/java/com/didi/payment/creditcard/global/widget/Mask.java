/*
 * Builds a TextWatcher that rewrites the field's digits into the mask after every edit. A
 * reentrancy flag guards against the setText call that the rewrite itself triggers. The last
 * formatted text is kept so the next edit can be told apart as typing or deleting.
 */
package com.didi.payment.creditcard.global.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a field by a mask: each '#' takes one digit, other characters are put in between
 * ("##/##" turns "1225" into "12/25").
 */
public final class Mask {

    private Mask() {
    }

    public static TextWatcher insert(final String mask, final EditText editText) {
        return new TextWatcher() {
            private boolean updating;
            private String old = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    return;
                }
                // Every non-digit is stripped here, including the mask's own separators, which the
                // loop then puts back from the mask.
                String digits = s.toString().replaceAll("[^0-9]", "");
                StringBuilder masked = new StringBuilder();
                int i = 0;
                // Example with mask "##/##": typing "12" gives "12/", because the '/' is appended
                // before the next '#' finds no digit. Deleting from "12/" leaves "12", which is
                // shorter than the old text, so the loop stops at the '/' and the user can erase
                // the separator.
                boolean deleting = s.length() < old.length();
                for (char m : mask.toCharArray()) {
                    // Once the digits run out, a '#' always stops the loop, but a literal
                    // character stops it only while deleting.
                    if (i >= digits.length() && (deleting || m == '#')) {
                        break;
                    }
                    if (m == '#') {
                        masked.append(digits.charAt(i++));
                    } else {
                        masked.append(m);
                    }
                }
                old = masked.toString();
                // The field is rewritten only when the formatted text differs from it; updating
                // blocks the nested afterTextChanged that setText fires.
                if (!old.equals(s.toString())) {
                    updating = true;
                    editText.setText(old);
                    // After a rewrite the caret always moves to the end, even when the edit was
                    // made in the middle of the text.
                    editText.setSelection(old.length());
                    updating = false;
                }
            }
        };
    }
}
