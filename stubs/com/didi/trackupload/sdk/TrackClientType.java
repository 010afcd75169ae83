/*
 * Stand-in for the track upload SDK's client kinds (the one the self-driving track uses).
 */
package com.didi.trackupload.sdk;

public enum TrackClientType {
    DRIVER_HEAT
}
