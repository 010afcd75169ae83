package com.didi.nav.sdk.common.utils;

import com.didi.map.sdk.assistant.ui.WakeScene;

/** Maps the engine's better-route window types to the voice assistant's wake scenes. */
public class DynamicRouteUtils {

    /** Window type 1 offers a way round a jam; every other type offers a faster route. */
    public static WakeScene mapWindowType2WakeScene(int windowType) {
        // Any other value, including 0 and negatives, maps to FAST_ROUTE.
        return windowType == 1 ? WakeScene.AVOID_JAM : WakeScene.FAST_ROUTE;
    }
}
