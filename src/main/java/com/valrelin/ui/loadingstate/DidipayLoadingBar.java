package com.valrelin.ui.loadingstate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The in-house pay loading indicator: spins while loading and stops at its end state on success.
 */
public class DidipayLoadingBar extends ProgressBar {

    public DidipayLoadingBar(Context context) {
        super(context);
    }

    public DidipayLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeToLoading() {
        setIndeterminate(true);
    }

    public void changeToSuccess() {
        setIndeterminate(false);
        setProgress(getMax());
    }
}
