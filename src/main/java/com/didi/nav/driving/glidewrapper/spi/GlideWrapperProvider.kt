/*
 * Declares the service-provider contract through which image work is delegated. An implementation
 * pauses or resumes requests for a GlideWrapperBuilder, preloads a RequestWrapperBuilder, or loads
 * it into an ImageView or a TargetWrapper.
 */
package com.didi.nav.driving.glidewrapper.spi

import android.widget.ImageView
import com.didi.nav.driving.glidewrapper.GlideWrapperBuilder
import com.didi.nav.driving.glidewrapper.RequestWrapperBuilder
import com.didi.nav.driving.glidewrapper.target.TargetWrapper
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface

@ServiceProviderInterface
interface GlideWrapperProvider {
    fun resumeRequests(builder: GlideWrapperBuilder)
    fun pauseRequests(builder: GlideWrapperBuilder)
    fun <R> preload(builder: RequestWrapperBuilder<R>)
    fun <R> into(requestBuilder: RequestWrapperBuilder<R>, imageView: ImageView)
    fun <R> into(builder: RequestWrapperBuilder<R>, targetWrapper: TargetWrapper<R>)
}
