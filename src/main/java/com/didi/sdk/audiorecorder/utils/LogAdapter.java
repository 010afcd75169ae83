/*
 * Logging contract: set up from a record context, then log plain text, joined parts, or a message
 * with an error.
 */
package com.didi.sdk.audiorecorder.utils;

import com.didi.sdk.audiorecorder.AudioRecordContext;

public interface LogAdapter {
    void init(AudioRecordContext context);

    void log(String msg);

    void log(String... msg);

    void log(String format, Throwable throwable);
}
