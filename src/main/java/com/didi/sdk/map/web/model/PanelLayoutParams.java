/*
 * Gson model for panel sizing, scrolling and preload. Field initializers act as defaults because
 * Gson uses the no-argument constructor, so size keys missing from JSON keep -1 or -2.
 */
package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

public class PanelLayoutParams {

    @SerializedName("isPreLoad")
    public boolean isPreLoad;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("max_width")
    public int maxWidth = -1;

    @SerializedName("max_height")
    public int maxHeight = -1;

    @SerializedName("min_width")
    public int minWidth = -2;

    @SerializedName("min_height")
    public int minHeight = -2;

    @SerializedName("default_height")
    public int defaultHeight = -2;

    @SerializedName("scrollable")
    public boolean scrollable;

    public PanelLayoutParams() {}

    /**
     * The only constructor that sets defaultHeight. No constructor sets minWidth, minHeight or
     * isPreLoad; those keep their defaults unless parsed from JSON.
     */
    public PanelLayoutParams(int width, int height, int maxWidth, int maxHeight, int defaultHeight, boolean scrollable) {
        this.width = width;
        this.height = height;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.defaultHeight = defaultHeight;
        this.scrollable = scrollable;
    }

    /**
     * Leaves defaultHeight, minWidth and minHeight at -2.
     */
    public PanelLayoutParams(int width, int height, int maxWidth, int maxHeight, boolean scrollable) {
        this.width = width;
        this.height = height;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scrollable = scrollable;
    }

    /**
     * Delegates with scrollable false.
     */
    public PanelLayoutParams(int width, int height, int maxWidth, int maxHeight) {
        this(width, height, maxWidth, maxHeight, false);
    }
}
