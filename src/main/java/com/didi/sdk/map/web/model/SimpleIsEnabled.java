/*
 * Holds one integer flag read from the isEnabled JSON key.
 */
package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

public class SimpleIsEnabled {

    @SerializedName("isEnabled")
    public int isEnabled;
}
