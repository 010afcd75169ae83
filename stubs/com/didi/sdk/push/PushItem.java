/*
 * Stand-in for the push SDK's connection settings: whether it tries IPv6 first.
 */
package com.didi.sdk.push;

public final class PushItem {
    public static volatile boolean connectIpv6First;

    private PushItem() {
    }
}
