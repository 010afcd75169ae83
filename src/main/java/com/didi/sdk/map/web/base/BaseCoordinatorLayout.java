/*
 * A coordinator layout that works out, on each layout pass after the first, whether the pass
 * should be ignored because the window lacks focus or lacked it recently. A layout without focus
 * sets a flag, and regaining focus clears that flag one second later on the main handler. Layouts
 * within that second are still marked ignorable, and each decision is logged.
 */
package com.didi.sdk.map.web.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.sdk.map.web.utils.MapWebLog;

public class BaseCoordinatorLayout extends CoordinatorLayout {

    private final static String TAG = "BaseCoordinatorLayout";

    /**
     * The first layout pass skips the focus check and only clears this flag.
     */
    private boolean mFirstLayout = true;
    /**
     * Set by a layout pass that runs without window focus; cleared one second after focus returns.
     */
    private boolean mIgnoreNextLayoutEvent = false;

    public BaseCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public BaseCoordinatorLayout(@NonNull Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCoordinatorLayout(@NonNull Context context,
                                 @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        MapWebLog.i(TAG, "onWindowFocusChanged hasWindowFocus=" + hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
        // Only a focus gain while the flag is set schedules the clear; losing focus again does not
        // cancel a clear already posted, so that clear still resets the flag.
        if (mIgnoreNextLayoutEvent
                && hasWindowFocus) {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MapWebLog.i(TAG, "onLayout set mIgnoreNextLayoutEvent=false");
                    mIgnoreNextLayoutEvent = false;
                }
            }, 1000L);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean ignore = false;
        if (mFirstLayout) {
            MapWebLog.i(TAG, "onLayout firstLayout=true");
            mFirstLayout = false;
        } else {
            boolean hasFocus = hasWindowFocus();
            boolean ignoreNext = mIgnoreNextLayoutEvent;
            // E.g. a pass that has focus, within a second of regaining it, is still marked
            // ignore=true because the flag is set.
            ignore = !hasFocus || ignoreNext;
            // 无窗口焦点时标记忽略后续布局事件
            if (!hasFocus) {
                mIgnoreNextLayoutEvent = true;
            }
            MapWebLog.i(TAG, "onLayout"
                    + " hasWindowFocus=" + hasFocus
                    + " ignoreNext=" + ignoreNext
                    + " ignore=" + ignore);
        }
        // Children are laid out on every pass, whatever the ignore value.
        super.onLayout(changed, l, t, r, b);
    }
}
