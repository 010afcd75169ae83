/*
 * Stand-in for the host SDK's logging library (package com.didi.sdk.logging has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.logging;

/**
 * What a log line starts with: nothing, or the logger's name.
 */
public enum HeaderType {
    NONE,
    SHORT,
    FULL
}
