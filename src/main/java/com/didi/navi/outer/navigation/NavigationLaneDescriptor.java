package com.didi.navi.outer.navigation;

/** The lanes ahead at the next junction. */
public class NavigationLaneDescriptor {
    /** The road link the lanes belong to and how many lanes it has. */
    public long linkId;
    /**
     * Each per-lane string is expected to hold laneCount characters, with lane i at index i.
     */
    public int laneCount;
    /** One character per lane: its arrow kind. */
    public String lane;
    /** One character per lane: whether the lane is new (added) at the junction. */
    public String newFlag;
    /** One character per lane: the lane's property (e.g. bus or special lane). */
    public String property;
    /** One character per lane: whether the route recommends the lane. */
    public String recommendFlag;
    /** How the recommended lanes are highlighted. */
    public int recommendState;

    @Override
    public String toString() {
        // linkId and laneCount are left out of this text.
        return "lane=" + lane + ", newFlag=" + newFlag + ", property=" + property
                + ", recommendFlag=" + recommendFlag + ", recommendState=" + recommendState;
    }
}
