/*
 * Public logging façade: each level method forwards the tag and text to PoiBaseBamaiLog and, when
 * asked, also to an optional UI stream. Loading the class configures PoiBaseBamaiLog once from
 * Constant.DEBUG and a remote Apollo switch. UI lines are queued onto the main thread, so the
 * stream is only touched there.
 */
package com.sdk.poibase;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.didichuxing.apollo.sdk.Apollo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PoiBaseLog {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Prefixes UI lines with '#' and the time, e.g. "#14:03:07.250 ".
     */
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("#HH:mm:ss.SSS ", Locale.getDefault());

    static {
        // Runs once, on first use of this class and before any of its log calls, so
        // PoiBaseBamaiLog's own defaults apply only to calls made to it directly before then.
        PoiBaseBamaiLog.setDebugEnable(Constant.DEBUG);
        boolean bamaiLogEnable = Apollo.getToggle("poibase_log_enable_switch").allow();
        PoiBaseBamaiLog.setBaMaiLogEnable(bamaiLogEnable);
    }

    public static void setBaMaiLogPath(File file) {
        PoiBaseBamaiLog.setBaMaiLogPath(file);
    }

    public static void v(String tag, String msg) {
        v(tag, msg, false);
    }

    public static void v(String tag, String msg, boolean toUiStream) {
        PoiBaseBamaiLog.v(tag, msg);
        if (toUiStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    public static void d(String tag, String msg, boolean toUiStream) {
        PoiBaseBamaiLog.d(tag, msg);
        if (toUiStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        // Only this two-argument overload appends "maplog: " to the tag; the three-argument form
        // uses the tag as given.
        i(tag + "maplog: ", msg,false);
    }

    public static void i(String tag, String msg, boolean toUiStream) {
        PoiBaseBamaiLog.i(tag, msg);
        if (toUiStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, false);
    }

    public static void w(String tag, String msg, boolean toUiStream) {
        PoiBaseBamaiLog.w(tag, msg);
        if (toUiStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, false);
    }

    public static void e(String tag, String msg, boolean toUiStream) {
        PoiBaseBamaiLog.e(tag, msg);
        if (toUiStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        e(tag, msg, tr, false);
    }

    public static void e(String tag, String msg, Throwable tr, boolean toUiStream) {
        // Argument order differs here: PoiBaseBamaiLog.e takes the throwable before the message.
        PoiBaseBamaiLog.e(tag, tr, msg);
        if (toUiStream) {
            log2UIStream(tag, msg, tr);
        }
    }

    /**
     * ============ UI Stream ================
     */
    private static UILogStream sUILogStream;

    public interface UILogStream {
        void append(CharSequence line);
    }

    public static void log2UIStream(String tag, String msg) {
        log2UIStream(tag, msg, null);
    }

    public static void log2UIStream(final String tag, final String msg, final Throwable ex) {
        // UI output needs both the debug constant and a stream; otherwise it returns before any
        // formatting.
        if (!Constant.DEBUG || sUILogStream == null) {
            return;
        }

        // Time and text are captured now, so the line shows when it was logged rather than when
        // the main thread runs it.
        final String time = DATE_FORMAT.format(new Date());
        final String logInfo = "[" + tag + "] " + msg + "\n";
        final String errInfo = ex != null ? "Throwable=" + Log.getStackTraceString(ex) + "\n" : "";
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Re-read on the main thread, so a stream that is null at that moment skips the
                // line.
                if (sUILogStream != null) {
                    sUILogStream.append(time + logInfo + errInfo);
                }
            }
        });
    }
}
