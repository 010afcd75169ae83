/*
 * Static logging facade whose public helpers all funnel into log. log formats the message at most
 * once and can send it to two sinks. Logcat output under the fixed tag "maplog" happens only after
 * setDebugEnable(true). The second sink, a Logger from LoggerFactory, is gated by a flag re-read
 * from PoiBaseLibApolloUtil on every call and receives only INFO, WARN and ERROR. The caller's tag
 * becomes a prefix of the message text, not the logcat tag.
 */
package com.sdk.poibase;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public final class L {
    private static String LOGGER_KEY = "maplog";
    private static boolean DEBUG_LOG_ENABLE = false;
    private static boolean BAMAI_LOG_ENABLE = false;
    /**
     * Created once, at class initialization, under LOGGER_KEY.
     */
    private static final Logger logger = LoggerFactory.getLogger(LOGGER_KEY);

    /**
     * A null or empty tag leaves tagName as "", so the prefix is blank; jumpInfo stays "".
     */
    private static TagInfo assembleLog(String tag) {
        TagInfo tagInfo = new TagInfo();
        if (!TextUtils.isEmpty(tag)) {
            tagInfo.tagName = tag;
        }
        return tagInfo;
    }

    public static void setDebugEnable(boolean enable) {
        DEBUG_LOG_ENABLE = enable;
    }

    private static void log(int logLevel, Throwable throwable, String tag, String format, Object... args) {

        // A throwable alone still gets logged, with an empty message; only an empty format with no
        // throwable is dropped.
        if (TextUtils.isEmpty(format) && throwable == null) {
            return;
        }

        // Re-read on each call, so a change to the remote switch applies to the next log line.
        BAMAI_LOG_ENABLE = PoiBaseLibApolloUtil.getMaplogenableswV2();

        String msg = null;
        TagInfo tagInfo = null;
        if (DEBUG_LOG_ENABLE) {

            String logTag = null;
            String jumpInfo = "";
            tagInfo = assembleLog(tag);
            jumpInfo = tagInfo.jumpInfo;
            logTag = tagInfo.tagName;
            if (TextUtils.isEmpty(format)) {
                msg = "";
            } else {
                // A bad format spec or mismatched args throws here; the fixed fallback text keeps
                // the exception from reaching the caller.
                try {
                    msg = String.format(format, args);
                } catch (Exception e) {
                    msg = "日志打印--format --exception";
                }
            }

            // With tag "poi", format "id=%d" and arg 7, this gives "poi id=7 ", ending in a space
            // because jumpInfo is empty.
            String logMsg = new StringBuffer().append(logTag)
                    .append(" ").append(msg)
                    .append(" ").append(jumpInfo)
                    .toString();

            if (!TextUtils.isEmpty(logMsg)) {
                switch (logLevel) {
                    case Log.VERBOSE:
                        Log.v(LOGGER_KEY, logMsg);
                        break;
                    case Log.DEBUG:
                        Log.d(LOGGER_KEY, logMsg);
                        break;
                    case Log.INFO:
                        Log.i(LOGGER_KEY, logMsg);
                        break;
                    case Log.WARN:
                        // The throwable is attached only for WARN and ERROR; VERBOSE, DEBUG and
                        // INFO ignore it.
                        Log.w(LOGGER_KEY, logMsg, throwable);
                        break;
                    case Log.ERROR:
                        Log.e(LOGGER_KEY, logMsg, throwable);
                        break;
                    default:
                        break;
                }
            }
        }

        if (!BAMAI_LOG_ENABLE) {
            return;
        }

        // Reuses tagInfo and msg when the debug branch already built them, otherwise builds them
        // now.
        if (tagInfo == null) {
            tagInfo = assembleLog(tag);
        }
        if (msg == null) {
            if (TextUtils.isEmpty(format)) {
                msg = "";
            } else {
                try {
                    msg = String.format(format, args);
                } catch (Exception e) {
                    msg = "日志打印--format --exception";
                }
            }
        }

        // VERBOSE and DEBUG messages never reach this logger.
        switch (logLevel) {
            case Log.INFO:
                logger.info("%s %s %s", tagInfo.tagName, msg, tagInfo.jumpInfo);
                break;
            case Log.WARN:
                if (throwable == null) {
                    logger.warn("%s %s %s", tagInfo.tagName, msg, tagInfo.jumpInfo);
                } else {
                    // With a throwable, the text is pre-formatted so that the Throwable-accepting
                    // overload can be used.
                    logger.warn(String.format("%s %s %s", tagInfo.tagName, msg, tagInfo.jumpInfo), throwable);
                }
                break;
            case Log.ERROR:
                if (throwable == null) {
                    logger.error("%s %s %s", tagInfo.tagName, msg, tagInfo.jumpInfo);
                } else {
                    logger.error(String.format("%s %s %s", tagInfo.tagName, msg, tagInfo.jumpInfo), throwable);
                }
                break;
            default:
                break;
        }
    }

    public static void v(final String tag, final String format, final Object... args) {

        log(Log.VERBOSE, null, tag, format, args);
    }

    public static void d(final String tag, final String format, final Object... args) {

        log(Log.DEBUG, null, tag, format, args);

    }

    public static void i(final String tag, final String format, final Object... args) {

        log(Log.INFO, null, tag, format, args);

    }

    public static void w(final String tag, final String format, final Object... args) {

        log(Log.WARN, null, tag, format, args);

    }

    /**
     * The null format reaches log as empty; because the throwable is non-null, log goes on with an
     * empty message.
     */
    public static void w(final String tag, Throwable throwable) {

        log(Log.WARN, throwable, tag, null);
    }

    public static void w(Throwable throwable) {

        log(Log.WARN, throwable, null, null);
    }

    public static void e(final String tag, final String format, final Object... args) {

        log(Log.WARN, null, tag, format, args);

    }

    public static void e(final String tag, Throwable throwable) {

        log(Log.WARN, throwable, tag, null);

    }

    public static void e(Throwable throwable) {

        log(Log.WARN, throwable, null, null);
    }


    /**
     * Both fields default to "" so the concatenated and formatted output never contains "null".
     */
    private static class TagInfo {
        private String tagName = "";
        private String jumpInfo = "";
    }

}
