/*
 * Keeps one process-wide list of command message listeners with no duplicates, and passes each
 * command event to all of them. Adding and removing hold the object's lock. Notifying copies the
 * list under that lock and then calls the listeners outside it.
 */
package com.didi.beatles.im.manager

import com.didi.beatles.im.access.core.IMCommandMsgListener
import com.didi.beatles.im.utils.IMLog

object IMCommandMsgListenerManager {
    private var mCommandMsgListeners: MutableList<IMCommandMsgListener>? = null
    init {
        mCommandMsgListeners = ArrayList()
    }

    @Synchronized
    fun addCommandMsgListener(listener: IMCommandMsgListener?) {
        if (listener == null) {
            IMLog.d("[addCommandMsgListener] listener is null")
            return
        }
        IMLog.d("[addCommandMsgListener]")
        mCommandMsgListeners?.let{
            // Each listener is added only once, so it gets each event once.
            if (!it!!.contains(listener)) {
                it.add(listener)
            }
        }
    }

    @Synchronized
    fun removeCommandMsgListener(listener: IMCommandMsgListener?) {
        IMLog.d("[removeCommandMsgListener]")
        mCommandMsgListeners?.remove(listener)
    }

    fun notifyListeners(eventId: String, cont: String, mid: Long) {
        IMLog.d("[notifyListeners][eventId] $eventId [cont]$cont")
        // Because the loop works on a copy, a listener may add or remove listeners while it is
        // being called without breaking the loop.
        synchronized(this) { mCommandMsgListeners?.toList() }?.let {
            for (listener in it) {
                listener.dispatchIMMessage(eventId, cont, mid)
            }
        }
    }
}
