package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A child place (entrance, parking) of the place a POI page shows, with its selected tag.
 */
public class WebPoiSubInfo extends WebPoiBaseInfo implements Serializable {
    /**
     * The JSON key differs from the field name.
     */
    @SerializedName("poi_tag_select")
    public String poiTagSelect;
}
