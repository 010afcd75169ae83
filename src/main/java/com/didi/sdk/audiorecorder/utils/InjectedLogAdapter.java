/*
 * Forwards log calls to a logger supplied by the caller and turns every call variant into a single
 * string for it. Its init and refreshUserPhone methods do nothing.
 */
package com.didi.sdk.audiorecorder.utils;

import com.didi.sdk.audiorecorder.AudioRecordContext;

public class InjectedLogAdapter implements LogAdapter {
    private AudioRecordContext.Logger mLogger;

    InjectedLogAdapter(AudioRecordContext.Logger logger) {
        mLogger = logger;
    }

    @Override
    public void init(AudioRecordContext context) {
    }

    public void refreshUserPhone(String userPhone) {
    }

    @Override
    public void log(String msg) {
        mLogger.log(msg);
    }

    @Override
    public void log(String... msg) {
        // Joins the parts with no separator, so ("a", "b") is logged as "ab".
        StringBuilder sb = new StringBuilder();
        for (String s : msg) {
            sb.append(s);
        }
        mLogger.log(sb.toString());
    }

    @Override
    public void log(String format, Throwable throwable) {
        // The first argument is not used as a format pattern. It is put directly in front of the
        // throwable's localized message.
        mLogger.log(format + throwable.getLocalizedMessage());
    }
}
