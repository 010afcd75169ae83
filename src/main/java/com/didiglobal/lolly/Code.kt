package com.didiglobal.lolly

/** Result of one lookup; OK first, the others name why HTTP-DNS was not used or refreshed. */
enum class Code {
    /**
     * OK comes first, so its ordinal is 0; reordering changes every ordinal.
     */
    OK, NotInited, DnsError, NotEnable, InBugList, HostIsEmpty, HostIsIpv4, HostLikeIpv6,
    NoDnsRecord, IpsIsEmpty, NeedForceAbandon, TTLSStrategyAbandon, NotExtendTTL, ThrowError
}

/** The list Lolly hands to OkHttp, so callers can tell an HTTP-DNS answer from the system one. */
class HttpDnsArrayList<E> : ArrayList<E>()
