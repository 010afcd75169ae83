/*
 * Holds the state of one DNS lookup. Callers set the result fields, then call `onEnd` once to log
 * a summary line and send a tracking event.
 */
package com.didiglobal.lolly

import com.didiglobal.lolly.data.DnsRecord
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.OmgUtl

import java.net.InetAddress

class DnsRequest(
    val host: String,
    private val readCache: Boolean = false
) {
    private val tag = "DnsRequest"
    var record: DnsRecord? = null
    var byLocalDns: Boolean = false
    var code = Code.OK
    var succeedMsg = ""
    var resetMsg = ""
    var list: List<InetAddress> = mutableListOf()
    /**
     * Taken at construction, so the logged cost runs from creation to `onEnd`.
     */
    private val startTime = System.currentTimeMillis()

    fun isOk() = code == Code.OK

    fun onEnd() {
        // Any error while logging or tracking is swallowed, so `onEnd` never throws.
        kotlin.runCatching {
            val lookupType = if (readCache) "ReadCache" else "Lookup"
            trackDnsEvent(lookupType)

            val status = if (isOk()) "Succeed" else "Fail"
            // On success the caller's `succeedMsg` is shown; otherwise the code's name is shown.
            val msg = "[msg=${if (isOk()) succeedMsg else code.name}]"
            val cost = "[cost=${System.currentTimeMillis() - startTime}ms]"
            val resType = if (byLocalDns) "[byLocal]" else "[byHttp]"
            // The resolver type is left out for cache reads.
            Logger.i(tag, "[$lookupType $status] [$host] $msg $cost ${if (readCache) "" else resType} $resetMsg")
        }
    }

    private fun trackDnsEvent(type: String) {
        // Sent for every lookup, successful ones included; `after_init` is milliseconds since
        // `HttpDnsManager.initTime`.
        OmgUtl().track(0.005, "tech_lolly_dns_lookup_error", hashMapOf<String, Any?>().apply {
            put("host", host)
            put("look_type", type)
            put("lookup_error", code.ordinal)
            put("lookup_error_msg", code.name)
            put("after_init", System.currentTimeMillis() - HttpDnsManager.initTime)
        })
    }
}
