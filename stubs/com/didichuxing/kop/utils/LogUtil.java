/* Stand-in for the KOP gateway client (not on Maven Central): posts requests to the configured gateway over HTTP, parses the answers with Gson; no gateway signing. */
package com.didichuxing.kop.utils;

/** Where the client writes its log lines; nothing until a logger is set. */
public final class LogUtil {
    public interface ILogger {
        void log(String message);
    }

    private static ILogger sLogger;

    private LogUtil() {
    }

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void log(String message) {
        if (sLogger != null) {
            sLogger.log(message);
        }
    }
}
