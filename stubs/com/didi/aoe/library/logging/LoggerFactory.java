// Stand-in for the AOE SDK's logging (com.didi.aoe.library.logging): a named logger that hands its
// lines to the app's logging (com.didi.sdk.logging).
package com.didi.aoe.library.logging;

import com.didi.sdk.logging.Logger;

public class LoggerFactory {

    public static AoeLogger getLogger(String name) {
        return new AoeLogger(com.didi.sdk.logging.LoggerFactory.getLogger(name));
    }

    /** Lines of one named logger; extra arguments follow the message. */
    public static class AoeLogger {
        private final Logger mLogger;

        AoeLogger(Logger logger) {
            mLogger = logger;
        }

        private static String join(String msg, Object... args) {
            StringBuilder sb = new StringBuilder(String.valueOf(msg));
            if (args != null) {
                for (Object arg : args) {
                    sb.append(' ').append(arg);
                }
            }
            return sb.toString();
        }

        public void info(String msg, Object... args) {
            mLogger.info(join(msg, args));
        }

        public void debug(String msg, Object... args) {
            mLogger.debug(join(msg, args));
        }

        public void error(String msg, Object... args) {
            mLogger.error(join(msg, args));
        }
    }
}
