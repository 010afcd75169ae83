/*
 * Integer constants naming the map events the slide bar toggles; the source-retained annotation
 * marks parameters taking them and is absent at runtime.
 */
package com.didi.nav.driving.sdk.mapcoverage

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER
)
annotation class MapCoverageEvent {
    companion object {

        /**
         * 上帝视角
         */
        const val CLAIRVOYANCE = 0

        /**
         * 违停举报
         */
        const val ILLEGAL_PARKING = 1

    }
}
