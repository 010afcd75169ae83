/*
 * Records the host a request is tied to, which can be a Context, Activity, FragmentActivity,
 * either Fragment type or a View. It then creates typed RequestWrapperBuilders that receive copies
 * of those hosts. Each with call sets only its own field and returns the same builder, so chaining
 * two with calls leaves two hosts set. pauseRequests and resumeRequests pass this builder itself
 * to the provider. releaseAllContext clears every host here, but request builders already created
 * keep their own references.
 */
package com.didi.nav.driving.glidewrapper

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

import androidx.fragment.app.FragmentActivity

import java.io.File

class GlideWrapperBuilder {

    private var context: Context? = null
    private var activity: Activity? = null
    private var fragmentActivity: FragmentActivity? = null
    private var xFragment: androidx.fragment.app.Fragment? = null
    private var fragment: Fragment? = null
    private var view: View? = null

    fun getContext() = context

    fun getActivity() = activity

    fun getFragmentActivity() = fragmentActivity

    fun getFragment() = fragment

    fun getView() = view

    fun getxFragment() = xFragment

    /**
     * Only the context field changes; hosts set by earlier with calls stay in place.
     */
    fun with(context: Context): GlideWrapperBuilder {
        this.context = context
        return this
    }

    fun with(activity: Activity): GlideWrapperBuilder {
        this.activity = activity
        return this
    }

    fun with(activity: FragmentActivity): GlideWrapperBuilder {
        this.fragmentActivity = activity
        return this
    }

    fun with(xFragment: androidx.fragment.app.Fragment): GlideWrapperBuilder {
        this.xFragment = xFragment
        return this
    }

    fun with(fragment: Fragment): GlideWrapperBuilder {
        this.fragment = fragment
        return this
    }

    fun with(view: View): GlideWrapperBuilder {
        this.view = view
        return this
    }

    fun resumeRequests() {
        GlideWrapper.resumeRequests(this)
    }

    fun pauseRequests() {
        GlideWrapper.pauseRequests(this)
    }

    /**
     * The host references are copied at this moment, so later with or releaseAllContext calls on
     * this builder do not reach the returned request.
     */
    fun asBitmap(): RequestWrapperBuilder<Bitmap> {
        val requestWrapperBuilder = RequestWrapperBuilder<Bitmap>(
            context,
            activity,
            fragmentActivity,
            xFragment,
            fragment,
            view
        )
        requestWrapperBuilder.asBitmap()
        return requestWrapperBuilder
    }

    fun asDrawable(): RequestWrapperBuilder<Drawable> {
        val requestWrapperBuilder = RequestWrapperBuilder<Drawable>(
            context,
            activity,
            fragmentActivity,
            xFragment,
            fragment,
            view
        )
        requestWrapperBuilder.asDrawable()
        return requestWrapperBuilder
    }

    fun asFile(): RequestWrapperBuilder<File> {
        val requestWrapperBuilder = RequestWrapperBuilder<File>(
            context,
            activity,
            fragmentActivity,
            xFragment,
            fragment,
            view
        )
        requestWrapperBuilder.asFile()
        return requestWrapperBuilder
    }

    /**
     * GIF requests share the Drawable type parameter with asDrawable. Only the decode type that
     * asGif stores tells them apart.
     */
    fun asGif(): RequestWrapperBuilder<Drawable> {
        val requestWrapperBuilder = RequestWrapperBuilder<Drawable>(
            context,
            activity,
            fragmentActivity,
            xFragment,
            fragment,
            view
        )
        requestWrapperBuilder.asGif()
        return requestWrapperBuilder
    }

    /**
     * This is a shortcut for a Drawable request. The url is stored and the decode type is set to
     * drawable, so no separate asDrawable call is needed.
     */
    fun load(url: String?): RequestWrapperBuilder<Drawable> {
        val requestWrapperBuilder = RequestWrapperBuilder<Drawable>(
            context,
            activity,
            fragmentActivity,
            xFragment,
            fragment,
            view
        )
        requestWrapperBuilder.load(url)
        requestWrapperBuilder.asDrawable()
        return requestWrapperBuilder
    }

    /**
     * Drops every host reference so this builder no longer holds an Activity, Fragment or View. A
     * pauseRequests or resumeRequests call afterwards passes a builder with no host at all.
     */
    fun releaseAllContext() {
        this.context = null
        this.activity = null
        this.fragmentActivity = null
        this.xFragment = null
        this.fragment = null
        this.view = null
    }
}
