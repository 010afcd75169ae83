/*
 * Adapts Glide's CustomTarget to an optional TargetWrapper, so code that knows only the wrapper
 * type receives load-state and lifecycle callbacks. Glide drives the adapter, and each override
 * passes the event on to the wrapper. When the wrapper is null, only the base CustomTarget
 * behaviour runs.
 */
package com.didi.nav.driving.glide4x.adapter

import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.nav.driving.glidewrapper.target.TargetWrapper

/**
 * Width and height go straight to CustomTarget as the fixed size that Glide is asked to load.
 */
internal class CustomTargetAdapter<T>(
  private val targetWrapper:  TargetWrapper<T>?,
  width: Int,
  height: Int
): CustomTarget<T>(width, height){

  override fun onLoadStarted(placeholder: Drawable?) {
    super.onLoadStarted(placeholder)
    targetWrapper?.onLoadStarted(placeholder)
  }

  /**
   * The transition is dropped, so the wrapper gets only the decoded resource and no animation
   * hook.
   */
  override fun onResourceReady(resource: T, transition: Transition<in T>?) {
    targetWrapper?.onResourceReady(resource)
  }

  /**
   * No super call here, so clearing relies on the wrapper alone to release anything that still
   * shows the old resource.
   */
  override fun onLoadCleared(placeholder: Drawable?) {
    targetWrapper?.onLoadCleared(placeholder)
  }

  override fun onLoadFailed(errorDrawable: Drawable?) {
    super.onLoadFailed(errorDrawable)
    targetWrapper?.onLoadFailed(errorDrawable)
  }

  override fun onStart() {
    super.onStart()
    targetWrapper?.onStart()
  }

  override fun onStop() {
    super.onStop()
    targetWrapper?.onStop()
  }

  override fun onDestroy() {
    super.onDestroy()
    targetWrapper?.onDestroy()
  }
}
