/*
 * Loads a marker icon bitmap from a URL through GlideWrapper and hands it, resized by BitmapUtils,
 * to the OnMarkerIconLoaderListener. With no context, an empty URL or a failed download, the
 * listener gets the default resource's bitmap instead. with, defIcon and loadListener are chained
 * before loadIcon. Each loadIcon bumps a version counter and records the URL, and each Glide
 * callback carries the version it started with. Results of an older request, or ones arriving
 * after destroy, are then dropped, so only the newest load reaches the listener.
 */
package com.didi.nav.driving.sdk.base.map.marker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.didi.map.alpha.maps.internal.BitmapFormater
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.glidewrapper.target.SimpleTargetWrapper
import com.didi.nav.driving.sdk.base.utils.BitmapUtils
import com.didi.nav.driving.sdk.base.utils.DrivingLog

class MarkerIconLoader : IMarkerIconLoader{
    private val TAG = "MarkerIconLoader"
    private var isDestroy = false
    /**
     * Starts at -1, so the first loadIcon makes it 0.
     */
    private var mVer: Int = -1
    private var mIconUrl: String = ""
    private var mContext: Context? = null
    var loaderListener: OnMarkerIconLoaderListener? = null
    private var defResId = 0

    override fun with(context: Context?): IMarkerIconLoader {
        mContext = context
        return this
    }

    override fun defIcon(iconResId: Int): MarkerIconLoader {
        defResId = iconResId
        return this
    }

    override fun loadIcon(url: String) {
        mIconUrl = url
        // For example, loading A then B gives versions 0 and 1; when A's callback later arrives
        // with ver 0 while mVer is 1, it is ignored.
        mVer++
        val context = mContext
        if (context == null || TextUtils.isEmpty(url)) {
            onLoadIconFailed()
            return
        }

        GlideWrapper.with(context)
            .asBitmap()
            .load(mIconUrl)
            .into(object : BitmapTarget(mIconUrl, mVer) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // A stale or post-destroy failure is only logged, and the listener is not
                    // called.
                    if (isDestroy || mVer != ver
                        || !TextUtils.equals(mIconUrl, url)
                    ) {
                        DrivingLog.i(
                            TAG,
                            "isDestroy=$isDestroy,isVerSame=${mVer == ver}+,isUrlSame=${TextUtils.equals(
                                mIconUrl,
                                url
                            )}"
                        )
                        return
                    }
                    // A failed current request falls back to the bitmap of defResId.
                    val bitmapFormater = BitmapFormater(1)
                    bitmapFormater.setResourceId(defResId)
                    loaderListener?.onLoadFinish(bitmapFormater.getBitmap(mContext))
                }

                override fun onResourceReady(bitmap: Bitmap) {
                    if (isDestroy || mVer != ver
                        || !TextUtils.equals(mIconUrl, url)
                    ) {
                        DrivingLog.i(
                            TAG,
                            "isDestroy=$isDestroy,isVerSame=${mVer == ver}+,isUrlSame=${TextUtils.equals(
                                mIconUrl,
                                url
                            )}"
                        )
                        return
                    }
                    // Only the current request's bitmap is resized and delivered.
                    loaderListener?.onLoadFinish(BitmapUtils.bitmapResize(mContext, bitmap))
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    override fun loadListener(loaderListener: OnMarkerIconLoaderListener?): MarkerIconLoader {
        this.loaderListener = loaderListener
        return this
    }

    /**
     * Used when the load cannot start; it answers at once, before loadIcon returns, with the
     * default resource bitmap.
     */
    private fun onLoadIconFailed() {
        val bitmapFormater = BitmapFormater(1)
        bitmapFormater.setResourceId(defResId)
        loaderListener?.onLoadFinish(bitmapFormater.getBitmap(mContext))
    }

    /**
     * Only sets a flag: a request in flight still completes, but its callback returns early.
     */
    override fun destroy() {
        isDestroy = true
    }

    /**
     * Captures the URL and version at request time, so the callbacks can compare them with the
     * loader's current fields.
     */
    abstract class BitmapTarget(
        val url: String,
        val ver: Int
    ) : SimpleTargetWrapper<Bitmap>()
}
