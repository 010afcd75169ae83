/*
 * Holds labels and parameter keys for the start, way-point and end fields, plus a check that two
 * points are the same. checkSameWayPoint asks isTheSamePoi and, on a match, shows a short toast
 * naming the fields, then returns true; otherwise it returns false silently.
 */
package com.didi.address.search

import android.content.Context
import com.didi.sdk.util.ToastHelper
import com.sdk.poibase.model.RpcPoiBaseInfo

class AddressConstant {
    companion object {
        const val MY_LOCATION = "我的位置"

        const val TEXT_START = "起点"
        const val TEXT_WAY_POINT = "途经点"
        const val TEXT_END = "终点"
        const val PARAMS_START = "search_params_start"
        const val PARAMS_WAY_POINT = "search_params_waypoint"
        const val PARAMS_END = "search_params_end"

        /**
         * 校验两个点是否相同,相同则在该方法中提示用户
         *
         * @param firstText 不可为null
         */
        fun checkSameWayPoint(context: Context,
                              firstWayPoint: RpcPoiBaseInfo?,
                              secondWayPoint: RpcPoiBaseInfo?,
                              firstText: String,
                              secondText: String = ""): Boolean {
            var checkResult = false
            if (isTheSamePoi(firstWayPoint, secondWayPoint)) {
                checkResult = true
                // With the default empty secondText the toast names only firstText; otherwise it
                // names both labels.
                if (secondText.isEmpty()) {
                    ToastHelper.showShortInfoText(context, "${firstText}不能相同")
                } else {
                    ToastHelper.showShortInfoText(context, "$firstText"+"与"+"$secondText"+"不能相同")
                }
            }
            return checkResult
        }

        private fun isTheSamePoi(firstWayPoint: RpcPoiBaseInfo?, secondWayPoint: RpcPoiBaseInfo?): Boolean {
            // An id match needs both poi_id values present, non-empty and equal, so two null or
            // empty ids never match here.
            if (!firstWayPoint?.poi_id.isNullOrEmpty() && !secondWayPoint?.poi_id.isNullOrEmpty()
                    && firstWayPoint?.poi_id == secondWayPoint?.poi_id) {
                return true
            }
            // As a fallback, both displaynames equal to MY_LOCATION count as the same point,
            // whatever their ids.
            return firstWayPoint?.displayname == MY_LOCATION && secondWayPoint?.displayname == MY_LOCATION
        }

    }
}
