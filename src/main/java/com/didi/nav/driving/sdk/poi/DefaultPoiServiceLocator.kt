/*
 * Builds a new repository on a fresh PoiServiceApi at every call; the context argument goes
 * unused, so callers never share a repository or API instance.
 */
package com.didi.nav.driving.sdk.poi

import android.content.Context
import com.didi.nav.driving.sdk.net.PoiServiceApi
import com.didi.nav.driving.sdk.poi.content.repository.PoiContentRepository
import com.didi.nav.driving.sdk.poi.top.repository.PoiRepository

class DefaultPoiServiceLocator : PoiServiceLocator() {

    override fun getPoiContentRepository(context: Context): PoiContentRepository {
        return PoiContentRepository(PoiServiceApi())
    }

    override fun getPoiRepository(context: Context): PoiRepository {
        return PoiRepository(PoiServiceApi())
    }

}
