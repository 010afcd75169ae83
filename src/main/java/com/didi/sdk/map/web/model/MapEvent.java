package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a map gesture, given as one of the ACTION constants: single click, double click
 * or drag, with 0 meaning none.
 */
public class MapEvent {

    public static final int ACTION_DEFAULT = 0;
    public static final int ACTION_SINGLE_CLICK  = 1;
    public static final int ACTION_DOUBLE_CLICK  = 2;
    public static final int ACTION_DRAG  = 3;

    @SerializedName("action")
    public int action;

    public MapEvent() {}

    public MapEvent(int action) {
        this.action = action;
    }
}
