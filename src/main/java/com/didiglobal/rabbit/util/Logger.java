/*
 * Routes rabbit log messages to one shared SDK logger with the tag prefixed; d and i both log at
 * info level, e at error level.
 */
package com.didiglobal.rabbit.util;

import com.didi.sdk.logging.LoggerFactory;

public class Logger {
    public final static String http2Socket = "[Http2Socket-rabbit]";

    private static final com.didi.sdk.logging.Logger logger =
            LoggerFactory.getLogger("Rabbit", "Carrot_Log");

    public static void d(String tag, String msg) {
        logger.info(tag + "  " + msg);

    }

    /**
     * Unlike the other overloads, passes the tag as a separate argument instead of prefixing it to
     * the formatted message.
     */
    public static void d(String tag, String sting, Object... args) {
        logger.info(tag, String.format(sting, args));
    }

    public static void i(String tag, String msg) {
        logger.info(tag + "  " + msg);
    }

    public static void e(String tag, String msg) {
        logger.error(tag + " " + msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        logger.error(tag + " " + msg, throwable);
    }
}
