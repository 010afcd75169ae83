/*
 * Acts as a NestedScrollView sheet that hands vertical drags to its content once its top reaches
 * 0, called full-screen mode, instead of intercepting them itself. Global layout passes where the
 * top has moved re-find the BaseBizArea and re-check the mode. The same passes lazily look up the
 * BaseBottomSheetBehavior from CoordinatorLayout params and the first MapWebView in the subtree,
 * and register this view as that web view's listener. Touch up or cancel re-checks the mode at
 * once and again one second later. A down event inside the biz area tells the behavior to ignore
 * the gesture. A vertical scroll reported by the web page clears full-screen mode.
 */
package com.didi.sdk.map.web.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.sdk.map.web.components.MapWebView;
import com.didi.sdk.map.web.utils.MapWebLog;

/**
 * JsBridge NestScrollView
 */
public class BaseScrollView extends NestedScrollView implements ViewTreeObserver.OnGlobalLayoutListener, MapWebView.IWebViewEventListener {
    private final static String TAG = "BaseScrollView";

    /**
     * Starts at -1 so the first layout pass normally counts as a position change.
     */
    private int mLastTop = -1;
    /**
     * Set between MOVE and UP/CANCEL in onTouchEvent; while it is true, checkFullScreenMode
     * changes nothing.
     */
    private boolean mSliding = false;
    private BaseBizArea mBaseBizArea;
    private MapWebView mWebView;
    private BaseBottomSheetBehavior mBehavior;

    /**
     * When false, checks leave both mode flags as they were.
     */
    private transient boolean mFullScreenModeAllowed = true;
    private boolean mFullScreenMode = false;
    private boolean mPendingResetFullScreenMode = false;

    public BaseScrollView(@NonNull Context context) {
        super(context);
        init();
    }

    public BaseScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a detach and reattach from registering the listener twice.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Also unregisters from the web view so the detached view stops receiving scroll
        // callbacks.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (mWebView != null) {
            mWebView.removeWebViewEventListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getAction();
        switch (actionMasked) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // post确保能在最后检查一遍状态
                MainHandler.run(BaseScrollView.this::checkFullScreenMode);
                // 延时1秒检查能确保状态被更新
                MainHandler.postDelayed(BaseScrollView.this::checkFullScreenMode, 1000L);
                break;
        }

        // The decision is made only on DOWN and lasts for the whole gesture through the behavior's
        // flag, which onTouchEvent also reads.
        if (mBehavior != null && mBaseBizArea != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mBaseBizArea.shouldIgnoreEvent((int) ev.getX(), (int) ev.getY())) {
                mBehavior.setIgnoreTouchEvent(true);
                return false;
            } else {
                mBehavior.setIgnoreTouchEvent(false);
            }
        }

        // super still runs so NestedScrollView keeps tracking the gesture, but returning false
        // lets the children, such as the web view, receive the drag.
        if (mFullScreenMode) {
            super.onInterceptTouchEvent(ev);
            // 全屏模式: 滑动事件(不拦截) 树状传递到ScrollView的子View
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mSliding = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSliding = false;

                MainHandler.run(BaseScrollView.this::checkFullScreenMode);
                MainHandler.postDelayed(BaseScrollView.this::checkFullScreenMode, 1000L);
                break;
        }

        // While the behavior ignores the gesture, this view does not consume it either.
        if (mBehavior != null && mBehavior.isIgnoreTouchEvent()) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void onGlobalLayout() {
        // For example, a sheet dragged from top 600 to 0 triggers a check that turns full-screen
        // mode on.
        int top = getTop();
        if (mLastTop != top) {
            mLastTop = top;
            mBaseBizArea = findBaseBizArea();
            checkFullScreenMode();
        }

        if (mBehavior == null) {
            mBehavior = findBehavior();
        }

        if (mWebView == null) {
            mWebView = findBaseWebView(this);
        }

        if (mWebView != null) {
            mWebView.addWebViewEventListener(this);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
    }

    public void setFullScreenModeAllowed(boolean fullScreenModeAllowed) {
        mFullScreenModeAllowed = fullScreenModeAllowed;
    }

    public boolean isFullScreenModeAllowed() {
        return mFullScreenModeAllowed;
    }

    // 根据坐标检查/更新全屏模式状态
    private void checkFullScreenMode() {
        if (!mSliding && isFullScreenModeAllowed()) {
            // Full-screen only at exactly top 0; a top of 1 turns the mode off.
            mFullScreenMode = getTop() == 0;
            MapWebLog.i(TAG, "checkFullScreenMode mFullScreenMode=" + mFullScreenMode);

            // The pending flag additionally requires the first child to be scrolled to its start.
            mPendingResetFullScreenMode = getTop() == 0 && getChildAt(0).getScrollY() == 0;
            MapWebLog.i(TAG, "checkFullScreenMode mPendingResetFullScreenMode=" + mPendingResetFullScreenMode);
        }
    }

    // 查找BaseBottomSheetBehavior
    private BaseBottomSheetBehavior findBehavior() {
        ViewGroup.LayoutParams cdlLayoutParams = getLayoutParams();
        if (cdlLayoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) cdlLayoutParams).getBehavior();
            if (behavior instanceof BaseBottomSheetBehavior) {
                return (BaseBottomSheetBehavior) behavior;
            }
        }
        return null;
    }

    // 查找指定区域
    private BaseBizArea findBaseBizArea() {
        // Searches only the direct children of the first child and returns the first BaseBizArea
        // found.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup boundLayoutView = (ViewGroup) getChildAt(0);
            for (int index = 0; index != boundLayoutView.getChildCount(); index++) {
                if (boundLayoutView.getChildAt(index) instanceof BaseBizArea) {
                    return (BaseBizArea) (boundLayoutView.getChildAt(index));
                }
            }
        }
        return null;
    }

    // 查找WebView
    private MapWebView findBaseWebView(View root) {
        // Depth-first search in child order; the first MapWebView found wins, starting with root
        // itself.
        if (root instanceof MapWebView) {
            return (MapWebView) root;
        }

        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int index = 0; index != viewGroup.getChildCount(); index++) {
                MapWebView child = findBaseWebView(viewGroup.getChildAt(index));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public void onPageScrollChanged(int oldl, int oldt, boolean horizontal, boolean vertical) {
        // Only vertical scrolls clear both flags; a later check after touch up or a layout change
        // can set them again.
        if (vertical) {
            // 滑动事件后取消全屏模式
            MapWebLog.i(TAG, "onPageScrollChanged mFullScreenMode=false");
            mFullScreenMode = false;
            mPendingResetFullScreenMode = false;
        }
    }
}
