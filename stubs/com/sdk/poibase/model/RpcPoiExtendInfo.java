/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model;

import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;
import java.io.Serializable;
import java.util.ArrayList;

/** Extra attributes of a place: how it is shown and what it leads to. */
public class RpcPoiExtendInfo implements Serializable {
    /** Highlighted ranges of the name and of the address. */
    public ArrayList<AddressAttribute> displayname_attribute;
    public ArrayList<AddressAttribute> address_attribute;
    public String business_district;
    /** Icon of a word offered to fill the search box. */
    public String pre_logo_url;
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
    public ArrayList<ContentAndColor> subDeepInfoList;

    /** A link shown beside the place (its text and where it goes). */
    public static class JumpInfo implements Serializable {
        public String content;
        public String url;
        /** The jump type handed back with the pick ("line", "nav", ...). */
        public String type;
        public String icon;
    }

    /** Address of a marker icon image. */
    public static class MarkerIcon implements Serializable {
        public String regular;
    }
}
