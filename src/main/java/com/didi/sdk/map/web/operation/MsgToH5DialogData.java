/*
 * The payload that carries a dialog's id in messages sent to the page.
 */
package com.didi.sdk.map.web.operation;

import com.google.gson.annotations.SerializedName;

public class MsgToH5DialogData {

    @SerializedName("id")
    public String id;

    public MsgToH5DialogData(String id) {
        this.id = id;
    }
}
