/*
 * Process-wide registry of request listeners, read by RequestResponseNotify.notifyRequest when it
 * dispatches each message.
 */
package com.didiglobal.rabbit.bridge

import java.util.concurrent.CopyOnWriteArraySet

/**
 * 功能：注册请求结果监听器
 */
public object RequestListenerManager {
    const val tag = "RequestListenerManager"
    /**
     * Copy-on-write set: duplicate registrations are ignored, and dispatch iterates a snapshot
     * while listeners are added or removed.
     */
    internal val listeners = CopyOnWriteArraySet<RequestListener>()

    fun hasListeners(): Boolean {
        return listeners.isNotEmpty()
    }

    public fun addListener(listener: RequestListener) {
        listeners.add(listener)
    }

    public fun removeListener(listener: RequestListener) {
        listeners.remove(listener)
    }
}
