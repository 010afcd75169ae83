/*
 * Reports request URLs whose query string holds configured sensitive parameter names or values, at
 * most once per path. onApolloRefresh rebuilds keys and values (regex patterns) from
 * semicolon-separated config strings. TraceInterceptor passes each request URL to
 * checkSensitiveParam, which scans the parameters and reports the first hit through trackEvent.
 * trackEvent records the path in traced, so later URLs with the same path are skipped. Any error
 * during checking is logged, and the request still proceeds.
 */
package com.didiglobal.carrot.interceptor

import android.text.TextUtils

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger

import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.regex.Pattern

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 敏感参数监控
 * 请求的敏感参数监测并上报。
 *
 */
object CarrotSensitiveParamTrace : CarrotBaseModule() {
    override var apolloName = "fusion_url_sensitive_param"
    override var omegaName = "tech_sensitive_param_monitor"
    override var listenApollo: Map<String, Any> = mutableMapOf<String, Any>(
            "param_key" to "",
            "param_value" to ""
    )
    /**
     * Parameter names, matched exactly or as a prefix or suffix of a parameter name.
     */
    private val keys = CopyOnWriteArraySet<String>()
    private val values = CopyOnWriteArrayList<Pattern>()
    /**
     * Paths already reported. Refreshes do not clear this set, so each path is reported once for
     * the life of this object.
     */
    private val traced = CopyOnWriteArraySet<String>()
    override fun onApolloRefresh(map: Map<String, Any>) {
        keys.clear()
        values.clear()
        if (allow.get()) {
            (map["param_key"] as String).let {
                keys.addAll(it.split(";").filter { key -> key.isNotEmpty() })
            }
            (map["param_value"] as String).let {
                for (value in it.split(";")) {
                    // 空的正则会匹配任意参数值
                    if (value.isEmpty()) {
                        continue
                    }
                    // An invalid regex throws here and keeps only the patterns added before it.
                    val compile = Pattern.compile(value)
                    values.add(compile)
                }
            }
        }
    }

    private fun checkSensitiveParam(url: String) {
        if (keys.isEmpty() && values.isEmpty()) {
            return
        }
        if (TextUtils.isEmpty(url)) {
            return
        }
        val paramsIndex = url.indexOf("?")
        // 没有 "?" 或 "?" 后没有参数时不处理
        if (paramsIndex < 0 || paramsIndex + 1 >= url.length) {
            return
        }
        // "?" 前的路径
        val path = url.substring(0, paramsIndex)
        // "?" 后的参数
        val params = url.substring(paramsIndex + 1)
        // 已经上报过了
        if (traced.contains(path)) {
            return
        }
        val paramArray = params.split("&")
        for (param in paramArray) {
            // A parameter without "=", such as "y", gives one element. Its name is still checked
            // against keys, but no value is checked.
            val paramItemArray = param.split("=")
            if (paramItemArray.isEmpty()) {
                continue
            }
            if (keys.contains(paramItemArray[0])) {
                trackEvent(path, params)
                return
            }
            // "token" matches "token_id" by prefix and "access_token" by suffix.
            for (key in keys) {
                if (!paramItemArray[0].startsWith(key) && !paramItemArray[0].endsWith(key)) {
                    continue
                }
                trackEvent(path, params)
                return
            }
            if (paramItemArray.size < 2) {
                continue
            }
            for (value in values) {
                // find() matches anywhere inside the raw, undecoded value, not only the whole
                // value.
                if (value.matcher(paramItemArray[1]).find()) {
                    trackEvent(path, params)
                    return
                }
            }
        }
        Logger.d(tag, "not found sensitive param int url:$url")
    }

    private fun trackEvent(path: String, params: String) {
        Logger.d(tag, "found sensitive param int url:$path?$params")
        val data = hashMapOf<String, Any>(
                "path" to path,
                "param" to params,
                "from" to 2
        )
        Omega.trackEvent(omegaName, data)
        // The path is recorded only after the report is sent, so checks running on two threads at
        // once could both report it.
        traced.add(path)
    }
    class TraceInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            try {
                val url = request.url().toString()
                checkSensitiveParam(url)
            } catch (e: Exception) {
                Logger.e("SensitiveParamTrace", "error:", e)
            }
            // The request proceeds whether or not a sensitive parameter was found.
            return chain.proceed(request)
        }
    }

}
