/*
 * Installs itself as the process-wide default uncaught-exception handler when constructed, runs
 * its own processing step for each uncaught throwable, then passes the same thread and throwable
 * on to whichever handler was installed before it.
 */
package com.didi.mait.sdk.app.crash;

/**
 * 异常捕获
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 默认异常处理
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler() {
        // Captured before the replacement on the next line so the previous handler can still be
        // called; it is null when none was set.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {

        processUncaughtException(thread, ex);

        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void processUncaughtException(final Thread thread, final Throwable ex) {

    }
}
