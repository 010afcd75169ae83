/*
 * Passes each load and lifecycle callback that Glide sends to this target on to the wrapped
 * TargetWrapper. Most overrides call super first and then forward. A null wrapper makes every
 * forward a no-op.
 */
package com.didi.nav.driving.glide4x.adapter

import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.nav.driving.glidewrapper.target.TargetWrapper

class SimpleTargetAdapter<Z> : SimpleTarget<Z> {

    private val mTargetWrapper: TargetWrapper<Z>?

    constructor(targetWrapper: TargetWrapper<Z>?) : super() {
        mTargetWrapper = targetWrapper
    }

    override fun onDestroy() {
        super.onDestroy()
        mTargetWrapper?.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        mTargetWrapper?.onStop()
    }

    override fun onStart() {
        super.onStart()
        mTargetWrapper?.onStart()
    }

    /**
     * Super is not called here and the transition is dropped, so only the decoded resource reaches
     * the wrapper.
     */
    override fun onResourceReady(resource: Z, transition: Transition<in Z>?) {
        mTargetWrapper?.onResourceReady(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        mTargetWrapper?.onLoadFailed(errorDrawable)
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        mTargetWrapper?.onLoadStarted(placeholder)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        super.onLoadCleared(placeholder)
        mTargetWrapper?.onLoadCleared(placeholder)
    }
}
