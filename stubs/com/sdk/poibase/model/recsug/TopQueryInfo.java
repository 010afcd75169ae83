/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.recsug has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.recsug;

import java.io.Serializable;
import java.util.ArrayList;

/** A row of quick-entry chips and how many go on one line. */
public class TopQueryInfo implements Serializable {
    public ArrayList<QueryItemInfo> queryList;
    public int countPerLine;
}
