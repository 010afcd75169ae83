/*
 * Process-wide singleton that wakes the screen and dismisses the keyguard through system services
 * reached from the application context. The constructor creates one screen-bright wake lock that
 * turns the screen on when acquired and keeps it lit briefly after release. unlockScreen disables
 * the keyguard only while the screen is off. destroy clears the singleton, so the next getInstance
 * builds a new helper.
 */
package com.didi.nav.sdk.common.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/**
 * 屏幕点亮工具类
 */
public class MapRouterScreenHelper {

    private PowerManager.WakeLock mWakeLock = null;
    private Context mContext;
    private static MapRouterScreenHelper mInstance;

    private MapRouterScreenHelper(final Context ctx) {
        this.mContext = ctx;
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context
                .POWER_SERVICE);
        //用户手机的主屏幕点亮
        if (powerManager != null) {
            // Left null if PowerManager is unavailable; both wake-lock methods check for that.
            mWakeLock = powerManager.newWakeLock(PowerManager
                    .SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, "WakeLock");
        }
    }

    public static synchronized MapRouterScreenHelper getInstance(Context ctx) {
        if (null == mInstance) {
            // Stores the application context so the static instance does not hold on to the
            // caller's Activity.
            mInstance = new MapRouterScreenHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * 点亮屏幕
     */
    public void unlockScreen() {
        boolean isScreenOn = isScreenOn();

        if (isScreenOn) {
            return;
        }

        disableKeyguard();
    }


    /**
     * 唤醒lock
     */
    public void acquireWakeLock() {
        // The isHeld guard makes a second acquire a no-op, so a single release frees the lock.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    /**
     * 释放wake lock
     */
    public void releseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * 检测手机屏幕是否点亮
     *
     * @return 手机屏幕点亮返回true
     */
    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context
                .POWER_SERVICE);
        return pm != null && pm.isScreenOn();
    }

    /**
     * 隐藏keyguard（锁屏）
     */
    @SuppressWarnings("deprecation")
    private void disableKeyguard() {
        KeyguardManager mKeyguardManager = (KeyguardManager)
                mContext.getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardManager == null) {
            return;
        }

        // The keyguard lock's tag depends on the manufacturer: names starting with "moto" or
        // "samsung" get "Charge", all others "Tag For Debug".
        String TAG = "Tag For Debug";
        // 部分机型使用不同的tag
        if (Build.MANUFACTURER.toLowerCase().startsWith("moto") ||
                Build.MANUFACTURER.toLowerCase().startsWith("samsung")) {
            TAG = "Charge";
        }
        KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager
                .newKeyguardLock(TAG);
        try {
            // A SecurityException is swallowed, leaving the keyguard as it was with no signal to
            // the caller.
            mKeyguardLock.disableKeyguard();
        } catch (SecurityException e) {
        }
    }

    /**
     * Does not touch the wake lock; releasing it is done separately through releseWakeLock.
     */
    public void destroy() {
        if (mContext != null) {
            mContext = null;
        }
        if (mInstance != null) {
            mInstance = null;
        }
    }
}
