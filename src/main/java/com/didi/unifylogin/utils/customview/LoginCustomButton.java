package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The main button of a login page; shows a waiting text while its request runs.
 */
public class LoginCustomButton extends Button {

    /**
     * The label saved during loading; non-null means loading is shown.
     */
    private CharSequence text;

    public LoginCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnText(CharSequence text) {
        setText(text);
    }

    public void showLoading() {
        // A second showLoading keeps the first saved label instead of saving "…".
        if (text == null) {
            text = getText();
            setText("…");
            setClickable(false);
        }
    }

    public void hideLoading() {
        // Without a prior showLoading this does nothing; a setBtnText while loading is replaced
        // here by the saved label.
        if (text != null) {
            setText(text);
            text = null;
            setClickable(true);
        }
    }
}
