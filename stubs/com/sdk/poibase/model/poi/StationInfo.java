/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.poi has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.poi;

import java.io.Serializable;

public class StationInfo implements Serializable {
}
