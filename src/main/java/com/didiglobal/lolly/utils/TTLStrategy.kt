package com.didiglobal.lolly.utils

import android.content.Context
import com.didichuxing.apollo.sdk.Apollo

/** Whether expired records must be dropped instead of served with an extended ttl (Apollo toggle). */
class TTLStrategy {
    @Volatile
    private var forceTTL = false

    fun init(context: Context) {
        // Read once per init; toggle changes are not seen until init runs again.
        forceTTL = Apollo.getToggle("lolly_force_ttl").allow()
    }

    fun needForceTTL(): Boolean = forceTTL
}
