/*
 * A transformation descriptor whose only content is the CenterCrop code.
 */
package com.didi.nav.driving.glidewrapper.transformation

/**
 * Centercrop
 */
class CenterCropTransformation : BitmapTransformationWrapper() {
    init {
        type = CenterCrop
    }
}
