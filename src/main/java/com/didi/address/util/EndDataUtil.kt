@file:JvmName("EndDataUtil")

package com.didi.address.util

import com.didi.map.sdk.assistant.action.bean.EndPoiData
import com.sdk.poibase.model.search.RpcPoiWithParent

/**
 * The destination a voice action names, as the pick the search page hands back.
 */
fun endDataToRpcPoi(endPoiData: EndPoiData): RpcPoiWithParent {
    val rpcPoiWithParent = RpcPoiWithParent()
    rpcPoiWithParent.currentPoi = endPoiData.end_poi
    return rpcPoiWithParent
}
