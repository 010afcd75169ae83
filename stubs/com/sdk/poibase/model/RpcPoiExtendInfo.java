/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model;

import com.sdk.poibase.model.startpoint.StartBubbleInfo;
import java.io.Serializable;
import java.util.ArrayList;

/** Extra attributes of a place: how it is shown and what it leads to. */
public class RpcPoiExtendInfo implements Serializable {
    public String displayname_attribute;
    public String distance;
    public String poi_left_icon;
    public String pointOpType;
    /** The id of a favourite place. */
    public String primaryId;
    public boolean enableEnterConfirmDropOffPage;
    public JumpInfo jumpInfo;
    public ArrayList<Object> transitList;
    public StartBubbleInfo startBubbleInfo;
    /** The place's own map marker icon (self-driving pages). */
    public MarkerIcon markerIcon;
    /** Lines of in-depth info shown under the place (self-driving pages). */
    public ArrayList<ContentAndColor> deepInfoList;

    /** A link shown beside the place (its text and where it goes). */
    public static class JumpInfo implements Serializable {
        public String content;
        public String url;
    }

    /** Address of a marker icon image. */
    public static class MarkerIcon implements Serializable {
        public String regular;
    }
}
