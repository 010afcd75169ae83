/*
 * Style settings for part of a Text: int location and length, a color string, bold, italic and
 * underscode flags, and an int font size.
 */
package com.didi.nav.driving.sdk.homeact.model;

import com.google.gson.annotations.SerializedName;

public class TextAttr {
    @SerializedName("location")
    public int location;
    @SerializedName("length")
    public int length;
    @SerializedName("color")
    public String color;
    @SerializedName("bold")
    public boolean bold;
    @SerializedName("italic")
    public boolean italic;
    @SerializedName("underscode")
    public boolean underscode;
    @SerializedName("fontSize")
    public int fontSize;
}
