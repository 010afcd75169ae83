/*
 * Describes one selectable tab by name, position and top id.
 */
package com.didi.nav.driving.sdk.poi.top.model

data class PoiTopTab(
    var tabName: String = "",
    var pos: Int = -1,
    var isSelected: Boolean = false,
    var topId: String = ""
) {
    /**
     * Default values fail this check because pos starts at -1.
     */
    fun isValid(): Boolean {
        return tabName.isNotBlank() && pos >= 0
    }

}
