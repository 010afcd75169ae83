package com.didi.sdk.logging;

/**
 * What a log line starts with: nothing, or the logger's name.
 */
public enum HeaderType {
    NONE,
    SHORT,
    FULL
}
