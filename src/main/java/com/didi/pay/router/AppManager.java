/*
 * Keeps one shared stack of activities, and every method locks the single instance. The most
 * recently added activity is the current one, and finishActivity closes that one.
 */
package com.didi.pay.router;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open cashier activities (added in onCreate, removed in onDestroy).
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    /**
     * The last element is the current activity. The same activity can be added twice.
     */
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null) {
            // Null activities are skipped, so currentActivity never returns a null pushed by a
            // caller.
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        // Removes the first equal entry; an activity that is not on the stack leaves it unchanged.
        activities.remove(activity);
    }

    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    /** Finishes and removes the current activity. */
    public synchronized void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            // The activity is removed before finish, so a later removeActivity from its onDestroy
            // finds nothing and does nothing.
            activities.remove(activity);
            activity.finish();
        }
    }
}
