/*
 * Mutable holder of a plugin message's mid, plugin key and sid, all of them nullable.
 */
package com.didi.beatles.im.protocol.model

class IMOutPluginContent(var mid: Long?, var plugin: String?, var sid: Long?)
