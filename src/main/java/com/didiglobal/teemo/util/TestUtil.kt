/*
 * Sets every Config reference to true and swaps DNS64.result for an all-positive Result. finish()
 * then yields isIPv6Only true.
 */
package com.didiglobal.teemo.util

import com.didiglobal.teemo.ipstack.Config
import com.didiglobal.teemo.ipstack.DNS64
import com.didiglobal.teemo.ipstack.Result

object TestUtil {

    fun testDNS64(){
        Config.refLocalIps = true
        Config.refDnsServers = true
        Config.refNat64Prefix = true
        Config.pollIntervalMillis = 10 * 1000L
        Config.useDefaultNAT64Prefix = true

        DNS64.result = Result()
        // finish() recomputes this anyway, and it again comes out true.
        DNS64.result.isIPv6Only = true
        DNS64.result.localIpsResult = true
        DNS64.result.dnsServersResult = true
        DNS64.result.nat64PrefixResult = true
        DNS64.result.nat64Prefix = "64:99fb::"
        DNS64.result.nat64PrefixSource = 1
        DNS64.result.finish()
    }
}
