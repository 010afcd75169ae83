/*
 * Forwards map UI settings (compass, zoom controls, gestures, logo and scale placement, touch) to
 * a delegate, so callers can change the map's on-screen widgets and gesture handling through one
 * object. The delegate is fixed by the constructor and may be null. Most methods first check for
 * null and then either return quietly or, for queries, return false. Most forwards also catch
 * MapNotExistApiException and pass it to MapExceptionHandler, so a feature the delegate lacks
 * becomes a no-op. The logo/scale mode and position methods and isScaleViewVisible skip that
 * catch, and the two Google logo methods also skip the null check.
 */
package com.didi.common.map;

import android.util.Log;
import android.widget.RelativeLayout;

import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class UiSettings {
    /**
     * Assigned only in the constructor and possibly null, which is why nearly every method tests
     * it before use.
     */
    private IUiSettingsDelegate mUiSettingsDelegate;

    /**
     * With a delegate present, the my-location button is switched off at once, so every instance
     * starts with it disabled; this class offers no method to turn it back on. If the delegate
     * lacks that API, the exception is reported and construction still completes.
     */
    public UiSettings(IUiSettingsDelegate uiSettingsDelegate) {
        mUiSettingsDelegate = uiSettingsDelegate;
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setMyLocationButtonEnabled(false);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Same guard pattern as most setters: a null delegate drops the call, and a
     * MapNotExistApiException is reported and swallowed, so the caller never learns the setting
     * failed.
     */
    public void setCompassEnabled(boolean enabled) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setCompassEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Both paddings go to the delegate unchecked; negative or oversized values are not rejected
     * here.
     */
    public void setCompassPadding(int paddingX, int paddingY) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setCompassPadding(paddingX, paddingY);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Logo和比例尺的显示模式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LOGO_SCALE_SHOW_MODE {
    }

    // 显示比例尺
    public static final int SHOW_SCALE_ONLY = 2;
    // 显示Logo
    public static final int SHOW_LOGO_ONLY = 1;
    // 同时显示比例尺和Logo
    public static final int SHOW_BOTH_LOGO_SCALE = 3;
    // 互斥显示比例尺和Logo
    public static final int SHOW_LOGO_SCALE_EXCLUSIVE = 4;
    // 都不显示
    public static final int SHOW_NO_LOGO_SCALE = 5;

    /**
     * 设置比例尺和LOGO的显示模式
     *
     * @param showMode 显示模式
     */
    public void setScaleAndLogoMode(@LOGO_SCALE_SHOW_MODE int showMode) {
        // The mode is forwarded as any int, not only the five constants above, because the
        // source-retained annotation adds no runtime check.
        if (mUiSettingsDelegate == null) {
            return;
        }
        // No catch around this call, so any exception the delegate throws reaches the caller.
        mUiSettingsDelegate.setScaleAndLogoMode(showMode);
    }

    /**
     * 设置比例尺的左边 X 坐标
     *
     * @param left X 坐标
     */
    public void setScaleViewLeft(int left) {
        // The coordinate is forwarded raw, with no clamping or unit conversion in this class.
        if (mUiSettingsDelegate == null) {
            return;
        }
        mUiSettingsDelegate.setScaleViewLeft(left);
    }

    /**
     * 设置比例尺的底部 Y 坐标
     *
     * @param bottom Y 坐标
     */
    public void setScaleViewBottom(int bottom) {
        // Same as setScaleViewLeft: the value is passed through unchanged, and delegate exceptions
        // are not caught.
        if (mUiSettingsDelegate == null) {
            return;
        }
        mUiSettingsDelegate.setScaleViewBottom(bottom);
    }

    /**
     * 设置LOGO的左边 X坐标
     *
     * @param left X 坐标
     */
    public void setLogoLeft(int left) {
        // Like the scale position setters, this forwards the raw coordinate and lets delegate
        // exceptions propagate.
        if (mUiSettingsDelegate == null) {
            return;
        }
        mUiSettingsDelegate.setLogoLeft(left);
    }

    /**
     * 设置LOGO的底部 Y坐标
     *
     * @param bottom Y 坐标
     */
    public void setLogoBottom(int bottom) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        mUiSettingsDelegate.setLogoBottom(bottom);
    }

    /**
     * 获取当前比例尺是否可见
     *
     * @return 比例尺是否可见
     */
    public boolean isScaleViewVisible() {
        // Without a delegate the scale is reported as not visible.
        if (mUiSettingsDelegate == null) {
            return false;
        }
        return mUiSettingsDelegate.isScaleViewVisible();
    }

    public void setScaleViewEnabled(boolean enabled) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setScaleViewEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * The gravity value is passed through as is; its meaning is left to the delegate.
     */
    public void setLogoGravity(int gravity) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setLogoGravity(gravity);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * The four margins are forwarded in the same left, top, right, bottom order they are received.
     */
    public void setLogoGravityWithMargin(int gravity, int leftmargin, int topmargin, int rightmargin, int bottommargin) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setLogoGravityWithMargin(gravity, leftmargin, topmargin, rightmargin, bottommargin);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setScaleGravity(int gravity) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setScaleGravity(gravity);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Mirrors setLogoGravityWithMargin for the scale view, with margins kept in left, top, right,
     * bottom order.
     */
    public void setScaleGravityWithMargin(int gravity, int leftmargin, int topmargin, int rightmargin, int bottommargin) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setScaleGravityWithMargin(gravity, leftmargin, topmargin, rightmargin, bottommargin);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Returns false both when there is no delegate and when the delegate lacks the API.
     */
    public boolean isZoomControlsEnabled() {
        if (mUiSettingsDelegate == null) {
            return false;
        }
        try {
            return mUiSettingsDelegate.isZoomControlsEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return false;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setZoomControlsEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Fallbacks differ by failure. With no delegate the result is false, but a delegate that
     * throws MapNotExistApiException yields true (see the final return).
     */
    public boolean isZoomEnabled() {
        if (mUiSettingsDelegate == null) {
            return false;
        }
        try {
            return mUiSettingsDelegate.isZoomEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        // Reached only after the exception was reported, so a missing zoom API reads as zoom
        // enabled.
        return true;
    }

    public void setZoomEnabled(boolean enabled) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setZoomEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setZoomFromCenterByDoubleClickEnabled(boolean enabled) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setZoomFromCenterByDoubleClickEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setZoomFromCenterByGestureEnabled(boolean enabled) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setZoomFromCenterByGestureEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Forwarded like the other toggles; how it relates to the individual gesture switches is up to
     * the delegate.
     */
    public void setTouchEnabled(boolean enabled) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setTouchEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Same asymmetry as isZoomEnabled: false with no delegate, true when the delegate lacks the
     * API.
     */
    public boolean isScrollEnabled() {
        if (mUiSettingsDelegate == null) {
            return false;
        }
        try {
            return mUiSettingsDelegate.isScrollEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return true;
    }

    public void setScrollEnabled(boolean enabled) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setScrollEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Null delegate gives false; a MapNotExistApiException gives true via the final return.
     */
    public boolean isTiltEnabled() {
        if (mUiSettingsDelegate == null) {
            return false;
        }
        try {
            return mUiSettingsDelegate.isTiltEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return true;
    }

    public void setTiltEnabled(boolean enabled) {
        if (mUiSettingsDelegate == null) {
            return;
        }
        try {
            mUiSettingsDelegate.setTiltEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Follows the isZoomEnabled fallbacks: false for a null delegate, true when the API is
     * missing.
     */
    public boolean isRotateGesturesEnabled() {
        if (mUiSettingsDelegate == null) {
            return false;
        }
        try {
            return mUiSettingsDelegate.isRotateGesturesEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return true;
    }

    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        if (mUiSettingsDelegate == null) {
            // A fresh Throwable's stack trace records which caller reached here without a
            // delegate, logged under the didi-map tag.
            DiDiMapTraceLog.i("didi-map", "setRotateGesturesEnabled-mUiSettingsDelegate == null-stacktrace=" + Log.getStackTraceString(new Throwable()));
            return;
        }
        try {
            mUiSettingsDelegate.setRotateGesturesEnabled(rotateGesturesEnabled);
            // Logged after the delegate call, so this line appears only when the call did not
            // throw.
            DiDiMapTraceLog.i("didi-map", "setRotateGesturesEnabled---rotateGesturesEnabled=" + rotateGesturesEnabled);
        } catch (MapNotExistApiException e) {
            // This logs the stack of the current call site, not the exception's own trace; the
            // exception itself goes separately to MapExceptionHandler.
            DiDiMapTraceLog.i("didi-map", "setRotateGesturesEnabled--stacktrace=" + Log.getStackTraceString(new Throwable()));
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * move/zoom/rotate/tilt四个手势的总开关
     *
     * @param flag 为false时四个手势都不可用
     */
    public void setAllGesturesEnabled(boolean flag) {
        // Logs the caller's stack trace when no delegate exists, as setRotateGesturesEnabled does.
        if (mUiSettingsDelegate == null) {
            DiDiMapTraceLog.i("didi-map", "setAllGesturesEnabled-mUiSettingsDelegate == null-stacktrace=" + Log.getStackTraceString(new Throwable()));
            return;
        }
        try {
            mUiSettingsDelegate.setAllGesturesEnabled(flag);
            // Runs only if setAllGesturesEnabled returned normally, so the log shows flags the
            // delegate accepted.
            DiDiMapTraceLog.i("didi-map", "setAllGesturesEnabled---flag=" + flag);
        } catch (MapNotExistApiException e) {
            DiDiMapTraceLog.i("didi-map", "setAllGesturesEnabled-catch MapNotExistApiException-stacktrace=" + Log.getStackTraceString(new Throwable()));
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Sets the alignment of the Google logo.
     *
     * @param params LayoutParams which will be passed into a RelativeLayout
     */
    public void setGoogleLogoLocation(RelativeLayout.LayoutParams params) {
        // Precondition: the delegate must be non-null, since no guard runs here; the params object
        // is forwarded unchanged.
        mUiSettingsDelegate.setGoogleLogoLocation(params);
    }

    /**
     * Sets the visibility of the Google logo.
     *
     * @param visible visibility of the logo
     */
    public void setGoogleLogoVisible(int visible) {
        // The int is passed through untouched, and the same non-null delegate precondition
        // applies.
        mUiSettingsDelegate.setGoogleLogoVisible(visible);
    }

}
