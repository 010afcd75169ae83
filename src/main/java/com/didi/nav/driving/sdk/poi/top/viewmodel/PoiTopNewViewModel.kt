/*
 * Backs a two-level ranked POI list screen: main tabs each own a cached list response, and sub
 * tabs pick one ranking inside that response. requestTopList fetches data through the repository,
 * stores successful results in tabMap keyed by category, and reports them through responseEvent or
 * loadErrEvent. Item and collect clicks resolve a PoiDetail from the selected main tab's cached
 * response and the selected sub tab's pos, then convert it to PoiInfo to open a detail page or
 * toggle collection. A main tab and a sub tab must be selected, and the matching response fetched,
 * before lookups, sharing or clicks return anything.
 */
package com.didi.nav.driving.sdk.poi.top.viewmodel

import android.app.Application
import android.os.Bundle
import android.util.ArrayMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.didi.address.BaseViewModel
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.HttpOmega
import com.didi.nav.driving.sdk.base.utils.LoginScene
import com.didi.nav.driving.sdk.entrance.CollecttionAbility
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility
import com.didi.nav.driving.sdk.model.PoiInfo
import com.didi.nav.driving.sdk.poi.PoiServiceLocator
import com.didi.nav.driving.sdk.poi.top.model.PoiDetail
import com.didi.nav.driving.sdk.poi.top.model.PoiTopListResponse
import com.didi.nav.driving.sdk.poi.top.model.PoiTopTab
import com.didi.nav.driving.sdk.poi.top.newtop.PoiTopNewAdapter
import com.didi.nav.driving.sdk.poi.top.presenter.SharePresenter
import com.didi.nav.driving.sdk.poi.top.repository.PoiRepository
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.sdk.util.Utils
import com.didichuxing.foundation.rpc.RpcService
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import java.io.IOException
import java.util.ArrayList

class PoiTopNewViewModel(application: Application) : BaseViewModel(application) {
    companion object {
        const val TAG = "PoiTopNewViewModel"
    }

    /**
     * Resolved from the service locator on first use, which is the first requestTopList call.
     */
    private val mRepository: PoiRepository by lazy { PoiServiceLocator.instance().getPoiRepository(application) }

    /**
     * Set only after a successful, non-empty response has already been cached in tabMap, so
     * observers can read it back through getCurTopResponse.
     */
    val responseEvent = MutableLiveData<PoiTopListResponse>()
    /**
     * Every failure path sets this to false; the value itself never signals success.
     */
    val loadErrEvent = MutableLiveData<Boolean>()
    //是否刷新adapter
    val refreshAdapterEvent = MutableLiveData<Boolean>()

    /**
     * These location and city values are sent unchanged with every requestTopList call and stay 0
     * until the caller assigns them.
     */
    internal var sharedLng: Double = 0.0
    internal var sharedLat: Double = 0.0
    internal var sharedCityId: Int = 0

    //@搜索的选中城市
    internal var sharedSelectedCityId = 0

    //请求场景
    internal var requestScene: String? = null

    //调用方
    internal var caller: String = ""

    /**
     * Changed only by setSelectMainTab and clearMainTabs.
     */
    var selectedMainTab: PoiTopTab? = null
        private set
    var selectedSubTab: PoiTopTab? = null
        private set
    /**
     * Tab切换的x坐标
     */
    var topSubTabScrollX: Int = 0

    //缓存对应一级Tab的response
    private val tabMap = ArrayMap<String, PoiTopListResponse?>()
    private val mainTabs = mutableListOf<PoiTopTab>()
    private val curSubTabs = mutableListOf<PoiTopTab>()

    /**
     * Returns the backing list itself behind a read-only type, so later addSubTab or clearSubTabs
     * calls show up in any reference already handed out.
     */
    val subTabs: List<PoiTopTab>
        get() = curSubTabs

    //是否来自一级MainTab切换
    var isFromTopMainTab: Boolean = true
        private set

    /**
     * 选择一级Tab
     * @param isFromTopMainTab 是否来自一级MainTab切换
     */
    fun setSelectMainTab(pos: Int, isFromTopMainTab: Boolean) {
        // Records where the switch came from before the selection changes, so observers reacting
        // to the new tab can read it.
        this.isFromTopMainTab = isFromTopMainTab
        // Marks only the tab at pos as selected and clears the flag on all others; if pos is out
        // of range, every tab ends up deselected but selectedMainTab keeps its previous value.
        mainTabs.forEachIndexed { index, subTab ->
            subTab.isSelected = index == pos
            if (subTab.isSelected) {
                selectedMainTab = subTab
            }
        }
    }

    fun getCurTopResponse(): PoiTopListResponse? {
        // Null when no main tab is selected, its name is null, or no response has been cached
        // under that name yet.
        return selectedMainTab?.tabName?.let { tabMap[it] }
    }

    fun getResponseByMainTab(tabName: String): PoiTopListResponse? {
        return tabMap[tabName]
    }

    fun getMainTab(index: Int): PoiTopTab? {
        return if (index >= 0 && index < mainTabs.size) {
            mainTabs[index]
        } else {
            null
        }
    }

    /**
     * Linear search that returns the first matching index, so with duplicate names later tabs are
     * never found; null or unknown names give -1.
     */
    fun getMainTabPos(tabName: String?): Int {
        if (tabName == null) {
            return -1
        }
        mainTabs.forEachIndexed { index, subTab ->
            if (tabName == subTab.tabName) {
                return index
            }
        }
        return -1
    }

    fun addMainTab(tab: PoiTopTab) {
        mainTabs.add(tab)
    }

    fun clearMainTabs() {
        mainTabs.clear()
        // Resetting the selection makes getCurTopResponse return null until a tab is selected
        // again.
        selectedMainTab = null
    }

    fun getSubTab(index: Int): PoiTopTab? {
        return if (index >= 0 && index < curSubTabs.size) {
            curSubTabs[index]
        } else {
            null
        }
    }

    fun getSubTabPos(tabName: String?): Int {
        if (tabName == null) {
            return -1
        }
        curSubTabs.forEachIndexed { index, subTab ->
            if (tabName == subTab.tabName) {
                return index
            }
        }
        return -1
    }

    /**
     * Same rule as setSelectMainTab: an out-of-range pos deselects every sub tab but leaves
     * selectedSubTab unchanged.
     */
    fun setSelectSubTab(pos: Int) {
        curSubTabs.forEachIndexed { index, subTab ->
            subTab.isSelected = index == pos
            if (subTab.isSelected) {
                selectedSubTab = subTab
            }
        }
    }

    fun addSubTab(tab: PoiTopTab) {
        curSubTabs.add(tab)
    }

    fun clearSubTabs() {
        curSubTabs.clear()
        selectedSubTab = null
    }

    /**
     * Indexes topList by the selected sub tab's own pos field, not its place in curSubTabs, and
     * falls back to 0 when no sub tab is selected. Example: sub tab pos 2, topList size 3,
     * poiIndex 5 with a poiList of size 4 gives null.
     */
    fun getPoiDetailByPos(poiIndex: Int): PoiDetail? {
        getCurTopResponse()?.data?.run {
            if (!this.topList.isNullOrEmpty() &&
                (selectedSubTab?.pos ?: 0) < this.topList!!.size) {
                val curTopRank = this.topList!![selectedSubTab?.pos ?: 0]
                curTopRank?.run {
                    if (!this.poiList.isNullOrEmpty() && poiIndex < this.poiList!!.size) {
                        return this.poiList!![poiIndex]
                    }
                }
            }
        }
        return null
    }

    /**
     * Copies the detail's location and identity into a PoiInfo; if countryId does not parse, the
     * exception is swallowed and countryId keeps PoiInfo's initial value.
     */
    fun parsePoiInfo(poiDetail: PoiDetail): PoiInfo {
        val poiInfo = PoiInfo().apply {
            id = poiDetail.poiId
            latitude = poiDetail.lat
            longitude = poiDetail.lng
            cityId = poiDetail.cityId?.toInt() ?: 0
            name = poiDetail.name
            address = poiDetail.address
            countryCode = poiDetail.countryCode
            try {
                countryId = poiDetail.countryId?.toInt() ?: 0
            } catch (ignore: Exception) {

            }
        }

        // Built from poiInfo after conversion, so the RPC base info reuses the already converted
        // cityId and countryId; run returns the filled object.
        poiInfo.rpcPoi = RpcPoi().apply {
            this.base_info = RpcPoiBaseInfo().run {
                poi_id = poiInfo.id
                lat = poiInfo.latitude
                lng = poiInfo.longitude
                city_id = poiInfo.cityId
                displayname = poiInfo.name
                address = poiInfo.address
                countryCode = poiInfo.countryCode
                countryId = poiInfo.countryId
                this
            }
        }
        return poiInfo
    }

    /**
     * Responses are cached under the requested category when it is not blank, otherwise under the
     * category the server reports, or "" if none. Example: a first call with "" whose response has
     * category "food" is stored under "food".
     */
    fun requestTopList(category: String = "") {
        mRepository.getTopList(getApplication<Application>(),
            cid,
            category,
            1,
            requestScene,
            sharedCityId,
            sharedSelectedCityId,
            sharedLng,
            sharedLat,
            caller,
            object : RpcService.Callback<PoiTopListResponse?> {
                override fun onSuccess(response: PoiTopListResponse?) {
                    // A response counts as success only with errno 0 and a non-empty topList;
                    // anything else goes to the error path and is not cached.
                    if (response != null && response.errno == 0 &&
                        !response.data?.topList.isNullOrEmpty()) {
                        if (category.isNotBlank()) {
                            tabMap[category] = response
                        } else {
                            tabMap[response.data?.category ?: ""] = response
                        }
                        responseEvent.value = response
                    } else {
                        loadErrEvent.value = false
                        MR2Log.e(TAG, "PoiTopRequest err!$response")
                        // A non-zero errno is tracked as a result failure, while a null response
                        // or an empty topList is tracked as a parse failure.
                        if (response != null && response.errno != 0) {
                            HttpOmega.trackMapHttpResRetFail("/poiservice/rec_sys_api/toplist_feed")
                        } else {
                            HttpOmega.trackMapHttpResParserFail("/poiservice/rec_sys_api/toplist_feed")
                        }
                    }
                }

                // Transport errors are tracked as parse failures too and do not touch tabMap or
                // responseEvent.
                override fun onFailure(reason: IOException?) {
                    MR2Log.e(TAG, "PoiTopRequest err!${reason?.toString()}")
                    loadErrEvent.value = false
                    HttpOmega.trackMapHttpResParserFail("/poiservice/rec_sys_api/toplist_feed")
                }
            })
    }

    /**
     * 收藏
     */
    fun requestPoiCollect(requestPoiInfo: PoiInfo?, requestCollected: Boolean, pos: Int) {
        if (requestPoiInfo == null || requestPoiInfo.rpcPoi == null) {
            MR2Log.i(TAG, "doCollect fail ignored requestPoiInfo invalid!")
            return
        }
        // When not logged in, the login page opens and the collect request is dropped, not queued
        // for after login.
        val isLogined = SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_POI_COLLECT)
        if (!isLogined) {
            MR2Log.e(TAG, "requestPoiCollect isLogined=false")
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true)
            return
        }
        CollecttionAbility.requestPoiCollect(requestPoiInfo, requestCollected, object : CollecttionAbility.IPoiCollectCallback {
            override fun onSuccess(poiInfo: PoiInfo) {
                val collected = CollecttionAbility.checkPoiCollected(poiInfo)
                val logInfo =
                    "poiid=${poiInfo.id} request$requestCollected collected=$collected"
                // Callbacks are matched to this request by POI id; a callback for another POI is
                // only logged.
                if (requestPoiInfo.equalsId(poiInfo)) {
                    MR2Log.i(TAG, "doCollect onSuccess $logInfo")
                    // The adapter is refreshed on both success and failure so the collect state is
                    // redrawn from the collection store.
                    refreshAdapterEvent.value = true
                    // Success toast and tracking happen only when collecting, not when
                    // uncollecting.
                    if (requestCollected) {
                        SelfDrivingOmega.trackNewPoiTopCollectCk(poiInfo.id, pos)
                        showShortCompletedToast(getApplication<Application>().resources.getString(R.string.selfdriving_widget_poicard_collect_success))
                    }
                } else {
                    MR2Log.i(TAG, "doCollect onSuccess ignored $logInfo")
                }
            }

            override fun onFail(poiInfo: PoiInfo, errCode: Int, errInfo: String) {
                val collected = CollecttionAbility.checkPoiCollected(poiInfo)
                val logInfo =
                    "poiid=${poiInfo.id} request" +
                            "$requestCollected collected=$collected errCode=$errCode errInfo=$errInfo"
                if (requestPoiInfo.equalsId(poiInfo)) {
                    MR2Log.i(TAG, "doCollect onFail $logInfo")
                    refreshAdapterEvent.value = true
                    if (requestCollected) {
                        // 14: 收藏数量已达上限
                        if (errCode == 14) {
                            showShortWarningToast(getApplication<Application>().resources.getString(R.string.selfdriving_widget_poicard_collect_fail_limit))
                        } else {
                            showShortWarningToast(getApplication<Application>().resources.getString(R.string.selfdriving_widget_poicard_collect_fail))
                        }
                    } else {
                        showShortWarningToast(getApplication<Application>().resources.getString(R.string.selfdriving_widget_poicard_uncollect_fail))
                    }
                } else {
                    MR2Log.i(TAG, "doCollect onFail ignored $logInfo")
                }
            }

        })
    }

    /**
     * @param fragment poi top页面
     */
    internal fun onItemClickListener(fragment: Fragment): PoiTopNewAdapter.OnItemClickListener {
        return object : PoiTopNewAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                // The fast double-click guard applies only to opening details; collect clicks are
                // not throttled.
                if (Utils.isFastDoubleClick()) return
                goToPoiDetailPage(fragment, pos)
            }

            override fun onCollectClick(pos: Int, isCollected: Boolean) {
                getPoiDetailByPos(pos)?.run {
                    // isCollected is passed through as the requested target state for the collect
                    // call.
                    requestPoiCollect(parsePoiInfo(this), isCollected, pos)
                }
            }
        }
    }

    private fun goToPoiDetailPage(fragment: Fragment, pos: Int) {
        getPoiDetailByPos(pos)?.let { poiDetail ->
            val selectedPoi = parsePoiInfo(poiDetail)
            // The white_shark caller goes to its own detail page through the router provider;
            // every other caller uses the standard POI detail entry.
            if (!isWSharkCaller()) {
                EntranceNaviAbility.startPoiDetail(fragment,
                    selectedPoi,
                    "poi_top_list_new",
                    "poi_top_list_new",
                    4104,
                    null,
                    null,
                    selectedPoi.name,
                    false,
                    ""
                )
            } else {
                // Carries cid and requestId, which stay empty strings unless the caller sets them.
                val bundle = Bundle().apply {
                    this.putString("EXTRA_CID", cid)
                    this.putString("EXTRA_REQUEST_ID", requestId)
                }
                SelfDrivingProvider.getRouterProvider().startPoiDetailWSharkPage(fragment.context, selectedPoi.latitude, selectedPoi.longitude, selectedPoi.name,
                    null, selectedPoi.id, selectedPoi.cityId, "poi_top_list_new", bundle)
            }
            // Tracked for both routes, but only when a PoiDetail was found at pos.
            SelfDrivingOmega.trackNewPoiTopCardCk(selectedPoi.id, pos)
        }
    }

    private val mSharePresenter: SharePresenter by lazy { SharePresenter() }

    internal fun doShare(activity: FragmentActivity) {
        // All three branches track the share click, so the event is recorded even when nothing is
        // shared.
        if (tabMap.isNotEmpty() && tabMap.containsKey(selectedMainTab?.tabName)) {
            val response = tabMap[selectedMainTab?.tabName]
            val topList = response?.data?.topList
            // Uses the same sub tab pos lookup as getPoiDetailByPos and checks it against topList
            // bounds before indexing.
            val selectedSubPos = selectedSubTab?.pos ?: 0
            if (!topList.isNullOrEmpty() && selectedSubPos in 0 until topList.size) {
                // A ranking with null shareInfos yields an empty list, which is still passed to
                // the share presenter.
                val shareInfoList = topList[selectedSubPos]?.shareInfos?.map {
                    it.toBaseShareInfo()
                } ?: emptyList()
                mSharePresenter.doShare(activity, ArrayList(shareInfoList))
                SelfDrivingOmega.trackMapBdShareCk(caller)
            } else {
                MR2Log.i(TAG, "doShare failed , selectedSubPos=$selectedSubPos,topList=$topList")
                SelfDrivingOmega.trackMapBdShareCk(caller)
            }
        } else {
            MR2Log.i(TAG, "doShare failed ,tabMap=$tabMap")
            SelfDrivingOmega.trackMapBdShareCk(caller)
        }
    }

    internal fun isWSharkCaller(): Boolean {
        return caller == "white_shark"
    }

    private fun showShortWarningToast(content: String) {
        SelfDrivingProvider.getToastProvider().showShortWarningToast(content)
    }

    private fun showShortCompletedToast(content: String) {
        SelfDrivingProvider.getToastProvider().showShortCompletedToast(content)
    }

    /**
     * Sent as a request parameter in requestTopList and put into the white_shark detail bundle.
     */
    var cid: String = ""
    var requestId: String = ""

    override fun onCleared() {
        super.onCleared()
        // Drops all cached tab responses when the ViewModel is destroyed.
        tabMap.clear()
    }
}
