/*
 * Wraps one shared SDK logger, created once in the static block, behind static debug, info and
 * error helpers that prefix every message with its tag and two spaces.
 */
package com.didiglobal.lolly.log;

import com.didi.sdk.logging.LoggerFactory;

public class Logger {
    private static final com.didi.sdk.logging.Logger logger;
    
    static {
        logger = LoggerFactory.getLogger("Lolly", "Carrot_Log");
    }
    
    public static void d(String tag, String message) {
        logger.debug(tag + "  " + message);
    }

    public static void i(String tag, String message) {
        logger.info(tag + "  " + message);
    }

    public static void e(String tag, String message) {
        logger.error(tag + "  " + message);
    }

    public static void e(String tag, String message, Exception e) {
        logger.error(tag + "  " + message, e);
    }
}
