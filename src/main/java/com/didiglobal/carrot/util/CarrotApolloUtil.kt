/*
 * Relays two Apollo events, cache loaded and toggle state changed, to Runnable listeners
 * registered here. The object's init subscribes to Apollo on first access, for example on the
 * first add call. Each list is guarded by its own lock. On each event, a snapshot of the matching
 * list is run on the IO dispatcher.
 */
package com.didiglobal.carrot.util

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Apollo动态开关辅助类
 */
internal object CarrotApolloUtil {

    /**
     * The list is changed only while holding a lock on itself. A Runnable added twice runs twice
     * per event, and each remove call takes out only one copy.
     */
    private val cacheLoadListeners = ArrayList<Runnable>()
    private val stateChangeListeners = ArrayList<Runnable>()

    fun addCacheLoadedListener(run: Runnable) {
        synchronized(cacheLoadListeners) {
            cacheLoadListeners.add(run)
        }
    }

    fun removeCacheLoadedListener(run: Runnable) {
        synchronized(cacheLoadListeners) {
            cacheLoadListeners.remove(run)
        }
    }

    private fun notifyCacheLoaded() {
        // Listeners run on the IO dispatcher over a copy taken while the lock is held, so a
        // listener may add or remove itself from any thread while the loop runs.
        GlobalScope.launch(Dispatchers.IO) {
            val listeners = synchronized(cacheLoadListeners) {
                ArrayList(cacheLoadListeners)
            }
            listeners.forEach {
                it.run()
            }
        }
    }

    fun addToggleStateChangeListener(run: Runnable) {
        synchronized(stateChangeListeners) {
            stateChangeListeners.add(run)
        }
    }

    fun removeToggleStateChangeListener(run: Runnable) {
        synchronized(stateChangeListeners) {
            stateChangeListeners.remove(run)
        }
    }

    private fun notifyToggleStateChange() {
        // Listeners run one after another in a single coroutine, so an exception thrown by one
        // skips the remaining listeners for that event.
        GlobalScope.launch(Dispatchers.IO) {
            val listeners = synchronized(stateChangeListeners) {
                ArrayList(stateChangeListeners)
            }
            listeners.forEach {
                it.run()
            }
        }
    }

    /**
     * Bridges each Apollo callback to the matching notify method, which returns right after
     * launching its coroutine.
     */
    init {
        Apollo.addCacheLoadedListener(object : OnCacheLoadedListener {
            override fun onCacheAlreadyLoaded() {
                notifyCacheLoaded()
            }
        })
        Apollo.addToggleStateChangeListener(object : OnToggleStateChangeListener {
            override fun onStateChanged() {
                notifyToggleStateChange()
            }
        })
    }

}
