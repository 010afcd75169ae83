/*
 * Gathers the flags from the IPv6-only checks, the NAT64 prefix and an error text. finish() turns
 * them into a verdict and a comma-separated tracking string, so call it after the flags are set,
 * because it overwrites isIPv6Only.
 */
package com.didiglobal.teemo.ipstack

class Result {
    var isIPv6Only = false
    var localIpsResult = false
    var dnsServersResult = false
    var nat64PrefixResult = false
    var nat64Prefix = ""
    var nat64PrefixSource = 0
    var trackMsg = ""
    /**
     * Reads are cut to the first 60 characters, but the stored text keeps growing with each
     * append.
     */
    var errorMsg = ""
        get() {
        return if (field.length >= 60) {
            field.substring(0, 60)
        } else field
    }

    fun appendErrorMsg(msg: String) {
        // Each append adds a space first, so one append to the empty text gives " msg".
        errorMsg = """$errorMsg $msg"""
    }

    fun finish(): Result {
        // Every result must equal its Config reference, and at least one result must be true. Refs
        // (true,false,true) with results (true,false,true) give true, but all-false results give
        // false even when all refs are false.
        isIPv6Only = (Config.refLocalIps == localIpsResult) && (Config.refDnsServers == dnsServersResult) && (Config.refNat64Prefix == nat64PrefixResult) && (localIpsResult || dnsServersResult || nat64PrefixResult)
        // The fields are joined in a fixed order, with booleans written as 0 or 1 and an empty
        // prefix written as "no". TestUtil's values give "1,1,1,1,1,1,1,64:99fb::,1".
        trackMsg = StringBuffer().append(toInt(isIPv6Only)).append(",")
            .append(toInt(Config.refLocalIps)).append(",")
            .append(toInt(localIpsResult)).append(",")
            .append(toInt(Config.refDnsServers)).append(",")
            .append(toInt(dnsServersResult)).append(",")
            .append(toInt(Config.refNat64Prefix)).append(",")
            .append(toInt(nat64PrefixResult)).append(",")
            .append(if (nat64Prefix.isEmpty()) "no" else nat64Prefix).append(",")
            .append(nat64PrefixSource).toString()
        return this
    }

    private fun toInt(boolean: Boolean): Int {
        return if (boolean) 1 else 0
    }

    companion object {
        /**
         * This is built once, when the companion object is initialised, so it reflects the Config
         * references at that moment.
         */
        val EMPTY: Result = Result().finish()
    }
}
