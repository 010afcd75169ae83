/*
 * Sends an operation event report: the caller's event fields are combined with visitor info, the
 * user id and city ids from the base provider into an OperationEventRequest, posted through one
 * shared NemoApi, and the reply is recorded with HttpOmega under the "activity/messagepush" key.
 * The call returns at once and no outcome reaches the caller; results appear only as log lines and
 * tracking events from the callback.
 */
package com.didi.nav.driving.sdk.operation.report

import android.content.Context
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.HttpOmega
import com.didi.nav.driving.sdk.net.NemoApi
import com.didi.nav.driving.sdk.net.ParamHelper
import com.didi.nav.sdk.common.utils.MR2Log
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException

object OperationEventReporter {

    private const val TAG = "OperationEventReporter"

    private val mNemoApi = NemoApi()

    fun reportOperationEvent(
        context: Context?, eventType: Int, pageId: String, pointSource: Int, tripId: String?,
        attrs: Map<String, Any>?
    ) {

        MR2Log.i(
            TAG, "reportOperationEvent eventType=$eventType pageId=$pageId" +
                    " pointSource=$pointSource tripId=$tripId"
        )

        // Without a context the visitor info cannot be built, so the call ends here and nothing is
        // sent or tracked.
        if (context == null) {
            MR2Log.e(TAG, "reportOperationEvent eventType=$eventType fail context=null")
            return
        }

        val request = OperationEventRequest()
        request.visitorInfo = ParamHelper.createVisitorInfo(context)
        request.uid = SelfDrivingProvider.getBaseProvider().userId
        request.localCityId = SelfDrivingProvider.getBaseProvider().locCityId
        request.tabCityId = SelfDrivingProvider.getBaseProvider().misCityId
        // Nulls become empty values, so a missing tripId is sent as an empty string and missing
        // attrs as an empty map.
        request.tripId = tripId ?: ""
        request.eventType = eventType
        request.pageId = pageId
        request.pointSource = pointSource
        request.map = attrs ?: emptyMap()

        mNemoApi.reportOperationEvent(request, object : RpcService.Callback<OperationEventResponse?> {

            override fun onSuccess(value: OperationEventResponse?) {

                // This logs a transport success only; whether the server accepted the event is
                // decided by ret below.
                MR2Log.i(TAG, "reportOperationEvent eventType=$eventType succ")

                // A null body falls through to the parser-fail track below; a ret of 0 returns
                // untracked, and a nonzero or missing ret takes the ret-fail branch.
                if (value != null) {
                    val ret = value.ret
                    if (ret == null || ret != 0) {
                        HttpOmega.trackMapHttpResRetFail("activity/messagepush")
                        return
                    }
                    return
                }
                HttpOmega.trackMapHttpResParserFail("activity/messagepush")
            }

            override fun onFailure(exception: IOException?) {

                MR2Log.i(TAG, "reportOperationEvent eventType=$eventType fail")

                HttpOmega.trackMapHttpResException(
                    "activity/messagepush",
                    exception
                )
            }

        })
    }

}
