package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a web page to open: its URL plus the title text, title action and theme under
 * their JSON keys.
 */
public class H5PageInfo {

    @SerializedName("url")
    public String url;

    @SerializedName("navi_title")
    public String titleText;

    @SerializedName("title_action")
    public int titleAction;

    @SerializedName("theme")
    public int titleTheme;
}
