/*
 * Stand-in for the IM street-view plugin's service, which the SPI table registers as an IM plugin;
 * nothing in the tree looks the plugins up, so it has no member.
 */
package com.didi.beatles.im.plugin.street;

import com.didi.beatles.im.protocol.plugin.IMPluginService;

public class IMGetStreetPluginService implements IMPluginService {
}
