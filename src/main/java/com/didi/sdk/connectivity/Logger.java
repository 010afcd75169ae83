/*
 * Sends connectivity log messages to the logging library under one fixed tag; the public method
 * passes "log" and the message as varargs.
 */
package com.didi.sdk.connectivity;

import com.didi.sdk.logging.LoggerFactory;

import java.util.Map;

class Logger {
    private static final String TAG = "didi-connectivity";
    private static com.didi.sdk.logging.Logger logger = LoggerFactory.getLogger(TAG);

    private static void infoEvent(Map<?, ?> data) {
        logger.infoEvent(TAG, data);
    }

    static void infoEvent(String msg) {
        infoEvent("log", msg);
    }

    private static void infoEvent(Object... msg) {
        logger.infoEvent(TAG, msg);
    }
}
