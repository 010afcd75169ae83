package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

/**
 * Loading state of a list or picture: a spinner while loading, a failure line that retries when
 * tapped, and nothing once loaded.
 */
public class LoadingView extends FrameLayout {

    private final ProgressBar mProgress;
    private final TextView mFailed;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFailed = new TextView(context);
        mFailed.setText(R.string.selfdriving_loading_failed_retry);
        mFailed.setGravity(Gravity.CENTER);
        // The failure line fills the whole view, so a tap anywhere on it retries.
        addView(mFailed, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden until showLoading or showLoadFailed is called.
        setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(VISIBLE);
        mFailed.setVisibility(GONE);
    }

    public void stopLoading() {
        // Hides the whole view and leaves the children as they are; the next show call sets them
        // again.
        setVisibility(GONE);
    }

    /** type 0: a picture failed, 1: a list failed; both offer the retry line. */
    public void showLoadFailed(int type) {
        setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
        mFailed.setVisibility(VISIBLE);
    }

    public void setRetry(View.OnClickListener listener) {
        // The retry listener sits on the failure line only, so taps while the spinner shows do
        // nothing.
        mFailed.setOnClickListener(listener);
    }
}
