/*
 * Tracks started activities through lifecycle callbacks to tell whether the app is in the
 * foreground, and runs scene-keyed listeners on each switch. init registers the callbacks once an
 * Application can be resolved, and later calls do nothing after that. An empty activity map means
 * background. The first start after empty runs the foreground listeners, and the stop that empties
 * the map records a timestamp and runs the background listeners.
 */
package com.didichuxing.dfbasesdk.logupload2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * App后台检测类，判断正在展示的activity数量是否为0
 */
public class AppMonitor {
    private Application application;

    /**
     * Volatile so the double-checked locking in getInst publishes a fully constructed instance to
     * other threads.
     */
    private volatile static AppMonitor inst;


    /**
     * Used as a weak set of started activities with null values; weak keys keep the monitor from
     * holding activities alive.
     */
    private Map<Activity, Object> map = new WeakHashMap<>();

    public static AppMonitor getInst() {
        if (inst == null) {
            synchronized (AppMonitor.class) {
                if (inst == null) {
                    inst = new AppMonitor();
                }
            }
        }
        return inst;
    }

    public void init(Context applicationContext) {
        if (application == null && applicationContext != null) {

            // Accepts the Application itself or any context whose application context is one;
            // otherwise it returns without registering, so a later init can try again.
            if (applicationContext instanceof Application) {
                application = (Application) applicationContext;
            } else {
                Context ctx = applicationContext.getApplicationContext();
                if (ctx instanceof Application) {
                    application = (Application) ctx;
                }
            }
            if (application == null) {
                return;
            }
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Sampled before put: an empty map means this start follows background or is
                    // the first launch, which triggers the foreground listeners.
                    boolean isBack = map.isEmpty();
                    map.put(activity, null);
                    // Reset so getStopTimeStamp reads 0 while any activity is started.
                    stopTimeStamp = 0;

                    if (isBack && !foregroundListeners.isEmpty()) {
                        for(Map.Entry<String, Runnable> entry : foregroundListeners.entrySet()) {
                            entry.getValue().run();
                        }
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
                    // Only the stop that leaves no started activity counts as going to background;
                    // when the next activity starts before this one stops, the map does not empty.
                    map.remove(activity);
                    if (map.isEmpty()) {
                        stopTimeStamp = System.currentTimeMillis();
                        if (!backgroundListeners.isEmpty()) {
                            for(Map.Entry<String, Runnable> entry : backgroundListeners.entrySet()) {
                                entry.getValue().run();
                            }
                        }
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
    }

    /**
     * 判断App是否处于后台状态
     */
    public boolean isBackground() {
        // Also true before any activity has started, including when init never registered
        // callbacks.
        return map.isEmpty();
    }

    /**
     * 最后一个activity stop的时间戳
     */
    private long stopTimeStamp = 0;

    /**
     * 获取最后一个activity stop的时间戳
     */
    public long getStopTimeStamp() {
        return stopTimeStamp;
    }

    /**
     * 设置前台切换后台的回调listener
     *
     * @deprecated Use #setBackgroundListener(String, Runnable) instead.
     */
    @Deprecated
    public void setBackgroundListener(Runnable listener) {
        // Uses one fixed scene key, so repeated calls replace each other's listener.
        setBackgroundListener("unknownScene", listener);
    }

    private Map<String, Runnable> backgroundListeners = new HashMap<>();

    public void setBackgroundListener(String scene, Runnable listener) {
        // One listener per scene: putting an existing scene replaces the earlier listener.
        backgroundListeners.put(scene, listener);
    }

    public void removeBackgroundListener(String scene) {
        backgroundListeners.remove(scene);
    }


    private Map<String, Runnable> foregroundListeners = new HashMap<>();

    public void setForegroundListener(String scene, Runnable listener) {
        foregroundListeners.put(scene, listener);
    }

    public void removeForegroundListener(String scene) {
        foregroundListeners.remove(scene);
    }

    private AppMonitor() {
    }
}
