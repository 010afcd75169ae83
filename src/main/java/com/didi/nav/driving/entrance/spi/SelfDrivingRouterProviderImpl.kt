/*
 * Registers, through the SPI annotation, a router provider whose page requests all report failure.
 * Each start-page or back-page request writes a "not supported" line to DrivingLog and returns
 * false, which tells the caller that no page was opened. The address-page request returns false
 * without logging. A private helper can show the shared router-error warning toast when it is
 * given a non-null context.
 */
package com.didi.nav.driving.entrance.spi

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.spi.SelfDrivingRouterProvider
import com.didi.nav.driving.sdk.base.utils.DrivingLog
import com.didi.nav.driving.sdk.entrance.R
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.sdk.poibase.AddressParam
import com.sdk.poibase.model.search.RpcPoiWithParent

@ServiceProvider(SelfDrivingRouterProvider::class)
internal class SelfDrivingRouterProviderImpl : SelfDrivingRouterProvider {

    companion object {
        private const val TAG = "SelfDrivingRouterProviderImpl"
    }

    /**
     * The coordinates and context are ignored; only the log line and the false result come out of
     * this call.
     */
    override fun startAnyCarSendOrderPage(
        context: Context?,
        startLat: Double?,
        startLng: Double?,
        endLat: Double?,
        endLng: Double?
    ): Boolean {
        DrivingLog.i(TAG, "startAnyCarSendOrderPage not supported")
        return false
    }

    /**
     * The start and end names, coordinates and city ids are all dropped; the result does not
     * depend on them.
     */
    override fun startBusTransitResultPage(
        context: Context?,
        startLat: Double?,
        startLng: Double?,
        startName: String?,
        startCityId: Int?,
        endLat: Double?,
        endLng: Double?,
        endName: String?,
        endCityId: Int?
    ): Boolean {
        DrivingLog.i(TAG, "startBusTransitResultPage not supported")
        return false
    }

    /**
     * The extras bundle and fromPage are not read, so callers get false whatever they pass.
     */
    override fun startPoiDetailWSharkPage(
        context: Context?,
        endLat: Double?,
        endLng: Double?,
        endName: String?,
        endAddress: String?,
        endPoiId: String?,
        endCityId: Int?,
        fromPage: String?,
        extras: Bundle?
    ): Boolean {
        DrivingLog.i(TAG, "startPoiDetailWSharkPage not supported")
        return false
    }

    /**
     * Returning false lets the caller fall back to its own handling of going home.
     */
    override fun backAppHomePage(context: Context?): Boolean {
        DrivingLog.i(TAG, "backAppHomePage not supported")
        return false
    }

    override fun backAppPrePage(context: Context?): Boolean {
        DrivingLog.i(TAG, "backAppPrePage not supported")
        return false
    }

    /**
     * SelfDrivingSchemeDelegate calls this for debug scheme paths, so in debug builds those
     * schemes also end here with a log line and false.
     */
    override fun restartAppHomePageClearTop(context: Context?): Boolean {
        DrivingLog.i(TAG, "restartAppHomePageClearTop not supported")
        return false
    }

    /**
     * With a null context nothing happens. Otherwise the message is read from the
     * selfdriving_router_error string resource and shown as a short warning toast through
     * SelfDrivingProvider's toast provider.
     */
    private fun showCommonErrorToast(context: Context?) {
        context?.let {
            val toastMessage = it.getString(R.string.selfdriving_router_error)
            SelfDrivingProvider.getToastProvider().showShortWarningToast(toastMessage)
        }
    }

    /**
     * Unlike the other requests, this one returns false without writing a log line, so rejected
     * address-page calls leave no trace.
     */
    override fun startAddressPage(
        fragment: Fragment?,
        params: AddressParam<*, *>?,
        startPoi: RpcPoiWithParent?,
        wayPointList: java.util.ArrayList<RpcPoiWithParent>?,
        endPoi: RpcPoiWithParent?
    ): Boolean {
        return false
    }
}
