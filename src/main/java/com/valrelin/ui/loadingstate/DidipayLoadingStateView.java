/*
 * Stacks a 48 dp loading bar above a grey line of text, centred horizontally, and maps each State
 * to the view's visibility and the bar's mode.
 */
package com.valrelin.ui.loadingstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The pay pages' loading state: the loading bar (spinning, or the success mark) and its text, or nothing. */
public class DidipayLoadingStateView extends LinearLayout {

    public enum State {
        LOADING_STATE,
        SUCCESS_STATE,
        HIDE_LOADING
    }

    private final DidipayLoadingBar mLoadingBar;
    private final TextView mText;

    public DidipayLoadingStateView(Context context) {
        this(context, null);
    }

    public DidipayLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mLoadingBar = new DidipayLoadingBar(context);
        // At density 2 the bar is 96 px square.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(mLoadingBar, new LayoutParams(size, size));
        mText = new TextView(context);
        mText.setTextColor(0xFF666666);
        addView(mText);
    }

    public void changeState(State state) {
        // Loading and success show the view before switching the bar. Any other value,
        // HIDE_LOADING or null, hides the view without touching the bar, which keeps its last
        // mode.
        if (state == State.LOADING_STATE) {
            setVisibility(VISIBLE);
            mLoadingBar.changeToLoading();
        } else if (state == State.SUCCESS_STATE) {
            setVisibility(VISIBLE);
            mLoadingBar.changeToSuccess();
        } else {
            setVisibility(GONE);
        }
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
