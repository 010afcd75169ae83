/*
 * Holds a message's numeric type and payload, and tells whether JsDef recognizes the type as a
 * base or business message.
 */
package com.didi.sdk.map.web.model;

import com.didi.sdk.map.web.js.JsDef;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ResquestMessageInfo {

    private static final Gson GSON = new Gson();

    @SerializedName("type")
    public int type;

    @SerializedName("data")
    public Object data;

    /**
     * The fields are stored as given; the type is checked only when checkRequiredFields is called.
     */
    public ResquestMessageInfo(int type, Object data) {
        try {
            this.type = type;
            this.data = data;
        } catch (Exception e) {
        }
    }

    /**
     * whether the message type is a known base or business message
     */
    public boolean checkRequiredFields() {
        return JsDef.ensureBaseMessage(this.type) || JsDef.ensureBusinessMessage(this.type);
    }

}
