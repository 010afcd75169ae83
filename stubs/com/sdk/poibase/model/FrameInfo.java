/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model;

import java.io.Serializable;

/** The border of a label or button: width (px) and colour. */
public class FrameInfo implements Serializable {
    public int width;
    public String color;
}
