/*
 * Batches DNS lookups: queued hosts go out through HttpSender.getAddress in groups of count, and a
 * leftover group smaller than count is flushed by a main-looper timer after time seconds. Results
 * are written to CacheManager, and the in-flight set keeps a host from being requested twice at
 * once. Until start succeeds, or when immediately is set, hosts are sent directly; while offline
 * they are only queued.
 */
package com.didiglobal.lolly

import android.os.Looper
import android.os.Message

import com.didiglobal.lolly.utils.GsonUtil
import com.didiglobal.lolly.utils.HttpSender
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.NetUtils

object BufferQuery : NetUtils.Listener {

    private var tag = "BufferQuery-Lolly"
    /**
     * Zero until the first accepted start call, which lets start register the network listener
     * only once; count or time of 1 or less is rejected.
     */
    private var count = 0
    private var time = 0

    private var useBuffer = false
    private var willQuery = mutableListOf<String>()
    private val hostsInQuery = mutableSetOf<String>()    // 正在请求中的域名

    fun start(count: Int, time: Int) {
        Logger.i(tag, "start count=$count time=$time")
        if (count == this.count && time == this.time) {
            Logger.i(tag, "start same param")
            return
        }
        if (count <= 1 || time <= 1) {
            Logger.e(tag, "start param error")
            return
        }
        if (this.count == 0) {
            NetUtils.addListener(this)
        }
        BufferQuery.count = count
        BufferQuery.time = time
        useBuffer = true
    }

    fun queryHost(host: String) {
        queryHostList(setOf(host))
    }

    /**
     * 如果没初始化buffer，直接查
     */
    fun queryHostList(hosts: Set<String>?, immediately: Boolean = false) {
        if (hosts == null) {
            return
        }

        runOnDnsThread {
            val isNetAvailable = NetUtils.netAvailable()
            if (!isNetAvailable) {
                Logger.e(tag, "queryHostList !isNetAvailable")
            }
            // Being offline forces queuing even with immediately set, so nothing is sent without a
            // network.
            if ((useBuffer && !immediately) || !isNetAvailable) {
                var i = 0
                hosts.forEach {
                    if (!willQuery.contains(it)) {
                        willQuery.add(it)
                        i++
                    }
                }

                Logger.i(tag, "add query hosts.size=${hosts.size},realAdd.size=$i")
                if (!isNetAvailable) {
                    return@runOnDnsThread
                }

                // With count 5 and 12 queued hosts, two batches of five go out and the last two
                // wait for the timer; each sent batch cancels any pending timer.
                while (willQuery.size >= count) {
                    Logger.i(tag, "query request hosts.size=$count")
                    sendHttpRequest(willQuery.subList(0, count).toSet())
                    if (willQuery.size == count) {
                        willQuery.clear()
                    } else {
                        willQuery = willQuery.subList(count, willQuery.size)
                    }
                    handler.removeTimer()
                }
                if (willQuery.size > 0) {
                    handler.startTimerIfAbsent()
                }
            } else {
                Logger.i(tag, "not query request hosts.size=${hosts.size}")
                sendHttpRequest(hosts)
            }
        }
    }

    /**
     * Hosts already in flight are filtered out and the rest are marked before the request, so
     * overlapping calls don't ask twice; the callback stores the records and unmarks them.
     */
    internal fun sendHttpRequest(hosts: Set<String>?) {
        if (hosts.isNullOrEmpty()) {
            return
        }

        Logger.i(tag, "sendHttpRequest hosts=${GsonUtil.printMost(hosts, 3)}")

        val realHosts = mutableSetOf<String>()
        hosts.forEach {
            if (!hostsInQuery.contains(it)) {
                realHosts.add(it)
            } else {
                Logger.i(tag, "hostsInQuery contains $it")
            }
        }
        if (realHosts.isEmpty()) {
            return
        }

        hostsInQuery.addAll(realHosts)
        HttpSender.getAddress(realHosts) { records ->
            runOnDnsThread {
                val hostAndSize = mutableListOf<String>()
                records.forEach {
                    hostAndSize.add("${it.host} ${it.ips.size}")
                }
                Logger.i(tag, "HttpResponse hosts=${GsonUtil.printMost(hostAndSize.toSet(), 3)}")
                CacheManager.insertOrUpdateRecord(records)

                hostsInQuery.removeAll(realHosts)
            }
        }
    }

    override fun onAvailable() {
        // An empty set adds nothing but runs the batching pass, flushing full batches and starting
        // the timer for the rest; without buffering it reaches sendHttpRequest, which ignores an
        // empty set.
        queryHostList(mutableSetOf())
    }

    override fun onLost() {
    }

    private class CycleHandler() : android.os.Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 1 is the flush timer; when it fires online, the whole queue goes out as one
            // request even if shorter than count, and offline the queue is kept.
            if (msg.what == 1) {
                runOnDnsThread {
                    if (NetUtils.netAvailable()) {
                        sendHttpRequest(willQuery.toSet())
                        willQuery.clear()
                    }
                }
            }
        }

        fun startTimerIfAbsent() {
            if (!hasMessages(1)) {
                Logger.i(tag, "startTimer")
                // Only one timer is pending at a time; time 3 means a 3000 ms delay.
                sendEmptyMessageDelayed(1, (time * 1000).toLong())
            }
        }

        fun removeTimer() {
            Logger.i(tag, "removeTimer")
            // Clears every message and callback on this handler, not just the timer.
            handler.removeCallbacksAndMessages(null)
        }
    }

    private val handler = CycleHandler()
}
