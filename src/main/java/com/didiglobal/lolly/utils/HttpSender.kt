/*
 * Sends one GET per batch to the configured HTTP-DNS URL, with the hosts joined by commas in the
 * dn parameter, through the config's OkHttpClient asynchronously. With no config or an unparsable
 * URL, the callback runs at once with an empty list. Network errors and bad bodies are logged and
 * also end in an empty list. parse turns each list entry into a DnsRecord stamped with the current
 * time in seconds.
 */
package com.didiglobal.lolly.utils

import com.didiglobal.lolly.HttpDnsManager
import com.didiglobal.lolly.data.DnsRecord
import com.didiglobal.lolly.model.IpRecord
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Asks the HTTP-DNS server (LollyConfig.url) for a batch of hosts: GET url?dn=a,b answers
 * {"list":[{"host":"a","ips":["1.2.3.4"],"ttl":60}]}. The callback always runs, with an empty
 * list on failure.
 */
object HttpSender {
    private const val tag = "HttpSender"

    fun getAddress(hosts: Set<String>, callback: (List<DnsRecord>) -> Unit) {
        val config = HttpDnsManager.config
        // HttpUrl.parse returns null for a malformed URL, which leads to the early empty answer
        // below.
        val url = config?.let { HttpUrl.parse(it.url) }
        if (config == null || url == null) {
            callback(emptyList())
            return
        }
        val request = Request.Builder()
            .url(url.newBuilder().addQueryParameter("dn", hosts.joinToString(",")).build())
            .build()
        config.okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.e(tag, "getAddress failed", e)
                callback(emptyList())
            }

            override fun onResponse(call: Call, response: Response) {
                val records = runCatching {
                    // use closes the response even when parsing throws; a missing body becomes "",
                    // which JSONObject rejects, so the callback gets an empty list.
                    response.use { parse(it.body()?.string() ?: "") }
                }.getOrElse {
                    Logger.e(tag, "getAddress bad answer", it)
                    emptyList()
                }
                callback(records)
            }
        })
    }

    private fun parse(body: String): List<DnsRecord> {
        val list = JSONObject(body).optJSONArray("list") ?: return emptyList()
        val now = System.currentTimeMillis() / 1000
        return (0 until list.length()).map { i ->
            val item = list.getJSONObject(i)
            val ips = item.optJSONArray("ips")
            DnsRecord().apply {
                // getString throws when an entry lacks host, which discards the whole batch
                // through runCatching.
                host = item.getString("host")
                // When ips is null the range is empty, so ips!! is reached only with a non-null
                // array; such an entry gets an empty list.
                this.ips = (0 until (ips?.length() ?: 0)).map { IpRecord(ips!!.getString(it)) }
                // A missing ttl defaults to 60 seconds, so with loadTime now
                // DnsRecord.isSoftExpired turns true after 45 seconds.
                t = item.optInt("ttl", 60)
                loadTime = now
            }
        }
    }
}
