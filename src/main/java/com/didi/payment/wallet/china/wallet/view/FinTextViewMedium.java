/*
 * A text view that renders in the bundled Medium font. Its typeface setter ignores the typeface
 * passed in and uses one loaded from the app's assets, keeping only the style argument.
 */
package com.didi.payment.wallet.china.wallet.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FinTextViewMedium extends androidx.appcompat.widget.AppCompatTextView {
    public FinTextViewMedium(Context context) {
        super(context);
    }

    public FinTextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinTextViewMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Typeface createTypeface(Context context, String fine_name) {
        return Typeface.createFromAsset(context.getAssets(), fine_name);
    }

    /**
     * Every call replaces the caller's typeface and loads the asset again, since no loaded font is
     * kept between calls.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        Context context = getContext();
        Typeface typeface = createTypeface(context, "fonts/DIDIFD-Medium.otf");
        super.setTypeface(typeface, style);
    }


}
