package com.didiglobal.carrot

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.carrot.dns.DnsInput
import com.didiglobal.rabbit.Rabbit
import com.didiglobal.rabbit.bridge.TransHook
import localserver.LocalServer
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class CarrotTest {

    @After
    fun tearDown() {
        Apollo.setServerHost(null)
    }

    @Test
    fun allowedHostReachesServerAndOtherHostIsRefused() {
        val base = LocalServer.start()
        val app = RuntimeEnvironment.getApplication()
        Apollo.init(app)
        Apollo.setNamespace("xjcd_app")
        Apollo.setServerHost(base)
        Carrot.init(object : CarrotParam() {
            override fun getAppContext() = app
            override fun getTransHook() = TransHook.NONE
            override fun getDnsInput() = object : DnsInput {
                override fun getUrl() = "$base/d"
                override fun getPreHosts() = emptyList<String>()
                override fun getBlackHosts() = emptyList<String>()
                override fun getUid() = "1"
                override fun openHttpDns() = false
            }
        })
        Apollo.checkUpdate()
        val client = Rabbit.instance.client
        val offList = base.replace("127.0.0.1", "localhost") + "/d?dn=www.vendor.example"

        // The allow-list from the toggle server reaches the interceptor in the background.
        var refused: IOException? = null
        val deadline = System.currentTimeMillis() + 5000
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
