package com.didi.pay.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The cashier's "paid" mark: a plain green block that fades in when animated.
 */
public class PaySuccessView extends View {

    public PaySuccessView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x2E, 0xB8, 0x5C));
    }

    public void startAnimator() {
        // The view's alpha goes from fully transparent to opaque over 300 ms, and is 0 when the
        // animation starts.
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(300).start();
    }
}
