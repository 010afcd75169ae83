/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.recsug has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.recsug;

import java.io.Serializable;

/** One quick-entry chip of the search page (a word to search, home, company, my position, favourites, top list). */
public class QueryItemInfo implements Serializable {
    public String displayName;
    /** "home", "company", "my_pos", "poi_collect", "top_list", or a word to search. */
    public String type;
    public String icon;
    public String contentColor;
}
