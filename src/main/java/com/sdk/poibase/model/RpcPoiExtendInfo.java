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

    /** A link shown beside the place (its text and where it goes). */
    public static class JumpInfo implements Serializable {
        public String content;
        public String url;
    }
}
