/*
 * Turns bottom sheet target-state changes into slide start, slide stop, animation start, animation
 * stop and settled notifications for a subclass. The subclass supplies the current height and
 * receives each event. onTargetStateChanged tracks two flags, sliding and settling, and fires an
 * event only when one of them flips. Each stop posts a delayed stable check on the main handler,
 * and any later flip cancels it. Height is sampled at each stop and on notifyLayoutChanged, so the
 * distance reported at the next slide stop is measured from that point.
 */
package com.didi.sdk.map.web.base;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.sdk.map.web.model.VelocityInfo;
import com.didi.sdk.map.web.utils.MapWebLog;

public abstract class BaseBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    private final static String TAG = "BaseBottomSheetCallback";

    /**
     * A stable notification fires only if no sliding or settling flip happens within this many
     * milliseconds after a stop.
     */
    private static final long SLIDE_STABLE_THRESHOLD_MILLIS = 150;

    /**
     * Token for the delayed stable callback, so a pending one can be cancelled before a new event
     * is handled.
     */
    private static final int MSG_SLIDE_STABLE = BaseBottomSheetCallback.class.hashCode() + 1;

    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private boolean mSliding = false;
    private boolean mSettling = false;
    /**
     * Height recorded at the last stop or layout change; the next slide stop reports its distance
     * from it.
     */
    private int mLastHeight = -1;

    protected abstract int getCurrentHeight();

    protected abstract void dispatchSliding(float offsetPercent);

    protected abstract void dispatchSlideStart(@NonNull VelocityInfo velocityInfo);

    protected abstract void dispatchSlideStop(@NonNull VelocityInfo velocityInfo,
                                              int dist);

    protected abstract void dispatchSlideStable();

    protected abstract void dispatchSlideAnimationStart();

    protected abstract void dispatchSlideAnimationStop();

    public BaseBottomSheetCallback(Context context) {
        mLastHeight = getCurrentHeight();
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    /**
     * 目标状态变化时更新滑动与动画状态
     *
     * @param targetSheet    View
     * @param targetState    int, 目标状态
     * @param yVelocityInput float, 纵向速度（仅供参考，最终以height变化为准）
     */
    @Override
    public void onTargetStateChanged(View targetSheet, int targetState, float yVelocityInput) {
        MapWebLog.i(TAG, "onTargetStateChanged newState=" + targetState + " yvel=" + yVelocityInput);
        // 检测滑动状态
        boolean newSliding = mSliding;
        // Settling defaults to true, so state 2 sets it and leaves sliding alone; state 1 starts
        // sliding, states 3 to 7 end both, and any other code ends settling but keeps sliding as
        // it was.
        boolean newSettling = true;
        switch (targetState) {
            case 1:
                newSliding = true;
                newSettling = false;
                break;
            case 2:
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                newSettling = false;
                newSliding = false;
                break;
            default:
                newSettling = false;
                break;
        }

        // 检测滑动事件
        if (newSliding != mSliding) {
            // Any flip cancels a pending stable check, so a new drag within 150 ms of a stop
            // suppresses the earlier stable event.
            MainHandler.removeCallbacks(MSG_SLIDE_STABLE);
            // 计算移动距离
            int dist = getCurrentHeight() - mLastHeight;
            // 计算移动速度
            VelocityInfo velocityInfo = new VelocityInfo(yVelocityInput,
                    calcVelocityPercent(yVelocityInput),
                    calcVelocityDirection(yVelocityInput, dist));
            // dist is the signed height gain since the last recorded height; the stop reports its
            // absolute value, while the sign decides direction only when velocity is exactly zero.
            if (newSliding) {
                // 开始滑动
                dispatchSlideStart(velocityInfo);
            } else {
                // 停止滑动
                dispatchSlideStop(velocityInfo, Math.abs(dist));
                // 检查稳定状态
                MainHandler.postDelayed(MSG_SLIDE_STABLE,
                        this::dispatchSlideStable,
                        SLIDE_STABLE_THRESHOLD_MILLIS);
                // 记录此时位置
                mLastHeight = getCurrentHeight();
            }
            mSliding = newSliding;
        }

        // 播放/停止动画
        if (newSettling != mSettling) {
            // When a state such as 4 ends sliding and settling at once, the stable check posted by
            // the slide stop is removed here and posted again, so only one stable event follows.
            MainHandler.removeCallbacks(MSG_SLIDE_STABLE);
            if (newSettling) {
                dispatchSlideAnimationStart();
            } else {
                dispatchSlideAnimationStop();
                // 检查稳定状态
                MainHandler.postDelayed(MSG_SLIDE_STABLE,
                        this::dispatchSlideStable,
                        SLIDE_STABLE_THRESHOLD_MILLIS);
                // 记录此时位置
                mLastHeight = getCurrentHeight();
            }
            mSettling = newSettling;
        }
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet,
                               int newState) {

    }

    @Override
    public void onSlide(@NonNull View bottomSheet,
                        float slideOffset) {
        dispatchSliding(slideOffset);
    }

    /**
     * VIEW重绘后重新记录当前高度
     */
    public final void notifyLayoutChanged() {
        // Called after layout so that a size change is not counted as drag distance at the next
        // slide stop.
        mLastHeight = getCurrentHeight();
    }

    private int calcVelocityPercent(float velocity) {
        // 速度百分比，按像素算，符号与速度方向一致
        float absVelocity = Math.abs(velocity);
        int velocityPercent = 0;
        // Only speeds between the system's minimum and maximum fling velocity map to a percent,
        // rounded half up and signed like the input; slower or faster speeds give 0. E.g. min 100,
        // max 8100 and velocity -4100 give 4000 * 100 / 8000 + 0.5 = 50.5, truncated to 50 and
        // returned as -50.
        if (mMaxFlingVelocity > mMinFlingVelocity
                && Float.compare(absVelocity, mMinFlingVelocity) >= 0
                && Float.compare(absVelocity, mMaxFlingVelocity) <= 0) {
            velocityPercent = (int) ((absVelocity - mMinFlingVelocity)
                    * 100f
                    / (mMaxFlingVelocity - mMinFlingVelocity)
                    + 0.5f);
            if (Float.compare(velocity, 0) < 0) {
                velocityPercent = -velocityPercent;
            }
        }
        return velocityPercent;
    }

    private VelocityInfo.Direction calcVelocityDirection(float velocity, int dist) {
        VelocityInfo.Direction direction;
        // Negative velocity counts as UP and positive as DOWN; at exactly zero, a non-negative
        // height change counts as UP, so no movement at all reports UP.
        if (Float.compare(velocity, 0.f) == 0) {
            // 速度为0时改用比较偏移量
            direction = dist >= 0 ? VelocityInfo.Direction.UP : VelocityInfo.Direction.DOWN;
        } else {
            direction = velocity < 0 ? VelocityInfo.Direction.UP : VelocityInfo.Direction.DOWN;
        }
        return direction;
    }
}
