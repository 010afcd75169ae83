/*
 * Error-view retry handler that sets request type 4 and re-requests suggestions using the view
 * model's stored address parameter and its query.
 */
package com.didi.nav.driving.sdk.poi.search.view

class ErrorRefreshListener(
        private val resultContainer: PoiSearchResultContainer
) : PoiSearchErrorView.ErrorListener {

    override fun onRefreshListener() {
        resultContainer.mViewModel.setRequestType(4)
        resultContainer.mViewModel.getSuggestPoiList(resultContainer.mViewModel.addressParam, resultContainer.mViewModel.addressParam.query)
    }

}
