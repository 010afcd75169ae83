/*
 * Application class that stores itself as a static context as early as attachBaseContext, then
 * sets up app-wide services in onCreate. Those services are crash guarding, per-process web view
 * storage, routing, lifecycle tracking, UI helpers, channel checking and, when privacy consent is
 * recorded, push. It also tracks the most recently resumed activity, so static callers can reach a
 * current Activity through getTopActivity.
 */
package com.garmetro.charge.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garmetro.garvilix.hybrid.entrance.HybridRoutes;
import com.didi.drouter.api.DRouter;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.reiff.ReiffHelper;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.onehybrid.container.FusionWebView;
import com.weldavel.biz_core.utils.UIUtils;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.nav.Entrance;
import com.garmetro.charge.push.PushHelper;
import com.garmetro.charge.utils.StaticUtils;

public class ChargeApplication extends MultiDexApplication {

    /**
     * Set in attachBaseContext, before onCreate and before code such as ChargeApiBaseTask reads it
     * through getAppContext; it is null until then.
     */
    private static Application appContext;
    /**
     * Replaced on every resume and never cleared by the other callbacks, so it still points at the
     * last resumed activity after that activity pauses or is destroyed.
     */
    private static Activity sActivity;

    public ChargeApplication() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //此代码是为了解决65535问题
        MultiDex.install(this);
        // The start time is taken here because attachBaseContext is the earliest hook the
        // application gets.
        StaticUtils.sStartTime = System.currentTimeMillis();
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // the crash-loop guard counts this start (a foreground start of the main process)
        ReiffHelper.init(this, getPackageName(), null, true, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = getPackageName();
            // Only secondary processes, whose name differs from the package name, get a data
            // directory suffix named after the process. From Android P, WebView will not share one
            // data directory between processes.
            if (!TextUtils.isEmpty(processName) && !processName.equalsIgnoreCase(packageName)) {
                FusionWebView.setDataDirectorySuffix(processName);
            }
        }

        ActivityLifecycleManager.getInstance().init(this);
        DRouter.init(this);
        ARouter.init(this);
        HybridRoutes.register();

        //导航
        ContextStore.setContext(this);
        UIUtils.init(this);

        StaticUtils.checkLocalChannelID();

		// Push starts only once privacy authorization is recorded; otherwise it is not set up here
		// at all.
		if (PrivacyUtils.isAuthorization()) {
            PushHelper.init();
        }
		Entrance.openMonitorNavIfDebug(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The only callback that does anything; it feeds getTopActivity.
                sActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static Application getAppContext() {
        return appContext;
    }

    public static Activity getTopActivity() {
        return sActivity;
    }

}
