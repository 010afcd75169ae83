/*
 * Lazily created singleton that writes log lines through a named logger on its own background
 * HandlerThread, so callers never block on logging. init must run before logBamai, or messages are
 * silently dropped. destroy queues the thread's teardown behind any log tasks already posted, so
 * those are written first.
 */
package com.didi.loc.btclient.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class LogHelper {
    /**
     * Stays null if logger creation throws in init, because the error is swallowed. Queued log
     * tasks then do nothing.
     */
    private Logger sDefaultLogger = null;

    private Handler mWorkHandler = null;
    private HandlerThread mWorkThread = null;

    private LogHelper() {
    }

    public void init() {
        mWorkThread = new HandlerThread("BT-CLIENT-LOG");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
        try {
            sDefaultLogger = LoggerFactory.getLogger("BT-CLIENT", "btclient");
            logBamai("init bt log");
        } catch (Throwable e) {
        }
    }

    public void destroy() {
        if (mWorkHandler != null) {
            // Teardown runs on the worker thread itself, after earlier posted tasks. Once it runs,
            // the handler is null and later logBamai calls are dropped.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogHelper.this.mWorkHandler.removeCallbacksAndMessages(null);
                    LogHelper.this.mWorkHandler = null;
                    LogHelper.this.mWorkThread.quit();
                    LogHelper.this.mWorkThread = null;
                }
            });
        }
    }

    public static LogHelper getInstance() {
        return SingleHolder.sInstance;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance exactly once.
     */
    private static class SingleHolder {
        private static final LogHelper sInstance = new LogHelper();
    }

    public void logBamai(final String log) {
        // Null or empty messages are ignored.
        if (TextUtils.isEmpty(log)) {
            return;
        }
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sDefaultLogger != null) {
                        sDefaultLogger.info(log);
                    }
                }
            });
        }
    }
}
