/*
 * Styled label made of the plain string, an optional background color list and TextAttr entries
 * that style it.
 */
package com.didi.nav.driving.sdk.homeact.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Text {
    @SerializedName("text")
    public String text;
    @SerializedName("background")
    public TextBackgroud background;
    @SerializedName("attrs")
    public List<TextAttr> attrs;
}
