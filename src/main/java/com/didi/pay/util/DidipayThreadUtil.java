/*
 * Holds one lazily created instance that owns a main-looper Handler for UI-thread posts and a
 * fixed pool of five worker threads for background work. The nested holder class defers
 * construction until getInstance is first called, and the JVM runs that class initialization once
 * even with concurrent callers. Each posting method returns the Handler's result, which is false
 * when the runnable was not queued.
 */
package com.didi.pay.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DidipayThreadUtil {

    private Handler mUIHandler;
    private Executor mExecutor;
    /**
     * Private token that tags the runnables queued by postOnceDelayed, so they can be cancelled
     * apart from plain posts of the same runnable.
     */
    private Object mToken;

    private DidipayThreadUtil() {
        this.mUIHandler = new Handler(Looper.getMainLooper());
        this.mToken = new Object();
        // Tasks from runOnNewThread run on these five reused threads, and tasks beyond five wait
        // in the pool's queue.
        this.mExecutor = Executors.newFixedThreadPool(5);
    }

    private static class SingleHolder {
        private static final DidipayThreadUtil instance = new DidipayThreadUtil();
    }

    public static DidipayThreadUtil getInstance() {
        return SingleHolder.instance;
    }

    public boolean post(Runnable r) {
        return this.mUIHandler == null ? false : this.mUIHandler.post(r);
    }

    public boolean postDelayed(Runnable r, long delay) {
        return this.mUIHandler == null ? false : this.mUIHandler.postDelayed(r, delay);
    }

    public Handler getUIHandler() {
        return this.mUIHandler;
    }

    /**
     * removeCallbacks here matches only runnables posted with mToken as their token, and
     * r is posted here with mToken, so earlier posts of r made through this method are removed.
     */
    public boolean postOnceDelayed(Runnable r, long delay) {
        if (this.mUIHandler == null) {
            return false;
        } else {
            this.mUIHandler.removeCallbacks(r, this.mToken);
            return this.mUIHandler.postAtTime(r, this.mToken, SystemClock.uptimeMillis() + delay);
        }
    }

    /**
     * Removes every pending post of r, whether or not it was posted with the token, including
     * posts from postOnceDelayed.
     */
    public void removeCallbacks(Runnable r) {
        if (this.mUIHandler != null) {
            this.mUIHandler.removeCallbacks(r);
        }

    }

    public void runOnNewThread(Runnable r) {
        if (this.mExecutor != null) {
            this.mExecutor.execute(r);
        }

    }

}
