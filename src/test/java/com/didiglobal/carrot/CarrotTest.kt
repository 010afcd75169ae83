package com.didiglobal.carrot

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.lolly.HttpDnsManager
import com.didiglobal.rabbit.Rabbit
import com.garmetro.charge.application.InitialLauncher
import localserver.LocalServer
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean

/** Jobs infrastructure 1 and 2: the start's Carrot set-up, its host allow-list and HTTP-DNS. */
@RunWith(RobolectricTestRunner::class)
class CarrotTest {

    private val dnsUrl = System.getProperty(InitialLauncher.HTTP_DNS_URL)
    private val apolloHost = System.getProperty(InitialLauncher.APOLLO_HOST)

    @After
    fun tearDown() {
        Apollo.setServerHost(null)
        restore(InitialLauncher.HTTP_DNS_URL, dnsUrl)
        restore(InitialLauncher.APOLLO_HOST, apolloHost)
    }

    private fun restore(key: String, value: String?) {
        if (value == null) System.clearProperty(key) else System.setProperty(key, value)
    }

    /** A new process: an earlier test's start (same JVM) must not stand in for this one's. */
    private fun newProcess() {
        for ((owner, name) in listOf(InitialLauncher::class.java to "sIsInitial", Carrot::class.java to "inited")) {
            val field = owner.getDeclaredField(name)
            field.isAccessible = true
            (field.get(null) as AtomicBoolean).set(false)
        }
        HttpDnsManager.dnsInited.set(false)
    }

    @Test
    fun afterTheStartAPreHostResolvesByHttpDnsAndOnlyAllowedHostsAreReached() {
        val base = LocalServer.start()
        // the start's HTTP-DNS and toggle servers are the local server
        System.setProperty(InitialLauncher.HTTP_DNS_URL, "$base/d")
        System.setProperty(InitialLauncher.APOLLO_HOST, "$base/")
        newProcess()
        InitialLauncher.initMainProcess()
        val client = Rabbit.instance.client

        // The pre-host has no address but the one the HTTP-DNS server gives.
        var resolved: String? = null
        val deadline = System.currentTimeMillis() + 10000
        while (resolved == null && System.currentTimeMillis() < deadline) {
            try {
                resolved = client.dns().lookup("gw.am.vendor.example").first().hostAddress
            } catch (e: UnknownHostException) {
                Thread.sleep(50)
            }
        }
        assertEquals("127.0.0.1", resolved)

        // The allow-list from the toggle server reaches the interceptor in the background.
        val offList = base.replace("127.0.0.1", "localhost") + "/d?dn=www.vendor.example"
        var refused: IOException? = null
        while (refused == null && System.currentTimeMillis() < deadline) {
            try {
                client.newCall(Request.Builder().url(offList).build()).execute().close()
                Thread.sleep(50)
            } catch (e: IOException) {
                refused = e
            }
        }
        assertTrue(refused?.message.orEmpty().contains("白名单"))

        client.newCall(Request.Builder().url("$base/d?dn=www.vendor.example").build()).execute().use {
            assertEquals(200, it.code())
            assertTrue(it.body()!!.string().contains("127.0.0.1"))
        }
    }
}
