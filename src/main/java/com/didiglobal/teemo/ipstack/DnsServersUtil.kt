/*
 * Judges a link IPv6-only from its DNS servers, ignoring a list of public resolvers.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties
import java.net.Inet6Address

object DnsServersUtil: IPv6OnlyWorker {
    /**
     * A comma-separated teemo.dns.servers system property replaces the built-in list.
     */
    private val WELL_KNOWN_DNS_SERVER = System.getProperty("teemo.dns.servers")?.split(",") ?: listOf(
        "114.114.114.114",
        "114.114.115.115",
        "8.8.8.8",
        "8.8.4.4",
        "119.29.29.29",
    )
    override fun isIPv6Only(linkProperties: LinkProperties?): Boolean {
        linkProperties ?: return false
        var v6 = false
        // Any remaining IPv4 server gives false, and true needs at least one IPv6 server, so an
        // empty list gives false.
        linkProperties.dnsServers
            .filter { it.hostAddress.isNullOrEmpty() == false }
            .filter { WELL_KNOWN_DNS_SERVER.contains(it.hostAddress) == false }
            .forEach {
                if (it is Inet6Address) {
                    v6 = true
                } else return false
            }
        return v6
    }
}
