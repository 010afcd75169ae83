/*
 * Wraps a stored IM message into the fields plugin code uses: plugin key, plugin id, mid and sid.
 */
package com.didi.beatles.im.plugin.outMsg

import com.didi.beatles.im.module.entity.IMMessage

class PluginOutMsg {
    var plugin: String? = null// 插件key
    var pluginId: Int? = null// 插件Id
    var businessId: Int? = null// 业务Id
    var msgId: Long? = null
    var sid: Long? = null

    /**
     * Reads messageExtendInfo directly, and businessId is not assigned here, so it stays null.
     */
    constructor(imMsg: IMMessage) {//打包成PluginOutMsg用于插件使用
        plugin = imMsg.messageExtendInfo.plugin
        pluginId = imMsg.messageExtendInfo.pluginId
        msgId = imMsg.mid
        sid = imMsg.sid
    }
}
