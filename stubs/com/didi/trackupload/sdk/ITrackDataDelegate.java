/*
 * Stand-in for the track upload SDK's business data hook: bytes of a CollectSvrCoordinateReq whose
 * fields the SDK copies into each upload.
 */
package com.didi.trackupload.sdk;

public interface ITrackDataDelegate {
    byte[] getCustomData();
}
