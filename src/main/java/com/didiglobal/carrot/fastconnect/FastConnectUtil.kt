/*
 * For hosts that pass the toggle and host-list check, opens a socket on the normal route and,
 * after a configurable delay, on a fast route in parallel. It returns the winner's socket, or
 * waits for the other attempt when the winner failed. init must run first. It registers toggle
 * listeners that call updateApollo, which loads delayTime and the host list into shared object
 * state, and it installs the IFastConnection whose getSocket and isAllow read that state.
 * getResponse performs one blocking connect per route and wraps the outcome, and the race code
 * closes sockets from failed or losing attempts.
 */
package com.didiglobal.carrot.fastconnect

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.didiglobal.carrot.util.Logger
import com.didiglobal.carrot.util.closeQuietly

import didihttp.Route
import didihttp.internal.connection.IFastConnection
import didihttp.internal.platform.Platform

import didinet.NetEngine

import java.io.IOException
import java.net.Socket
import java.util.Collections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.selects.select

import org.json.JSONArray

/**
 * Races a normal connection against a delayed fast connection and keeps the first one that succeeds.
 */
object FastConnectUtil {

    /**
     * Toggle key read by isAllow and updateApollo; its experiment supplies delay_time and
     * black_host.
     */
    const val apolloName = "old_didihttp_is_use_fast_connection"
    /**
     * Milliseconds the fast attempt waits before connecting; stays 300 until updateApollo reads
     * delay_time, which also defaults to 300.
     */
    var delayTime = 300L
    /**
     * Hosts loaded from black_host: a listed host gets null from getSocket, and an empty list
     * makes isAllow false. Synchronized because listener callbacks write it while connection
     * threads read it.
     */
    private var urls = Collections.synchronizedList(ArrayList<String>())

    /**
     * Each call adds another pair of listeners and replaces the engine's fastConnection.
     */
    fun init() {
        // Settings are loaded once the toggle cache is ready and reloaded on every toggle change.
        Apollo.addCacheLoadedListener(object : OnCacheLoadedListener {
            override fun onCacheAlreadyLoaded() {
                updateApollo()
            }
        })
        Apollo.addToggleStateChangeListener(object : OnToggleStateChangeListener {
            override fun onStateChanged() {
                updateApollo()
            }
        })
        NetEngine.getInstance().fastConnection = object : IFastConnection {
            override fun getSocket(
                normalRoute: Route,
                fastRoute: Route,
                connectTimeout: Int,
                readTimeout: Int
            ): Socket? {
                // URL lookup errors are swallowed; a missing or empty host or address makes
                // getSocket return null without opening any socket.
                var host: String? = null
                var address: String? = null
                try {
                    host = normalRoute.address().url().host()
                    address = normalRoute.address().url().hostAndPath()
                } catch (e: Throwable) {
                }
                if (host.isNullOrEmpty() || address.isNullOrEmpty()) {
                    return null
                }
                if (!isAllow() || urls.contains(host)) {
                    Logger.d("dev_test", "不可走复合连接，isAllow=${isAllow()}, url=${address}")
                    return null
                }

                // runBlocking holds the calling thread until a socket is chosen; both attempts run
                // in their own Dispatchers.IO scopes, not as children of this block, so they keep
                // running unless cancelled.
                return runBlocking {
                    var normalResponse: Response? = null
                    var fastResponse: Response? = null
                    val deferredNormal = CoroutineScope(Dispatchers.IO).async {
                        normalResponse = getResponse(normalRoute, connectTimeout, readTimeout, false)
                        normalResponse?.isFast = false
                        return@async normalResponse
                    }
                    val deferredFast = CoroutineScope(Dispatchers.IO).async {
                        // Example: with delayTime 300 and a normal connect taking 120 ms, the
                        // normal attempt wins the select before the fast one starts connecting.
                        delay(delayTime)
                        fastResponse = getResponse(fastRoute, connectTimeout, readTimeout, true)
                        fastResponse?.isFast = true
                        return@async fastResponse
                    }
                    // select takes whichever Deferred completes first, whether its connect
                    // succeeded or failed.
                    var selectResponse = select<Response?> {
                        deferredNormal.onAwait { it }
                        deferredFast.onAwait { it }
                    }

                    if (selectResponse == null) {
                        throw IOException("快速建立连接的selectResponse怎么会为null ?!!")
                    }

                    // A failed winner means waiting for the other attempt and using its socket
                    // only if it succeeded; e.g. a fast attempt failing at 350 ms makes the code
                    // await the normal one.
                    val resultSocket: Socket? =
                        if (selectResponse!!.isSuccess) {
                            selectResponse!!.socket
                        } else if (selectResponse!!.isFast == true) {
                            Logger.d("dev_test", "是否是fast连接=${selectResponse!!.isFast}" + " $address}")
                            selectResponse = deferredNormal.await()
                            if (selectResponse?.isSuccess == true) {
                                selectResponse?.socket
                            } else {
                                null
                            }
                        } else {
                            Logger.d("dev_test", "是否是fast连接=${selectResponse!!.isFast} ${address}}")
                            selectResponse = deferredFast.await()
                            if (selectResponse?.isSuccess == true) {
                                selectResponse?.socket
                            } else {
                                null
                            }
                        }
                    // Sockets from attempts that reported failure are closed here; a successful
                    // socket that loses the race is closed when its attempt ends.
                    try {
                        //一个表决通过，就把结果返回，并将另个线程取消
                        if (normalResponse?.isSuccess == false) {
                            Logger.d("dev_test", "准备关闭普通连接 ${address} ${normalResponse?.socket}")
                            normalResponse?.socket?.closeQuietly()
                        }
                        if (fastResponse?.isSuccess == false) {
                            Logger.d("dev_test", "准备关闭快速连接 ${address} ${fastResponse?.socket}")
                            fastResponse?.socket?.closeQuietly()
                        }
                        // A fast attempt still inside delay is cancelled before connecting; an
                        // attempt already in getResponse finishes its blocking connect, since that
                        // code has no suspension point.
                        deferredNormal.cancel()
                        deferredFast.cancel()
                        // The check is by identity against resultSocket, so only the socket that
                        // was not returned is closed; if the job already completed, the handler
                        // runs at once.
                        deferredNormal.invokeOnCompletion { if (normalResponse?.socket !== resultSocket) normalResponse?.socket?.closeQuietly() }
                        deferredFast.invokeOnCompletion { if (fastResponse?.socket !== resultSocket) fastResponse?.socket?.closeQuietly() }
                    } catch (e: Throwable) {
                    }

                    Logger.d(
                        "dev_test",
                        "选用fast=${selectResponse?.isFast}，复合连接建联结果=${selectResponse?.isSuccess} 结束快速建联：${address}}"
                    )

                    // Both attempts failing leaves resultSocket null, which is reported as an
                    // IOException instead of a null socket.
                    if (resultSocket == null) {
                        throw IOException("快速建立连接的socket为null")
                    }
                    return@runBlocking resultSocket!!
                }
            }

            // True only when the toggle allows and at least one host was loaded.
            override fun isAllow(): Boolean {
                return Apollo.getToggle(apolloName).allow() && urls.isNotEmpty()
            }
        }
    }

    /**
     * Creates one socket from the route's socket factory, sets the read timeout, and connects
     * through Platform with connectTimeout. Any Throwable marks the result failed and keeps the
     * error, but a socket that was already created is still returned so the caller can close it.
     */
    internal fun getResponse(
        route: Route,
        connectTimeout: Int,
        readTimeout: Int,
        isFast: Boolean
    ): Response {
        val address = route.address().url().hostAndPath()
        Logger.d("dev_test", "进入子建联fast=${isFast}, ：${address} ${route.socketAddress()}")

        var result = true
        var error: Throwable? = null
        var socket: Socket? = null
        try {
            // A null address or factory leaves socket null, which is passed to connectSocket as
            // is.
            socket = route.address()?.socketFactory()?.createSocket()
            socket?.soTimeout = readTimeout
            Platform.get()
                .connectSocket(socket, route.socketAddress(), connectTimeout)
        } catch (e: Throwable) {
            error = e
            Logger.d("dev_test", "fast=${isFast}, 建联异常了：${address} ${route.socketAddress()}--${e}")
            result = false
        }
        Logger.d("dev_test", "结束子建联fast=${isFast}, ：${address} ${route.socketAddress()}")

        return Response(
            socket,
            error,
            result
        )
    }

    /**
     * Only applies settings while the toggle allows; every exception, including malformed JSON, is
     * swallowed.
     */
    internal fun updateApollo() {
        try {
            val toggle = Apollo.getToggle(apolloName)
            if (toggle.allow()) {
                val exp = toggle.experiment
                // delayTime is set before black_host is parsed, so a bad host list still updates
                // the delay.
                delayTime = exp.getIntParam("delay_time", 300).toLong()
                val blackHost = exp.getStringParam("black_host", "")

                    Logger.d("dev_test", "阿波罗:delayTime=$delayTime, $blackHost")

                // Example: black_host ["a.com",""] gives urls [a.com]; an empty or missing
                // black_host leaves the previous list unchanged.
                if (!blackHost.isNullOrEmpty()) {
                    val array = ArrayList<String>()
                    JSONArray(blackHost).run {
                        for (i in 0 until length()) {
                            optString(i)?.let {
                                if (it.isNotEmpty()) {
                                    array.add(it)
                                }
                            }
                        }
                    }
                    // The list is replaced only after the whole array parses, so a parse error
                    // keeps the old hosts.
                    urls.clear()
                    urls.addAll(array)
                }
            }
        } catch (e: Throwable) {
        }
    }
}
