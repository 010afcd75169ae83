/*
 * Each method only writes an info line through DrivingLog under the tag SelfDrivingBIProvider, and
 * nothing is sent anywhere.
 */
package com.didi.nav.driving.sdk.base.spi

import android.content.Context

import com.didi.nav.driving.sdk.base.utils.DrivingLog

/** Default when the host registers no SelfDrivingBIProvider: events are only logged. */
internal class SelfDrivingBIProviderImpl : SelfDrivingBIProvider {
    override fun reportSendOrderEvent() {
        DrivingLog.i("SelfDrivingBIProvider", "reportSendOrderEvent")
    }

    override fun reportOperationEvent(
        context: Context?,
        eventType: Int,
        pageId: String,
        pointSource: Int,
        tripId: String?,
        attrs: Map<String, Any?>?
    ) {
        // Only the event type and page id are logged. The context, point source, trip id and attrs
        // are dropped.
        DrivingLog.i("SelfDrivingBIProvider", "reportOperationEvent $eventType $pageId")
    }
}
