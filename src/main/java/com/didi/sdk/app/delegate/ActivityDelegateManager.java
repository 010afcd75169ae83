/*
 * Collects the activity delegates found by the service loader at construction and forwards each
 * lifecycle callback of its activity to them. Which delegates are kept depends on a per-menu-ID
 * state held by DelegateManager, which is first initialised with the activity's Application. Each
 * notify method passes one callback on to every kept delegate, in load order. The set is fixed
 * once the constructor returns.
 */
package com.didi.sdk.app.delegate;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Hands the main activity's lifecycle to the registered {@link ActivityDelegate}s, in load order,
 * leaving out the menu IDs of the stored activity black list.
 */
public class ActivityDelegateManager extends AbstractDelegateManager<ActivityDelegate> {

    private final Activity activity;
    /**
     * LinkedHashSet keeps the order in which the loader yields delegates and drops an instance
     * that arrives twice.
     */
    private final Set<ActivityDelegate> delegates = new LinkedHashSet<>();

    public ActivityDelegateManager(Activity activity) {
        this.activity = activity;
        // Called before loadDelegates, because the listener below queries this same
        // DelegateManager for each menu ID.
        DelegateManager.getInstance().init(activity.getApplication());
        loadDelegates(ActivityDelegate.class, new DelegateListener<ActivityDelegate>() {
            @Override
            public void onDelegate(String menuID, ActivityDelegate delegate) {
                // A delegate is kept only when the state for its menu ID is true; otherwise it is
                // never called.
                if (DelegateManager.getInstance().getActivityDelegateState(menuID)) {
                    delegates.add(delegate);
                }
            }
        });
    }

    public void notifyOnPreCreateMethod() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onPreCreate(activity);
        }
    }

    public void notifyOnCreateMethod() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onCreate(activity);
        }
    }

    public void notifyOnStartMethod() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onStart(activity);
        }
    }

    public void notifyOnResumeMethod() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onResume(activity);
        }
    }

    public void notifyOnPauseMethod() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onPause(activity);
        }
    }

    public void notifyOnStopMethod() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onStop(activity);
        }
    }

    public void notifyOnDestroyMethod() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onDestroy(activity);
        }
    }

    /**
     * Intent and focus callbacks hand on only the intent or the flag, not the activity.
     */
    public void notifyNewIntentMethod(Intent intent) {
        for (ActivityDelegate delegate : delegates) {
            delegate.onNewIntent(intent);
        }
    }

    public void notifyOnWindowFocusChanged(boolean hasFocus) {
        for (ActivityDelegate delegate : delegates) {
            delegate.onWindowFocusChanged(hasFocus);
        }
    }
}
