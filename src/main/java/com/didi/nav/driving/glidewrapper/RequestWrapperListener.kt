/*
 * Callback pair for a request's outcome, receiving either a GlideWrapperException or the decoded
 * resource; each method returns a Boolean to its caller.
 */
package com.didi.nav.driving.glidewrapper

import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException

interface RequestWrapperListener<R> {

        fun onLoadFailed(
            e: GlideWrapperException?, model: Any?,
            isFirstResource: Boolean
        ): Boolean

        fun onResourceReady(
            resource: R, model: Any?,
            isFirstResource: Boolean
        ): Boolean
}
