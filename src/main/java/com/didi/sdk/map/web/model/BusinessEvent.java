package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a business-level gesture; action stays ACTION_DEFAULT unless set, and
 * ACTION_DOUBLE_CLICK marks a double click.
 */
public class BusinessEvent {

    public static final int ACTION_DEFAULT = 0;
    public static final int ACTION_DOUBLE_CLICK  = 1;

    @SerializedName("action")
    public int action;

    public BusinessEvent() {}

    public BusinessEvent(int action) {
        this.action = action;
    }
}
