/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.endInfor has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.endInfor;

import com.sdk.poibase.model.HttpResultBase;

public class DestinationPointInfo extends HttpResultBase {
}
