/*
 * Process-wide switches for NAT64 detection, read from an Apollo toggle experiment; detection
 * counts as enabled when any of the three ref flags is set.
 */
package com.didiglobal.teemo.ipstack

import com.didichuxing.apollo.sdk.Apollo

object Config {
    var refLocalIps = false
    var refDnsServers = false
    var refNat64Prefix = false
    var pollIntervalMillis = 0L
    var useDefaultNAT64Prefix = false

    fun enable(): Boolean {
        return refLocalIps || refDnsServers || refNat64Prefix
    }

    fun parseApollo(name: String) {
        val toggle = Apollo.getToggle(name)
        // A toggle that is not allowed leaves every field at its current value.
        if (!toggle.allow()) return
        val exp = toggle.experiment
        refLocalIps = (exp.getParam("ref_local_ips", 0) == 1)
        refDnsServers = (exp.getParam("ref_dns_servers", 0) == 1)
        refNat64Prefix = (exp.getParam("ref_nat64_prefix", 0) == 1)
        // Missing or smaller intervals are raised to 20000 ms, so the default 0 becomes 20000.
        pollIntervalMillis = exp.getParam("poll_interval_millis", 0L).coerceAtLeast(20000L)
        useDefaultNAT64Prefix = (exp.getParam("use_default_prefix", 0) == 1)
    }
}
