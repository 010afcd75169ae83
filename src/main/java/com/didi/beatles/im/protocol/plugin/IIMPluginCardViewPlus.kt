/*
 * Adds an extra bind step, onBindPlus, to the plugin card view contract. It gives a card its list
 * position, its render environment, the message's mid, plugin and sid, and a status callback that
 * may be null.
 */
package com.didi.beatles.im.protocol.plugin

import com.didi.beatles.im.protocol.host.IMMessageViewStatusCallback
import com.didi.beatles.im.protocol.model.IMOutPluginContent
import com.didi.beatles.im.protocol.model.IMRenderCardEnv

interface IIMPluginCardViewPlus : IIMPluginCardView {

    /**
     * 针对插件额外绑定调用的方法
     * @param mStatusCallback 接口回调
     */
    fun onBindPlus(position: Int,
                    cardEnv: IMRenderCardEnv,
                    out: IMOutPluginContent,
                    mStatusCallback: IMMessageViewStatusCallback?)
}
