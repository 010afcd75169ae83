/*
 * Stand-in for the host SDK's logging library (package com.didi.sdk.logging has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.logging;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out named loggers. Before {@link #init} they write to logcat only; after it also to
 * rolling files under the app's files/logs folder, within the config's size limits.
 */
public final class LoggerFactory {

    private static final Map<String, Logger> sLoggers = new ConcurrentHashMap<>();
    private static volatile LoggerConfig sConfig;
    private static volatile File sLogDir;

    private LoggerFactory() {
    }

    public static synchronized void init(Context context, LoggerConfig config) {
        sConfig = config;
        if (context != null) {
            File dir = new File(context.getFilesDir(), "logs");
            if (dir.isDirectory() || dir.mkdirs()) {
                sLogDir = dir;
            }
        }
    }

    public static Logger getLogger() {
        return getLogger("main");
    }

    public static Logger getLogger(Class<?> type) {
        return getLogger(type.getSimpleName());
    }

    public static Logger getLogger(String name) {
        return getLogger(name, "main");
    }

    /** A logger of a name whose file lines go to the given module's file. */
    public static Logger getLogger(String name, String module) {
        String key = module + "/" + name;
        Logger logger = sLoggers.get(key);
        if (logger == null) {
            logger = new LoggerImpl(name, module);
            Logger old = ((ConcurrentHashMap<String, Logger>) sLoggers).putIfAbsent(key, logger);
            if (old != null) {
                logger = old;
            }
        }
        return logger;
    }

    static LoggerConfig config() {
        return sConfig;
    }

    static File logDir() {
        return sLogDir;
    }
}
