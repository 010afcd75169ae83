/*
 * Stand-in for the Omega SDK's activity tracking: registered app-state listeners are told when
 * the first activity starts (foreground) and the last one stops (background).
 */
package com.didichuxing.omega.sdk.analysis;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalysisActivityListener {

    private static final List<AppStateListener> sListeners = new CopyOnWriteArrayList<>();
    private static int sStarted;
    private static boolean sRegistered;

    private AnalysisActivityListener() {
    }

    public static synchronized void addAppStateListener(AppStateListener listener) {
        if (listener != null) {
            sListeners.add(listener);
        }
        register();
    }

    public static void removeAppStateListener(AppStateListener listener) {
        sListeners.remove(listener);
    }

    private static void register() {
        if (sRegistered || !(SwarmUtil.getApplication() instanceof Application)) {
            return;
        }
        sRegistered = true;
        ((Application) SwarmUtil.getApplication()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityStarted(Activity activity) {
                        if (sStarted++ == 0) {
                            for (AppStateListener listener : sListeners) {
                                listener.applicationForegrounded();
                            }
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (--sStarted == 0) {
                            for (AppStateListener listener : sListeners) {
                                listener.applicationBackgrounded();
                            }
                        }
                    }

                    @Override public void onActivityCreated(Activity activity, Bundle state) { }
                    @Override public void onActivityResumed(Activity activity) { }
                    @Override public void onActivityPaused(Activity activity) { }
                    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
                    @Override public void onActivityDestroyed(Activity activity) { }
                });
    }
}
