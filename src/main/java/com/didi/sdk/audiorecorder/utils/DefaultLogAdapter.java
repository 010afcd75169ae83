/*
 * Sends the recorder's log lines to the platform debug log under one tag, but only when the
 * context it was initialised with is debuggable. Before init every log call is silent, because the
 * flag starts as false. It also keeps the app context for finding the log folder, and holds a user
 * phone value that callers set and read.
 */
package com.didi.sdk.audiorecorder.utils;

import android.content.Context;
import android.util.Log;

import com.didi.sdk.audiorecorder.AudioRecordContext;

import java.io.File;

/**
 * The recorder's own log: the platform log while debuggable; the log folder is the external
 * storage's .WL folder.
 */
class DefaultLogAdapter implements LogAdapter {

    private static final String TAG = "AudioRecorder";

    private Context mContext;
    private boolean mDebuggable;
    private String mUserPhone;

    @Override
    public void init(AudioRecordContext context) {
        init(context.getAppContext(), context.debugable());
    }

    void init(Context context, boolean debuggable) {
        mContext = context;
        mDebuggable = debuggable;
    }

    void refreshUserPhone(String userPhone) {
        mUserPhone = userPhone;
    }

    String getUserPhone() {
        return mUserPhone;
    }

    boolean isDebuggable() {
        return mDebuggable;
    }

    File getLogDir() {
        // Null until init has supplied a context, so callers must handle a missing folder.
        return mContext == null ? null : LogRootDir.get(mContext);
    }

    @Override
    public void log(String msg) {
        if (mDebuggable) {
            Log.d(TAG, msg);
        }
    }

    @Override
    public void log(String... msg) {
        if (mDebuggable) {
            // Parts are joined with no separator, so log("a", "b") writes "ab".
            StringBuilder sb = new StringBuilder();
            for (String s : msg) {
                sb.append(s);
            }
            Log.d(TAG, sb.toString());
        }
    }

    @Override
    public void log(String format, Throwable throwable) {
        if (mDebuggable) {
            Log.d(TAG, format, throwable);
        }
    }
}
