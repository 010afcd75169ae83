/*
 * Stand-in for the map business interface's app state monitor (package com.didi.mapbizinterface.common has no first-commit source): written from the app's callers.
 */
package com.didi.mapbizinterface.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the app is in the foreground (some activity started) or the background (none), watched
 * through the activity lifecycle from {@link #init}; listeners hear each change on the main
 * thread.
 */
public class AppStateMonitor {

    public enum AppState {
        FOREGROUND, BACKGROUND
    }

    public interface OnAppStateChangedListener {
        void onAppStateChanged(AppState appState);
    }

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    private final CopyOnWriteArrayList<OnAppStateChangedListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile AppState mAppState = AppState.BACKGROUND;
    private int mStarted;
    private Application mApplication;

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (application == null || application == mApplication) {
            return;
        }
        // a new application is a new process: nothing of it has started yet
        mApplication = application;
        mStarted = 0;
        mAppState = AppState.BACKGROUND;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (mStarted++ == 0) {
                    change(AppState.FOREGROUND);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (mStarted > 0 && --mStarted == 0) {
                    change(AppState.BACKGROUND);
                }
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

    private void change(AppState state) {
        if (mAppState == state) {
            return;
        }
        mAppState = state;
        for (OnAppStateChangedListener listener : mListeners) {
            listener.onAppStateChanged(state);
        }
    }

    public AppState getAppState() {
        return mAppState;
    }

    public void addOnAppStateChangedListener(OnAppStateChangedListener listener) {
        if (listener != null) {
            mListeners.addIfAbsent(listener);
        }
    }

    public void removeOnAppStateChangedListener(OnAppStateChangedListener listener) {
        mListeners.remove(listener);
    }
}
