/*
 * Downgrades https requests to http for hosts listed in the https_host param of the
 * wyc_https_to_http toggle, and reports every downgraded attempt through Omega. onApolloRefresh
 * rebuilds hostList from that param, and contains matches a host either exactly or by dot-suffix.
 * MapInterceptor rewrites matching requests. CarrotHttp2Https also calls contains so that it does
 * not upgrade these hosts.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger
import com.didiglobal.carrot.util.NetUtil
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException

object CarrotHttps2Http : CarrotBaseModule() {

    override val tag = "HttpHttps Down"
    override var apolloName = "wyc_https_to_http"
    override var omegaName = "tech_https_to_http_event"
    override var listenApollo: Map<String, Any> = mutableMapOf("https_host" to "")

    private val hostList = CopyOnWriteArraySet<String>()

    @Throws(JSONException::class)
    override fun onApolloRefresh(values: Map<String, Any>) {
        // Cleared first, so turning the toggle off removes every host.
        hostList.clear()
        if (this.allow.get()) {
            val hostValue = values["https_host"] as String
            if (hostValue.isNotEmpty()) {
                val jsonArray = JSONArray(hostValue)
                val size = jsonArray.length()
                for (i in 0 until size) {
                    var entry = jsonArray.optString(i, "")
                    // A leading wildcard is dropped, so "*.a.com" is stored as ".a.com" and
                    // matched as a suffix in contains.
                    if (entry.startsWith("*")) {
                        entry = "\\*".toRegex().replaceFirst(entry, "")
                    }
                    hostList.add(entry)
                }

            }
        }
        Logger.d(tag, "Apollo解析完毕: allow=${this.allow.get()},https_host size=${hostList.size}")
    }

    /**
     * 检查host是否在白名单中
     */
    fun contains(host: String): Boolean {
        if (!allow.get()) {
            return false
        }
        hostList.forEach {
            // Example: entry ".a.com" matches host "m.a.com" but not "a.com"; an entry without a
            // leading dot must equal the host, ignoring case.
            if (it.startsWith(".") && host.endsWith(it)) {
                Logger.d(tag, "命中白名单 $host")
                return true
            } else if (it.equals(host, true)) {
                Logger.d(tag, "命中白名单 $host")
                return true
            }
        }
        return false
    }

    private fun reportRequest(url: String, exception: Exception?) {
        // error_msg is added only for failed calls, so a success event carries just the url param.
        val errorMessage = exception?.message
        val params = HashMap<String, Any?>().apply {
            put("url", NetUtil.urlToHostPath(url))
            if (exception != null) {
                put("error_msg", errorMessage)
            }
        }
        Omega.trackEvent(omegaName, "", params)
    }

    class MapInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val url = request.url().toString()
            val host = request.url().host()
            val scheme = request.url().scheme()

            // Requests that are not https, or any request while the toggle is off, pass through
            // unchanged.
            if (scheme.equals("https", true) && allow.get() && contains(host)) {
                val newUrl = NetUtil.https2Http(url)
                val newRequest = request.newBuilder().url(newUrl).build()
                // Both outcomes are reported with the original https URL; unlike the upgrade path,
                // a failed downgrade is rethrown with no retry over https.
                try {
                    Logger.d(tag, "转换后的url:${newRequest.url()}")
                    val response = chain.proceed(newRequest)
                    reportRequest(request.url().toString(), null)
                    return response
                } catch (exception: Exception) {
                    Logger.e(tag, "请求失败,report Exception:${exception.message}", exception)
                    reportRequest(request.url().toString(), exception)
                    throw exception
                }
            }

            return chain.proceed(request)
        }
    }

}
