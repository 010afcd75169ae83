/*
 * Shows or hides one floating debug view across the whole app. A lazily created singleton owns the
 * view. init creates the view once and registers lifecycle callbacks that count started
 * activities, re-check DebugSwitch.showRefreshBtn on every start, and dismiss the view once no
 * activity is started.
 */
package com.didi.thanos.debug.qr;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.didi.thanos.debug.DebugDragView;
import com.didi.thanos.weex.debug.DebugSwitch;

public class DebugDragViewManager {

    private static DebugDragViewManager sInstance;
    private DebugDragView mView;

    public static DebugDragViewManager getInstance() {
        synchronized (DebugDragViewManager.class) {
            // The instance is created under the class lock, so concurrent first calls get the same
            // instance.
            if (sInstance == null) {
                sInstance = new DebugDragViewManager();
            }
            return sInstance;
        }
    }

    public void init(Application application) {
        // Repeat calls return early, so the callbacks are registered only once.
        if (mView != null) {
            return;
        }
        mView = new DebugDragView(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // count is started minus stopped activities; when it reaches 0, no activity is
            // started.
            int count = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                count++;
                if (DebugSwitch.showRefreshBtn) {
                    show();
                } else {
                    dismiss();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                count--;
                if (count == 0) {
                    mView.dismiss();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public void show() {
        // The isShown checks keep a view that is already shown from being shown again, and a
        // hidden one from being dismissed.
        if (mView != null && !mView.isShown()) {
            mView.show();
        }
    }

    public void dismiss() {
        if (mView != null && mView.isShown()) {
            mView.dismiss();
        }
    }

}
