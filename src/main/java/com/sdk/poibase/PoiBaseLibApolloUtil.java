/*
 * Reads two remote Apollo switches. The map-log switch falls back to false when the Apollo classes
 * are incompatible at runtime, while the departure switch is read with no such guard.
 */
package com.sdk.poibase;

import com.didichuxing.apollo.sdk.Apollo;

public class PoiBaseLibApolloUtil {

    private static final String MAP_LOG_ENABLE_SW_V2 = "map_log_enable_switcher_2";

    public static boolean getMaplogenableswV2() {
        boolean maplogenableswV2 = false;
        try {
            maplogenableswV2 = Apollo.getToggle(MAP_LOG_ENABLE_SW_V2).allow();
        } catch (IncompatibleClassChangeError e) {
        }
        return maplogenableswV2;
    }

    public static boolean isAllowModifyDeparture() {
        return Apollo.getToggle("pick_up_session_front").allow();
    }
}
