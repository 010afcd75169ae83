/*
 * Stand-in for the map SDK's block/accident event switches: the auto-close times (seconds) of the
 * event bubble and of the event detail window, read from the toggle server
 * ("map_navi_block_accident_window", params "bubble_close_time"/"window_close_time"); whether the
 * current scene lets the SDK's own event window show by itself is taken and not kept (this stand-in
 * shows no window of its own).
 */
package com.didi.map.common;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public final class BlockAccidentApolloManager {
    private static final String TOGGLE = "map_navi_block_accident_window";
    private static final int DEFAULT_BUBBLE_CLOSE_TIME = 10;
    private static final int DEFAULT_WINDOW_CLOSE_TIME = 10;

    private BlockAccidentApolloManager() {
    }

    public static int getsBubbleCloseTime() {
        return param("bubble_close_time", DEFAULT_BUBBLE_CLOSE_TIME);
    }

    public static int getsWindowCloseTime() {
        return param("window_close_time", DEFAULT_WINDOW_CLOSE_TIME);
    }

    public static void setCurrentSceneWindowAutoShow(boolean autoShow) {
    }

    private static int param(String key, int def) {
        IToggle toggle = Apollo.getToggle(TOGGLE);
        if (toggle == null || !toggle.allow()) {
            return def;
        }
        Object value = toggle.getExperiment().getParam(key, def);
        return value instanceof Integer ? (Integer) value : def;
    }
}
