/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * One piece of a place's deep info (rating, price, label) with the colours it is drawn in.
 */
public class ContentAndColor implements Serializable {
    public String type;
    public String content;
    public String contentColor;
    public String backgroundColor;
    public String backgroundColorLeft;
    public String borderColor;
    public float borderWidth;
    public float minWidth;
    public float padding;
    public int lineBreakMode;
}
