/*
 * Holds the state of a top-list screen: a list of tabs with selection helpers, and a one-shot
 * fetch of the top list. requestTopList hands cid and fixed arguments to the repository. A usable
 * response goes to poiData, and any other outcome writes false to loadErr, so observers of both
 * LiveData fields see the result.
 */
package com.didi.nav.driving.sdk.poi.top.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.didi.address.BaseViewModel
import com.didi.nav.driving.sdk.poi.PoiServiceLocator
import com.didi.nav.driving.sdk.poi.top.model.PoiTopListResponse
import com.didi.nav.driving.sdk.poi.top.model.PoiTopTab
import com.didi.nav.driving.sdk.poi.top.repository.PoiRepository
import com.didi.nav.sdk.common.utils.MR2Log
import com.didichuxing.foundation.rpc.RpcService

import java.io.IOException

class PoiTopViewModel : BaseViewModel {

    var poiData = MutableLiveData<PoiTopListResponse>()
    var loadErr = MutableLiveData<Boolean>()
    /**
     * Lazy, so the repository is looked up from PoiServiceLocator with the application context
     * only on the first requestTopList call.
     */
    private val mRepository:PoiRepository by lazy {
        PoiServiceLocator.instance().getPoiRepository(getApplication<Application>())
    }

    /**
     * Sent as the second argument of every top-list request, so set it before calling
     * requestTopList.
     */
    var cid = ""
    var requestId = ""

    constructor(application: Application) : super(application)

    val tabs: MutableList<PoiTopTab> = ArrayList()
    /**
     * Returns the first tab whose isSelected is true, or null when none is selected or the list is
     * empty.
     */
    fun getSelectedTab() : PoiTopTab? {
        for (tab in tabs) {
            if (tab.isSelected) {
                return tab
            }
        }
        return null
    }
    
    /**
     * Bounds-checked: with 3 tabs, index 3 or -1 gives null instead of throwing.
     */
    fun getTab(index: Int) : PoiTopTab? {
        if (index in 0 until tabs.size) {
            return tabs[index]
        }
        return null
    }

    /**
     * Sets exactly the tab at pos as selected and clears all others; for pos 1 of 3 tabs the flags
     * become false, true, false, and an out-of-range pos clears every tab.
     */
    fun selectedTab(pos : Int) {
        var i = 0
        for (tab in tabs) {
            tab.isSelected = i == pos
            i++
        }
    }

    fun addPoiTab(tab : PoiTopTab) {
        tabs.add(tab)
    }

    fun clearTabs() {
        tabs.clear()
    }

    var topTabScrollX = 0

    fun requestTopList() {
        mRepository.getTopList(
                getApplication<Application>(), cid, "", 0, "", 0, 0,
                0.0, 0.0, "toplist_feed", object : RpcService.Callback<PoiTopListResponse?> {
            override fun onSuccess(result: PoiTopListResponse?) {
                // A response counts as success only when it is non-null, its errno is 0 and
                // data.topList is non-empty; a null data or topList falls into the error branch.
                if (result != null && result.errno == 0 && !result.data?.topList.isNullOrEmpty()) {
                    // LiveData.setValue must run on the main thread, so this relies on the
                    // callback being delivered there.
                    poiData.value = result
                } else {
                    loadErr.value = false
                    MR2Log.e(TAG,"PoiTopRequest err!$result")
                }
            }

            override fun onFailure(exception: IOException?) {
                MR2Log.e(TAG,"PoiTopRequest err!${exception?.toString()}")
                loadErr.value = false
            }
        })
    }

    companion object {
        const val TAG = "PoiTopViewModel"
    }
}
