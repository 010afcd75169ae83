/*
 * An editable field for the card number that shows its digits in groups of four. setCardNumber
 * adds the spaces and getCardNumber strips them again, so a number passes through unchanged.
 */
package com.didi.cardscan.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The scanned card number, in groups of four, which the user may correct before confirming.
 */
public class CardNumberContainer extends EditText {

    public CardNumberContainer(Context context) {
        this(context, null);
    }

    public CardNumberContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Only digits and spaces can be typed, so a user's edits keep the grouping format.
        setKeyListener(android.text.method.DigitsKeyListener.getInstance("0123456789 "));
    }

    public void setCardNumber(String cardNumber) {
        // A null number shows as empty, and any existing spaces are removed first so the grouping
        // starts fresh.
        String digits = cardNumber == null ? "" : cardNumber.replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Inserts a space before every fourth digit: 6222021234567890123 shows as "6222 0212
            // 3456 7890 123".
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        setText(grouped);
    }

    /** The number without its spaces. */
    public String getCardNumber() {
        return getText().toString().replace(" ", "");
    }
}
