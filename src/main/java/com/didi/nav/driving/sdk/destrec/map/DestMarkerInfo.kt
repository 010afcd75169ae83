/*
 * Describes one marker: its position, anchor, z-index, priority, text, collision flag and icons
 * for both selection states. iconUrl and iconResId are recomputed on each read, so toggling
 * isSelected switches both.
 */
package com.didi.nav.driving.sdk.destrec.map

import com.didi.nav.driving.sdk.R

data class DestMarkerInfo(

    var tag: String,
    var isSelected: Boolean,

    var latitude: Double,
    var longitude: Double,
    var anchorU: Float,
    var anchorV: Float,
    var zIndex: Int,

    var selectedIconUrl: String?,
    var unSelectedIconUrl: String?,

    var priority: Int,
    var text: String?,
    var isCollision: Boolean
) {

    val iconUrl: String?
        get() = if (isSelected) selectedIconUrl else unSelectedIconUrl


    val iconResId: Int
        get() = if (isSelected) R.drawable.selfdriving_park_rec_selected_icon else R.drawable.selfdriving_park_rec_unselected_icon
}
