/*
 * A text view that renders in the bundled Black font. Its typeface setter throws away the typeface
 * it is given and uses one loaded from the app's assets, keeping only the requested style.
 */
package com.didi.payment.wallet.china.wallet.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FinTextViewBlack extends androidx.appcompat.widget.AppCompatTextView {
    public FinTextViewBlack(Context context) {
        super(context);
    }

    public FinTextViewBlack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinTextViewBlack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Typeface createTypeface(Context context, String fine_name) {
        return Typeface.createFromAsset(context.getAssets(), fine_name);
    }

    /**
     * Any caller's typeface is replaced. The asset font is reloaded on every call, because nothing
     * is cached.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        Context context = getContext();
        Typeface typeface = createTypeface(context, "fonts/DIDIFD-Black.otf");
        super.setTypeface(typeface, style);
    }


}
