/*
 * Stand-in for the IM SDK's view helper service, which the SPI table registers; nothing in the
 * tree looks it up, so it has no member.
 */
package com.didi.beatles.im.utils.view;

public interface IMCmViewUtil {
}
