/*
 * Implements the content repository by handing each request and callback straight to the injected
 * PoiServiceApi, with no caching, threading or changes of its own.
 */
package com.didi.nav.driving.sdk.poi.content.repository

import com.didi.nav.driving.sdk.net.PoiServiceApi
import com.didi.nav.driving.sdk.net.model.PoiFeedRequest
import com.didi.nav.driving.sdk.poi.content.model.PoiContentResponse
import com.didichuxing.foundation.rpc.RpcService

class PoiContentRepository(
    private val poiServiceApi: PoiServiceApi
) :IPoiContentRepository{

    override fun getPoiContent(request: PoiFeedRequest, callBack: RpcService.Callback<PoiContentResponse>) {
        poiServiceApi.getPoiContent(request, callBack)
    }

}
