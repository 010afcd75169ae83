/*
 * Holds one id string, filled by Gson from the JSON key "id".
 */
package com.didi.sdk.map.web.operation.model;

import com.google.gson.annotations.SerializedName;

public class OperationDialogCloseInfo {

    @SerializedName("id")
    public String id;

}
