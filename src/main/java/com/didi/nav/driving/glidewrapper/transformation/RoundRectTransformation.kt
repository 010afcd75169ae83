/*
 * A transformation descriptor tagged RoundTransform that carries the radius as given.
 */
package com.didi.nav.driving.glidewrapper.transformation

class RoundRectTransformation(val radius: Int) : BitmapTransformationWrapper() {
    init {
        type = RoundTransform
    }
}
