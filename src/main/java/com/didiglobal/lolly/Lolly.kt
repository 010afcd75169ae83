/*
 * Resolves host names for OkHttp by sending each lookup through a gated HTTP DNS path, falling
 * back to the system resolver when that path is unusable. start must run first, because it sets up
 * the test flag, VipAndLocal and HttpDnsManager. lookup then checks the manager's init, error and
 * enable flags and this object's reported-host set before it calls fullLookup. Hosts that
 * VipAndLocal flags get their IPs merged there and never fall back locally. HTTP DNS results are
 * reordered so IPv6 and IPv4 addresses alternate, and every request is closed with onEnd.
 */
package com.didiglobal.lolly

import android.content.Context
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.teemo.Teemo
import java.net.Inet6Address
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Dns

object Lolly : Dns {

    private const val tag = "HttpDns"

    /**
     * Hosts recorded by bugReport; nothing in this object removes them, and the copy-on-write set
     * lets concurrent lookups read while reports add.
     */
    private val exceptionHosts = CopyOnWriteArraySet<String>()

    @JvmStatic
    fun start(context: Context, config: LollyConfig) {
        // True only when the app's package name equals the demo package.
        TestUtil.isTest = WsgSecInfo.packageName(context) == "com.didiglobal.lolly.demo"
        VipAndLocal.init(config.url)
        HttpDnsManager.init(context, config)
    }

    @JvmStatic
    fun enable():Boolean{
        return HttpDnsManager.enable()
    }

    @JvmStatic
    fun cacheEnable(host: String):Boolean {
        // Runs fullLookup directly, without the init, enable or report-list checks that lookup
        // applies, and reports false on any throwable.
        return try {
            val request = DnsRequest(host, true)
            HttpDnsManager.fullLookup(request)
            request.onEnd()
            request.isOk()
        } catch (ignore: Throwable) {
            false
        }
    }

    @JvmStatic
    fun bugReport(host: String, reason: Exception?) {
        try {
            val state = HttpDnsManager.state
            if (state?.bugReport == true) {
                exceptionHosts.add(host)
                Logger.e(tag, "bug report [$host] msg:${reason?.message ?: ""}")
            }
        } catch (ignore: Throwable) {
        }
    }

    @JvmStatic
    fun inBugList(host: String): Boolean {
        val state = HttpDnsManager.state
        return if (state?.bugReport == true) {
            exceptionHosts.contains(host)
        } else {
            false
        }
    }

    override fun lookup(host: String): List<InetAddress> {
        val request = DnsRequest(host)
        try {
            // The first failing check wins, so a request that is both uninitialised and disabled
            // gets NotInited.
            request.code = when {
                !HttpDnsManager.dnsInited.get() -> Code.NotInited
                HttpDnsManager.dnsError -> Code.DnsError
                !HttpDnsManager.dnsEnable.get() -> Code.NotEnable
                inBugList(host) -> Code.InBugList
                else -> Code.OK
            }
            if (request.isOk()) {
                HttpDnsManager.fullLookup(request)
            }
            // Merged hosts skip the local fallback below; their list is reordered only when it did
            // not come from local DNS.
            return if (VipAndLocal.needMergeIp(host)) {
                VipAndLocal.mergeIp(request)
                val list = if (request.byLocalDns) {
                    request.list
                } else {
                    resetOrder(request)
                }
                Logger.d("VipAndLocal","hd最终ip池："+request.list)
                // This return leaves lookup directly, and the finally block still runs onEnd.
                return list
            } else {
                // A non-OK code or an empty HTTP DNS result switches to the system resolver, whose
                // failure propagates out of lookup.
                if (!request.isOk() || request.list.isEmpty()) {
                    request.list = lookupByLocal(host)
                    request.byLocalDns = true
                }
                // System results keep their own order; only HTTP DNS results are interleaved.
                if (request.byLocalDns) {
                    request.list
                } else {
                    resetOrder(request)
                }
            }
        } finally {
            request.onEnd()
        }
    }

    private fun lookupByLocal(host: String): MutableList<InetAddress> {
        return Dns.SYSTEM.lookup(host)
    }

    /**
     * Example: [v4a, v4b, v6a] with no blocking reason gives [v6a, v4a, v4b] and the message "[排序
     * true] [v6,v4,v4]"; even slots prefer IPv6, odd slots prefer IPv4.
     */
    private fun resetOrder(request: DnsRequest): List<InetAddress> {
        val list = request.list
        val host = request.host
        return if (list.isEmpty()) {
            list
        } else {
            try {
                //[排序状态]
                val msg = StringBuffer()
                val state = HttpDnsManager.state
                // Only the first matching reason is logged; a null state does not block sorting,
                // because null == false is false.
                when {
                    state?.isIpv6Permit() == false -> {
                        msg.append("[排序 false !permit]")
                    }

                    !Teemo.supportIpv6() -> {
                        msg.append("[排序 false !support]")
                    }

                    HttpDnsManager.state?.ipv6BlackHosts?.contains(host) == true -> {
                        msg.append("[排序 false inBlack]")
                    }
                }
                val ret = HttpDnsArrayList<InetAddress>()
                val v4list = list.filterNot { it is Inet6Address }.toMutableList()
                val v6list = list.filter { it is Inet6Address }.toMutableList()
                // An empty message means no blocking reason matched, so the families are
                // interleaved; otherwise all IPv4 addresses come first, then all IPv6.
                if (msg.isEmpty()) {
                    repeat(list.size) {
                        when {
                            it % 2 == 0 -> {
                                val item = removeHeadOrNull(v6list) ?: removeHeadOrNull(v4list)
                                if (item != null) {
                                    ret.add(item)
                                } else {
                                    return@repeat
                                }
                            }
                            else -> {
                                val item = removeHeadOrNull(v4list) ?: removeHeadOrNull(v6list)
                                if (item != null) {
                                    ret.add(item)
                                } else {
                                    return@repeat
                                }
                            }
                        }
                    }
                    msg.append("[排序 true]")
                } else {
                    ret.addAll(v4list)
                    ret.addAll(v6list)
                }
                msg.append(" [")
                ret.forEachIndexed { index, item ->
                    msg.append(if (item is Inet6Address) "v6" else "v4")
                    msg.append(if (index != ret.lastIndex) "," else "")
                }
                msg.append("]")
                // The summary is stored on the request, e.g. "[排序 false inBlack] [v4,v6]".
                request.resetMsg = msg.toString()
                ret
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.e(tag, "reset error ${e.message ?: ""}")
                list
            }
        }
    }

    /**
     * Returns null on an empty list so the caller's elvis falls through to the other family.
     */
    private fun removeHeadOrNull(list: MutableList<InetAddress>): InetAddress? {
        return if (list.isNotEmpty()) list.removeAt(0) else null
    }
}
