/*
 * Stand-in for the logging SDK's factory: one Logger per tag, writing to android.util.Log (no
 * upload, no files).
 */
package com.didi.sdk.logging;

import android.util.Log;

public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> clazz) {
        return getLogger(clazz == null ? "Logger" : clazz.getSimpleName());
    }

    public static Logger getLogger(final String tag) {
        return new Logger() {
            @Override
            public void debug(String msg, Object... args) {
                Log.d(tag, format(msg, args));
            }

            @Override
            public void info(String msg, Object... args) {
                Log.i(tag, format(msg, args));
            }

            @Override
            public void warn(String msg, Object... args) {
                Log.w(tag, format(msg, args));
            }

            @Override
            public void error(String msg, Object... args) {
                Log.e(tag, format(msg, args));
            }
        };
    }

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
