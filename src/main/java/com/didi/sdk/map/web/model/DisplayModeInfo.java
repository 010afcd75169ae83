package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model choosing whether the map or the detail view is shown, via the DISPLAY_MODE constants.
 */
public class DisplayModeInfo {

    public static final int DISPLAY_MODE_MAP = 1;
    public static final int DISPLAY_MODE_DETAIL  = 2;

    @SerializedName("display_mode")
    public int displayMode;
}
