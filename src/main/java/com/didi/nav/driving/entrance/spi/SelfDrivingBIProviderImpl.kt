/*
 * Registers, through the SPI annotation, an implementation of the self-driving BI provider.
 * Send-order events are only written to the log. Operation events are passed on to
 * OperationEventReporter as they arrive, with the attribute map cast to a map type that has
 * non-null values.
 */
package com.didi.nav.driving.entrance.spi

import android.content.Context

import com.didi.nav.driving.sdk.base.spi.SelfDrivingBIProvider
import com.didi.nav.driving.sdk.operation.report.OperationEventReporter
import com.didi.nav.sdk.common.utils.MR2Log
import com.didichuxing.foundation.spi.annotation.ServiceProvider

@ServiceProvider(SelfDrivingBIProvider::class)
class SelfDrivingBIProviderImpl : SelfDrivingBIProvider {
  companion object {
    const val TAG = "SelfDrivingBIProviderImpl"
  }

  override fun reportSendOrderEvent() {
    MR2Log.i(TAG, "reportSendOrderEvent")
  }

  override fun reportOperationEvent(
    context: Context?,
    eventType: Int,
    pageId: String,
    pointSource: Int,
    tripId: String?,
    attrs: Map<String, Any?>?
  ) {
    // The generic cast is erased at runtime, so the map reaches the reporter as it is, including
    // any null values.
    OperationEventReporter.reportOperationEvent(
      context, eventType, pageId, pointSource, tripId, attrs as Map<String, Any>?
    )
  }

}
