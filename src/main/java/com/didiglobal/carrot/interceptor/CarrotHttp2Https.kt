/*
 * Upgrades plain-http requests to https for URLs whose prefix is listed in the http_url param of
 * the wyc_http_to_https toggle, and tracks http usage through Omega. onApolloRefresh rebuilds
 * urlList from that param. MapInterceptor reports each distinct http URL once and upgrades
 * matching requests unless the host is on CarrotHttps2Http's downgrade list. When the https
 * attempt fails with an SSL error, it falls back to the original http request.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger
import com.didiglobal.carrot.util.NetUtil
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import javax.net.ssl.SSLException
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException

object CarrotHttp2Https : CarrotBaseModule() {

    override val tag = "HttpHttps Up"
    override var apolloName = "wyc_http_to_https"
    override var omegaName = "tech_http_to_https_event"
    override var listenApollo: Map<String, Any> = mutableMapOf("http_url" to "")

    private val urlList = CopyOnWriteArraySet<String>()
    private val reported = CopyOnWriteArraySet<String>()

    @Throws(JSONException::class)
    override fun onApolloRefresh(values: Map<String, Any>) {
        // Cleared first, so a disabled toggle or an empty param leaves no prefixes.
        urlList.clear()
        if (this.allow.get()) {
            // http_url is expected to hold a JSON array string; each element is kept as a prefix.
            val httpUrlValue = values["http_url"] as String
            if (httpUrlValue.isNotEmpty()) {
                val jsonArray = JSONArray(httpUrlValue)
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val entry = jsonArray.optString(i, "")
                    urlList.add(entry)
                }
            }
        }
        Logger.d(tag, "Apollo解析完毕: allow=${this.allow.get()},http_url size=${urlList.size}")
    }

    /**
     * 检查url是否在白名单中
     */
    private fun contains(url: String): Boolean {
        try {
            var completeURL = url.replace("http://", "")
            urlList.forEach {
                if (completeURL.startsWith(it)) {
                    Logger.d(tag, "命中白名单 $it, url=$url")
                    return true
                }
            }
        } catch (ex: Throwable) {
            Logger.e(tag, "contains error:", ex)
        }
        return false
    }

    private fun reportRequest(url: String) {
        Logger.d(tag, "发生了http请求:$url")
        // reported dedupes by full URL, so each distinct http URL produces at most one is_down=0
        // event; failures in reportRequestFail are not deduplicated.
        if (reported.contains(url)) {
            Logger.d(tag, "不再重复上报:$url")
            return
        }
        reported.add(url)
        report(url, 0)
    }

    private fun reportRequestFail(url: String) {
        Logger.d(tag, "http请求在白名单中，且请求失败:$url")
        report(url, 1)
    }

    private fun report(url: String, isDown: Int) {
        val params = HashMap<String, Any?>().apply {
            put("url", NetUtil.urlToHostPath(url))
            put("is_down", isDown)
        }
        Omega.trackEvent(omegaName, "", params)
    }

    class MapInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val url = request.url().toString()
            val host = request.url().host()
            val scheme = request.url().scheme()
            if (scheme.equals("http", true)) {
                reportRequest(url)
                // Skipping hosts on the downgrade list keeps the two modules from rewriting the
                // same host in opposite directions.
                if (allow.get() && contains(url) && !CarrotHttps2Http.contains(host)) {
                    val newUrl = NetUtil.http2Https(url)
                    val newRequest = request.newBuilder().url(newUrl).build()
                    try {
                        Logger.d(tag, "转换后的url:${newRequest.url()}")
                        return chain.proceed(newRequest)
                    } catch (exception: Exception) {
                        Logger.e(tag, "请求失败，report Exception:${exception.message}", exception)
                        // Walks the cause chain, so an SSLException wrapped inside another
                        // exception still counts as a failed upgrade.
                        var cause: Throwable? = exception
                        var isNet = false
                        while (cause != null) {
                            if (cause is SSLException) {
                                isNet = true
                                break
                            }
                            cause = cause.cause
                        }
                        if (isNet) {
                            // After reporting, control falls through to proceed with the original
                            // http request as a fallback; any other exception is rethrown.
                            reportRequestFail(request.url().toString())
                        } else {
                            throw exception
                        }
                    }
                }
            }

            return chain.proceed(request)
        }
    }

}
