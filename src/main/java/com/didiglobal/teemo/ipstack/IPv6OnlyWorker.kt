/*
 * The check implemented by the local address, DNS server and NAT64 prefix detectors.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties

interface IPv6OnlyWorker {
    fun isIPv6Only(linkProperties: LinkProperties?): Boolean
}
