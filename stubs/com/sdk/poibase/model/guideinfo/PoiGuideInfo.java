/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.guideinfo has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.guideinfo;

import com.sdk.poibase.model.HttpResultBase;

public class PoiGuideInfo extends HttpResultBase {
}
