/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.recsug has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.recsug;

import java.io.Serializable;

/** A notice shown above the results, with its colours ("#RRGGBB"). */
public class TipsInfo implements Serializable {
    public String content;
    public String content_color;
    public String background_color;
}
