package com.didi.nav.driving.sdk.poi.detail

import androidx.annotation.IntDef

/**
 * Display mode of the POI detail page's mode button: 1 map, 2 detail.
 */
@IntDef(1, 2)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class PoiDisplayMode
