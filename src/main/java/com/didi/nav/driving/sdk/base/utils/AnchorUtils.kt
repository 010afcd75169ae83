package com.didi.nav.driving.sdk.base.utils

/**
 * Anchors of a text marker placed beside an icon marker at the same map point: the text touches
 * the icon's bottom edge (centred under it) or its right or left edge (centred beside it).
 */
class AnchorUtils {
    companion object {
        @JvmStatic
        fun getBottomAnchor(iconAnchor: Anchor, iconW: Int, iconH: Int, textW: Int, textH: Int, textSizeType: Int): Anchor {
            // The icon centre's x offset from the map point, in pixels; 0 for a centred icon.
            val iconCenterX = (0.5f - iconAnchor.anchorU) * iconW
            val iconBottom = (1f - iconAnchor.anchorV) * iconH
            // For an icon anchored at (0.5, 1), the answer is (0.5, 0): the text's top centre sits
            // on the point. textW and textH must not be 0, or the result is Infinity or NaN.
            return Anchor((textW / 2f - iconCenterX) / textW, -iconBottom / textH)
        }

        @JvmStatic
        fun getRightAnchor(iconAnchor: Anchor, iconW: Int, iconH: Int, textW: Int, textH: Int, textSizeType: Int): Anchor {
            val iconRight = (1f - iconAnchor.anchorU) * iconW
            val iconCenterY = (0.5f - iconAnchor.anchorV) * iconH
            // Example: icon anchor (0.5, 1), icon 40x60, text 100x30. Then iconRight is 20 and
            // iconCenterY is -30, giving (-0.2, 1.5).
            return Anchor(-iconRight / textW, (textH / 2f - iconCenterY) / textH)
        }

        @JvmStatic
        fun getLeftAnchor(iconAnchor: Anchor, iconW: Int, iconH: Int, textW: Int, textH: Int, textSizeType: Int): Anchor {
            val iconLeft = iconAnchor.anchorU * iconW
            val iconCenterY = (0.5f - iconAnchor.anchorV) * iconH
            // With the same numbers, iconLeft is 20, so u is (20 + 100) / 100 = 1.2.
            return Anchor((iconLeft + textW) / textW, (textH / 2f - iconCenterY) / textH)
        }
    }
}
