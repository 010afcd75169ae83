/*
 * Receiver handed a finished SearchResult through its single setter.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.search.SearchResult;

public interface SearchPageResultCallback {
    public void setSearchResult(SearchResult result);
}
