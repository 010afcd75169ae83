package com.didi.nav.driving.glidewrapper.target

/**
 * Receives the final target size, which may arrive synchronously from getSize or later.
 */
interface SizeReadyCallbackWrapper {
    /**
     * Called when the size has been determined.
     *
     * @param width  The *final* width in raw pixels that should be used to resize the image, required to be
     * greater than 0 or [TargetWrapper.SIZE_ORIGINAL].
     * @param height The *final* height in raw pixels that should be used to resize the image, required to
     * be greater than 0 or [TargetWrapper.SIZE_ORIGINAL].
     */
    fun onSizeReady(width: Int, height: Int);
}
