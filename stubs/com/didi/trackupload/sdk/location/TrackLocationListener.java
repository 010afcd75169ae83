/*
 * Stand-in for the track upload SDK's location callback.
 */
package com.didi.trackupload.sdk.location;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

public interface TrackLocationListener {
    void onLocationChanged(TrackLocationInfo location);

    void onLocationError(int errCode, String errMsg);
}
