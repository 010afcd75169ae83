/*
 * Decides whether HTTP DNS is active and answers host lookups from a cache, queuing background
 * queries when a record is missing, empty or ageing. init runs its setup once: it runs TTL setup
 * and a config refresh on the single DNS thread, and runs them again whenever the Apollo cache
 * loads or a toggle changes. refresh turns the config into a LollyState and clears dnsEnable when
 * the switch is off. On the first accepted state it also sets up the network and cache helpers,
 * prefetches preHosts and starts the core-host loop 10 seconds later. fullLookup writes its result
 * into the request's code, record and address list.
 */
package com.didiglobal.lolly

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.lolly.data.DnsRecord
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.NetUtils
import com.didiglobal.lolly.utils.TTLStrategy
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object HttpDnsManager {
    /**
     * Set once by init's compareAndSet and never cleared, even when refresh later turns DNS off,
     * so setup cannot run twice.
     */
    val dnsInited = AtomicBoolean()
    /**
     * Overwritten by every refresh with the config's httpdnsEnable.
     */
    val dnsEnable = AtomicBoolean(true)
    var initTime = 0L


    /**
     * Set by runOnDnsThread when a task throws; nothing here resets it, so refresh returns early
     * from then on and enable() stays false.
     */
    var dnsError = false

    internal var state: LollyState? = null
    internal var config: LollyConfig? = null

    //未初始化、关闭、 升级时需要保证所有请求脱敏
    fun enable(): Boolean {
        return dnsInited.get() && dnsEnable.get() && !dnsError
    }

    internal val ttlStrategy = TTLStrategy()

    internal fun init(context: Context, config: LollyConfig) {
        // Later calls skip all setup and only start TestUtil.
        if (dnsInited.compareAndSet(false, true)) {
            initTime = System.currentTimeMillis()
            HttpDnsManager.config = config
            // Shared by both listeners, so every config change re-runs TTL setup and refresh on
            // the DNS thread, in order after earlier runs.
            fun action() {
                runOnDnsThread {
                    //初始化ttl配置
                    ttlStrategy.init(context)
                    //apollo配置刷新
                    refresh(context, config)
                }
            }
            action() // 初始调用
            Apollo.addCacheLoadedListener {
                Logger.i(tag, "Apollo changed--cache")
                action()
            }
            Apollo.addToggleStateChangeListener {
                Logger.i(tag, "Apollo changed--toggle")
                action()
            }
        }
        TestUtil.startTest()
    }

    private fun refresh(context: Context, config: LollyConfig) {
        if (dnsError) {
            return
        }
        val newState = LollyState.parse(config)
        Logger.i(tag, "dns apollo info $newState")
        dnsEnable.set(newState.httpdnsEnable)
        if (!dnsEnable.get()) {
            Logger.e(tag, "dnsEnable=false")
            return
        }
        val oldState = state
        val firstRun = oldState == null
        // The non-null assertion holds because firstRun short-circuits; an unchanged state leaves
        // BufferQuery running as it was.
        if (firstRun || !with(LollyState) { oldState!!.same(newState) }) {
            state = newState
            Logger.i(tag, "dns apollo info set succeed firstRun=$firstRun")
            BufferQuery.start(newState.bufferCount, newState.bufferTime)
            if (firstRun) {
                //第一次才需要做的初始化操作
                NetUtils.init(context)
                CacheManager.init(context)
                Handler(Looper.getMainLooper()).postDelayed({
                    startCoreHostLoop()
                }, 10_000L)
                // state was assigned newState just above, so it is non-null here.
                BufferQuery.queryHostList(state!!.preHosts.toSet(), true)
            }
        } else {//fail 配置无变化
            Logger.i(tag, "dns apollo info set fail: same to old")
        }
    }

    private fun startCoreHostLoop() {
        // Each pass launches a fresh coroutine and calls itself again only after a successful
        // refresh, so any exception ends the loop for good.
        GlobalScope.launch {
            try {
                // Example: an interval of 30 waits 60 s, 120 waits 120 s; a null state or
                // cancellation ends the loop here.
                val coerceAtLeast = state!!.coreHostsInterval.coerceAtLeast(60)
                Logger.i(tag, "core host loop wait=${coerceAtLeast}s size=${state!!.coreHosts.size}")
                delay(coerceAtLeast * 1000L)
            } catch (ignore: Throwable) {
                return@launch
            }

            //一直循环
            try {
                //检查ip
                VipAndLocal.refreshLocalIp()
                //执行刷新
                if (state!!.coreHosts.isNotEmpty()) {
                    // Hosts with no record, or a null one, are refreshed just like soft-expired
                    // ones.
                    val needFreshHosts = CacheManager.getRecordByHosts(state!!.coreHosts).filter {
                        it.value?.isSoftExpired ?: true
                    }.keys.toSet()
                    Logger.i(tag, "core host loop action size=${needFreshHosts.size}")
                    BufferQuery.queryHostList(needFreshHosts)
                }
                //执行循环
                startCoreHostLoop()
            } catch (ignore: Throwable) {
            }
        }
    }


    fun fullLookup(req: DnsRequest) {
        val host = req.host
        try {
            //脱敏逻辑--host 为空
            when {
                host.isEmpty() -> {
                    req.code = Code.HostIsEmpty
                }
                NetUtils.isIpv4(host) -> {
                    req.code = Code.HostIsIpv4
                }
                NetUtils.likeIPv6(host) -> {
                    req.code = Code.HostLikeIpv6
                }
            }
            // Empty hosts and IP literals return with their code set and no query.
            if (!req.isOk()) {
                return
            }

            //1、读取缓存
            val record = CacheManager.getRecordByHost(host)

            val needQuery = when {
                record == null -> {
                    req.code = Code.NoDnsRecord
                    true
                }
                // Runs first and attaches the record and address list to req, so every later
                // branch returns them too.
                record.attachAndIpsEmpty(req) -> {
                    req.code = Code.IpsIsEmpty
                    true
                }
                !record.isSoftExpired -> {
                    req.succeedMsg = "!SoftExpired"
                    false
                }
                // Soft-expired but not hard-expired: the cached addresses are still served while a
                // refresh is queued.
                !record.isExpired -> {
                    req.succeedMsg = "!Expired"
                    true
                }
                else -> {
                    // Hard-expired: the first matching reason goes into req.code, and only
                    // extendTTL leaves a success message; every path still queries.
                    when {
                        //真过期废弃
                        record.needForceAbandon() -> {
                            req.code = Code.NeedForceAbandon
                        }
                        //策略放行
                        ttlStrategy.needForceTTL() -> {
                            req.code = Code.TTLSStrategyAbandon
                        }
                        //apollo配置无ttl延续
                        !state!!.extendTTL -> {
                            req.code = Code.NotExtendTTL
                        }
                        else -> {
                            req.succeedMsg = "extendTTL"
                        }
                    }
                    true
                }
            }
            if (!needQuery){
                return
            }
        } catch (ignore: Throwable) {
            // A throw, such as a null state on the expired branch or an unparsable ip, sets
            // ThrowError and falls through to the query below; if setting the code throws, the
            // query is still issued before rethrowing.
            try {
                req.code = Code.ThrowError
            } catch (e: Throwable) {
                BufferQuery.queryHost(host)
                throw e
            }
        }
        //5、缓存缺失 异步查询DNS
        BufferQuery.queryHost(host)
    }

    private fun DnsRecord.attachAndIpsEmpty(req: DnsRequest): Boolean {
        req.record = this
        // Entries with an empty ip are dropped before each remaining string is turned into an
        // address.
        req.list = ips.filter { it.ip.isNotEmpty() }.map { InetAddress.getByName(it.ip) }.toList()
        return req.list.isEmpty()
    }
}
