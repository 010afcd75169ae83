/*
 * Stand-in for the IM SDK's error trace: writes the error to the log (no trace service here).
 */
package com.didi.beatles.im.omega;

import android.util.Log;

public class IMTraceError {

    private static final String TAG = "IMTraceError";

    private final String flow;

    private IMTraceError(String flow) {
        this.flow = flow;
    }

    public static void trackError(String event, Throwable error) {
        Log.w(TAG, event, error);
    }

    /** A flow's error; setError writes it. */
    public static IMTraceError trackErrorFlow(String flow) {
        return new IMTraceError(flow);
    }

    public IMTraceError setError(Throwable error) {
        Log.w(TAG, flow, error);
        return this;
    }
}
