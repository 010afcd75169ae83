/*
 * Stand-in for the IM robot plugin's service, which the SPI table registers as an IM plugin;
 * nothing in the tree looks the plugins up, so it has no member.
 */
package com.didi.beatles.im.plugin.robot;

import com.didi.beatles.im.protocol.plugin.IMPluginService;

public class IMRobotPluginService implements IMPluginService {
}
