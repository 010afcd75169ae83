/*
 * An edit field that records its starting text colour, so an error state can paint the text red
 * and later put that colour back. A boolean error flag is kept next to the colour for callers that
 * check the field's validity.
 */
package com.didi.payment.creditcard.global.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A card field of the global add-card page: its text, its length limit and its error state
 * (shown in red).
 */
public class CardEditText extends AppCompatEditText {

    /**
     * Read in each constructor before any showError can run, so resetError returns to the colour
     * the field was created with and never to red.
     */
    private int normalColor;
    private boolean error;

    public CardEditText(Context context) {
        super(context);
        normalColor = getCurrentTextColor();
    }

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = getCurrentTextColor();
    }

    public String getTextString() {
        // Gives an empty string instead of null, so callers can trim or measure the text without a
        // null check.
        return getText() == null ? "" : getText().toString();
    }

    public void setMaxLength(int length) {
        // Replaces every input filter already on the field with this single length filter.
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    }

    /**
     * showError and resetError set the flag and the colour together; isError reads only the flag.
     */
    public void showError() {
        error = true;
        setTextColor(Color.RED);
    }

    public void resetError() {
        error = false;
        setTextColor(normalColor);
    }

    public boolean isError() {
        return error;
    }
}
