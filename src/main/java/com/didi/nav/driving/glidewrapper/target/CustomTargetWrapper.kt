/*
 * Gives TargetWrapper a base whose lifecycle, start and failure callbacks do nothing, so
 * subclasses implement only onResourceReady and onLoadCleared. getSize answers at once with the
 * constructor width and height, which default to SIZE_ORIGINAL.
 */
package com.didi.nav.driving.glidewrapper.target

import android.graphics.drawable.Drawable

abstract class CustomTargetWrapper<T> @JvmOverloads constructor(override val width: Int = TargetWrapper.SIZE_ORIGINAL, override val height: Int = TargetWrapper.SIZE_ORIGINAL) : TargetWrapper<T> {

    override fun removeCallback(cb: SizeReadyCallbackWrapper) {}
    override fun getSize(cb: SizeReadyCallbackWrapper) {
        cb.onSizeReady(width, height)
    }
    override fun onStart() {}
    override fun onStop() {}
    override fun onDestroy() {}
    override fun onLoadFailed(errorDrawable: Drawable?) {}
    override fun onLoadStarted(placeholder: Drawable?) {}
}
