package com.didi.pay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.didi.hummer.render.style.HummerLayout;

/**
 * A Hummer layout whose background can be taken over (View draws a shadow instead).
 */
public class BgHookYogaLayout extends HummerLayout {

    public interface BackgroundInterceptor {
        /** True when the interceptor applied the background itself. */
        boolean onSetBackground(Drawable drawable);
    }

    private BackgroundInterceptor interceptor;

    public BgHookYogaLayout(Context context) {
        super(context);
    }

    public void setBackgroundInterceptor(BackgroundInterceptor interceptor) {
        // Passing null removes the interceptor.
        this.interceptor = interceptor;
    }

    @Override
    public void setBackground(Drawable background) {
        // When the interceptor returns true, the layout keeps its previous background. False falls
        // through to the normal setBackground.
        if (interceptor != null && interceptor.onSetBackground(background)) {
            return;
        }
        super.setBackground(background);
    }
}
