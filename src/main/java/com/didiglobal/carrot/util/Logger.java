/*
 * Routes tagged messages at debug, info and error level into one logger named Carrot, joining tag
 * and message with two spaces; for example, d("OmegaSender", "x") logs "OmegaSender  x".
 */
package com.didiglobal.carrot.util;

import android.util.Log;

import com.didi.sdk.logging.LoggerFactory;

public class Logger {
    private static final com.didi.sdk.logging.Logger logger = LoggerFactory.getLogger("Carrot", "Carrot_Log");

    public static void d(String tag, String msg) {
        logger.debug(tag + "  " + msg);
    }

    public static void i(String tag, String msg) {
        logger.info(tag + "  " + msg);
    }

    public static void e(String tag, String msg) {
        logger.error(tag + "  " + msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        logger.error(tag + "  " + msg, throwable);
    }

    private static void logE(String msg) {
        Log.e("Carrot", msg);
    }
}
