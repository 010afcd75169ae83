/*
 * Sends tagged messages to two places, each switched by its own static flag: Android Logcat when
 * DEBUG_LOG_ENABLE is set, and a Logger named "DrivingBase" when BAMAI_LOG_ENABLE is set. The
 * public methods map to Android priorities 2 to 6 (verbose to error) and funnel into safeLog and
 * then log. log builds a single "[tag] message" string, adding a stack trace when a throwable is
 * given. Only info, warn and error reach the Logger.
 */
package com.didi.nav.driving.sdk.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * 日志管理
 */

public class DrivingLog {

    private static Logger logger = LoggerFactory.getLogger("DrivingBase");

    // 日志开关
    private static boolean DEBUG_LOG_ENABLE = false;
    /**
     * Logcat output is off by default and the Logger output is on; both setters can change this at
     * any time for all callers.
     */
    private static boolean BAMAI_LOG_ENABLE = true;


    public static void setDebugLogEnable(boolean isDebugLogEnable) {
        DEBUG_LOG_ENABLE = isDebugLogEnable;
    }

    public static void setBaMaiLogEnable(boolean isBaMaiLogEnable) {
        BAMAI_LOG_ENABLE = isBaMaiLogEnable;
    }


    public static void v(String tag, String message) {
        safeLog(2, tag, message, null);
    }

    public static void d(String tag, String message) {
        safeLog(3, tag, message, null);
    }

    public static void i(String tag, String message) {
        safeLog(4, tag, message, null);
    }

    public static void w(String tag, String message) {
        safeLog(5, tag, message, null);
    }

    public static void w(String tag, String message, Throwable throwable) {
        safeLog(5, tag, message, throwable);
    }

    public static void e(String tag, String message) {
        safeLog(6, tag, message, null);
    }

    public static void e(String tag, String message, Throwable throwable) {
        safeLog(6, tag, message, throwable);
    }

    /**
     * Any exception raised while formatting or writing is caught and dropped here, so a logging
     * call never throws to its caller.
     */
    private static void safeLog(int priority, String tag, String message, Throwable throwable) {
        try {
            log(priority, tag, message, throwable);
        } catch (Exception e) {

        }
    }

    private static void log(int priority, String tag, String message, Throwable throwable) {
        // An empty or null message with no throwable logs nothing, but a throwable alone is still
        // logged.
        if (TextUtils.isEmpty(message) && throwable == null) return;

        String logMsg = message;
        if (throwable != null) {
            // Example: tag "Nav", message "fail" and an IOException give "[Nav] fail trace="
            // followed by the stack trace. Without a throwable the result is "[Nav] fail".
            logMsg = String.format("[%s] %s trace=%s", tag, logMsg, Log.getStackTraceString(throwable));
        } else {
            logMsg = String.format("[%s] %s", tag, logMsg);
        }

        // Priorities 2 to 6 are Android's VERBOSE, DEBUG, INFO, WARN and ERROR; any other value is
        // ignored.
        if (DEBUG_LOG_ENABLE) {
            switch (priority) {
                case 4:
                    Log.i(tag, logMsg);
                    break;
                case 5:
                    Log.w(tag, logMsg, throwable);
                    break;
                case 6:
                    Log.e(tag, logMsg, throwable);
                    break;
                case 3:
                    Log.d(tag, logMsg);
                    break;
                case 2:
                    Log.v(tag, logMsg);
                    break;
                default:
                    break;
            }
        }

        // Debug and verbose messages fall through here, so they reach Logcat only and never the
        // Logger.
        if (BAMAI_LOG_ENABLE && logger != null) {
            switch (priority) {
                case 4:
                    logger.info(logMsg);
                    break;
                case 5:
                    logger.warn(logMsg);
                    break;
                case 6:
                    logger.error(logMsg);
                    break;
                case 3:
                case 2:
                default:
                    break;
            }
        }
    }

    private DrivingLog() {
    }
}
