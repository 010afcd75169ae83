/*
 * Static logging facade that sends each call to up to two sinks: Android logcat when debug output
 * is on, and a Logger that starts as the LoggerFactory one and can be replaced by a
 * DidiMapFileLogger through setBaMaiLogPath. Every public level method goes through safeLog, which
 * calls log and swallows any Exception, so a bad format string or a failing sink never reaches the
 * caller. log formats the message once with String.format and reuses that text for both sinks.
 * Only INFO, WARN and ERROR reach the Logger. The two switches and the logger are static, shared
 * by the whole process and read on every call.
 */
package com.didi.common.map.tracelog;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;

public class DidiMapBaMaiLog {
    private final static String LOGGER_KEY = "DidiMapBaMaiLog";
    /**
     * Not final: setBaMaiLogPath may replace it, and each later log call then writes to the
     * replacement.
     */
    private static Logger logger = LoggerFactory.getLogger(LOGGER_KEY);

    /**
     * Defaults are logcat off and Logger output on, so INFO and above reach the Logger until the
     * switches are changed.
     */
    private static boolean DEBUG_LOG_ENABLE = false;
    private static boolean BAMAI_LOG_ENABLE = true;

    private DidiMapBaMaiLog() {
        super();
    }

    public static void setDebugEnable(boolean enable) {
        DEBUG_LOG_ENABLE = enable;
    }

    public static void setBaMaiLogEnable(boolean enable) {
        BAMAI_LOG_ENABLE = enable;
    }

    public static void setBaMaiLogPath(File logPath) {
        // A null, missing or non-directory path is ignored and the current logger stays, so the
        // logger is only ever replaced by a logger for an existing directory.
        if (logPath != null && logPath.exists() && logPath.isDirectory()) {
            logger = new DidiMapFileLogger(logPath);
        }
    }

    private static TagInfo assembleLog(String tag) {
        TagInfo tagInfo = new TagInfo();
        StackTraceElement[] stackTraceElementArray = Thread.currentThread().getStackTrace();
        if (stackTraceElementArray != null && stackTraceElementArray.length > 5) {
            StackTraceElement stackTraceElement = stackTraceElementArray[5];
            String className = stackTraceElement.getClassName();
            if (!TextUtils.isEmpty(className)) {
                String shortClassName;
                String fileName = stackTraceElement.getFileName();
                if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
                    shortClassName = fileName.substring(0, fileName.indexOf("."));
                }  else {
                    shortClassName = "";
                }
                tagInfo.tagName = TextUtils.isEmpty(shortClassName)
                        ? className.substring(className.lastIndexOf(".") + 1, className.length())
                        : shortClassName;
                tagInfo.jumpInfo = " (" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ") ";
            }
        }

        if (!TextUtils.isEmpty(tag)) {
            tagInfo.tagName = tag;
        }

        return tagInfo;
    }

    /**
     * 强制不打日志异常
     * @param logLevel
     * @param throwable
     * @param msg
     * @param formatArgs
     */
    private static void safeLog(int logLevel, Throwable throwable, String tag, String msg, Object... formatArgs) {
        // Catches Exception, for example an IllegalFormatException from String.format when msg and
        // formatArgs do not match, so logging can never throw into the calling code.
        try {
            log(logLevel, throwable, tag, msg, formatArgs);
        } catch (Exception e) {
            // ignore
        }
    }


    private static void log(int logLevel, Throwable throwable, String tag, String msg, Object... formatArgs) {
        // A call carrying neither text nor an exception has nothing to print; with a throwable and
        // no message the lines are still written with empty text.
        if (TextUtils.isEmpty(msg) && throwable == null) {
            return;
        }

        String loggerMsg = "";
        String realDebugMsg = null;
        // The tag is used as given; jumpInfo stays empty here, so combineLog ends with two spaces
        // after the message.
        TagInfo tagInfo = new TagInfo(tag, "");
        if (DEBUG_LOG_ENABLE) {
            if (TextUtils.isEmpty(msg)) {
                realDebugMsg = "";
            } else {
                realDebugMsg = String.format(msg, formatArgs);
            }
            String combineLog = new StringBuffer().append(tagInfo.tagName).append(" ").append(realDebugMsg).append(" ").append(tagInfo.jumpInfo).toString();
            if (!TextUtils.isEmpty(combineLog)) {
                // Only the five android.util.Log level constants used by the public methods match
                // a case; only ERROR and WARN pass the throwable on to logcat.
                switch (logLevel) {
                    case android.util.Log.DEBUG:
                        android.util.Log.d(tag, combineLog);
                        break;
                    case android.util.Log.ERROR:
                        android.util.Log.e(tag, combineLog, throwable);
                        break;
                    case android.util.Log.INFO:
                        android.util.Log.i(tag, combineLog);
                        break;
                    case android.util.Log.VERBOSE:
                        android.util.Log.v(tag, combineLog);
                        break;
                    case android.util.Log.WARN:
                        android.util.Log.w(tag, combineLog, throwable);
                        break;
                }
            }
        }

        if (BAMAI_LOG_ENABLE) {
            // Relies on the android.util.Log ordering VERBOSE < DEBUG < INFO < WARN < ERROR: d()
            // uses DEBUG (3), which is below INFO (4), so it reaches logcat only when debug is on
            // and never reaches the Logger.
            if (logLevel >= android.util.Log.INFO) {
                // A null realDebugMsg means debug was off and nothing has been formatted yet; an
                // empty msg leaves loggerMsg as "".
                if (realDebugMsg == null) {
                    if (!TextUtils.isEmpty(msg)) {
                        loggerMsg = String.format(msg, formatArgs);
                    }
                } else {
                    loggerMsg = realDebugMsg;
                }

                switch (logLevel) {
                    case android.util.Log.INFO:
                        logger.info("%s %s", tagInfo.tagName, loggerMsg);
                        break;
                    case android.util.Log.WARN:
                        if (throwable == null) {
                            logger.warn("%s %s", tagInfo.tagName, loggerMsg);
                        } else {
                            // The overload taking a Throwable has no varargs, so the tag and
                            // message are joined with String.format first.
                            logger.warn(String.format("%s %s", tagInfo.tagName, loggerMsg), throwable);
                        }
                        break;
                    case android.util.Log.ERROR:
                        if (throwable == null) {
                            logger.error("%s %s", tagInfo.tagName, loggerMsg);
                        } else {
                            logger.error(String.format("%s %s", tagInfo.tagName, loggerMsg), throwable);
                        }
                        break;
                }

            }
        }
    }

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     * @param msg The message you would like logged.
     */
    public static void v(String tag, String msg, Object... formatArgs) {
        safeLog(android.util.Log.VERBOSE, null, tag, msg, formatArgs);
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     * @param msg The message you would like logged.
     */
    public static void d(String tag, String msg, Object... formatArgs) {
        safeLog(android.util.Log.DEBUG, null, tag, msg, formatArgs);
    }

    /**
     * Send an {@link android.util.Log#INFO} log message.
     * @param msg The message you would like logged.
     */
    public static void i(String tag, String msg, Object... formatArgs) {
        safeLog(android.util.Log.INFO, null, tag, msg, formatArgs);
    }

    /**
     * Send an {@link android.util.Log#WARN} log message.
     * @param msg The message you would like logged.
     */
    public static void w(String tag, String msg, Object... formatArgs) {
        safeLog(android.util.Log.WARN, null, tag, msg, formatArgs);
    }

    public static void w(String tag, Throwable ex) {
        // The message is null, so only the exception is logged and the text part of each line is
        // empty.
        safeLog(android.util.Log.WARN, ex, tag, null);
    }

    /**
     * Send an {@link android.util.Log#WARN} log message and log the exception.
     * @param ex An exception to log
     */
    public static void w(Throwable ex) {
        // Passes no tag either, so logcat receives a null tag and the Logger line starts with
        // String.format's rendering of null.
        safeLog(android.util.Log.WARN, ex, null, null);
    }

    /**
     * Send an {@link android.util.Log#ERROR} log message and log the exception.
     * @param msg The message you would like logged.
     * @param ex An exception to log
     */
    public static void e(String tag, Throwable ex, String msg, Object... formatArgs) {
        safeLog(android.util.Log.ERROR, ex, tag, msg, formatArgs);
    }

    /**
     * Send a {@link android.util.Log#ERROR} log message.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg, Object... formatArgs) {
        safeLog(android.util.Log.ERROR, null, tag, msg, formatArgs);
    }

    public static void e(String tag, Throwable ex) {
        safeLog(android.util.Log.ERROR, ex, tag, null);
    }

    /**
     * Send a {@link android.util.Log#ERROR} log message and log the exception.
     * @param ex An exception to log
     */
    public static void e(Throwable ex) {
        safeLog(android.util.Log.ERROR, ex, null, null);
    }

    /**
     * Holds the tag to print and a source-location suffix; both default to "" when built with no
     * arguments.
     */
    private static class TagInfo {
        private String tagName = "";
        private String jumpInfo = "";
        private TagInfo(){};
        private TagInfo(String tagName, String jumpInfo) {
            this.tagName = tagName;
            this.jumpInfo = jumpInfo;
        }
    }
}
