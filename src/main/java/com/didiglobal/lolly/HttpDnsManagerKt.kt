/*
 * Holds the shared log tag and a lazily created single-thread executor, so DNS tasks run one at a
 * time in submission order. A task that throws sets HttpDnsManager.dnsError, which turns the
 * manager off, and the error is logged and tracked.
 */
@file:JvmName("HttpDnsManagerKt")

package com.didiglobal.lolly

import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.OmgUtl
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal const val tag = "manager-Lolly"

private val dnsExecutor: ExecutorService by lazy {
    Executors.newSingleThreadExecutor()
}

fun runOnDnsThread(run: () -> Unit) {
    dnsExecutor.submit(Runnable {
        try {
            run()
        } catch (ignore: Throwable) {
            HttpDnsManager.dnsError = true
            try {
                Logger.e(tag, "thread error", ignore)
                val params = HashMap<String, Any?>()
                params["thread_error"] = ignore.message
                // Milliseconds elapsed since init stored initTime.
                params["after_init"] = System.currentTimeMillis() - HttpDnsManager.initTime
                OmgUtl().track(1.0, "tech_lolly_dns_thread_error", params)
            } catch (ignore: Throwable) {
            }
        }
    })
}
