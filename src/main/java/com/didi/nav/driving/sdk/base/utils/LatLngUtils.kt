/*
 * Turns a string of points into LatLng values: the list parser splits on semicolons and passes
 * each piece to the single-point parser, keeping only pieces that parse.
 */
package com.didi.nav.driving.sdk.base.utils

import android.text.TextUtils
import com.didi.map.outer.model.LatLng

class LatLngUtils {
    companion object {
        const val TAG = "LatLngUtils"

        fun getLatLngListFromStr(points: String): List<LatLng> {
            val latLngs: MutableList<LatLng> = ArrayList()
            if (!TextUtils.isEmpty(points)) {
                val latLngStrArr = points.split(";")
                for (item in latLngStrArr) {
                    // Bad pieces such as "abc", or the empty piece after a trailing semicolon,
                    // give null and are dropped.
                    getLatLngFromStr(item)?.let { latLngs.add(it) }
                }
            }
            return latLngs
        }

        // Each point is written as "longitude,latitude"
        fun getLatLngFromStr(point: String): LatLng? {
            val values = point.split(",")
            if (values.size >= 2) {
                try {
                    return LatLng(values[1].toDouble(), values[0].toDouble())
                } catch (e: NumberFormatException) {
                    DrivingLog.i(TAG, e.toString())
                }
            }
            return null
        }
    }
}
