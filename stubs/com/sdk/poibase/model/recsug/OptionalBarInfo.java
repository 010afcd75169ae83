/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.recsug has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.recsug;

import com.sdk.poibase.model.FrameInfo;

import java.io.Serializable;

/** The two buttons under the destination cards: text, colours and (left only) a border. */
public class OptionalBarInfo implements Serializable {
    public Bar leftBar;
    public Bar rightBar;

    public static class Bar implements Serializable {
        public String content;
        public String contentColor;
        public String backgroundColor;
        public FrameInfo frameInfo;
    }
}
