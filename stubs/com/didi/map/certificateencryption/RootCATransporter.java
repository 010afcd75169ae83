/*
 * Stand-in for the map SDK's transport that trusts the map servers' own root certificates: the
 * local replacement server speaks plain HTTP, so services marked with it use the plain client.
 */
package com.didi.map.certificateencryption;

public final class RootCATransporter {
    private RootCATransporter() {
    }
}
