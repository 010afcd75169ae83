/*
 * Asks ThanosManager for a fresh bundle update each time the app returns to the foreground. One
 * set of activity callbacks is registered per process and counts started activities; the update is
 * asked for only when that count goes from zero to one and ThanosManager reports it is
 * initialized.
 */
package com.didi.thanos.weex.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Pulls bundle updates again when the app comes back to the foreground.
 */
final class AppStateTracker {
    /**
     * Read and written only inside the synchronized initialize.
     */
    private static boolean sInitialized;

    private AppStateTracker() {
    }

    static synchronized void initialize(Context context) {
        // A non-Application context returns without setting the flag, so a later call with the
        // Application can still register.
        if (sInitialized || !(context instanceof Application)) {
            return;
        }
        sInitialized = true;
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int mStarted;

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment compares the old count: the first start goes 0 to 1 and triggers,
                // a second start goes 1 to 2 and does not, and after every activity stops the next
                // start triggers again.
                if (mStarted++ == 0 && ThanosManager.getInstance().isInit()) {
                    ThanosManager.getInstance().forceUpdate();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clamped at zero, so a stop whose start came before registration cannot push the
                // count negative and hold back the next trigger.
                mStarted = Math.max(0, mStarted - 1);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
