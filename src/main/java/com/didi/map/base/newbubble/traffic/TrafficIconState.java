/*
 * Mutable navigation state shared by the manager and drawer; an id of -1 means no route or no
 * hidden item.
 */
package com.didi.map.base.newbubble.traffic;

class TrafficIconState {
    public long currentRouteId = -1;
    public int otherIconState = TrafficIconManager.OTHER_ICON_STATE_NOTHING;
    public int currentIndex = 0;
    public double currentOffset = 0d;
    public long currentEventId = -1;
    public int currentSubId = -1;
}
