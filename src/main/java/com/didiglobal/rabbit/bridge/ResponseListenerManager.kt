/*
 * Process-wide registry of response listeners, read by RequestResponseNotify.notifyResponse. Its
 * copy-on-write set ignores duplicate registrations and lets dispatch iterate a snapshot while
 * listeners change.
 */
package com.didiglobal.rabbit.bridge

import java.util.concurrent.CopyOnWriteArraySet

/**
 * 功能：注册请求结果监听器
 */
public object ResponseListenerManager {
    const val tag = "ResponseListenerManager"
    internal val listeners = CopyOnWriteArraySet<ResponseListener>()

    fun hasListeners(): Boolean {
        return listeners.isNotEmpty()
    }

    public fun addListener(listener: ResponseListener) {
        listeners.add(listener)
    }

    public fun removeListener(listener: ResponseListener) {
        listeners.remove(listener)
    }
}
