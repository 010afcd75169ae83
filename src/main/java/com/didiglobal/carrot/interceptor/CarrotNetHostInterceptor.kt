/*
 * Watches outgoing OkHttp requests outside debug builds and blocks any whose host is not allowed.
 * onApolloRefresh rebuilds the shared notInterceptedHost set from the JSON array string under
 * "hosts". NetHostInterceptor reads that set on each request and tries the request host against it
 * first, then against the built-in whiteList. A blocked request is reported with its full URL and
 * fails with IOException before chain.proceed is reached. While the set is empty, every request
 * passes unchecked.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.Carrot

import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

import okhttp3.Interceptor
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException

/**
 * 域名拦截：非 debug 模式下，请求的域名既不在 Apollo 下发的 hosts 中，也不在内置白名单中时，上报并拒绝访问。
 */
object CarrotNetHostInterceptor : CarrotBaseModule() {
    override var apolloName = "isHostIntercepted"
    override var omegaName = "tech_net_sdk_host_interceptor"
    override var listenApollo: Map<String, Any> = mutableMapOf<String, Any>(
            "hosts" to ""
    )
    /**
     * A concurrent set, because interceptor threads iterate it while a refresh clears and refills
     * it.
     */
    private val notInterceptedHost = CopyOnWriteArraySet<String>()
    private val whiteList = arrayOf("as.alpha-corp.example", "omgup.alpha-corp.example", "epassport.beta-ride.example", "conf.beta-ride.example")

    @Throws(JSONException::class)
    override fun onApolloRefresh(map: Map<String, Any>) {
        // Cleared first, so a refresh with allow off, empty hosts or unparsable JSON leaves the
        // set empty, which turns host checking off.
        notInterceptedHost.clear()
        if (allow.get()) {
            val hosts = map["hosts"] as String
            if (hosts.isEmpty()) return
            // hosts 为 JSON 数组格式的字符串
            val jsonArray = JSONArray(hosts)
            val size: Int = jsonArray.length()
            val list = arrayListOf<String>()
            for (i in 0 until size) {
                val string = jsonArray.optString(i)
                if (string.isNotEmpty()) {
                    list.add(string)
                }
            }
            notInterceptedHost.addAll(list)
        }
    }

    class NetHostInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val url = request.url().toString()
            val requestHost = request.url().host()
            val hosts = notInterceptedHost
            // An empty host set skips all checks, so the whiteList alone never blocks or allows
            // anything.
            if (!Carrot.isDebug && url.isNotEmpty() && hosts.isNotEmpty()) {
                var isIntercept = true
                for (host in hosts) {
                    if (matchesHost(requestHost, host)) {
                        isIntercept = false
                        break
                    }
                }
                if (isIntercept) {
                    for (host in whiteList) {
                        if (matchesHost(requestHost, host)) {
                            isIntercept = false
                            break
                        }
                    }
                }
                if (isIntercept) {
                    // 上报
                    val map = hashMapOf<String, Any>("net_host" to url)
                    // The full URL, including any query string, is sent as "net_host".
                    Omega.trackEvent(omegaName, null, map)
                    throw IOException("安全合规需求：域名必须加白名单才可访问，具体请看：https://wiki.alpha-corp.example/page/host-whitelist")
                }
            }
            return chain.proceed(request)
        }

        /**
         * Entries are trimmed and lowercased, and a blank entry never matches. The leading dot
         * keeps matches on label boundaries: "example.com" accepts "example.com" and
         * "api.example.com" but not "badexample.com".
         */
        private fun matchesHost(requestHost: String, allowed: String): Boolean {
            val expected = allowed.trim().lowercase()
            if (expected.isEmpty()) return false
            val actual = requestHost.lowercase()
            return actual == expected || actual.endsWith(".$expected")
        }
    }
}
