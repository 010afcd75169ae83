package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The bubble that asks to agree to the law clause.
 */
public class LoginTipView extends TextView {

    public LoginTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithAnim() {
        // Alpha goes to 0 before the view becomes visible, so the 200 ms fade starts from
        // invisible.
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(200).start();
    }
}
