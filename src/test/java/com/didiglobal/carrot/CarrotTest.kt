package com.didiglobal.carrot

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.lolly.HttpDnsManager
import com.didiglobal.lolly.LollyConfig
import com.didiglobal.rabbit.Rabbit
import com.garmetro.charge.application.InitialLauncher
import localserver.LocalServer
import localserver.ServerAnswers
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/** The start's Carrot set-up, its host allow-list and HTTP-DNS. */
@RunWith(RobolectricTestRunner::class)
class CarrotTest {
    @get:Rule
    val serverAnswers = ServerAnswers()

    /**
     * Read when the test instance is made, before the test sets them, so tearDown can put back the
     * JVM's own values.
     */
    private val dnsUrl = System.getProperty(InitialLauncher.HTTP_DNS_URL)
    private val apolloHost = System.getProperty(InitialLauncher.APOLLO_HOST)

    @After
    fun tearDown() {
        Apollo.setServerHost(null)
        restore(InitialLauncher.HTTP_DNS_URL, dnsUrl)
        restore(InitialLauncher.APOLLO_HOST, apolloHost)
    }

    private fun restore(key: String, value: String?) {
        // A key that was unset before is cleared again, not left holding this test's URL.
        if (value == null) System.clearProperty(key) else System.setProperty(key, value)
    }

    @Test
    fun afterTheStartAPreHostResolvesByHttpDnsAndOnlyAllowedHostsAreReached() {
        val base = LocalServer.start()
        // the start's HTTP-DNS and toggle servers are the local server
        System.setProperty(InitialLauncher.HTTP_DNS_URL, "$base/d")
        System.setProperty(InitialLauncher.APOLLO_HOST, "$base/")
        // a new process: an earlier test's start (same JVM) must not stand in for this one's
        val initial = InitialLauncher::class.java.getDeclaredField("sIsInitial")
        // The field is found by name; renaming it breaks this test only at run time.
        initial.isAccessible = true
        (initial.get(null) as AtomicBoolean).set(false)
        InitialLauncher.initMainProcess()
        val client = Rabbit.instance.client

        // Carrot (with Rabbit's client, once a JVM) was set up by the first start here: the
        // HTTP-DNS server it was given may be an earlier test's; this test's server answers.
        val config = HttpDnsManager.config!!
        // Rebuilt with only the URL changed; the other four values are kept from the config the
        // first start made.
        HttpDnsManager.config = LollyConfig(config.apolloName, config.uid, "$base/d", config.preHost, config.okHttpClient)

        // The pre-host has no address but the one the HTTP-DNS server gives.
        var resolved: String? = null
        // One 10 s deadline covers both loops below, so the second gets only the time the first
        // left.
        val deadline = System.currentTimeMillis() + 10000
        while (resolved == null && System.currentTimeMillis() < deadline) {
            try {
                // first(): one address is enough, and the HTTP-DNS server's answer is expected to
                // be loopback.
                resolved = client.dns().lookup("gw.am.vendor.example").first().hostAddress
            } catch (e: UnknownHostException) {
                // queried hosts wait for the buffer's timer
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
                Thread.sleep(50)
            }
        }
        assertEquals("127.0.0.1", resolved)

        // The allow-list from the toggle server reaches the interceptor in the background.
        val offList = base.replace("127.0.0.1", "localhost") + "/d?dn=www.vendor.example"
        var refused: IOException? = null
        while (refused == null && System.currentTimeMillis() < deadline) {
            try {
                // Until the list arrives the call goes through and is retried every 50 ms; the
                // first IOException ends the loop.
                client.newCall(Request.Builder().url(offList).build()).execute().close()
                Thread.sleep(50)
            } catch (e: IOException) {
                refused = e
            }
        }
        // Only a refusal whose message has this text passes; any other IOException, or none before
        // the deadline, fails here.
        assertTrue(refused?.message.orEmpty().contains("白名单"))

        // The same path by IP address still answers 200, so the refusal is by host name, not a
        // server that is down.
        client.newCall(Request.Builder().url("$base/d?dn=www.vendor.example").build()).execute().use {
            assertEquals(200, it.code())
            assertTrue(it.body()!!.string().contains("127.0.0.1"))
        }
    }
}
