/*
 * Base for toggle-driven modules: start() registers one runnable for both cache-loaded and
 * toggle-change events. Each run reads the toggle named by apolloName and collects the params
 * listed in listenApollo, using their map values as defaults. It calls the subclass's
 * onApolloRefresh only when the collected map differs from the last one applied. The allow flag is
 * set before that callback, so subclasses and their interceptors can read it.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.carrot.util.CarrotApolloUtil
import com.didiglobal.carrot.util.Logger
import com.google.gson.Gson
import org.json.JSONException
import java.util.concurrent.atomic.AtomicBoolean

abstract class CarrotBaseModule {

    internal open val tag: String = this.javaClass.simpleName

    private val init = AtomicBoolean(false)
    internal val allow = AtomicBoolean(false)
    internal open var apolloName: String = ""
    internal open var omegaName: String = ""

    private val preValues = mutableMapOf<String, Any>()

    private val allowName = "carrot_" + this.javaClass.name + "_key_allow"

    abstract var listenApollo: Map<String, Any>

    fun setApolloName(name: String) {
        this.apolloName = name
    }

    fun setOmegaName(name: String) {
        this.omegaName = name
    }

    internal fun start() {
        // compareAndSet makes repeated start() calls register the listeners only once.
        if (this.init.compareAndSet(false, true)) {
            val runnable = Runnable {
                readApollo()
            }
            CarrotApolloUtil.addCacheLoadedListener(runnable)
            CarrotApolloUtil.addToggleStateChangeListener(runnable)
        }
    }

    private fun readApollo() {
        try {
            val map = mutableMapOf<String, Any>()
            val toggle = Apollo.getToggle(this.apolloName)
            if (toggle.allow()) {
                // The allow state is stored in the map under a class-specific key, so a flip of
                // the toggle alone counts as a change.
                map[allowName] = true
                this.allow.set(true)
                for ((k, v) in listenApollo) {
                    val value = toggle.experiment.getParam(k, v)
                    map[k] = value
                }
            } else {
                map[allowName] = false
                this.allow.set(false)
            }

            if (!same(map, preValues)) {
                Logger.d(tag, "apolloName=$apolloName values=${Gson().toJson(map)}")
                onApolloRefresh(map)
                // preValues is replaced only after onApolloRefresh returns; if it throws, the
                // catch skips the update and the next event retries with the same values.
                preValues.clear()
                preValues.putAll(map)
            }
        } catch (exception: Exception) {
            Logger.e(tag, "readApollo error", exception)
        }
    }

    private fun same(values1: Map<String, Any>, values2: Map<String, Any>): Boolean {
        if (values1.size != values2.size) {
            return false
        }
        for (key in values1.keys) {
            if (!values2.containsKey(key)) {
                return false
            }
            if (values2[key] != values1[key]) {
                return false
            }
        }
        return true
    }

    @Throws(JSONException::class)
    abstract fun onApolloRefresh(values: Map<String, Any>)
}
