/*
 * Declares the calls the self-driving pages use to reach the host app's own pages: placing an
 * order between two points, bus and transit results, POI detail, going home or back, and the
 * address search page. Every parameter is nullable, so an implementation has to cope with any of
 * them missing.
 */
package com.didi.nav.driving.sdk.base.spi

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface
import com.sdk.poibase.AddressParam
import com.sdk.poibase.model.search.RpcPoiWithParent

/** Pages of the host app that the self-driving pages open (each returns false when it can't). */
@ServiceProviderInterface
interface SelfDrivingRouterProvider {
    /**
     * Start and end come as separate latitude and longitude values, with no names or city ids.
     */
    fun startAnyCarSendOrderPage(context: Context?, startLat: Double?, startLng: Double?, endLat: Double?, endLng: Double?): Boolean

    fun startBusTransitResultPage(context: Context?, startLat: Double?, startLng: Double?, startName: String?, startCityId: Int?, endLat: Double?, endLng: Double?, endName: String?, endCityId: Int?): Boolean

    fun startPoiDetailWSharkPage(context: Context?, endLat: Double?, endLng: Double?, endName: String?, endAddress: String?, endPoiId: String?, endCityId: Int?, fromPage: String?, extras: Bundle?): Boolean

    fun backAppHomePage(context: Context?): Boolean

    fun backAppPrePage(context: Context?): Boolean

    fun restartAppHomePageClearTop(context: Context?): Boolean

    /**
     * Unlike the other methods, this one takes the calling Fragment instead of a Context; the
     * waypoints come as an ArrayList next to the start and end POIs.
     */
    fun startAddressPage(fragment: Fragment?, params: AddressParam<*, *>?, startPoi: RpcPoiWithParent?, wayPointList: java.util.ArrayList<RpcPoiWithParent>?, endPoi: RpcPoiWithParent?): Boolean
}
