/*
 * Relays a response-level signal to app listeners. start() hooks into ResponseListenerManager, and
 * each response body is checked with CarrotNetUtil.readErrNumber. A result of 101 calls onLogout
 * on every registered Listener.
 */
package com.didiglobal.carrot.interceptor

import com.didiglobal.carrot.util.CarrotNetUtil
import com.didiglobal.rabbit.bridge.ResponseListener
import com.didiglobal.rabbit.bridge.ResponseListenerManager
import com.didiglobal.rabbit.bridge.ResponseMsg
import java.util.concurrent.CopyOnWriteArraySet

object CarrotLogoutNotice {

    private val listeners = CopyOnWriteArraySet<Listener>()

    internal fun start() {
        ResponseListenerManager.addListener(object : ResponseListener {
            override fun onResponse(msg: ResponseMsg) {
                readResponseBody(msg.body)
            }
        })
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    internal fun readResponseBody(body: String?) {
        // Null or empty bodies are ignored before parsing.
        if (body == null || body.isEmpty()) {
            return
        }
        if (CarrotNetUtil.readErrNumber(body) == 101) {
            // Listeners are called from a copied array, so one may add or remove listeners during
            // onLogout without affecting this pass.
            val array = listeners.toTypedArray()
            for (listener in array) {
                listener.onLogout()
            }
        }
    }

    interface Listener {
        fun onLogout()
    }

}
