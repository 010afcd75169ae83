/*
 * Gathers parameters for one Omega analytics event through chained add calls, where a repeated key
 * keeps the last value, then report sends them.
 */
package com.didi.nav.driving.sdk.base.utils

import com.didichuxing.omega.sdk.common.record.Event
import com.didichuxing.omega.sdk.init.OmegaSDK

class OmegaBuilder private constructor(private val eventType: String) {

    private val params = HashMap<String?, Any?>()
    companion object {
        fun create(eventType: String): OmegaBuilder {
            return OmegaBuilder(eventType)
        }
    }

    fun add(key: String?, value: Any?): OmegaBuilder {
        params[key] = value
        return this
    }

    fun add(attrs: Map<String, Any?>?): OmegaBuilder {
        if (attrs != null) {
            params.putAll(attrs)
        }
        return this
    }

    fun report() {
        // Each call builds a fresh Event, so calling report again sends the current parameters
        // plus the network type once more.
        Event(eventType).let {
            it.putNetType()
            it.putAllAttrs(params)
            OmegaSDK.trackEvent(it)
        }
    }
}
