/*
 * Stand-in for the track upload SDK's log formatting.
 */
package com.didi.trackupload.sdk.utils;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

public final class LogStringUtils {
    private LogStringUtils() {
    }

    public static String parseLocationInfo(TrackLocationInfo location) {
        return location == null ? "null"
                : "[" + location.lng + "," + location.lat + " acc=" + location.accuracy + " t=" + location.timestamp + "]";
    }
}
