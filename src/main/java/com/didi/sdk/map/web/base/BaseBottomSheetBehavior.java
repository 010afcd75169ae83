/*
 * Extends the bottom sheet behavior with switches that turn its drag handling on and off, and with
 * programmatic slides to a height or a percentage. Each touch and nested-scroll hook passes
 * through to the parent only while sliding is enabled and touch events are not ignored; otherwise
 * it reports nothing handled. smoothSlideToPercent turns a percentage into a height for
 * smoothSlideToHeight. That method clamps the height, then on the main thread starts a
 * ViewDragHelper slide and records a state chosen by calculateTargetState.
 */
package com.didi.sdk.map.web.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.sdk.map.web.utils.MapWebLog;

/**
 * 可以启用/禁用触摸事件
 */
public class BaseBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private static final String TAG = "BottomSheetBehavior";

    /**
     * Volatile, so a write from another thread is seen by the touch callbacks without extra
     * locking.
     */
    private volatile boolean mSlideEnabled = true;
    private volatile boolean mIgnoreTouchEvent = false;
    /**
     * Reported to the base behavior through the isAutoStateSlideEnabled override below.
     */
    private volatile boolean mAutoStateSlideEnabled = true;

    public BaseBottomSheetBehavior() {
        super();
    }

    public BaseBottomSheetBehavior(@NonNull Context context,
                                   @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent,
                                         @NonNull V child,
                                         @NonNull MotionEvent event) {
        // Returning false leaves the gesture to the sheet's content, so the sheet never starts a
        // drag while disabled.
        if (mSlideEnabled && !mIgnoreTouchEvent) {
            return super.onInterceptTouchEvent(parent, child, event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent,
                                @NonNull V child,
                                @NonNull MotionEvent event) {
        if (mSlideEnabled && !mIgnoreTouchEvent) {
            View scrollingChild = null;
            // When a nested scrolling child is known and the touch falls outside it, the event is
            // declined; with no such child the parent handles every event.
            if(nestedScrollingChildRef!=null){
                scrollingChild = nestedScrollingChildRef.get();
            }
            if (scrollingChild != null
                    && !parent.isPointInChildBounds(scrollingChild,
                    (int) event.getX(),
                    (int) event.getY())) {
                return false;
            } else {
                return super.onTouchEvent(parent, child, event);
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull V child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target,
                                       int nestedScrollAxes,
                                       int type) {
        if (mSlideEnabled && !mIgnoreTouchEvent) {
            return super.onStartNestedScroll(coordinatorLayout,
                    child,
                    directTargetChild,
                    target,
                    nestedScrollAxes,
                    type);
        } else {
            return false;
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                   @NonNull V child,
                                   @NonNull View target,
                                   int type) {
        // While disabled, the stop is not passed on, even for a nested scroll that began while
        // sliding was enabled.
        if (mSlideEnabled && !mIgnoreTouchEvent) {
            super.onStopNestedScroll(coordinatorLayout,
                    child,
                    target,
                    type);
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                  @NonNull V child,
                                  @NonNull View target,
                                  int dx,
                                  int dy,
                                  @NonNull int[] consumed,
                                  int type) {
        // Not forwarding leaves consumed untouched, so none of dy is claimed by the sheet.
        if (mSlideEnabled && !mIgnoreTouchEvent) {
            super.onNestedPreScroll(coordinatorLayout,
                    child,
                    target,
                    dx,
                    dy,
                    consumed,
                    type);
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout,
                                    @NonNull V child,
                                    @NonNull View target,
                                    float velocityX,
                                    float velocityY) {
        if (mSlideEnabled && !mIgnoreTouchEvent) {
            return super.onNestedPreFling(coordinatorLayout,
                    child,
                    target,
                    velocityX,
                    velocityY);
        } else {
            return false;
        }
    }

    public void setSlideEnabled(boolean slideEnabled) {
        mSlideEnabled = slideEnabled;
    }

    public boolean isSlideEnabled() {
        return mSlideEnabled;
    }

    public void setAutoStateSlideEnabled(boolean autoStateSlideEnabled) {
        mAutoStateSlideEnabled = autoStateSlideEnabled;
    }

    @Override
    boolean isAutoStateSlideEnabled() {
        return mAutoStateSlideEnabled;
    }

    /**
     * 设置忽略后续的触摸事件
     */
    void setIgnoreTouchEvent(boolean ignoreTouchEvent) {
        // Package-private, unlike setSlideEnabled, so only code in this package can mute touches
        // this way.
        mIgnoreTouchEvent = ignoreTouchEvent;
    }

    boolean isIgnoreTouchEvent() {
        return mIgnoreTouchEvent;
    }

    /**
     * 滑动到指定百分比（相对可滑动距离）
     */
    public boolean smoothSlideToPercent(float percent) {
        MapWebLog.i(TAG, "smoothSlideToPercent percent=" + percent);
        View bottomSheet = viewRef != null ? viewRef.get() : null;
        View parent = bottomSheet != null ? (View) bottomSheet.getParent() : null;
        if (bottomSheet == null || parent == null) {
            MapWebLog.e(TAG, "smoothSlideToPercent fail bottomSheet/parent=null");
            return false;
        }
        // Percent runs from 0 to 100 inclusive, not from 0 to 1; anything outside fails with
        // false.
        if (percent < 0 || percent > 100) {
            MapWebLog.e(TAG, "smoothSlideToPercent fail invalid slideOffsetPercent");
            return false;
        }
        // Percent scales only the distance above the peek height, rounded half up; e.g. sheet
        // height 1000, peek 200 and percent 50 give 800 * 50 / 100 + 0.5 = 400, so the target
        // height is 600.
        int scrollHeight = (int) ((bottomSheet.getHeight() - getPeekHeight())
                * percent
                / 100f
                + 0.5f);
        return smoothSlideToHeight(getPeekHeight() + scrollHeight);
    }

    /**
     * 滑动到指定高度（绝对距离）
     */
    public boolean smoothSlideToHeight(int height) {
        MapWebLog.i(TAG, "smoothSlideToHeight height=" + height);
        View bottomSheet = viewRef != null ? viewRef.get() : null;
        View parent = bottomSheet != null ? (View) bottomSheet.getParent() : null;
        // Held in a local so the posted task uses the helper present at call time.
        ViewDragHelper viewDragHelper = this.viewDragHelper;
        if (bottomSheet == null || parent == null) {
            MapWebLog.e(TAG, "smoothSlideToHeight fail bottomSheet/parent=null");
            return false;
        }
        if (viewDragHelper == null) {
            MapWebLog.e(TAG, "smoothSlideToHeight fail viewDragHelper=null");
            return false;
        }
        // Height counts up from the parent's bottom edge, and out-of-range values are clamped
        // rather than rejected; e.g. in a 1000-pixel parent, 1200 becomes 1000 and -5 becomes 0.
        if (height < 0 || height > parent.getHeight()) {
            MapWebLog.w(TAG, "smoothSlideToHeight invalid"
                    + " height=" + height
                    + " min=" + 0
                    + " max=" + parent.getHeight());
            height = Math.max(Math.min(height, parent.getHeight()), 0);
        }
        final int targetHeight = height;
        // The slide runs later on the main thread, so true means only that the request was queued,
        // not that the sheet has moved.
        MainHandler.post(() -> {
            // The target top is parent height minus target height, e.g. 1000 - 600 = 400, and the
            // final state is chosen from that top before any motion starts.
            final int targetState = calculateTargetState(bottomSheet, parent.getHeight() - targetHeight);
            // A true result means motion remains, so the state becomes settling and SettleRunnable
            // is posted with the final state on the next animation frame; false means no movement
            // is needed and the final state is set at once.
            if (viewDragHelper.smoothSlideViewTo(bottomSheet,
                    bottomSheet.getLeft(),
                    parent.getHeight() - targetHeight)) {
                // 2: settling
                setStateInternal(2);
                ViewCompat.postOnAnimation(bottomSheet,
                        new SettleRunnable(bottomSheet, targetState));
            } else {
                setStateInternal(targetState);
            }
        });
        return true;
    }

    /**
     * 重置状态
     */
    public void resetToStateCollapsed() {
        // Does nothing before a sheet view is attached; it sets the state directly and starts no
        // drag-helper motion here.
        if (viewRef == null) {
            return;
        }
        // 4: collapsed
        setStateInternal(4);
    }

    /**
     * Maps a top offset to a state code: the parent's top gives 3, the parent's bottom gives 5, a
     * top within peek height of the parent's height gives 4, and any other top gives 7; e.g. with
     * parent top 0, bottom 1000 and peek 200, top 900 gives 4 and top 500 gives 7.
     */
    private int calculateTargetState(View child, int top) {
        View parent = (View) child.getParent();
        int targetState;
        if (top == parent.getTop()) {
            targetState = 3;
        } else if (top == parent.getBottom()) {
            targetState = 5;
        } else if (top >= parent.getHeight() - getPeekHeight()) {
            targetState = 4;
        } else {
            targetState = 7;
        }
        return targetState;
    }
}
