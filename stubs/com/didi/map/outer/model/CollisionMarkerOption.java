/*
 * Stand-in for the map SDK's options of a collision marker (a marker that the engine hides when
 * it overlaps one of higher priority): position, candidate anchor bitmaps, priority and flags.
 */
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

public class CollisionMarkerOption {
    private LatLng position;
    private final List<AnchorBitmapDescriptor> anchorBitmaps = new ArrayList<>();
    private int priority;
    private int type;
    private int groupId;
    private int glandTag;
    private int glandTagGroup;
    private int minShowLevel;
    private int maxShowLevel = 22;
    private int zIndex;
    private boolean needCollision;
    private boolean avoidAnnocation;
    private boolean is3D;
    private boolean flat;

    public CollisionMarkerOption() {
    }

    public CollisionMarkerOption(LatLng position) {
        this.position = position;
    }

    public CollisionMarkerOption position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public CollisionMarkerOption addAnchorBitmap(AnchorBitmapDescriptor descriptor) {
        anchorBitmaps.add(descriptor);
        return this;
    }

    public void clearAllAnchorBitmap() {
        anchorBitmaps.clear();
    }

    public List<AnchorBitmapDescriptor> getAnchorBitmaps() {
        return anchorBitmaps;
    }

    public CollisionMarkerOption setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public CollisionMarkerOption setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public CollisionMarkerOption setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    public CollisionMarkerOption setGlandTag(int glandTag) {
        this.glandTag = glandTag;
        return this;
    }

    /** The gland tags this marker shares its place with (it gives way to them, they to it). */
    public CollisionMarkerOption setGlandTagGroup(int glandTagGroup) {
        this.glandTagGroup = glandTagGroup;
        return this;
    }

    public int getGlandTagGroup() {
        return glandTagGroup;
    }

    /** The zoom levels between which the marker shows. */
    public CollisionMarkerOption setDisplayRegion(int minShowLevel, int maxShowLevel) {
        this.minShowLevel = minShowLevel;
        this.maxShowLevel = maxShowLevel;
        return this;
    }

    public int getMinShowLevel() {
        return minShowLevel;
    }

    public int getMaxShowLevel() {
        return maxShowLevel;
    }

    public CollisionMarkerOption zIndex(float zIndex) {
        return zIndex((int) zIndex);
    }

    public CollisionMarkerOption zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public int getZIndex() {
        return zIndex;
    }

    public CollisionMarkerOption setNeedCollision(boolean needCollision) {
        this.needCollision = needCollision;
        return this;
    }

    public CollisionMarkerOption avoidAnnocation(boolean avoid) {
        this.avoidAnnocation = avoid;
        return this;
    }

    public CollisionMarkerOption is3D(boolean is3D) {
        this.is3D = is3D;
        return this;
    }

    public CollisionMarkerOption flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    /** Appear animation (kind, duration, repeat); the stand-in draws nothing, so it is not kept. */
    public CollisionMarkerOption setAnimatiomSetting(int kind, long durationMs, int repeat) {
        return this;
    }

    public AnchorBitmapDescriptor getAnchorBitmap(int index) {
        return index >= 0 && index < anchorBitmaps.size() ? anchorBitmaps.get(index) : null;
    }

    public int getGroupId() {
        return groupId;
    }
}
