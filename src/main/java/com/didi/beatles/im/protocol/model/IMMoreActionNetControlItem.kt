/*
 * Whether a more-action item is network-controlled, and its plugin id. The defaults are false and
 * -1.
 */
package com.didi.beatles.im.protocol.model

class IMMoreActionNetControlItem(val isNetControl: Boolean = false, val pluginId: Int = -1)
