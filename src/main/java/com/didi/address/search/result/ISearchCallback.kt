/*
 * Lets the search page report its finished result and tell listeners when its view is created or
 * destroyed.
 */
package com.didi.address.search.result

import com.sdk.poibase.model.search.SearchResult

/**
 * 搜索页面结束时回调
 */

interface ISearchCallback {

    /**
     * 搜索时机回调结果
     */
    fun onSearchFinished(searchResult: SearchResult)

    fun onSearchCreateView()

    fun onSearchDestroyView()
}
