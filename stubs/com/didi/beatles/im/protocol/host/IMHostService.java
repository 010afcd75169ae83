/*
 * Stand-in for the IM SDK's host service: the abilities the IM offers its plugins, called by key.
 */
package com.didi.beatles.im.protocol.host;

public interface IMHostService {

    Object invoke(String key, Object... args);
}
