/*
 * Reports the IP stack from TeemoJni, which doInit prepares when the object is first used: 1 is
 * IPv4, 2 IPv6, 3 dual, and 2 or more counts as IPv6 support.
 */
package com.didiglobal.teemo

object Teemo {
    private val teemoJni = TeemoJni()

    init {
        teemoJni.doInit(null)
    }

    fun ipStack(): Int = teemoJni.localIPStack

    fun supportIpv6(): Boolean = ipStack() >= 2  // IPv6 or IPv6+IPv4

    fun ipStackStr(): String = when (ipStack()) {
        1 -> "IPv4"
        2 -> "IPv6"
        3 -> "Dual"
        else -> "None"
    }
}
