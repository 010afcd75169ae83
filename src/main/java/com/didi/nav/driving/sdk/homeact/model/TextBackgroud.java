/*
 * Background of a Text, read as a list of color strings from the "color" key.
 */
package com.didi.nav.driving.sdk.homeact.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TextBackgroud {
    @SerializedName("color")
    public List<String> color;
}
