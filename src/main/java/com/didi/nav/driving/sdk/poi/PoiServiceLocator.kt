/*
 * Abstract source of the POI content and POI repositories, reached through a static instance that
 * is created lazily on first use.
 */
package com.didi.nav.driving.sdk.poi

import android.content.Context
import com.didi.nav.driving.sdk.poi.content.repository.PoiContentRepository
import com.didi.nav.driving.sdk.poi.top.repository.PoiRepository

abstract class PoiServiceLocator {

    abstract fun getPoiContentRepository(context: Context): PoiContentRepository

    abstract fun getPoiRepository(context: Context): PoiRepository

    companion object {

        private var instance: PoiServiceLocator? = null

        fun instance(): PoiServiceLocator {

            // The private field is set only here, so the instance is always a
            // DefaultPoiServiceLocator.
            if (instance == null) {
                instance = DefaultPoiServiceLocator()
            }

            return instance!!
        }
    }

}
