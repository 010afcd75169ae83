/*
 * Stand-in for the map SDK's no-parking area element (com.didi.map.core.element): the clicked
 * area handed to map click listeners: its position, id, name, kind (1 = a no-parking spot to
 * look at) and the version of the data it came from. Part: nav, minimal; fields drive6c.
 */
package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

public class VioParkContent {
    public LatLng geo;
    public String uniqID;
    public String name;
    public int bizType;
    public String dataVersion;

    public LatLng getGeo() {
        return geo;
    }

    public String getUniqID() {
        return uniqID;
    }

    public int getBizType() {
        return bizType;
    }

    public String getDataVersion() {
        return dataVersion;
    }
}
