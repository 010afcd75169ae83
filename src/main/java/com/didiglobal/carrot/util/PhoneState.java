/*
 * Derives foreground or background state by counting started-but-not-stopped activities through
 * lifecycle callbacks registered in the constructor. The first start moves the state to
 * foreground. The stop that brings the count to zero moves it to background and stamps the time so
 * the background duration can be measured. The state lives in an ExternalParam held by each
 * instance and is read through the delegating getters.
 */
package com.didiglobal.carrot.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public class PhoneState {

    private final AtomicInteger count = new AtomicInteger(0);

    private final ExternalParam externalParam = new ExternalParam();

    public PhoneState(Context context) {
        register(context);
    }

    /**
     * Any context is accepted by falling back to its application context, and the count reflects
     * only activities started after this registration.
     */
    private void register(Context context) {
        final Application application = context instanceof Application ? (Application) context :
                (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (count.get() == 0) {
                    externalParam.setAppState(ExternalParam.APP_STATE_FOREGROUND);
                }
                count.incrementAndGet();
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The count is decremented before the check, so with two started activities the
                // first stop leaves 1 and only the second reaches 0 and marks background.
                count.decrementAndGet();
                if (count.get() == 0) {
                    externalParam.setAppState(ExternalParam.APP_STATE_BACKGROUND);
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

    public static class ExternalParam {
        public int getAppState() {
            return appState;
        }

        public void setAppState(int appState) {
            this.appState = appState;
            // The timestamp is set only on entering background, and a switch to foreground keeps
            // the old value.
            if (this.appState == APP_STATE_BACKGROUND) {
                backgroundTimeMillis = SystemClock.elapsedRealtime();
            }
        }

        public static final int APP_STATE_FOREGROUND = 1;
        public static final int APP_STATE_BACKGROUND = 2;
        /**
         * The state starts as foreground, and both fields are volatile so a write on one thread is
         * visible to readers on others.
         */
        private volatile int appState = APP_STATE_FOREGROUND;
        private volatile long backgroundTimeMillis;

        public boolean inBackground() {
            return appState == APP_STATE_BACKGROUND;
        }

        /**
         * This uses elapsedRealtime, the same clock as the stamp; backgrounded at 10,000 and read
         * at 25,000 gives 15,000 ms.
         */
        public long getBackgroundDuration() {
            return SystemClock.elapsedRealtime() - backgroundTimeMillis;
        }
    }

    public int getAppState() {
        return externalParam.getAppState();
    }

    public long getBackgroundDuration() {
        return externalParam.getBackgroundDuration();
    }

    public boolean inBackground() {
        return externalParam.inBackground();
    }
}
