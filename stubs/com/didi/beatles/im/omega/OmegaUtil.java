/*
 * Stand-in for the IM SDK's Omega tracking: events written to the log (no analytics service here).
 */
package com.didi.beatles.im.omega;

import android.util.Log;

import com.didi.beatles.im.module.entity.IMSession;

import java.util.Map;

public final class OmegaUtil {

    private static final String TAG = "OmegaUtil";

    private OmegaUtil() {
    }

    public static void trackIMEvent(String event, Map<String, Object> values) {
        Log.i(TAG, event + " " + values);
    }

    public static void trackTitleNamePath(String defaultName, IMSession session, int path) {
        Log.i(TAG, "title name path " + path + " session " + (session == null ? null : session.sessionId));
    }
}
