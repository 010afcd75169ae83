/*
 * Holds every option of one image request as plain values. On into or preload it passes itself to
 * GlideWrapper, and the provider reads the options back through the getters. Setters return the
 * same instance, and each call overwrites the earlier value. Because the shape options all write
 * one field, only the last of fitCenter, centerCrop, circleCrop, optionalFitCenter or centerInside
 * counts. Sizes, resource ids and the downsample code start at -1 until a setter runs.
 */
package com.didi.nav.driving.glidewrapper

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.annotation.IntDef
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.didi.nav.driving.glidewrapper.target.TargetWrapper
import com.didi.nav.driving.glidewrapper.transformation.BitmapTransformationWrapper

class RequestWrapperBuilder<R> {

    fun getContext() = context

    fun getActivity() = activity

    fun getFragmentActivity() = fragmentActivity

    fun getXFragment() = xFragment

    fun getFragment() = fragment

    fun getView() = view 

    /**
     * The no-argument constructor leaves every host null.
     */
    constructor()

    private var context: Context? = null
    private var activity: Activity? = null
    private var fragmentActivity: FragmentActivity? = null
    private var xFragment: Fragment? = null
    private var fragment: android.app.Fragment? = null
    private var view: View? = null

    /**
     * Starts as AS_BITMAP. The as* methods replace it, and getMdDecoDeType exposes it.
     */
    private var mdDecoDeType: Int = AS_BITMAP// 决定converter取值

    private var url: String? = null
    private var placeHolderResId = -1
    private var errResId = -1
    private var overrideWidth = -1
    private var overrideHeight = -1
    private var preloadWidth = -1
    private var preloadHeight = -1
    private var isPreload = false
    private var isSkipMemory = false
    private var downsampleStrategy = -1
    private var diskCacheStrategy: Int = DiskCacheStrategyWrapper.DEFAULT
    /**
     * Stays null until transform is called.
     */
    private var transformations: Array<out BitmapTransformationWrapper>? = null
    private var listener: RequestWrapperListener<R>? = null
    // transformation arguments
    private var borderWidth = 0.0f
    private var borderColor = 0

    constructor(
        context: Context?,
        activity: Activity?,
        fragmentActivity: FragmentActivity?,
        xFragment: Fragment?,
        fragment: android.app.Fragment?,
        view: View?
    ) {
        this.context = context
        this.activity = activity
        this.fragmentActivity = fragmentActivity
        this.xFragment = xFragment
        this.fragment = fragment
        this.view = view
    }

    /**
     * These return a star-projected builder, so a chain that continues after them loses R.
     * GlideWrapperBuilder calls them only for the side effect.
     */
    fun asBitmap(): RequestWrapperBuilder<*> {
        mdDecoDeType = AS_BITMAP
        return this
    }

    fun asDrawable(): RequestWrapperBuilder<*> {
        mdDecoDeType = AS_DRAWABLE
        return this
    }

    fun asFile(): RequestWrapperBuilder<*> {
        mdDecoDeType = AS_FILE
        return this
    }

    fun asGif(): RequestWrapperBuilder<*> {
        mdDecoDeType = AS_GIF
        return this
    }

    fun load(url: String?): RequestWrapperBuilder<R> {
        this.url = url
        return this
    }

    fun placeholder(resourceId: Int): RequestWrapperBuilder<R> {
        this.placeHolderResId = resourceId
        return this
    }

    fun error(resourceId: Int): RequestWrapperBuilder<R> {
        this.errResId = resourceId
        return this
    }

    fun fitCenter(): RequestWrapperBuilder<R> {
        // Each shape option writes its own code into downsampleStrategy; the code is read back
        // through getDownsampleStrategy.
        this.downsampleStrategy = 1
        return this
    }

    fun centerCrop(): RequestWrapperBuilder<R> {
        this.downsampleStrategy = 2
        return this
    }

    fun circleCrop(): RequestWrapperBuilder<R> {
        this.downsampleStrategy = 4
        return this
    }

    /**
     * Only this overload writes the border fields. Calling plain circleCrop later changes the code
     * to 4 but leaves the border values that were stored.
     */
    fun circleCrop(
        borderWidth: Float,
        borderColor: Int
    ): RequestWrapperBuilder<R> {
        this.downsampleStrategy = 9
        this.borderWidth = borderWidth
        this.borderColor = borderColor
        return this
    }

    fun optionalFitCenter(): RequestWrapperBuilder<R> {
        this.downsampleStrategy = 5
        return this
    }

    fun centerInside(): RequestWrapperBuilder<R> {
        this.downsampleStrategy = 3
        return this
    }

    /**
     * Takes one of the DiskCacheStrategyWrapper codes and stores it without checking it.
     */
    fun diskCacheStrategy(
        diskCacheStrategy: Int
    ): RequestWrapperBuilder<R> {
        this.diskCacheStrategy = diskCacheStrategy
        return this
    }

    fun skipMemoryCache(isSkip: Boolean): RequestWrapperBuilder<R> {
        this.isSkipMemory = isSkip
        return this
    }

    fun listener(listener: RequestWrapperListener<R>?): RequestWrapperBuilder<R> {
        this.listener = listener
        return this
    }

    /**
     * Replaces any earlier transformations. Calling this with no arguments stores an empty array
     * rather than null.
     */
    fun transform(vararg transformationWrapper: BitmapTransformationWrapper): RequestWrapperBuilder<R> {
        this.transformations = transformationWrapper
        return this
    }

    /**
     * Sets a square size, so override(100) stores a width and height of 100 each.
     */
    fun override(size: Int): RequestWrapperBuilder<R> {
        this.overrideWidth = size
        this.overrideHeight = size
        return this
    }

    fun override(width: Int, height: Int): RequestWrapperBuilder<R> {
        this.overrideWidth = width
        this.overrideHeight = height
        return this
    }

    /**
     * isPreload stays true on this builder afterwards. The preload sizes stay -1 unless the
     * two-argument overload is used.
     */
    fun preload() {
        isPreload = true
        GlideWrapper.preload(this)
    }

    fun preload(width: Int, height: Int) {
        isPreload = true
        preloadWidth = width
        preloadHeight = height
        GlideWrapper.preload(this)
    }

    /**
     * No field is cleared after the handoff, so every option set so far stays on this builder.
     */
    fun into(imageView: ImageView) {
        GlideWrapper.into(this, imageView)
    }

    fun into(targetWrapper: TargetWrapper<R>) {
        GlideWrapper.into(this, targetWrapper)
    }

    fun getUrl() = url

    fun getMdDecoDeType() = mdDecoDeType

    fun getPlaceHolderResId() = placeHolderResId

    fun getErrResId() = errResId

    fun getOverrideWidth() = overrideWidth

    fun getOverrideHeight() = overrideHeight

    fun getDownsampleStrategy() = downsampleStrategy

    fun getBorderWidth() = borderWidth

    fun getBorderColor() = borderColor

    fun isPreload() = isPreload

    fun getPreloadWidth() = preloadWidth

    fun getPreloadHeight() = preloadHeight

    fun getListener() = listener

    fun releaseAllContext() {
        this.context = null
        this.activity = null
        this.fragmentActivity = null
        this.xFragment = null
        this.fragment = null
        this.view = null
    }

    internal companion object {
        const val AS_BITMAP = 0
        const val AS_DRAWABLE = 1
        const val AS_FILE = 2
        const val AS_GIF = 3
    }

    /**
     * Lists the allowed decode codes for lint checks; no field in this class carries it.
     */
    @IntDef(AS_BITMAP, AS_DRAWABLE, AS_FILE, AS_GIF)
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER,
        AnnotationTarget.TYPE_PARAMETER
    )
    internal annotation class DecodeType

    fun isSkipMemory(): Boolean {
        return isSkipMemory
    }

    fun getTransformations(): Array<out BitmapTransformationWrapper>? {
        return transformations
    }

    fun getDiskCacheStrategy(): Int {
        return diskCacheStrategy
    }
}
