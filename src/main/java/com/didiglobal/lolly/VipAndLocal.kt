/*
 * Merges DNS answers for one host, taken from the URL given to init, with two extra sources: a set
 * filled by a system DNS lookup of that host and VIPConstant.VIPList. init must run first;
 * refreshLocalIp refills the lookup set on an IO coroutine, needMergeIp decides per host whether
 * merging applies, and mergeIp rewrites a DnsRequest's list in place. getIpSource labels a
 * connected address by where it came from.
 */
package com.didiglobal.lolly

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.lolly.utils.Logger
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Dns

object VipAndLocal {
    val tag = "VipAndLocal"
    private var hdHost: String? = null
    /**
     * Copy-on-write so mergeIp can iterate it while refreshLocalIp clears and refills it on
     * another thread.
     */
    private val localIp = CopyOnWriteArraySet<InetAddress>()

    /**
     * 记录hd域名，用于后续判断VIP和LocalDns ip是否需要合并
     */
    fun init(url: String) {
        // A malformed URL throws here and is swallowed, leaving hdHost as it was.
        runCatching {
            hdHost = URL(url).host
            Logger.d(tag, "hd域名=${hdHost}")
            refreshLocalIp()
        }
    }

    /**
     * 更新LocalDns ip 和VIP ip
     */
    fun refreshLocalIp() {
        if (hdHost.isNullOrEmpty()) return
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                VIPConstant.refreshVip()
                val lookup = Dns.SYSTEM.lookup(hdHost!!)
                Logger.d(tag, "更新LocalDns ip:$lookup")
                // Runs only after the lookup succeeds, so old addresses are replaced rather than
                // appended; on any failure the set is emptied instead, so stale addresses are not
                // merged.
                localIp.clear()
                localIp.addAll(lookup)
            }.onFailure {
                Logger.d(tag, "更新LocalDns ip 失败:$it")
                kotlin.runCatching { localIp.clear() }
            }
        }
    }

    /**
     * 判断是否需要合并ip
     */
    fun needMergeIp(host: String): Boolean {
        // True only for the exact host recorded by init, and only while the remote toggle
        // psg_temp_dns_use_vip allows it.
        return hdHost != null
                && host == hdHost
                && Apollo.getToggle("psg_temp_dns_use_vip").allow()

    }

    /**
     * 合并ip。合并LocalDns返回的ip和Vip返回的ip。优先级：httpdns>LocalDns>Vip
     * **/
    fun mergeIp(req: DnsRequest) {
        runCatching {
            Logger.d(tag, "准备合并ip，HttpDns缓存ip是:${req.list}")
            val ipSet = mutableSetOf<String>()
            val ipList = mutableListOf<InetAddress>()

            // Insertion order sets priority: request addresses first, then lookup addresses, then
            // VIP addresses, each skipped if its hostAddress is already present; e.g. list [A],
            // localIp [A, B], VIPList [B, C] gives [A, B, C].
            req.list.forEach {
                ipSet.add(it.hostAddress)
                ipList.add(it)
            }
            localIp.filter { it != null && it.hostAddress !in ipSet }
                    .forEach {
                        ipSet.add(it.hostAddress)
                        ipList.add(it)
                    }

            VIPConstant.VIPList
                    ?.filter { it != null && it.hostAddress !in ipSet }
                    ?.forEach {
                        ipSet.add(it.hostAddress)
                        ipList.add(it)
                    }
            // Assigned last, so an exception in any earlier step leaves req.list unchanged.
            req.list = ipList
        }.onFailure {
            Logger.d(tag, "合并ip 失败:$it")
        }
    }
}

fun getIpSource(ip: InetAddress?): String {
    if (ip == null) return "ip_is_null"
    var ipString = ""
    // Stays "error" if anything below throws.
    var ipSource = "error"
    runCatching {
        ipString = ip.toString()
        ipSource = if (ipString.split("/").get(0).isEmpty()) {
            if (VIPConstant.VIP.contains(ip.hostAddress)) {
                "VIP"
            } else {
                "HTTPDNS"
            }
        } else {
            "LocalDNS"
        }
    }.onFailure {
        Logger.e(VipAndLocal.tag, "获取ip源失败：$it")
    }
    Logger.d(VipAndLocal.tag, "建联ip=${ipString}，取自$ipSource")
    return ipSource
}
