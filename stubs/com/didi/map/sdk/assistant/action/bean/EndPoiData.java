/*
 * Stand-in for the voice assistant SDK's action property beans (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.action.bean;

import com.sdk.poibase.model.RpcPoi;

/** Properties of an action that names a destination. */
public class EndPoiData {
    public RpcPoi end_poi;

    /** A place named by the action (the self-driving pages turn it into their own POI); the POI SDK's base info is one. */
    public static class BaseInfo implements java.io.Serializable {
        public double lat;
        public double lng;
        public String poi_id;
        public String displayname;
        public String address;
        public int city_id;
        public String city_name;
        public String srctag;
        public int country_id;
        /** Meters from the car, for a candidate destination. */
        public int distance;
    }
}
