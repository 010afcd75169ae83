/*
 * Static entry point for SDK logging that sends each message to a LoggerFactory Logger, to the
 * LocFileLogger file writer or, for driving-recorder packages, to Android logcat. The route is
 * fixed by two ApolloProxy flags read once at class initialization and by whether the Logger could
 * be created. init, destroy and setBamaiLogPath touch the file logger only when it is the chosen
 * route. Both logBamai and forceLogBamai honor setAllowBamaiLog.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;

public class LogHelper {

    private static final String TAG = "DIDI_LOC_SDK";

    /**
     * Both flags are read once during class initialization, so later changes to their ApolloProxy
     * values are not seen here.
     */
    private static final boolean SUPPORT_LOG_BAMAI_UNENCRYPT = ApolloProxy.getInstance().supportLogBamaiUnencrypt();
    private static final boolean SUPPORT_LOG_4_DRIVING_RECORDER = ApolloProxy.getInstance().supportWriteLog4DrivingRecorder();

    /**
     * Stays null if LoggerFactory.getLogger throws, and then every message that is not sent to
     * logcat goes to the file logger.
     */
    private static Logger sDefaultLogger = null;
    private static LocFileLogger sFileLogger = new LocFileLogger();
    static {
        // Catching Throwable keeps a failure to create the Logger from failing initialization of
        // this class.
        try {
            sDefaultLogger = LoggerFactory.getLogger(TAG, "locsdk");
        } catch (Throwable ignore) {
        }
    }

    /**
     * Null until init runs; forceLogBamai passes it to Utils.isDrivingRecorder.
     */
    private static String sPackageName = null;

    private static boolean sIsAllowBamaiLog = true;

    private static final boolean DEBUG = false;

    public static void setAllowBamaiLog(boolean isAllow) {
        sIsAllowBamaiLog = isAllow;
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        sPackageName = WsgSecInfo.packageName(context);
        // The same condition selects the file logger in logBamai and forceLogBamai, so the file
        // logger's thread is started only when it will receive messages.
        if (SUPPORT_LOG_BAMAI_UNENCRYPT || sDefaultLogger==null) {
            sFileLogger.init(context);
        }
    }

    public static void destroy() {
        if (SUPPORT_LOG_BAMAI_UNENCRYPT || sDefaultLogger==null) {
            sFileLogger.destroy();
        }
    }

    public static void setBamaiLogPath(File logPath) {
        if (logPath == null) {
            return;
        }
        if (SUPPORT_LOG_BAMAI_UNENCRYPT || sDefaultLogger==null) {
            sFileLogger.setLogPath(logPath);
        }
    }

    public static void d(String tag, String msg) {}

    public static void e(String tag, String msg) {}

    public static void i(String tag, String msg) {}

    public static void write(String msg) {}
    public static void slog(String shadowLog) {}
    public static void writeException(Throwable e) {}

    /**
     * Passes four gates in order: the allow switch, a non-empty message, and the detail switch,
     * which unlike the static flags is queried on every call.
     */
    public static void logBamai(String message) {
        if (!sIsAllowBamaiLog) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (!ApolloProxy.getInstance().supportLogBamaiInDetail()) {
            return;
        }
        if (!SUPPORT_LOG_BAMAI_UNENCRYPT && sDefaultLogger!=null) {
            sDefaultLogger.info(message);
        } else {
            // The message is passed as the format template with no arguments, so a stray format
            // specifier makes formatLog return null.
            sFileLogger.info(message);
        }
    }

    /**
     * Same as forceLogBamai(message, false): logcat is used only if the driving-recorder flag is
     * on.
     */
    public static void forceLogBamai(String message) {
        forceLogBamai(message, false);
    }

    /**
     *
     * @param message  日志内容
     * @param serverDebug  为true时行车记录仪也写入系统日志
     */
    public static void forceLogBamai(String message, boolean serverDebug) {
        if (!sIsAllowBamaiLog) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Sends to logcat only for a driving-recorder package with the flag or serverDebug set;
        // otherwise routes like logBamai but skips its detail switch.
        if (Utils.isDrivingRecorder(sPackageName) &&
                (SUPPORT_LOG_4_DRIVING_RECORDER || serverDebug)) {
            //行车记录仪写到安卓系统日志中
            Log.i(TAG, message);
        } else if (!SUPPORT_LOG_BAMAI_UNENCRYPT && sDefaultLogger!=null) {
            sDefaultLogger.info(message);
        } else {
            sFileLogger.info(message);
        }
    }

}
