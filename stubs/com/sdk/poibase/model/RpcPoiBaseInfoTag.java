/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * A label of a place (type "2" a tag shown beside the name, "3" a suggestion line) with its colours.
 */
public class RpcPoiBaseInfoTag implements Serializable {
    public String type;
    public String name;
    public String contentColor;
    public String backgroundColor;
    public String backgroundColorLeft;
    public String borderColor;
    public float borderWidth;
    public float minWidth;
    public FrameInfo frameInfo;
}
