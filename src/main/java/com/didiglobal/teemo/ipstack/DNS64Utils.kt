/*
 * Builds a fresh Result from the current link and publishes it as DNS64.result. The checks run in
 * order: local addresses, then DNS servers, then the NAT64 prefix.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties

internal object DNS64Utils {
    fun update(linkProperties: LinkProperties?) {
        val result = Result()
        try {
            if (Config.refLocalIps) {
                result.localIpsResult = LocalIpsUtil.isIPv6Only(linkProperties)
                // An early return skips the later checks, but finally still publishes the partial
                // result.
                if (!result.localIpsResult) return
            }
            if (Config.refDnsServers) {
                result.dnsServersResult = DnsServersUtil.isIPv6Only(linkProperties)
                if (!result.dnsServersResult) return
            }
            val nat64PrefixUtil = Nat64PrefixUtil()
            result.nat64PrefixResult = nat64PrefixUtil.isIPv6Only(linkProperties)
            // Without refNat64Prefix the prefix check does not count, yet its prefix and source
            // are still recorded.
            if (!Config.refNat64Prefix) result.nat64PrefixResult = false
            result.nat64Prefix = nat64PrefixUtil.prefix
            result.nat64PrefixSource = nat64PrefixUtil.source.value
            result.appendErrorMsg(nat64PrefixUtil.errorMsg)
        } catch (e: Throwable) {
            result.appendErrorMsg(e.message ?: "")
        } finally {
            DNS64.result = result.finish()
        }
    }
}
