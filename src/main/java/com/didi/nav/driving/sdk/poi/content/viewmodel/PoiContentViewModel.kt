/*
 * Loads one piece of POI feed content for the id in cId and turns user clicks on that content into
 * tracking events and page navigation. getPoiContentData builds a request from the last known
 * location and passes it to the repository. On success it keeps the response in responseData and
 * posts its data to refreshEvent; every failure posts 0 to errorEvent and logs an HTTP failure
 * kind. handClickEvent reads responseData, so car-calling and POI-card clicks do nothing until a
 * load has succeeded. cId and requestId should be set before loading, since they go into the
 * request and the tracking calls.
 */
package com.didi.nav.driving.sdk.poi.content.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.didi.address.BaseViewModel
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.HttpOmega
import com.didi.nav.driving.sdk.location.LocationCenter
import com.didi.nav.driving.sdk.net.ParamHelper
import com.didi.nav.driving.sdk.net.model.PoiFeedRequest
import com.didi.nav.driving.sdk.poi.PoiServiceLocator
import com.didi.nav.driving.sdk.poi.content.model.PoiContentResponse
import com.didi.nav.driving.sdk.poi.content.repository.PoiContentRepository
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.sdk.common.utils.MR2Log
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException

class PoiContentViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        const val TAG = "PoiContentViewModel"
        const val POI_CONTENT = "poi_feed_content"
        const val CLICK_TYPE_CAR_CALLING = "carcalling"
        const val CLICK_TYPE_POI_CARD = "poicard"
        const val CLICK_TYPE_REFRESH_DATA = "refresh"
        const val CLICK_TYPE_BACK = "back"
    }

    /**
     * Sent in the feed request and in every tracking call; requestId is used only for tracking and
     * the POI-card extras.
     */
    var cId = ""
    var requestId = ""
    val clickEvent = MutableLiveData<String>()

    /**
     * Resolved on first use, so the repository is only looked up when content is first requested.
     */
    private val contentRepository: PoiContentRepository by lazy {
        PoiServiceLocator.instance().getPoiContentRepository(application)
    }

    /**
     * Written only on a successful response, so after a failed refresh, clicks still act on the
     * earlier data.
     */
    var responseData: PoiContentResponse? = null

    fun getPoiContentData() {
        MR2Log.i(TAG, "start getPoiContentData cId=$cId")
        val location = LocationCenter.getInstance().getLastLatLng(getApplication())
        // With no known location both coordinates fall back to 0.0.
        val request: PoiFeedRequest = ParamHelper.getPoiFeedRequest(getApplication(),
                cId, location?.longitude ?: 0.0, location?.latitude ?: 0.0, POI_CONTENT, 0, "")
        contentRepository.getPoiContent(request, object : RpcService.Callback<PoiContentResponse> {
            override fun onSuccess(response: PoiContentResponse?) {
                // Three cases count as errors here: a null response, a nonzero errno, or a null
                // data field.
                if (response == null || response.errno != 0 || response.data == null) {
                    errorEvent.setValue(0)
                    // A nonzero errno is logged as a result failure. Otherwise, meaning the
                    // response is null or it has errno 0 but null data, it is logged as a parse
                    // failure; for example, errno 0 with no data lands in the else branch.
                    if (response != null && response.errno != 0) {
                        HttpOmega.trackMapHttpResRetFail("/rec_sys_api/poi_content")
                    } else {
                        HttpOmega.trackMapHttpResParserFail("/rec_sys_api/poi_content")
                    }
                } else {
                    // Stored before refreshEvent is posted, so any click handled by an observer
                    // already finds the data.
                    this@PoiContentViewModel.responseData = response
                    refreshEvent.setValue(response.data)
                    SelfDrivingOmega.track65ContentPageSW(cId, requestId, response.traceId)
                }
                MR2Log.i(TAG, "getPoiContentData cId=$cId: $response")
            }

            // Network errors leave responseData unchanged and only post the error event.
            override fun onFailure(exception: IOException) {
                errorEvent.setValue(0)
                MR2Log.i(TAG,"getPoiContentData is exception,cId=$cId:$exception")
                HttpOmega.trackMapHttpResException("/rec_sys_api/poi_content", exception)
            }
        })
    }

    /**
     * Actions other than the four constants are ignored.
     */
    fun handClickEvent(clickAction: String) {
        when (clickAction) {
            CLICK_TYPE_REFRESH_DATA -> {
                getPoiContentData()
            }
            CLICK_TYPE_BACK -> {
                // traceId is null here if nothing has loaded yet.
                SelfDrivingOmega.track65PoiContentAndTopPageBack(cId, requestId, this.responseData?.traceId, "poi_content")
                SelfDrivingProvider.getRouterProvider().backAppPrePage(getApplication())
            }
            CLICK_TYPE_CAR_CALLING -> {
                // Without loaded data, neither the tracking call nor the navigation happens.
                this.responseData?.data?.let {
                    SelfDrivingOmega.track65ContentPagePoiCardCK(cId, requestId, this.responseData?.traceId, CLICK_TYPE_CAR_CALLING)
                    SelfDrivingProvider.getRouterProvider()
                            .startAnyCarSendOrderPage(getApplication(), null, null, it.lat, it.lng)
                }
            }
            CLICK_TYPE_POI_CARD ->  {
                this.responseData?.data?.let {
                    SelfDrivingOmega.track65ContentPagePoiCardCK(cId, requestId, this.responseData?.traceId, CLICK_TYPE_POI_CARD)
                    // cId and requestId travel to the detail page as Bundle extras.
                    SelfDrivingProvider.getRouterProvider().startPoiDetailWSharkPage(getApplication(),
                             it.lat , it.lng , it.poiName, it.address, it.poiId, it.cityId, "poi_content", Bundle().also { bundle ->
                             bundle.putString("EXTRA_CID", cId)
                             bundle.putString("EXTRA_REQUEST_ID", requestId)
                    })
                }
            }
        }
    }
}
