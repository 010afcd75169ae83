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
     * Both lists are guarded by their own monitor for add, remove and notify.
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
        // Listeners run on the IO dispatcher while the lock is held, so a listener that adds or
        // removes itself on another thread blocks until the loop ends; doing so from the same
        // thread modifies the list during iteration.
        GlobalScope.launch(Dispatchers.IO) {
            synchronized(cacheLoadListeners) {
                cacheLoadListeners.forEach {
                    it.run()
                }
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
        GlobalScope.launch(Dispatchers.IO) {
            synchronized(stateChangeListeners) {
                stateChangeListeners.forEach {
                    it.run()
                }
            }
        }
    }

    /**
     * Hooks into Apollo once, on first use of this object; listeners added later still get every
     * later event.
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
