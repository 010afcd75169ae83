/*
 * Stand-in for the logging SDK's logger: formats with String.format and writes to android.util.Log.
 */
package com.didi.sdk.logging;

public interface Logger {

    void debug(String msg, Object... args);

    void info(String msg, Object... args);

    void warn(String msg, Object... args);

    void error(String msg, Object... args);
}
