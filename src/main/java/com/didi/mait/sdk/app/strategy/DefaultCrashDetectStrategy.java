/*
 * Detects whether the previous run ended with activities still alive, using a launch flag kept in
 * SharedPreferences. The constructor reads the flag left by the last run before it registers
 * lifecycle callbacks, so the answer describes the prior process and not the current one. The
 * callbacks count live activities, write the launched flag when the first one is created and write
 * the exited flag when the count drops back to zero.
 */
package com.didi.mait.sdk.app.strategy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.didi.mait.sdk.utils.LogUtil;

/**
 * 崩溃检测策略-默认实现
 * 在SP中保存 app 的启动状态标志：首个 activity 创建时存 1（已启动），最后一个 activity 销毁时存 2（已退出）。
 * 启动时读到的标志仍为 1，说明上次app未正常退出，视为崩溃。
 */
public class DefaultCrashDetectStrategy implements ICrashDetectStrategy {

    private static final String TAG = "CrashDetectStrategy";
    private static final String SP_NAME = "mait_sdk";
    private static final String KEY_APP_LAUNCH_FLAG = "app_launch_flag";

    private static final int FLAG_LAUNCHED = 1;
    private static final int FLAG_EXISTED = 2;

    private SharedPreferences sp;
    private boolean isLastCrashed;
    /**
     * Number of activities created but not yet destroyed; it is changed only from the lifecycle
     * callbacks below.
     */
    private int activityCount = 0;

    public DefaultCrashDetectStrategy(Application context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Must run before the callbacks are registered, because creating the first activity
        // overwrites the stored flag with FLAG_LAUNCHED.
        int lastLaunchFlag = readAppLaunchFlag();
        isLastCrashed = lastLaunchFlag == FLAG_LAUNCHED;

        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only the step from 0 to 1 writes the flag, so later activities cause no extra
                // write.
                if (activityCount == 0) {
                    saveAppLaunchFlag(FLAG_LAUNCHED);
                }
                activityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    saveAppLaunchFlag(FLAG_EXISTED);
                    // Once every activity is gone, the current run counts as a clean exit, so
                    // later queries return false even when the previous run had crashed.
                    isLastCrashed = false;
                }
            }
        });
    }

    private void saveAppLaunchFlag(int status) {
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(KEY_APP_LAUNCH_FLAG, status);
            // apply() writes asynchronously, so if the process dies right after this call the
            // previously stored flag may remain.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int readAppLaunchFlag() {
        // Defaults to exited, so a first install or a failed read is not reported as a crash.
        int status = FLAG_EXISTED;
        try {
            status = sp.getInt(KEY_APP_LAUNCH_FLAG, FLAG_EXISTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 判断最近一次app是否被杀掉
     */
    @Override
    public boolean isLastCrashed() {
        LogUtil.i(TAG, "#### isLastCrashed: " + isLastCrashed);
        return isLastCrashed;
    }
}
