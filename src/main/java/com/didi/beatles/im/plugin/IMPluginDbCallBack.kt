/*
 * Result callback for plugin database work: success, or error with an optional message.
 */
package com.didi.beatles.im.plugin

interface IMPluginDbCallBack {
    fun success()
    fun error(errMsg: String?)
}
