/*
 * Reports image load timing: each target stamps the clock when it is constructed, and on success
 * or failure sends the URL, elapsed milliseconds, a success flag and a message to tracking, only
 * while a toggle is enabled.
 */
package com.didi.nav.driving.sdk.util.imageloader

import android.graphics.drawable.Drawable

import com.didi.nav.driving.glidewrapper.target.CustomTargetWrapper
import com.didi.nav.driving.sdk.util.ApolloUtils
import com.didi.nav.driving.sdk.util.SelfDrivingOmega

/**
 * 图片加载埋点类
 */
abstract class GlideSimpleTarget<P>(private var imageUrl: String?) : CustomTargetWrapper<P>() {

    /**
     * Taken once at construction, so a reused target measures from its creation rather than from
     * each later load.
     */
    private val startLoadTime = System.currentTimeMillis()

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        if (ApolloUtils.getImageLoadTimeToggle()) {
            SelfDrivingOmega.trackGlideLoadingCK(
                imageUrl,
                System.currentTimeMillis() - startLoadTime,
                false,
                "load failed"
            )
        }
    }

    override fun onResourceReady(resource: P) {
        if (ApolloUtils.getImageLoadTimeToggle()) {
            SelfDrivingOmega.trackGlideLoadingCK(
                imageUrl,
                System.currentTimeMillis() - startLoadTime,
                resource != null,
                ""
            )
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }


}
