/*
 * Callback that receives a marker icon, either the loaded bitmap or the default-resource fallback.
 */
package com.didi.nav.driving.sdk.base.map.marker

import android.graphics.Bitmap

interface OnMarkerIconLoaderListener {
    fun onLoadFinish(iconBitmap: Bitmap?)
}
