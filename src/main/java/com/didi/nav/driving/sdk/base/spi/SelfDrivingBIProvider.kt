package com.didi.nav.driving.sdk.base.spi

import android.content.Context

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface

/** Business analytics of the self-driving pages (order and operation-slot events). */
@ServiceProviderInterface
interface SelfDrivingBIProvider {
    fun reportSendOrderEvent()

    /**
     * context, tripId and attrs may be null; pageId may not. attrs holds the extra event
     * attributes.
     */
    fun reportOperationEvent(
        context: Context?,
        eventType: Int,
        pageId: String,
        pointSource: Int,
        tripId: String?,
        attrs: Map<String, Any?>?
    )
}
