package com.didiglobal.lolly.utils

import com.didichuxing.omega.sdk.Omega
import kotlin.random.Random

/** Sends a tech event for the given share of calls (rate 0..1). */
class OmgUtl {
    fun track(rate: Double, event: String, params: Map<String, Any?>) {
        // nextDouble is in [0, 1): rate 0 never sends and rate 1 always does.
        if (Random.nextDouble() < rate) {
            Omega.trackEvent(event, HashMap<String, Any?>(params))
        }
    }
}
