/*
 * Stand-in for the map SDK's traffic-event icon element (com.didi.map.core.element): the
 * clicked icon handed to map click listeners, with the event it shows.
 */
package com.didi.map.core.element;

import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.model.LatLng;

public class MapTrafficIcon {
    private long id;
    private int subId;
    private int type;
    private boolean state;
    private LatLng latLng;
    private long routeId;
    private int coorIndex;
    private float shapeOffset;
    private int distributeType;
    private int blockType;
    private int blockBubbleStatus;
    private boolean fromBubble;
    private String imgUrl;
    private String videoImgUrl;

    public MapTrafficIcon() {
    }

    public MapTrafficIcon(long id, int subId, int type, boolean state, LatLng latLng) {
        this.id = id;
        this.subId = subId;
        this.type = type;
        this.state = state;
        this.latLng = latLng;
    }

    public static MapTrafficIcon newMapTrafficIcon(TrafficEventRoutePoint point) {
        MapTrafficIcon icon = new MapTrafficIcon(point.eventId, point.mSubId, point.mType, !point.isFake, point.pos);
        icon.routeId = point.mRouteId;
        icon.coorIndex = point.coorIdx;
        icon.shapeOffset = point.shapeOffset;
        icon.distributeType = point.distributeType;
        icon.imgUrl = point.thumbnail_url;
        icon.videoImgUrl = point.vThumbnailUrl;
        return icon;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public int getCoorIndex() {
        return coorIndex;
    }

    public void setCoorIndex(int coorIndex) {
        this.coorIndex = coorIndex;
    }

    public float getShapeOffset() {
        return shapeOffset;
    }

    public int getDistributeType() {
        return distributeType;
    }

    public int getBlockType() {
        return blockType;
    }

    public int getBlockBubbleStatus() {
        return blockBubbleStatus;
    }

    public void setBlockBubbleStatus(int blockBubbleStatus) {
        this.blockBubbleStatus = blockBubbleStatus;
    }

    public boolean isFromBubble() {
        return fromBubble;
    }

    public void setFromBubble(boolean fromBubble) {
        this.fromBubble = fromBubble;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }
}
