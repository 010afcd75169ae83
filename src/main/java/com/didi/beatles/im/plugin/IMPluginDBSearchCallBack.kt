/*
 * A search callback that ignores the plain success and error calls. It delivers any plugin
 * messages found through success(list), whose list may be null.
 */
package com.didi.beatles.im.plugin

import com.didi.beatles.im.plugin.outMsg.PluginOutMsg

abstract class IMPluginDBSearchCallBack :IMPluginDbCallBack{
    override fun success(){}
    override fun error(errMsg: String?) {}
    abstract fun success(list: MutableList<PluginOutMsg>?)
    enum class SEARCHMODE{
        SEARCH_UP,
        SEARCH_DOWN,
        SEARCH_UP_EQUAL,
        SEARCH_DOWN_EQUAL,
        EQUAL//只包含本身
    }
}
