/*
 * Click handler for a recommended query row: passes the row's base info to the container when it
 * is present, then always tracks the click with the current query text and row index.
 */
package com.didi.address.search.widget

import android.view.View

import com.didi.address.util.AddressTrack
import com.sdk.poibase.model.RpcPoi

internal class QueryRecClickListener(private val poiInfo: RpcPoi, private val index: Int, private val container: SearchAddressContainer, private val queryList: StringBuffer) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (poiInfo.base_info != null) {
            container.onQueryItemSelected(poiInfo.base_info)
        }
        AddressTrack.trackSelfDrivingSugFillCK(container.mViewModel?.addressParam, queryList.toString(), index)
    }
}
