/*
 * Tracks the app's activities by registering itself as the Application's lifecycle callback.
 * Created and destroyed activities enter and leave a live list. Started and stopped activities
 * raise and lower a count, and each move of that count between zero and one is broadcast to the
 * state listeners. The list and the count are guarded by the instance's monitor, and listeners are
 * called outside it.
 */
package com.didi.sdk.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide record of the app's activities: whether the main activity lives and whether the
 * app is in the foreground (an activity started and not yet stopped). Fed by
 * {@link #init(Application)}, which the application calls once.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public static final int STATE_FOREGROUND = 1;
    public static final int STATE_BACKGROUND = 0;

    public interface AppStateListener {
        void onStateChanged(int state);
    }

    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    /**
     * A copy-on-write list, so a listener may add or remove listeners while being notified without
     * disturbing the loop in notifyState.
     */
    private final List<AppStateListener> appStateListeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by this object's monitor; every method that reads or changes it is synchronized.
     */
    private final List<Activity> liveActivities = new ArrayList<>();
    private Application application;
    /**
     * Activities started and not yet stopped; never below zero.
     */
    private int startedCount;

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first Application is kept and registered. Later calls, even with a different
     * Application, do nothing, so the callbacks are never registered twice.
     */
    public synchronized void init(Application app) {
        if (application == null) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Null and already registered listeners are ignored, so a listener hears each change once.
     */
    public void addAppStateListener(AppStateListener listener) {
        if (listener != null && !appStateListeners.contains(listener)) {
            appStateListeners.add(listener);
        }
    }

    public void removeAppStateListener(AppStateListener listener) {
        appStateListeners.remove(listener);
    }

    /** A main activity (the app's MainActivity, or a NimbleMainActivity) is created and not destroyed. */
    public synchronized boolean isMainActivityRunning() {
        // Matches only the suffix of the simple class name, so any live activity whose class name
        // ends in "MainActivity" counts, whatever its package.
        for (Activity activity : liveActivities) {
            if (activity.getClass().getSimpleName().endsWith("MainActivity")) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isAppForeground() {
        return startedCount > 0;
    }

    private void notifyState(int state) {
        for (AppStateListener listener : appStateListeners) {
            listener.onStateChanged(state);
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        liveActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean becameForeground;
        synchronized (this) {
            // The post-increment compares the old value, so only the move from 0 to 1 reports
            // foreground. A second activity starting moves the count from 1 to 2 and stays silent.
            becameForeground = startedCount++ == 0;
        }
        // Listeners run after the lock is released, so slow listeners don't hold up other threads
        // waiting on this object.
        if (becameForeground) {
            notifyState(STATE_FOREGROUND);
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
        boolean becameBackground;
        synchronized (this) {
            // Clamped so a stop without a matching start, such as for an activity started before
            // init, cannot drive the count negative. Such a stop at zero still reports background.
            startedCount = Math.max(0, startedCount - 1);
            becameBackground = startedCount == 0;
        }
        if (becameBackground) {
            notifyState(STATE_BACKGROUND);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        liveActivities.remove(activity);
    }
}
