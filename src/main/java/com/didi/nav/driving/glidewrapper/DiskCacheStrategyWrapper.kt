/*
 * Plain integer codes for choosing a request's disk caching mode, so callers pass ints. The
 * annotation marks where these codes are taken.
 */
package com.didi.nav.driving.glidewrapper

/**
 * 内部封装DiskCacheStrategy
 */
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER
)
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
annotation class DiskCacheStrategyWrapper {

    companion object {
        /**
         * DEFAULT is the value RequestWrapperBuilder starts with before diskCacheStrategy is
         * called.
         */
        const val DEFAULT = 0
        const val ALL = 1
        const val NONE = 2
        const val DATA = 3
        const val RESOURCE = 4
        const val AUTOMATIC = 5
    }
}
