package com.didi.nav.driving.glidewrapper.transformation

/**
 * Source-retained marker for Int parameters or fields that take one of the constants below; it is
 * not available at runtime.
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class TransformStrategy {
    companion object {

        const val NONE = -1

        const val FIT_CENTER = 1

        const val CENTER_CROP = 2

        const val CENTER_INSIDE = 3

        const val CIRCLE_CROP = 4


        /** like fitCenter,but is optional   */
        const val OPTIONAL_FIT_CENTER = 5

        /** like centerCrop,but is optional  */
        const val OPTIONAL_CENTER_CROP = 6

        /** like centerInside,but is optional  */
        const val OPTIONAL_CENTER_INSIDE = 7

        /** like circleCrop,but is optional  */
        const val OPTIONAL_CIRCLE_CROP = 8


        /**
         * Separate value from CIRCLE_CROP (4) and OPTIONAL_CIRCLE_CROP (8).
         */
        const val CIRCLE_SHAPE = 9
    }
}
