/*
 * Probes whether IPv4 and IPv6 are reachable by connecting a UDP socket to one fixed address of
 * each family, which needs a route but sends no packet. getIpStack runs both probes on every call
 * with no caching and merges the results as bits, and supportIpv6 and getIpStackStr each call it
 * again.
 */
package com.didiglobal.lolly.net

import com.didiglobal.lolly.log.Logger

import java.net.DatagramSocket
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress

object IpStackDog {

    private const val TAG = "IpStackDog"
    private const val maxTimesClose = 3
    private const val maxTimesConnect = 6
    private val v6Address = Inet6Address.getByAddress(
        ByteArray(16) { 0 }.also {
            it[0] = 32
        }
    ) //~public ipv6 addr
    /**
     * The target can be overridden with the lolly.ipv4.probe system property and is resolved once,
     * when the object initializes.
     */
    private val v4Address = InetAddress.getByName(System.getProperty("lolly.ipv4.probe", "8.8.8.8")) //~public ipv4 addr

    fun supportIpv6(): Boolean {
        getIpStack().apply {
            return this == IpStack.IPV6
                    || this == IpStack.DAUL
        }
    }

    fun getIpStackStr(): String {
        return when (getIpStack()) {
            IpStack.NONE -> "None"
            IpStack.IPV4 -> "IPv4"
            IpStack.IPV6 -> "IPv6"
            IpStack.DAUL -> "Dual"
        }
    }

    fun getIpStack(): IpStack {
        var ipStack = 0
        // For example, IPv4 reachable but IPv6 not gives 0 or 1 = 1, which is IPV4, and both
        // reachable gives 3, which is DAUL.
        if (connAddress(v4Address)) ipStack = ipStack or IpStack.IPV4.value
        if (connAddress(v6Address)) ipStack = ipStack or IpStack.IPV6.value
        return IpStack.fromValue(ipStack)
    }

    private fun connAddress(address: InetAddress): Boolean {
        var result = false
        var connTimes = 0

        // Each pass makes a fresh socket, and a failed connect jumps through the finally block to
        // the loop condition, so at most six attempts are made.
        do {
            var socket: DatagramSocket? = null
            try {
                socket = DatagramSocket()
                // Connecting a UDP socket fails when no route to the address exists
                socket.connect(InetSocketAddress(address, 80))
            } catch (e: Exception) {
                // Connect failed, try again
                continue
            } finally {
                var closed = false
                var closeTimes = 0
                // Close is tried up to three times, and a socket that was never created ends the
                // loop on the first pass.
                do {
                    try {
                        socket?.run {
                            disconnect()
                            close()
                        }
                        closed = true
                    } catch (e: Exception) {
                        // Close failed, try again
                    }
                } while (!closed && ++closeTimes < maxTimesClose)

                if (!closed) {
                    Logger.d(TAG, "closed=$closed,closeTimes=$closeTimes")
                }
            }
            result = true
        } while (!result && ++connTimes < maxTimesConnect)
        // times is the number of failed attempts, so it is 0 on a first-try success and 6 when
        // every attempt fails.
        Logger.d(TAG, "${address.hostAddress} connect=$result,times=$connTimes")
        return result
    }
}
