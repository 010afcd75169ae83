/*
 * Describes one traffic segment of a route, bounded by start and end indexes and points, with a
 * status code that getTrafficStatusColor turns into a traffic bar color.
 */
package com.didi.nav.driving.sdk.net.model

import android.content.Context
import androidx.core.content.ContextCompat
import com.didi.nav.driving.sdk.R
import com.google.gson.annotations.SerializedName

/**
 * startPoint and endPoint are nullable and mutable, so readers must handle null; the Int fields
 * default to 0, which for status means UNKNOWN.
 */
data class TrafficItem(
    @SerializedName("startIndex")
    val startIndex: Int = 0,
    @SerializedName("startPoint")
    var startPoint: DoublePoint?,
    @SerializedName("endIndex")
    val endIndex: Int = 0,
    @SerializedName("endPoint")
    var endPoint: DoublePoint?,
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * Resolves through ContextCompat against the given context's resources. For example, status 2
     * gives the slow color, while 0 or any value outside 1..4 gives the unknown color.
     */
    fun getTrafficStatusColor(context: Context): Int {
        return when (status) {
            UNIMPEDED -> {
                ContextCompat.getColor(context, R.color.selfdriving_traffic_bar_unimpeded)
            }
            SLOW -> {
                ContextCompat.getColor(context, R.color.selfdriving_traffic_bar_slow)
            }
            JAM -> {
                ContextCompat.getColor(context, R.color.selfdriving_traffic_bar_jam)
            }
            S_JAM -> {
                ContextCompat.getColor(context, R.color.selfdriving_traffic_bar_s_jam)
            }
            else -> {
                ContextCompat.getColor(context, R.color.selfdriving_traffic_bar_unknown)
            }
        }
    }

    /**
     * UNKNOWN is not matched in the when and is covered by its else branch.
     */
    companion object {
        const val UNKNOWN = 0
        const val UNIMPEDED = 1
        const val SLOW = 2
        const val JAM = 3
        const val S_JAM = 4
    }
}
