/*
 * Routes clicks from the search address list to the container and its view model. Each handler
 * first drops the event when PoiSelectUtils reports a fast click, then acts and writes a log line.
 * A chosen POI is wrapped with its parent before the view model handles it, and the search field
 * is then cleared. City clicks limit the search to that city and rerun the current query.
 */
package com.didi.address.search.widget

import com.didi.address.R
import com.didi.address.search.adapter.SearchAddressAdapter
import com.didi.address.util.AddressTrack
import com.didi.address.util.PoiSelectUtils
import com.didi.address.widget.EditTextErasable
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.search.RpcPoiWithParent

internal class SearchAddressItemClickListener(private val container: SearchAddressContainer) : SearchAddressAdapter.OnItemSelectedListener {
    override fun onPoiItemSelected(isRec: Boolean, selectedPoi: RpcPoi?, trackParameterForChild: RpcRecSug.TrackParameterForChild?, position: Int, subIndex: Int, jumpType: String?, parentPoi: RpcPoi?) {
        if (PoiSelectUtils.isFastClick()) {
            return
        }

        var RpcPoiWithParent = RpcPoiWithParent()

        // When a parent with jump info is given, its jump content is set to a fixed label and the
        // same jumpInfo object is shared into the child's extend info, creating one if the child
        // has none.
        if (parentPoi != null) {
            RpcPoiWithParent.parentPoi = parentPoi
            if (parentPoi.extend_info?.jumpInfo != null) {
                parentPoi.extend_info.jumpInfo.content = "路线"
                if (selectedPoi?.extend_info == null) {
                    val extendInfo = RpcPoiExtendInfo()
                    extendInfo.jumpInfo = parentPoi.extend_info.jumpInfo
                    // If selectedPoi is null this safe call does nothing, and currentPoi below is
                    // still set to null.
                    selectedPoi?.extend_info = extendInfo
                } else {
                    selectedPoi.extend_info?.jumpInfo = parentPoi.extend_info.jumpInfo
                }
            }
        }

        RpcPoiWithParent.currentPoi = selectedPoi
        container.mViewModel?.itemClicked(isRec, jumpType, RpcPoiWithParent, position, subIndex)
        // The watcher is detached around setText so clearing the field does not fire queryDelay;
        // it is added back after the voice assistant view is updated for empty text.
        container.findViewById<EditTextErasable>(R.id.edit_search_address).removeTextChangedListener(container.searchAddressTextWatcher)
        container.findViewById<EditTextErasable>(R.id.edit_search_address).setText("")
        container.setVoiceAssistantViewVisible("")
        container.findViewById<EditTextErasable>(R.id.edit_search_address).addTextChangedListener(container.searchAddressTextWatcher)
        PoiBaseBamaiLog.i("SearchAddressContainer", "onPoiItemSelected selectedPoi =" + selectedPoi.toString() + ", RpcPoiWithParent=" + RpcPoiWithParent.toString())
    }

    override fun onQueryItemSelected(isRec: Boolean, queryPoi: RpcPoi?, position: Int) {
        if (PoiSelectUtils.isFastClick()) {
            return
        }

        if (queryPoi?.base_info != null) {
            container.onQueryItemSelected(queryPoi.base_info)

            container.mViewModel?.let { viewModel ->
                AddressTrack.trackSelfDrivingRecItemCk(viewModel.addressParam, queryPoi.base_info, viewModel.workflowId)
            }
        }

        PoiBaseBamaiLog.i("SearchAddressContainer", "onQueryItemSelected queryPoi =" + queryPoi.toString())
    }

    /**
     * Deletion is keyed by the list position and the poi passed from the adapter.
     */
    override fun onDeleteClicked(isRec: Boolean, poi: RpcPoi?, position: Int) {
        if (PoiSelectUtils.isFastClick()) {
            return
        }
        container.mViewModel?.doDeleteAction(position, poi)
        PoiBaseBamaiLog.i("SearchAddressContainer", "onDeleteClicked poi =" + poi.toString())
    }

    override fun onCityItemClicked(poiBaseInfo: RpcPoiBaseInfo) {
        if (PoiSelectUtils.isFastClick()) {
            return
        }
        container.mViewModel?.run {
            // Milliseconds since the view model's startTime, as a string for the tracking call.
            val duration = (System.currentTimeMillis() - startTime).toString()
            val knowRank = AddressTrack.getCityItemRank(poiBaseInfo, sugList)
            //城市切换点击
            AddressTrack.trackSelfDrivingSugSectionTitleCK(addressParam, poiBaseInfo, knowRank, duration, addressParam?.query)

            // Turning on cityLimit and setting city_id narrows the next search to the clicked
            // city.
            addressParam.cityLimit = true
            addressParam.city_id = poiBaseInfo.city_id
            // In searchMode 0 the query is rerun here, selecting the field text and skipping the
            // results page when already on search results; other modes hand the query to
            // container.updateQuery instead.
            if (addressParam.searchMode == 0) {
                if (isSearchResult()) {
                    container.selectAllWithoutRequest(addressParam.query)
                    requestSkipSearchResult(addressParam.query, false)
                } else {
                    queryDelay(addressParam.query)
                }
            } else {
                container.updateQuery(addressParam.query)
            }
        }
        PoiBaseBamaiLog.i("SearchAddressContainer", "onCityItemClicked poiBaseInfo =" + poiBaseInfo.toString())
    }

}
