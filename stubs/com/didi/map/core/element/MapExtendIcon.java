/*
 * Stand-in for the map SDK's extended event icon (an event shown beside the route): its ids,
 * kind, position and the event's protobuf bytes.
 */
package com.didi.map.core.element;

import com.didi.map.base.ExtendRouteEventPoint;
import com.didi.map.outer.model.LatLng;

public class MapExtendIcon {
    private long id;
    private String eventId;
    private int itemType;
    private LatLng latLng;
    private byte[] data;

    public MapExtendIcon(long id, String eventId, int itemType, LatLng latLng, byte[] data) {
        this.id = id;
        this.eventId = eventId;
        this.itemType = itemType;
        this.latLng = latLng;
        this.data = data;
    }

    public static MapExtendIcon newInstance(ExtendRouteEventPoint point) {
        return new MapExtendIcon(point.id, point.eventId, point.itemType, point.pos, point.data);
    }

    public long getId() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    public int getItemType() {
        return itemType;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public byte[] getData() {
        return data;
    }
}
