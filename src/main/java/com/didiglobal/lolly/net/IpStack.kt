/*
 * Names the four combinations of IPv4 and IPv6 reachability as two-bit masks.
 */
package com.didiglobal.lolly.net

enum class IpStack(val value: Int) {
    NONE(0),
    IPV4(1),  // bit 0
    IPV6(2),  // bit 1
    DAUL(3),  // bit0 和 bit1 都置位
    ;

    companion object {
        /**
         * Any value outside 1 to 3, including 0 or a negative number, yields NONE.
         */
        fun fromValue(value: Int): IpStack {
            return when (value) {
                IPV4.value -> IPV4
                IPV6.value -> IPV6
                DAUL.value -> DAUL
                else -> NONE
            }
        }
    }
}
