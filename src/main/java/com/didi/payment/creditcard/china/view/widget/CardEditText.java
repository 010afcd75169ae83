/*
 * An AppCompatEditText for card fields that limits input to digits, can cap the text length, and
 * returns the text either as typed or with all spaces removed.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CardEditText extends AppCompatEditText {

    public enum TYPE {
        CARD_NUMBER,
        DATE,
        CVV
    }

    public CardEditText(Context context) {
        super(context);
    }

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Trims and strips every space: "6222 0211 23" becomes "6222021123"; empty text comes back
     * unchanged.
     */
    public String getTextWithoutSpace() {
        String text = super.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            text = text.trim().replaceAll(" ", "");
        }
        return text;
    }

    public String getTextString() {
        return super.getText().toString();
    }

    /**
     * All three types set the same numeric input type, so the type changes nothing else here.
     */
    public void setType(TYPE t) {
        switch (t) {
            case CARD_NUMBER:
                this.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case DATE:
                this.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case CVV:
                this.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
    }

    /**
     * Replaces any existing filters with this single length filter.
     */
    public void setMaxLength(int length) {
        this.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(length)
        });
    }
}
