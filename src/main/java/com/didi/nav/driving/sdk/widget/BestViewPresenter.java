/*
 * Turns events into overview requests for an IBestViewAbility, each tagged with a scene code: a
 * tap on the BestView, a return to the foreground after a long background stay, and a change of
 * the view's visible screen rectangle. The foreground and layout triggers stay off until their
 * setters enable them. The host must call onStop and onStart from its lifecycle, and destroy to
 * detach the layout listener.
 */
package com.didi.nav.driving.sdk.widget;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.ViewTreeObserver;

import com.didi.nav.driving.sdk.poi.search.view.Padding;
import com.didi.nav.sdk.common.utils.MR2Log;

/**
 * Nav [全览图] 封装<br>
 */
public class BestViewPresenter implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "BestViewPresenter";
    public static final int SCENE_DEFAULT = 0;
    public static final int SCENE_CLICK = 1;
    public static final int SCENE_FOREGROUND = 2;
    public static final int SCENE_LAYOUT = 3;
    public static final int SCENE_OTHER_PAGE_BACK = 4;
    public static final long BEST_VIEW_DELAY_TIME = 250L;
    /**
     * 600 s, i.e. ten minutes, of background time before a foreground return triggers an overview.
     */
    private static final long BACKGROUND_THRESHOLD_MILLIS = 600 * 1000L;

    /**
     * Starts at Long.MAX_VALUE, so before the first onStop the elapsed difference is negative and
     * onStart never triggers.
     */
    private long mLastBackgroundTick = Long.MAX_VALUE;
    /**
     * volatile so a setter call from another thread is seen by the lifecycle and layout callbacks.
     */
    private volatile boolean mAutoBestViewWhenForegroundEnabled = false;
    private volatile boolean mAutoBestViewOnGlobalLayoutEnabled = false;

    private BestView mBestView;
    private IBestViewAbility mAbility;
    /**
     * Last visible rectangle seen; it starts empty, so the first layout with a visible view counts
     * as a change.
     */
    private Rect mLastLocationOnScreen = new Rect();

    public BestViewPresenter(BestView bestView, IBestViewAbility ability) {
        mBestView = bestView;
        mAbility = ability;
        init();
    }

    @Override
    public void onGlobalLayout() {
        if (mBestView != null && mAutoBestViewOnGlobalLayoutEnabled) {
            Rect rect = new Rect();
            mBestView.getGlobalVisibleRect(rect);
            // Only a changed rectangle triggers, since global layout fires on any layout pass in
            // the tree.
            if (!mLastLocationOnScreen.equals(rect)) {
                MR2Log.i(TAG, "doBestView onGlobalLayout rect=" + rect);
                mLastLocationOnScreen = rect;
                doBestView(SCENE_LAYOUT);
            }
        }
    }

    private void init() {
        // With a null view or a null ability, no listeners are attached.
        if (mBestView != null && mAbility != null) {
            mBestView.setOnBestViewClickListener(view -> doBestView(SCENE_CLICK));
            mBestView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }


    /* ************** 方法  ************** */

    /**
     * 控制 全览图 显示隐藏<br>
     */
    public void show() {
        if (mBestView != null) {
            mBestView.show();
        }
    }

    public void hide() {
        if (mBestView != null) {
            mBestView.hide();
        }
    }

    public void destroy() {
        if (mBestView != null) {
            // Removes the layout listener and drops both references; later calls become no-ops
            // through the null checks.
            mBestView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mBestView = null;
        }
        mAbility = null;
    }

    public BestView getView() {
        return mBestView;
    }

    public void onStart() {
        // Example: onStop at 1,000,000 ms and onStart at 1,700,000 ms gives 700,000 > 600,000, so
        // an overview runs with SCENE_FOREGROUND.
        if (mAutoBestViewWhenForegroundEnabled && (SystemClock.elapsedRealtime() - mLastBackgroundTick > BACKGROUND_THRESHOLD_MILLIS)) {
            doBestView(SCENE_FOREGROUND);
            MR2Log.i(TAG, "doBestView when foreground");
        }
    }

    public void onStop() {
        mLastBackgroundTick = SystemClock.elapsedRealtime();
    }

    /**
     * 控制是否需要回到前台时自动进行一次全览
     */
    public void setAutoBestViewWhenForegroundEnabled(boolean enable) {
        mAutoBestViewWhenForegroundEnabled = enable;
    }

    /**
     * 控制是否需要在布局变化时进行全览
     */
    public void setAutoBestViewOnGlobalLayoutEnabled(boolean enable) {
        mAutoBestViewOnGlobalLayoutEnabled = enable;
    }

    private void doBestView(int scene) {
        if (mAbility != null) {
            mAbility.doBestView(scene);
        }
    }

    /* ************** 全部能力  ************** */

    /**
     * 支持的能力
     */
    public interface IBestViewAbility {
        void doBestView(int scene);

        /** The map padding a page fits its elements in (the POI search result panel gives one). */
        default Padding getBestViewPadding() {
            return null;
        }

        /** The room (px) a page keeps under its elements (the POI search result panel gives one). */
        default int getBestViewBottomMargin() {
            return 0;
        }
    }

}
