/*
 * Base for transformation descriptors. Each subclass tags itself through the protected type setter
 * with one of the companion codes; a bare instance keeps NONE.
 */
package com.didi.nav.driving.glidewrapper.transformation

/**
 * transformation的抽象类
 */
abstract class BitmapTransformationWrapper {

    var type: Int = -1
        protected set

    companion object {
        const val NONE = -1
        const val CenterCrop = 0
        const val RoundTransform = 1
    }
}
