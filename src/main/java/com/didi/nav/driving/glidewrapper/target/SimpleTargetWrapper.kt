/*
 * Mirrors CustomTargetWrapper. Every TargetWrapper callback except onResourceReady and
 * onLoadCleared is a no-op, and getSize reports the width and height given at construction
 * straight away, or SIZE_ORIGINAL when they are omitted.
 */
package com.didi.nav.driving.glidewrapper.target

import android.graphics.drawable.Drawable

abstract class SimpleTargetWrapper<T> @JvmOverloads constructor(override val width: Int = TargetWrapper.SIZE_ORIGINAL, override val height: Int = TargetWrapper.SIZE_ORIGINAL) : TargetWrapper<T> {
    override fun removeCallback(cb: SizeReadyCallbackWrapper) {}

    override fun onStart() {}
    override fun onStop() {}
    override fun onDestroy() {}
    override fun onLoadFailed(errorDrawable: Drawable?) {}
    override fun onLoadStarted(placeholder: Drawable?) {}

    override fun getSize(cb: SizeReadyCallbackWrapper) {
        cb.onSizeReady(width, height)
    }
}
