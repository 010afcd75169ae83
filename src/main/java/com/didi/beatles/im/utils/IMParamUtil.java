package com.didi.beatles.im.utils;

import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMSession;

/**
 * Trace values of a chat: the order it belongs to and where it was opened from.
 */
public final class IMParamUtil {

    private IMParamUtil() {
    }

    /** The chat's order: the parameters here carry none. */
    public static String getTraceOrderId(IMBusinessParam param, IMSession session) {
        return null;
    }

    public static String getTraceExtra(IMBusinessParam param, int source) {
        // The parameters are not read; e.g. source 3 gives "source=3".
        return "source=" + source;
    }
}
