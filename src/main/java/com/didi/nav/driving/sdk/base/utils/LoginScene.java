package com.didi.nav.driving.sdk.base.utils;

/** Why the self-driving pages ask whether the user is logged in (handed to the host's login page). */
public enum LoginScene {
    /**
     * The fallback provider answers "not logged in" for every scene.
     */
    SCENE_DEFAULT,
    SCENE_NAVI,
    SCENE_ROUTE_SELECT,
    SCENE_MAP_COVERAGE,
    SCENE_POI_COLLECT,
    SCENE_HOME_AND_COMPANY,
    SCENE_CAR_MANAGER,
    SCENE_SHARE,
    SCENE_DROUTER_TARGET_PAGE_WEBPAGE,
    SCENE_DROUTER_TARGET_PAGE_DOLPHIN_POI_TOP_LIST,
    SCENE_DROUTER_TARGET_PAGE_POI_DETAIL_WHITE_SHARK,
    SCENE_START_ANY_CAR_SEND_ORDER_PAGE,
    SCENE_START_BUSTRANSIT_RESULT_PAGE
}
