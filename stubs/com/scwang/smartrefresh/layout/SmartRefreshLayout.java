/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by Maven Central): a
 * vertical layout whose header opens while the content, scrolled to its top, is pulled down; let go
 * past the header's height it stays open and the listener refreshes until finishRefresh.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private RefreshHeader mHeader;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;
    private final int mTouchSlop;
    private final int mTriggerHeight;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        return this;
    }

    /** This layout has no footer that loads more, so there is nothing to turn on or off. */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // Success is ignored and the header closes at once in this stub; SmartRefreshLayout hands
        // it to the header's onFinish and closes after a short delay.
        mRefreshing = false;
        setHeaderHeight(0);
        if (mHeader != null) {
            mHeader.onRefreshing(false);
        }
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader == null || child != mHeader.getView()) {
                return child;
            }
        }
        return null;
    }

    private void setHeaderHeight(int height) {
        if (mHeader != null) {
            View view = mHeader.getView();
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mHeader == null || mRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View content = content();
            return ev.getY() - mDownY > mTouchSlop && (content == null || !content.canScrollVertically(-1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeader == null || mRefreshing) {
            return super.onTouchEvent(ev);
        }
        int pulled = Math.max(0, (int) ((ev.getY() - mDownY) / 2));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                mHeader.onReleaseToRefresh(pulled >= mTriggerHeight);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled >= mTriggerHeight) {
                    mRefreshing = true;
                    setHeaderHeight(mTriggerHeight);
                    mHeader.onRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setHeaderHeight(0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
