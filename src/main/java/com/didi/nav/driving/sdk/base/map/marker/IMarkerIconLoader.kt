/*
 * Chained setup for a marker icon load: set the context, fallback resource and listener, then call
 * loadIcon with a URL.
 */
package com.didi.nav.driving.sdk.base.map.marker

import android.content.Context

interface IMarkerIconLoader {
    fun with(context: Context?): IMarkerIconLoader

    fun defIcon(iconResId: Int): IMarkerIconLoader

    fun loadIcon(url: String)

    fun loadListener(loaderListener: OnMarkerIconLoaderListener?): IMarkerIconLoader

    fun destroy()
}
