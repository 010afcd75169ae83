/*
 * Debug helpers that act only when isTest is true. printCache logs every entry of
 * CacheManager.cache with its IP count, age and expiry state. loopPrintCache repeats that every
 * five seconds through runOnDnsThread. testBufferQuery passes hosts from coreHosts to
 * BufferQuery.queryHost one at a time, 200 ms apart.
 */
package com.didiglobal.lolly

import com.didiglobal.lolly.utils.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object TestUtil {
    private val tag = "TestUtil"
    /**
     * Must be set to true before printCache logs anything; while it is false, startTest and
     * printCache return at once.
     */
    var isTest = false

    fun startTest() {
        if (!isTest) {
            return
        }
    }

    /**
     * 打印缓存
     */
    fun printCache() {
        if (!isTest) {
            return
        }
        // Read once so every entry's loadBefore is measured against the same instant; loadBefore
        // is this time in whole seconds minus the entry's loadTime, e.g. 1000500 ms and a loadTime
        // of 990 log 10.
        val currentTimeMillis = System.currentTimeMillis()
        for (entry in CacheManager.cache) {
            val isDataNull = entry.key
            val remainTime = entry.value
            Logger.i(
                    tag,
                    "host=${isDataNull} ips.size=${remainTime.ips.size} t=${remainTime.t} loadBefore=${currentTimeMillis / 1000 - remainTime.loadTime} isSoftExpired=${remainTime.isSoftExpired()} isExpired=${remainTime.isExpired()}")

        }
    }

    /**
     * 定时打印缓存
     */
    private fun loopPrintCache() {
        // The Job is not kept, so the loop runs for the life of the process; each print is
        // dispatched through runOnDnsThread rather than run on the coroutine.
        GlobalScope.launch {
            while (true) {
                delay(5_000L)
                runOnDnsThread { printCache() }
            }
        }
    }


    /**
     * bffering query 批量测试
     */
    private fun testBufferQuery() {
        GlobalScope.launch {
            val coreHosts: List<String> = TestUtil.coreHosts
            var i = 0
            while (true) {
                // The index is incremented before use and wraps to 0 after the last host; starting
                // from 0 it queries indices 1 to 19 and stops when it reaches 20, so with 28 hosts
                // it never wraps.
                if (++i >= coreHosts.size) {
                    i = 0
                }
                if (i == 20) {
                    break
                }
                runOnDnsThread { BufferQuery.queryHost(coreHosts[i]) }
                delay(200L)
            }

        }

    }

    /**
     * The getter builds a new list on every access, so testBufferQuery copies it into a local once
     * and uses that single list for its whole loop.
     */
    val coreHosts: List<String>
        get() = arrayOf(
                "api.service-a.example",
                "api.service-b.example",
                "ucenter.service-a.example",
                "common.service-a.example",
                "conf.service-a.example",
                "daijia.service-c.example",
                "epassport.service-a.example",
                "notice.service-a.example",
                "pay.service-a.example",
                "smsgw.service-d.example",
                "as.service-d.example",
                "bus.service-d.example",
                "gwp.service-d.example",
                "omgup.service-d.example",
                "poi.map.service-d.example",
                "map.service-a.example",
                "mpx.service-d.example",
                "msggate.service-d.example",
                "api.map.service-a.example",
                "lion.service-e.example",
                "api.service-e.example",
                "yun-hl.3g.qq.com",
                "ct.service-d.example",
                "iov.service-d.example",
                "sofa.service-a.example",
                "safety.service-d.example",
                "pay.service-b.example",
                "res.service-d.example"
        ).toList()

}
