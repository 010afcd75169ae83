/*
 * Reports a link IPv6-only when it has at least one local IPv6 address and no IPv4 ones; a null
 * link or a link with no addresses gives false.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties
import java.net.Inet6Address

object LocalIpsUtil: IPv6OnlyWorker {
    override fun isIPv6Only(linkProperties: LinkProperties?): Boolean {
        linkProperties ?: return false
        var v6 = false
        linkProperties.linkAddresses
            .map { it.address }
            .filter { it.hostAddress.isNullOrEmpty() == false }
            .forEach {
                if (it is Inet6Address) {
                    v6 = true
                } else return false
            }
        return v6
    }
}
