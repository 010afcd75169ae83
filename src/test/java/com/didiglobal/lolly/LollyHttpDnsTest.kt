/*
 * Checks Lolly.lookup against HTTP-DNS. With the config pointed at the local server and DNS
 * flagged as initialised and enabled, a buffered query fills the cache, and lookup returns an
 * HttpDnsArrayList holding 127.0.0.1. With the config pointed at a closed address, the query
 * leaves no record, and lookup returns loopback addresses that are not an HttpDnsArrayList.
 */
package com.didiglobal.lolly

import org.robolectric.RuntimeEnvironment
import localserver.LocalServer
import localserver.ServerAnswers
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LollyHttpDnsTest {
    @get:Rule
    val serverAnswers = ServerAnswers()

    @Test
    fun resolvesThroughHttpDnsAndFallsBackWhenServerIsDown() {
        LocalServer.start()
        HttpDnsManager.config = LollyConfig(url = LocalServer.base() + "/d", okHttpClient = OkHttpClient())
        CacheManager.init(RuntimeEnvironment.getApplication())
        // Both flags are set by hand so that queries and lookups go through HTTP-DNS in this test.
        HttpDnsManager.dnsInited.set(true)
        HttpDnsManager.dnsEnable.set(true)

        BufferQuery.sendHttpRequest(setOf("www.vendor.example"))
        val deadline = System.currentTimeMillis() + 5000
        // Polls the cache for up to 5 s without idling any looper.
        while (CacheManager.getRecordByHost("www.vendor.example") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        val byHttp = Lolly.lookup("www.vendor.example")
        assertTrue(byHttp is HttpDnsArrayList)
        assertEquals("127.0.0.1", byHttp.single().hostAddress)

        HttpDnsManager.config = LollyConfig(url = LocalServer.closedAddress() + "/d", okHttpClient = OkHttpClient())
        BufferQuery.sendHttpRequest(setOf("localhost"))
        // After a fixed 300 ms pause, the query to the closed address must have stored nothing for
        // localhost.
        Thread.sleep(300)
        assertNull(CacheManager.getRecordByHost("localhost"))
        val byLocal = Lolly.lookup("localhost")
        assertTrue(byLocal !is HttpDnsArrayList && byLocal.all { it.isLoopbackAddress })
    }
}
