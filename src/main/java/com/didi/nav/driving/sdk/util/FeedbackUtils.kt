/*
 * Builds a feedback page URL by adding user, app, city, location and fixed report parameters to
 * the given base url. It sends them through KeyReportWebUtil.appendQueryParameters under
 * "dolphin". The user id, user name, biz type and city all come from the base provider, and the
 * coordinates come from LocationCenter.
 */
@file:JvmName("FeedbackUtils")

package com.didi.nav.driving.sdk.util

import android.content.Context

import com.didi.map.outer.model.LatLng
import com.didi.nav.driving.sdk.base.spi.SelfDrivingBaseProvider
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.DeviceUtils
import com.didi.nav.driving.sdk.location.LocationCenter
import com.didi.sdk.keyreport.tools.KeyReportWebUtil

import java.util.HashMap

fun getHomeFeedbackUri(url: String, context: Context?): String {
    val params: HashMap<String, String> = HashMap()
    params["usertype"] = "2"
    params["userid"] = SelfDrivingProvider.getBaseProvider().getUserId()
    params["nickname"] = SelfDrivingProvider.getBaseProvider().getUserName()
    params["appver"] =
            if (context == null) "" else DeviceUtils.getVersionName() ?: ""
    params["entrance_id"] = "9"
    params["product_id"] =
            SelfDrivingProvider.getBaseProvider().getBizType().toString()
    params["reporttype"] = "19000"
    params["platform"] = "1"
    //add location cityId
    val baseProvider: SelfDrivingBaseProvider = SelfDrivingProvider.getBaseProvider()

    val city = baseProvider.getLocCityId()
    params["citycode"] = city.toString()
    // With no last known location, both locationx and locationy are sent as empty strings rather
    // than left out.
    val lastLatLng: LatLng? =
            LocationCenter.getInstance().getLastLatLng(context)
    // locationx carries the longitude and locationy the latitude.
    params["locationx"] =
            if (lastLatLng != null) "" + lastLatLng.longitude.toString() else ""
    params["locationy"] =
            if (lastLatLng != null) "" + lastLatLng.latitude.toString() else ""
    val feedbackUrl =
        KeyReportWebUtil.appendQueryParameters(url, "dolphin", params).toString()
    return feedbackUrl
}
