/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.recsug has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.recsug;

import java.io.Serializable;

/** The body of a POST text search: the destination a recommendation is asked for. */
public class BodyInfo implements Serializable {
    public DstInfo dst_info;

    /** The destination: its place, the parent place it belongs to and the route's guide point. */
    public static class DstInfo implements Serializable {
        public String poi_id;
        public double lat;
        public double lng;
        public String displayname;
        public String srctag;
        public FatherInfo father_info;
        public GuideInfo guide_info;
    }

    public static class FatherInfo implements Serializable {
        public String poi_id;
        public double lat;
        public double lng;
        public String srctag;
    }

    public static class GuideInfo implements Serializable {
        public double lat;
        public double lng;
    }
}
