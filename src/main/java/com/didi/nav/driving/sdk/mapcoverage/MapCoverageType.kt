/*
 * Integer constants for the normal and 3D map types; the source-retained annotation tags
 * parameters that take them and is absent at runtime.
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
annotation class MapCoverageType {
    companion object {

        /**
         * 普通地图
         */
        const val TYPE_NORMAL = 0

        /**
         * 3D地图
         */
        const val TYPE_3D = 1

    }
}
