/*
 * Gson-serialized body of an operation event report; each field's wire name comes from its
 * SerializedName, and OperationEventReporter fills every field before sending.
 */
package com.didi.nav.driving.sdk.operation.report

import com.didi.nav.driving.sdk.carmgr.model.VisitorInfo
import com.google.gson.annotations.SerializedName

class OperationEventRequest {

    @SerializedName("UID")
    var uid:String? = ""

    @SerializedName("localCityID")
    var localCityId:Int? = 0

    @SerializedName("tabCityID")
    var tabCityId:Int? = 0

    @SerializedName("visitorInfo")
    var visitorInfo:VisitorInfo? = null

    @SerializedName("tripID")
    var tripId:String? = ""

    /**
     * Sent on the wire as "type", not "eventType".
     */
    @SerializedName("type")
    var eventType:Int? = 0

    @SerializedName("pageID")
    var pageId:String? = null

    @SerializedName("pointSource")
    var pointSource:Int? = 0

    @SerializedName("map")
    var map:Map<String, Any>? = null

}
