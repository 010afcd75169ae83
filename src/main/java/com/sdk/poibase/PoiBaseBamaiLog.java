/*
 * Static logger behind PoiBaseLog that sends each message down up to two paths: Android's Log when
 * debug logging is on, and a Logger for INFO and above when that path is on. The Logger is a
 * LoggerFactory logger, or a PoiBaseFileLogger once a log directory is set. The two switches and
 * the logger are static and shared by every caller. The public v/d/i/w/e methods all pass through
 * safeLog, so formatting or logging failures never reach the caller.
 */
package com.sdk.poibase;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;

public class PoiBaseBamaiLog {
    private static final String LOGGER_KEY = "PoiBaseSDK";
    /**
     * Off by default; PoiBaseLog's static initialiser sets both switches when that class is first
     * loaded.
     */
    private static boolean DEBUG_LOG_ENABLE = false;
    private static boolean BAMAI_LOG_ENABLE = true;
    private static Logger logger = LoggerFactory.getLogger(LOGGER_KEY);

    private PoiBaseBamaiLog() {
    }

    static void setDebugEnable(boolean debugLogEnable) {
        DEBUG_LOG_ENABLE = debugLogEnable;
    }

    static void setBaMaiLogEnable(boolean bamaiLogEnable) {
        BAMAI_LOG_ENABLE = bamaiLogEnable;
    }

    /**
     * The file logger replaces the current one only for an existing directory; a missing path or a
     * plain file leaves the current logger unchanged.
     */
    static void setBaMaiLogPath(File logFile) {
        if (logFile != null && logFile.exists() && logFile.isDirectory()) {
            logger = new PoiBaseFileLogger(logFile);
        }
    }

    private static TagInfo assembleLog(String tagName) {
        TagInfo tagInfo = new TagInfo();
        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        if (stackTraces != null && stackTraces.length > 5) {
            StackTraceElement stackTrace = stackTraces[5];
            String callClass = stackTrace.getClassName();
            if (!TextUtils.isEmpty(callClass)) {
                String tag = "";

                String fileName = stackTrace.getFileName();
                if (!TextUtils.isEmpty(fileName)) {
                    if (fileName.contains(".")) {
                        tag = fileName.substring(0, fileName.indexOf("."));
                    }
                }
                tagInfo.tagName = TextUtils.isEmpty(tag) ? callClass.substring(callClass.lastIndexOf(".") + 1, callClass.length()) : tag;
                tagInfo.jumpInfo = " (" + stackTrace.getFileName() + ":" + stackTrace.getLineNumber() + ") ";
            }
        }

        if (!TextUtils.isEmpty(tagName)) {
            tagInfo.tagName = tagName;
        }

        return tagInfo;
    }

    /**
     * Swallows any Exception so a bad log call cannot crash the app, for example an
     * IllegalFormatException when fmt holds a % directive that the args do not match.
     */
    private static void safeLog(int priority, Throwable tr, String tag, String message, Object... args) {
        try {
            log(priority, tr, tag, message, args);
        } catch (Exception ignored) {
        }
    }

    private static void log(int priority, Throwable tr, String tag, String message, Object... args) {
        // Nothing is logged when there is neither text nor a throwable, e.g. i(tag, "") returns
        // here.
        if (TextUtils.isEmpty(message) && tr == null) {
            return;
        }

        String logMessage = null;
        // The tag is used as given and the jump info is left empty, so logcat lines end in a
        // trailing space.
        TagInfo tagInfo = new TagInfo(tag, "");
        if (DEBUG_LOG_ENABLE) {
            if (TextUtils.isEmpty(message)) {
                logMessage = "";
            } else {
                // message is always treated as a format string, even with no args, so a literal
                // percent sign must be written as %%; "%d" with no args throws and the line is
                // lost in safeLog.
                logMessage = String.format(message, args);
            }

            String logWithJump = (new StringBuffer()).append(tagInfo.tagName).append(" ").append(logMessage).append(" ").append(tagInfo.jumpInfo)
                    .toString();

            if (!TextUtils.isEmpty(logWithJump)) {
                // VERBOSE and DEBUG lines go to logcat only; only WARN and ERROR pass the
                // throwable on.
                switch (priority) {
                    case Log.VERBOSE:
                        Log.v(tag, logWithJump);
                        break;
                    case Log.DEBUG:
                        Log.d(tag, logWithJump);
                        break;
                    case Log.INFO:
                        Log.i(tag, logWithJump);
                        break;
                    case Log.WARN:
                        Log.w(tag, logWithJump, tr);
                        break;
                    case Log.ERROR:
                        Log.e(tag, logWithJump, tr);
                        break;
                }
            }
        }

        // Android priorities rise VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6, so this path takes
        // only INFO, WARN and ERROR.
        if (BAMAI_LOG_ENABLE && priority >= Log.INFO) {
            // Reuses the text already formatted for logcat, so each message is formatted at most
            // once.
            if (logMessage == null) {
                if (TextUtils.isEmpty(message)) {
                    logMessage = "";
                } else {
                    logMessage = String.format(message, args);
                }
            }

            switch (priority) {
                case Log.INFO:
                    logger.info("%s %s", tagInfo.tagName, logMessage);
                    break;
                case Log.WARN:
                    if (tr == null) {
                        logger.warn("%s %s", tagInfo.tagName, logMessage);
                    } else {
                        // With a throwable, the line is formatted here and passed with tr to the
                        // two-argument overload; without one, the logger formats "%s %s" itself.
                        logger.warn(String.format("%s %s", tagInfo.tagName, logMessage), tr);
                    }

                    break;
                case Log.ERROR:
                    if (tr == null) {
                        logger.error("%s %s", tagInfo.tagName, logMessage);
                    } else {
                        logger.error(String.format("%s %s", tagInfo.tagName, logMessage), tr);
                    }

                    break;
            }
        }
    }

    public static void v(String tag, String fmt, Object... args) {
        safeLog(Log.VERBOSE, null, tag, fmt, args);
    }

    public static void d(String tag, String fmt, Object... args) {
        safeLog(Log.DEBUG, null, tag, fmt, args);
    }

    public static void i(String tag, String fmt, Object... args) {
        safeLog(Log.INFO, null, tag, fmt, args);
    }

    public static void w(String tag, String fmt, Object... args) {
        safeLog(Log.WARN, null, tag, fmt, args);
    }

    /**
     * Message-less overload: log() still runs because tr is set, and the logged text is empty.
     */
    public static void w(String tag, Throwable tr) {
        safeLog(Log.WARN, tr, tag, null);
    }

    public static void w(Throwable tr) {
        safeLog(Log.WARN, tr, null, null);
    }

    public static void e(String tag, Throwable tr, String fmt, Object... args) {
        safeLog(Log.ERROR, tr, tag, fmt, args);
    }
    
    public static void e(String tag, String fmt, Object... args) {
        safeLog(Log.ERROR, null, tag, fmt, args);
    }

    public static void e(String tag, Throwable tr) {
        safeLog(Log.ERROR, tr, tag, null);
    }

    public static void e(Throwable tr) {
        safeLog(Log.ERROR, tr, null, null);
    }

    /**
     * Holds the tag and the suffix that debug lines end with; log() fills it with the caller's tag
     * and an empty suffix.
     */
    private static class TagInfo {
        private String tagName = "";
        private String jumpInfo = "";

        private TagInfo() {
        }

        private TagInfo(String tagName, String jumpInfo) {
            this.tagName = tagName;
            this.jumpInfo = jumpInfo;
        }
    }
}
