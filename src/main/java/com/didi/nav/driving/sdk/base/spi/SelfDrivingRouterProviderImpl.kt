/*
 * Fallback that handles nothing: every method ignores its arguments and returns false, so a caller
 * always sees the page as not opened.
 */
package com.didi.nav.driving.sdk.base.spi

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.sdk.poibase.AddressParam
import com.sdk.poibase.model.search.RpcPoiWithParent

/** Default when the host registers no SelfDrivingRouterProvider: no host page can be opened. */
internal class SelfDrivingRouterProviderImpl : SelfDrivingRouterProvider {
    /**
     * Nothing is read from the arguments, so a null context or null coordinates lead to the same
     * false result as any other input.
     */
    override fun startAnyCarSendOrderPage(context: Context?, startLat: Double?, startLng: Double?, endLat: Double?, endLng: Double?) = false

    override fun startBusTransitResultPage(context: Context?, startLat: Double?, startLng: Double?, startName: String?, startCityId: Int?, endLat: Double?, endLng: Double?, endName: String?, endCityId: Int?) = false

    override fun startPoiDetailWSharkPage(context: Context?, endLat: Double?, endLng: Double?, endName: String?, endAddress: String?, endPoiId: String?, endCityId: Int?, fromPage: String?, extras: Bundle?) = false

    override fun backAppHomePage(context: Context?) = false

    override fun backAppPrePage(context: Context?) = false

    override fun restartAppHomePageClearTop(context: Context?) = false

    override fun startAddressPage(fragment: Fragment?, params: AddressParam<*, *>?, startPoi: RpcPoiWithParent?, wayPointList: java.util.ArrayList<RpcPoiWithParent>?, endPoi: RpcPoiWithParent?) = false
}
