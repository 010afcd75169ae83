/*
 * Stand-in for the IM SDK's loading animation: a spinning progress bar.
 */
package com.didi.beatles.im.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class IMLoadingView extends ProgressBar {

    public IMLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }
}
