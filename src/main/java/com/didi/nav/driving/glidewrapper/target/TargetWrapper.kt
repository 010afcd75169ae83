/*
 * Defines what a load target must expose: its width and height, size negotiation through getSize
 * and removeCallback, callbacks for load start, success with an R, failure and clearing, and
 * start, stop and destroy hooks.
 */
package com.didi.nav.driving.glidewrapper.target

import android.graphics.drawable.Drawable

interface TargetWrapper<R> {
    val width: Int

    val height: Int

    fun onDestroy()

    fun getSize(cb: SizeReadyCallbackWrapper)

    fun onLoadStarted(placeholder: Drawable?)

    fun onLoadFailed(errorDrawable: Drawable?)

    fun onResourceReady(resource: R)

    fun onLoadCleared(placeholder: Drawable?)

    fun onStart()

    fun onStop()

    fun removeCallback(cb: SizeReadyCallbackWrapper)

    companion object {
        const val SIZE_ORIGINAL = Integer.MIN_VALUE
    }
}
