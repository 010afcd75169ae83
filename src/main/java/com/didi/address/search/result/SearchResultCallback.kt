/*
 * Routes a finished search result to the ISearchCallback that SearchCallbackProvider holds under
 * the result's openAddressKey. Because the callback is looked up at delivery time, this object
 * carries no state of its own and can be serialised. When no callback is registered for that key,
 * the result is only logged.
 */
package com.didi.address.search.result

import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.SearchPageResultCallback
import com.sdk.poibase.model.search.SearchResult
import java.io.Serializable

class SearchResultCallback: SearchPageResultCallback, Serializable {

    companion object {
        /**
         * This fixed value keeps serialised instances readable for as long as it stays the same.
         */
        private const val serialVersionUID = 4580423922101937399L
    }

    override fun setSearchResult(searchResult: SearchResult) {
        val searchFinishedCallback = SearchCallbackProvider.getSearchCallback(searchResult.openAddressKey)
        if (null != searchFinishedCallback) {
            searchFinishedCallback.onSearchFinished(searchResult)
        } else {
            PoiBaseBamaiLog.i("SearchResultCallback", "SearchFinishedProvider onSearchFinished :"+searchResult.openAddressKey)
        }
    }
}
