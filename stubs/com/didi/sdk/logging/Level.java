/*
 * Stand-in for the host SDK's logging library (package com.didi.sdk.logging has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.logging;

/**
 * Log levels, lowest first.
 */
public enum Level {
    TRACE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6);

    /** The android.util.Log priority of the level. */
    public final int priority;

    Level(int priority) {
        this.priority = priority;
    }
}
