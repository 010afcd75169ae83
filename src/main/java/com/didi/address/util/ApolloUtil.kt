package com.didi.address.util

import com.didichuxing.apollo.sdk.Apollo

/**
 * Remote switches of the address pages.
 */
object ApolloUtil {

    /** The law notice per favourite-pick time ("conf": JSON of time to message), or null when off. */
    fun grayMapLawToast(): String? {
        val toggle = Apollo.getToggle("address_gray_map_law_toast")
        return if (toggle.allow()) toggle.experiment.getParam("conf", "") else null
    }

    /** Whether a page the system restores from saved state closes instead of rebuilding. */
    @JvmStatic
    fun isSystemRestoreActivity(): Boolean = Apollo.getToggle("address_system_restore_activity").allow()
}
