package com.garmetro.charge.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view without the font's extra top and bottom padding, so numbers line up with their
 * neighbours.
 */
public class NoPaddingTextView extends AppCompatTextView {

    public NoPaddingTextView(Context context) {
        // Delegates, so font padding is switched off on both constructor paths.
        this(context, null);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super has read the XML attributes, so it overrides any includeFontPadding
        // given there.
        setIncludeFontPadding(false);
    }
}
