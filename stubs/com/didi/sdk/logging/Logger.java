/*
 * Stand-in for the host SDK's logging library (package com.didi.sdk.logging has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.logging;

import java.util.Map;

/**
 * A named logger. Messages may hold {} placeholders filled from the arguments in order.
 */
public interface Logger {

    void trace(String message, Object... args);

    void trace(String message, Throwable t);

    void debug(String message, Object... args);

    void debug(String message, Throwable t);

    void info(String message, Object... args);

    void info(String message, Throwable t);

    void warn(String message, Object... args);

    void warn(String message, Throwable t);

    void error(String message, Object... args);

    void error(String message, Throwable t);

    boolean isTraceEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    HeaderType getHeaderType();

    void setHeaderType(HeaderType headerType);

    void traceEvent(String tag, Map<?, ?> args);

    void traceEvent(String tag, Object... args);

    void debugEvent(String tag, Map<?, ?> args);

    void debugEvent(String tag, Object... args);

    void infoEvent(String tag, Map<?, ?> args);

    void infoEvent(String tag, Object... args);

    void warnEvent(String tag, Map<?, ?> args);

    void warnEvent(String tag, Object... args);

    void errorEvent(String tag, Map<?, ?> args);

    void errorEvent(String tag, Object... args);

    String getName();

    void setName(String name);

    /** Writes a raw line at info level. */
    default void println(String line) {
        info(line);
    }

    /** Writes raw bytes, as UTF-8 text, at info level. */
    default void write(byte[] content) {
        info(content == null ? "" : new String(content, java.nio.charset.StandardCharsets.UTF_8));
    }
}
