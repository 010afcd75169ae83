/*
 * Rewrites IPv4 addresses into NAT64 IPv6 addresses when the current network is judged IPv6-only.
 * init registers a one-shot Apollo cache listener that loads Config and starts NetworkMonitor, and
 * DNS64Utils.update replaces the shared result. Per-thread slots record what the last tryMap call
 * mapped and which result it used. getMsg reports these and then clears them, so it must be called
 * on the same thread after tryMap.
 */
package com.didiglobal.teemo.ipstack

import android.content.Context
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import java.net.Inet6Address
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean

object DNS64 {
    private val inited = AtomicBoolean(false)

    @Volatile
    internal var result = Result.EMPTY

    /**
     * These are thread-local, so concurrent lookups on different threads each report only their
     * own mappings.
     */
    private val localList = ThreadLocal<MutableList<String>>()
    private val localResult = ThreadLocal<Result>()

    internal fun clear() {
        result = Result.EMPTY
    }

    fun init(context: Context, apolloName: String) {
        // compareAndSet lets init register its listener at most once; later calls are ignored,
        // even with a different apolloName.
        if (inited.compareAndSet(false, true)) {
            Apollo.addCacheLoadedListener(object : OnCacheLoadedListener {
                override fun onCacheAlreadyLoaded() {
                    Apollo.removeCacheLoadedListener(this)
                    Config.parseApollo(apolloName)
                    if (Config.enable()) {
                        NetworkMonitor.start(context)
                    }
                }
            })
        }
    }

    @JvmName("tryMap")
    fun tryMap(ipAddresses: List<InetAddress>): MutableList<InetAddress> {
        // Clears the records of the previous call, so getMsg reflects only this list.
        localList.remove()
        localResult.remove()
        var list = mutableListOf<InetAddress>()
        ipAddresses.forEach {
            list.add(tryMap(it))
        }
        return list
    }

    private fun tryMap(ipAddress: InetAddress): InetAddress {
        // An address passes through unchanged when detection is off, the address is already IPv6,
        // the network is not IPv6-only, no prefix is known, or the host string is not four dotted
        // parts.
        if (!Config.enable() || ipAddress is Inet6Address)
            return ipAddress
        try {
            if (result.isIPv6Only && result.nat64Prefix.isNotEmpty()) {
                val ipSplit = ipAddress.hostAddress?.split(".")
                if (ipSplit != null && ipSplit.size == 4) {
                    val builder = StringBuilder()
                    builder.append(result.nat64Prefix)
                    ipSplit.forEachIndexed { index, it ->
                        var ipPart = it.toInt().toString(16)
                        //IPv6地址中每4个16进制位一组
                        if (ipPart.length == 1) builder.append("0")
                        builder.append(ipPart)

                        if (index != ipSplit.size - 1 && index % 2 == 1) {
                            builder.append(":")
                        }
                    }
                    val newAddress = Inet6Address.getByName(builder.toString())

                    if (localList.get() == null) {
                        localList.set(mutableListOf())
                    }
                    localList.get()!!.add(newAddress.hostAddress)
                    // Keeps the first result seen in this call, even if the shared result is
                    // swapped in the meantime.
                    if (localResult.get() == null) {
                        localResult.set(result)
                    }
                    return newAddress
                }
            }
        } catch (e: Throwable) {
            result.appendErrorMsg("map error:" + e.message)
            if (localResult.get() == null) {
                localResult.set(result)
            }
        }
        return ipAddress
    }

    /**
     * Returns the track message, the error message and the mapped addresses, using "no" and "[]"
     * when nothing was recorded, or three empty strings when detection is off.
     */
    fun getMsg(): MutableList<String> {
        return if (Config.enable()) {
            val log = localResult.get()?.trackMsg ?: "no"
            val error = localResult.get()?.errorMsg ?: "no"
            val addresses = localList.get()?.toString() ?: "[]"
            localList.remove()
            localResult.remove()
            mutableListOf(log, error, addresses)
        } else {
            mutableListOf("", "", "")
        }
    }
}
