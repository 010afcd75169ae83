/*
 * Stand-in for the Hummer SDK's JS console: a page's log lines go to the namespace's Logger.
 */
package com.didi.hummer.tools;

public class JSLogger {

    public interface Logger {
        void log(int level, String msg);
    }
}
