/*
 * Adapts Glide's RequestListener callbacks to a RequestWrapperListener. It drops the target and
 * data source arguments, wraps GlideException in GlideWrapperException, and treats a missing
 * listener as not handling the event.
 */
package com.didi.nav.driving.glide4x.adapter

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.didi.nav.driving.glidewrapper.RequestWrapperListener
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException

class RequestAdapterListener<R>(
    private val mRequestWrapperListener: RequestWrapperListener<R>?
) : RequestListener<R> {
    override fun onResourceReady(
        resource: R,
        model: Any,
        target: Target<R>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false when no listener is set tells Glide the event was not consumed, so it
        // delivers the resource to the target as usual.
        return mRequestWrapperListener?.onResourceReady(resource, model, isFirstResource) ?: false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<R>,
        isFirstResource: Boolean
    ): Boolean {
        // The GlideException may be null and is passed into the wrapper exception as is.
        return mRequestWrapperListener?.onLoadFailed(GlideWrapperException(e), model, isFirstResource) ?: false
    }
}
