package com.didi.beatles.im.protocol.plugin;

/**
 * A plugin of the IM (registered for this service in the SPI table). Nothing in the tree looks the
 * plugins up, so no member is known.
 */
public interface IMPluginService {
}
