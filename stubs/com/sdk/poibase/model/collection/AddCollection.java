/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.collection has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.collection;

import com.sdk.poibase.model.HttpResultBase;

/** Answer of adding a favourite: the id it is kept under. */
public class AddCollection extends HttpResultBase {
    public String primaryId;
}
