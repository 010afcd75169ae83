package com.didi.map.base.newbubble;

/**
 * Which route bubbles share their place on the map: the accident (8), traffic icon (16) and live
 * jam (32) bubbles make way for each other; any other tag stands alone.
 */
public final class SCTXBubbleRelationship {

    public static final int TAG_ACCIDENT = 8;
    public static final int TAG_TRAFFIC_ICON = 16;
    public static final int TAG_ALIVE_JAM = 32;
    /**
     * 8 | 16 | 32 = 56.
     */
    private static final int ROUTE_BUBBLES = TAG_ACCIDENT | TAG_TRAFFIC_ICON | TAG_ALIVE_JAM;

    private SCTXBubbleRelationship() {
    }

    /** The tags (a bit set) that a bubble with this gland tag collides with, itself included. */
    public static int getGlandTagGroup(int glandTag) {
        // Any route bit gives the whole group: 8 gives 56 and 8 | 64 = 72 gives 56; 64 gives 64,
        // and 0 gives 0.
        return (ROUTE_BUBBLES & glandTag) != 0 ? ROUTE_BUBBLES : glandTag;
    }
}
