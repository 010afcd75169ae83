/*
 * Stand-in for the wallet home's refresh header (package
 * com.didi.payment.wallet.china.wallet.view.refresh has no first-commit source): a spinning mark and
 * the pull state over the last refresh time; the mark turns only while the page is resumed.
 */
package com.didi.payment.wallet.china.wallet.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MDRefreshHeaderView extends LinearLayout implements RefreshHeader, Choreographer.FrameCallback {

    private final ProgressBar mMark;
    private final TextView mState;
    private final TextView mTime;
    private boolean mRefreshing;
    private boolean mFrameCallbackPosted;

    public MDRefreshHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mMark = new ProgressBar(context);
        mMark.setIndeterminate(false);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        addView(mMark, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mState = new TextView(context);
        mState.setTextColor(Color.GRAY);
        mState.setText("下拉刷新");
        texts.addView(mState);
        mTime = new TextView(context);
        mTime.setTextColor(Color.GRAY);
        texts.addView(mTime);
        addView(texts);
    }

    public void setTimeHidden(boolean hidden) {
        mTime.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setStateFontSize(float sp) {
        mState.setTextSize(sp);
    }

    /** The mark turns with the display's frames from now on (the page is shown). */
    public void postFrameCallback() {
        if (!mFrameCallbackPosted) {
            mFrameCallbackPosted = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void removeFrameCallback() {
        mFrameCallbackPosted = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!mFrameCallbackPosted) {
            return;
        }
        if (mRefreshing) {
            mMark.setRotation((frameTimeNanos / 1_000_000L) % 1000 * 0.36f);
        }
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onReleaseToRefresh(boolean ready) {
        mState.setText(ready ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void onRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            mState.setText("正在刷新…");
        } else {
            mState.setText("下拉刷新");
            mTime.setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
        }
    }
}
