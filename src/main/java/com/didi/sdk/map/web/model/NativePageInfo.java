/*
 * Gson model naming a native page to open and the string parameters to pass to it.
 */
package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class NativePageInfo {

    @SerializedName("target_page")
    public String targetPage;

    @SerializedName("params")
    public Map<String, String> params;
}
