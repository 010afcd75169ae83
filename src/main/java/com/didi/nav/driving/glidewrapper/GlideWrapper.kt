/*
 * Starts a request chain and hands finished requests to the GlideWrapperProvider found through the
 * service loader. Each with overload makes a fresh GlideWrapperBuilder bound to one host. The
 * internal into, preload, pauseRequests and resumeRequests calls are reached from the builders and
 * passed unchanged to the provider.
 */
package com.didi.nav.driving.glidewrapper

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.didi.nav.driving.glidewrapper.spi.GlideWrapperProvider
import com.didi.nav.driving.glidewrapper.target.TargetWrapper
import com.didichuxing.foundation.spi.ServiceLoader

import kotlin.jvm.JvmStatic

object GlideWrapper {

    /**
     * This is set only while the object initialises. If no provider is registered it stays unset,
     * and the first forwarded call throws UninitializedPropertyAccessException.
     */
    private lateinit var sBaseProvider: GlideWrapperProvider

    init {
        initProvider()
    }

    private fun initProvider() {
        val providers = ServiceLoader.load(GlideWrapperProvider::class.java)
        // Each pass overwrites the field, so with several registered providers the last one the
        // loader returns is kept.
        providers.forEach {
            sBaseProvider = it
        }
    }

    @JvmStatic
    fun with(context: Context): GlideWrapperBuilder {
        return GlideWrapperBuilder().with(context)
    }

    @JvmStatic
    fun with(activity: Activity): GlideWrapperBuilder {
        return GlideWrapperBuilder().with(activity)
    }

    @JvmStatic
    fun with(activity: FragmentActivity): GlideWrapperBuilder {
        return GlideWrapperBuilder().with(activity)
    }

    @JvmStatic
    fun with(xFragment: Fragment): GlideWrapperBuilder {
        return GlideWrapperBuilder().with(xFragment)
    }

    @JvmStatic
    fun with(fragment: android.app.Fragment): GlideWrapperBuilder {
        return GlideWrapperBuilder().with(fragment)
    }

    @JvmStatic
    fun with(view: View): GlideWrapperBuilder {
        return GlideWrapperBuilder().with(view)
    }

    /**
     * Called from RequestWrapperBuilder.into, so the provider reads every option back from the
     * builder it receives.
     */
    internal fun <R> into(
        builder: RequestWrapperBuilder<R>,
        imageView: ImageView
    ) {
        sBaseProvider.into(builder, imageView)
    }

    internal fun <R> into(
        builder: RequestWrapperBuilder<R>,
        targetWrapper: TargetWrapper<R>
    ) {
        sBaseProvider.into(builder, targetWrapper)
    }

    internal fun <R> preload(builder: RequestWrapperBuilder<R>) {
        return sBaseProvider.preload(builder)
    }

    internal fun resumeRequests(builder: GlideWrapperBuilder) {
        sBaseProvider.resumeRequests(builder)
    }

    internal fun pauseRequests(builder: GlideWrapperBuilder) {
        sBaseProvider.pauseRequests(builder)
    }
}
