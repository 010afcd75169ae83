/*
 * Samples the network requests seen by RequestListenerManager and reports their URL, headers and
 * body. onApolloRefresh reads enable, rate, maxSize and blackUrls, then drops the listener it
 * registered before. Unless that refresh just turned reporting off, it registers a new listener
 * that captures the values it read. For each request, report applies the sampling, black list and
 * size checks in that order and then sends the event. fixUrl reduces a URL to host[:port]path so
 * it can be compared with blackUrls entries, and toMapString folds the headers into a map with
 * lowercase keys.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger
import com.didiglobal.rabbit.bridge.RequestListener
import com.didiglobal.rabbit.bridge.RequestListenerManager
import com.didiglobal.rabbit.bridge.RequestMsg

import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

import okhttp3.Headers

import org.json.JSONArray
import org.json.JSONObject

/**
 * 控制参数：
 * enable 是否开启网络请求拦截上报
 * rate 概率上报
 * maxSize 报文体最大上报大小
 * blackUrls 黑名单：不上报的域名。格式：域名+路径
 *
 * 通过 RequestListenerManager 监听网络请求，在监听器中对请求信息进行上报
 */
object CarrotRequestInfoUpload : CarrotBaseModule() {
    override var apolloName = "wyc_safeguard_network_sample_control"
    override var omegaName = "tech_wyc_safeguard_network_http_bt"
    override var listenApollo: Map<String, Any> = mutableMapOf<String, Any>(
            "enable" to 0,
            "rate" to 0.01,
            "maxSize" to 1024,
            "blackUrls" to ""
    )
    /**
     * Holds the one listener this object has registered, so a later refresh can remove it from
     * RequestListenerManager.
     */
    private var requestListener: RequestListener? = null
    override fun onApolloRefresh(map: Map<String, Any>) {
        // 报文体最大上报大小（KB）
        var maxSize = 0
        // 概率上报
        var rate = 0.0
        // 黑名单：不上报的域名
        val blackUrls = HashSet<String>()
        var enable = false
        try {
            // Reporting turns on only when "enable" equals the Int 1.
            if (allow.get() && map["enable"] == 1) {
                // A missing rate, or one that is not a Double, throws here. The catch then leaves
                // enable false.
                rate = (map["rate"] as Double?)!!
                maxSize = (map["maxSize"] as Int?)!!
                val bUrl = map["blackUrls"] as String
                if (bUrl.isNotEmpty()) {
                    val jsonArray = JSONArray(bUrl)
                    for (i in 0 until jsonArray.length()) {
                        // Each entry is compared exactly with fixUrl output, for example
                        // "api.host.com/v1/order", with no scheme or query.
                        val url = jsonArray.optString(i, "")
                        blackUrls.add(url)
                    }
                }
                enable = true
            }
        } catch (e: Exception) {
            Logger.e(tag, "request_upload: 初始化错误", e)
        }
        // When disabled, the existing listener is removed and the field cleared, so a later enable
        // registers a new one.
        if (!enable && requestListener != null) {
            RequestListenerManager.removeListener(requestListener!!)
            requestListener = null
            return
        }
        // The listener is recreated on each refresh so that the current rate, size and black list
        // are used.
        requestListener?.let { RequestListenerManager.removeListener(it) }
        run {
            // 要采集的资源大小
            val finalMaxSize = maxSize
            val finalRate = rate
            requestListener = object : RequestListener {
                override fun onRequest(msg: RequestMsg) {
                    report(msg, finalRate, finalMaxSize, blackUrls)
                }
            }
            RequestListenerManager.addListener(requestListener!!)
        }
    }

    private fun report(msg: RequestMsg, finalRate: Double, finalMaxSize: Int, blackUrls: MutableSet<String>) {
        try {
            val url = msg.url.toString()

            // 概率命中上报
            if (Math.random() > finalRate) {
                Logger.d(tag, "概率未命中 url=$url")
                return
            }
            // 在黑名单中不上报
            if (blackUrls.contains(fixUrl(url))) {
                Logger.d(tag, "在黑名单中$url")
                return
            }
            // 超过大小不上报
            if (msg.body.toByteArray().size > finalMaxSize * 1024) {
                Logger.d(tag, "超过最大体积限制$url")
                return
            }
            Logger.d(tag, "开始上报$url")
            val map = hashMapOf<String, Any>()
            map["url"] = url
            // The headers are sent as a JSON object string built from the merged header map.
            val headers = JSONObject(toMapString(msg.headers)).toString()
            map["headers"] = headers
            map["body"] = msg.body
            Omega.trackEvent(omegaName, map)
        } catch (e: Exception) {
            Logger.e(tag, "上报失败", e)
        }
    }

    /**
     * Names are lowercased with Locale.US so that case variants merge. Repeated names are joined
     * with commas in order: two Accept headers "a" and "b" give "accept" -> "a,b".
     */
    private fun toMapString(headers: Headers): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        for (i in 0 until headers.size()) {
            val key = headers.name(i).lowercase(Locale.US)
            map[key] = if (map.containsKey(key)) {
                map[key] + "," + headers.value(i)
            } else {
                headers.value(i)
            }
        }
        return map
    }

    private fun fixUrl(url: String): String {
        val fixedUrl: String
        try {
            val urlObj = URL(url)
            val hostPathSB = StringBuilder()
            hostPathSB.append(urlObj.host)
            if (urlObj.port != -1) {
                hostPathSB.append(":").append(urlObj.port)
            }
            hostPathSB.append(urlObj.path)
            fixedUrl = hostPathSB.toString()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            return ""
        }
        return fixedUrl
    }

}
