/*
 * Tracks activities that implement IDolphinActivity and were called from Dolphin, so
 * closeAllDolphinActivity can finish them together. init registers this object for app-wide
 * activity lifecycle callbacks. From then on, each created activity is added through
 * addIDolphinActivity, and each destroyed one is removed through removeActivity. The list holds
 * weak references, so tracking never keeps a finished activity in memory.
 */
package com.didi.nav.driving.entrance.spi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.didi.map.lib.activity.IDolphinActivity;
import com.didi.nav.driving.sdk.base.activitystack.IDolphinActivityStackHandler;
import com.didi.nav.driving.sdk.base.utils.DrivingLog;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通过Application.ActivityLifecycleCallbacks的生命周期回调来管理活动堆栈
 */
@ServiceProvider(IDolphinActivityStackHandler.class)
public class DolphinActivityStackImpl implements IDolphinActivityStackHandler, Application.ActivityLifecycleCallbacks {

    private static final String TAG = "DriverDolphinStack";

    /**
     * Only live, non-finishing Activity instances that report isCallerFromDolphin are added, which
     * is what allows the cast to Activity in closeAllDolphinActivity.
     */
    private final List<WeakReference<IDolphinActivity>> mIDolphinActivityList = new ArrayList<>();

    private Application mApplication;


    @Override
    public void init(Application application) {
        // Calling init again is ignored, so callbacks are registered once. After release sets this
        // to null, init can register again.
        if (mApplication != null) {
            return;
        }

        mApplication = application;
        // 注册生命周期回调
        application.registerActivityLifecycleCallbacks(this);
    }



    @Override
    public void addIDolphinActivity(IDolphinActivity activity) {
        if (activity == null) {
            return;
        }

        if (!(activity instanceof Activity)) {
            DrivingLog.e(TAG, "addIDolphinActivity but is not Activity return");
            return;
        }

        // Non-Dolphin callers are never tracked, so closeAllDolphinActivity leaves them open.
        if (!activity.isCallerFromDolphin()) {
            DrivingLog.e(TAG, "addIDolphinActivity but is not isCallerFromDolphin return");
            return;
        }

        Activity ctx = (Activity) activity;
        // An activity that is already finishing or destroyed would never get a matching
        // destroy-time removal worth tracking, so it is not added.
        if (ctx.isFinishing() || ctx.isDestroyed()) {
            DrivingLog.e(TAG, "iDolphinActivity is finishing or destroyed , return ");
            return;
        }

        WeakReference<IDolphinActivity> wr = new WeakReference<>(activity);
        mIDolphinActivityList.add(wr);
    }

    /**
     * Walks the list in order and removes the first entry that either matches this activity or
     * whose referent has been collected, then stops. One call removes at most one entry.
     */
    @Override
    public void removeActivity(IDolphinActivity activity) {
        if (activity == null) {
            return;
        }

        if (!(activity instanceof Activity)) {
            DrivingLog.e(TAG, "removeActivity but is not Activity return");
            return;
        }

        if (mIDolphinActivityList.size() == 0) {
            DrivingLog.e(TAG, "removeActivity but mIDolphinActivityList is empty");
            return; // 为0，就直接返回吧
        }

        for (Iterator<WeakReference<IDolphinActivity>> iterator = mIDolphinActivityList.iterator(); iterator.hasNext(); ) {
            WeakReference<IDolphinActivity> wr = iterator.next();
            if (wr == null) {
                continue;
            }

            IDolphinActivity ctx = wr.get();
            if (ctx == null || ctx == activity) {
                // remove list item iterator.remove is safe
                DrivingLog.i(TAG, "remove success");
                iterator.remove();
                break;
            }
        }
    }

    /**
     * 关闭缓存的drouter 拉起的活动页面
     */
    @Override
    public void closeAllDolphinActivity() {
        if (mIDolphinActivityList.size() == 0) {
            DrivingLog.e(TAG, "closeAll but mIDolphinActivityList is empty, return");
            return;
        }

        for (WeakReference<IDolphinActivity> wr : mIDolphinActivityList) {
            if (wr == null) {
                continue;
            }

            IDolphinActivity drouterContext = wr.get();
            if (drouterContext == null) {
                continue;
            }

            // The cast holds because addIDolphinActivity rejects anything that is not an Activity.
            Activity ctx = (Activity) drouterContext;
            // is finishing or destroyed
            if (ctx.isDestroyed() || ctx.isFinishing()) {
                DrivingLog.e(TAG, "closeAll but activity:" + ctx + " is isDestroyed or isFinishing, continue");
                continue;
            }

            DrivingLog.i(TAG, "closeAll method  finish activity:" + ctx);
            ctx.finish();
        }

        mIDolphinActivityList.clear();
    }

    /**
     * Only stops the lifecycle callbacks; activities already in the list stay tracked until they
     * are removed or closeAllDolphinActivity runs.
     */
    @Override
    public void release() {
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
            mApplication = null;
        }
    }

    /**
     * Automatic tracking begins only after init has registered the callbacks; activities created
     * earlier must be added by hand.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof IDolphinActivity) {
            addIDolphinActivity(((IDolphinActivity) activity));
        }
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
        if (activity instanceof IDolphinActivity) {
            removeActivity(((IDolphinActivity) activity));
        }
    }


}
