/*
 * Finds a NAT64 prefix by trying the link's own prefix on API 30 and later, then resolving
 * ipv4only.arpa., then an optional well-known default. refresh sets prefix and source only on
 * success, so a fresh instance keeps None and an empty prefix when nothing is found. DNS64Utils
 * creates one instance per check and reads prefix, source and errorMsg after isIPv6Only.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties
import android.os.Build
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

class Nat64PrefixUtil: IPv6OnlyWorker {
    enum class Source(val value: Int) { None(0), System(1), IPv4OnlyServer(2), Default(3) }

    var prefix: String = ""
    var source = Source.None
    var errorMsg: String = ""

    companion object {
        private val WELL_KNOWN_IPV4ONLY_SERVER_IP = listOf("::c000:aa", "::c000:ab")
        private const val WELL_KNOWN_IPV4ONLY_SERVER_IPV4_LENGTH = 7
        private const val WELL_KNOWN_NAT64_PREFIX = "64:ff9b::"
        private const val WELL_KNOWN_IPV4ONLY_SERVER_HOST = "ipv4only.arpa."
    }

    override fun isIPv6Only(linkProperties: LinkProperties?): Boolean {
        refresh(linkProperties)
        // A default prefix does not count as evidence of IPv6-only, though it stays readable in
        // prefix.
        return source != Source.None && source != Source.Default && prefix.length > 0
    }

    private fun refresh(linkProperties: LinkProperties?) {
        var newPrefix = ""
        // Try to get the NAT64 prefix from API 30
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            linkProperties?.let {
                it.nat64Prefix?.let { nat64Prefix ->
                    newPrefix = nat64Prefix.address.hostAddress ?: ""
                }
            }
        }

        if (newPrefix.length > 0) {
            source = Source.System
            prefix = newPrefix
            return
        }

        // For lazy DNS servers, try query the well-known ipv4only.arpa. entry.
        try {
            // If there is no IPv6 answer or no matching suffix, NoSuchElementException is thrown
            // and dropped silently, as is an unknown host; other failures are stored in errorMsg.
            InetAddress.getAllByName(WELL_KNOWN_IPV4ONLY_SERVER_HOST)
                .first { it is Inet6Address }
                ?.let { it.hostAddress.let { newAddress ->
                    val ipv4WellKnown = WELL_KNOWN_IPV4ONLY_SERVER_IP.first {
                        newAddress.endsWith(it, ignoreCase = true)
                    }
                    if (ipv4WellKnown != null) {
                        // Removes the 7 characters c000:aa or c000:ab; e.g. 64:ff9b::c000:aa
                        // leaves 64:ff9b::.
                        newPrefix = newAddress.dropLast(WELL_KNOWN_IPV4ONLY_SERVER_IPV4_LENGTH)
                    }
                } }
        } catch (e: UnknownHostException) { } catch (e: NoSuchElementException) {
        } catch (e: Throwable) {
            errorMsg = e.message ?: ""
        }

        if (newPrefix.length > 0) {
            source = Source.IPv4OnlyServer
            prefix = newPrefix
            return
        }

        // This is reached only when both lookups came up empty.
        if (Config.useDefaultNAT64Prefix) {
            source = Source.Default
            prefix = WELL_KNOWN_NAT64_PREFIX
        }
    }
}
