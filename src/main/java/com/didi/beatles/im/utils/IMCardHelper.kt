/*
 * Returns true only when the message's extend info has a positive plugin id; a null anywhere along
 * the way counts as 0 and gives false.
 */
package com.didi.beatles.im.utils

import com.didi.beatles.im.module.entity.IMMessage

/**
 * 是否是其它类型的插件
 */
object IMCardHelper {
    fun getOtherPluginId(message: IMMessage?): Boolean {
        val pluginId = message?.getMessageExtendInfo()?.pluginId?:0
        return pluginId > 0
    }
}
