/*
 * A process-wide singleton that holds at most one shutdown callback. Setting a callback replaces
 * the earlier one, globalShutDownEvent invokes it if present, and clear drops it. The nested
 * holder object creates the instance once, through JVM class initialization.
 */
package com.didi.nav.driving.sdk

class SelfDrivingGlobalShutDownManager private constructor() {

    private var mIGlobalShutDownCallback: IGlobalShutDownCallback? = null

    companion object {

        val instance: SelfDrivingGlobalShutDownManager = SearchProviderHolder.holder
    }


    private object SearchProviderHolder {
        /**
         * 单例对象
         */
        val holder = SelfDrivingGlobalShutDownManager()
    }

    fun setGlobalShutDownCallback(callback: IGlobalShutDownCallback) {
        mIGlobalShutDownCallback = callback
    }

    fun globalShutDownEvent() {
        mIGlobalShutDownCallback?.onGlobalShutDownAction()
    }

    fun clear() {
        mIGlobalShutDownCallback = null
    }

    interface IGlobalShutDownCallback {
        fun onGlobalShutDownAction()
    }
}
