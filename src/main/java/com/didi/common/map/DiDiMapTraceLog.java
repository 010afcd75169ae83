/*
 * Static logging front end for map code: each level method passes the tag and message to
 * DidiMapBaMaiLog, and the variants with show2UI true also send them to log2UIStream. The
 * two-argument overloads set show2UI to false, and the throwable overloads pass the error along
 * with the message. The static initializer turns the underlying log on, with debug output set by
 * DEBUG, when the class loads, so this runs before any log call.
 */
package com.didi.common.map;

import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.tracelog.DidiMapBaMaiLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DiDiMapTraceLog {
    public static final String TAG = "didi-map";
    public static final boolean DEBUG = false;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static UILogStream sUILogStream;
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("#HH:mm:ss.sss ", Locale.getDefault());

    static {
        DidiMapBaMaiLog.setDebugEnable(DEBUG);
        DidiMapBaMaiLog.setBaMaiLogEnable(true);
    }

    public static void setBaMaiLogPath(File path) {
        DidiMapBaMaiLog.setBaMaiLogPath(path);
    }


    public static void v(String tag, String msg) {
        v(tag, msg, false);
    }

    public static void v(String tag, String msg, boolean show2UI) {
        DidiMapBaMaiLog.v(tag, msg);
        if (show2UI) {
            log2UIStream(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    public static void d(String tag, String msg, boolean show2UI) {
        DidiMapBaMaiLog.d(tag, msg);
        if (show2UI) {
            log2UIStream(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        // Unlike the other levels, the short info overload appends "DidiMap--" to the tag before
        // forwarding.
        i(tag + "DidiMap--", msg, false);
    }

    public static void i(String tag, String msg, boolean show2UI) {
        DidiMapBaMaiLog.i(tag, msg);
        if (show2UI) {
            log2UIStream(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, false);
    }

    public static void w(String tag, String msg, boolean show2UI) {
        DidiMapBaMaiLog.w(tag, msg);
        if (show2UI) {
            log2UIStream(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, false);
    }

    public static void e(String tag, String msg, boolean show2UI) {
        DidiMapBaMaiLog.e(tag, msg);
        if (show2UI) {
            log2UIStream(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        e(tag, msg, t, false);
    }

    public static void e(String tag, String msg, Throwable t, boolean show2UI) {
        // DidiMapBaMaiLog.e takes the throwable before the message, which is the reverse of this
        // method's parameter order.
        DidiMapBaMaiLog.e(tag, t, msg);
        if (show2UI) {
            log2UIStream(tag, msg, t);
        }
    }

    public static void log2UIStream(String tag, String log) {
        log2UIStream(tag, log, null);
    }

    public static void log2UIStream(String tag, String log, Throwable e) {

    }

    /**
     * A receiver that takes log text as CharSequence chunks through append.
     */
    public interface UILogStream {
        void append(CharSequence cs);
    }

}
