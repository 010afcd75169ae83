package com.didi.map.sdk.assistant.ui;

/**
 * Scenes in which the assistant wakes up by itself to ask one question: a faster or jam-free
 * route, a charging stop, or a new destination (one or several candidates).
 */
public enum WakeScene {
    AVOID_JAM("avoid_jam", "有一条更快的路线，需要切换吗？", "你可以说：切换或者不切换", true),
    FAST_ROUTE("fast_route", "发现更快的路线，需要切换吗？", "你可以说：切换或者不切换", true),
    RAPID_CHARGE("rapid_charge", "附近有快充站，需要去充电吗？", "你可以说：去充电或者不用了", true),
    /**
     * The destination scenes have no fixed wake-up question here.
     */
    MODIFY_DEST_SINGLE("modify_dest_single", "", "你可以说：确定或者取消", false),
    MODIFY_DEST_MULTI("modify_dest_multi", "", "你可以说：第一个或者取消", false);

    /**
     * Lowercase wire name, not Enum.name(), e.g. AVOID_JAM → avoid_jam.
     */
    private final String name;
    private final String wakeSceneContents;
    private final String customListeningContents;
    private final boolean changeRoute;

    WakeScene(String name, String wakeSceneContents, String customListeningContents, boolean changeRoute) {
        this.name = name;
        this.wakeSceneContents = wakeSceneContents;
        this.customListeningContents = customListeningContents;
        this.changeRoute = changeRoute;
    }

    /** What the assistant says when it wakes up for the scene. */
    public String getWakeSceneContents() {
        return wakeSceneContents;
    }

    /** The listening tip of the scene. */
    public String getCustomListeningContents() {
        return customListeningContents;
    }

    /** The scene as a page property (a JSON member) sent with the action request. */
    public String getPageProperties() {
        // Gives a bare member with no braces, e.g. "wake_scene":"avoid_jam". The caller must place
        // it inside a JSON object.
        return "\"wake_scene\":\"" + name + "\"";
    }

    /**
     * True only for AVOID_JAM, FAST_ROUTE and RAPID_CHARGE.
     */
    public boolean isChangeRouteWakeScene() {
        return changeRoute;
    }
}
