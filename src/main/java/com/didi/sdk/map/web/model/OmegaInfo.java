/*
 * Gson model for an event: an event id plus a map of string attributes.
 */
package com.didi.sdk.map.web.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class OmegaInfo {
    @SerializedName("event_id")
    public String eventId;

    @SerializedName("attrs")
    public Map<String, String> attrs;

    /**
     * Only eventId is required; attrs may be null or empty.
     */
    public boolean checkRequiredFields() {
        return !TextUtils.isEmpty(eventId);
    }

}
