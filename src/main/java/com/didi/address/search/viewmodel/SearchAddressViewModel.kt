/*
 * Runs the address search screen: it turns typed text into debounced recommendation or suggestion
 * requests, keeps the returned lists and filter state, and hands the user's pick back through
 * addressParam's result callback. queryDelay posts a message to mHandler, which calls loadData;
 * blank text goes to getRecommendPoiList and other text goes to getSuggestPoiList. Responses fill
 * shared fields such as showRecList, cacheRecList, sugList, sugFoldList, toolBarList and
 * brandList, and LiveData events tell the view to redraw. When searchMode is above zero, picks
 * fill start, end or intermediate route points after a duplicate check, and setResult packs the
 * route into one SearchResult.
 */
package com.didi.address.search.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.AbsListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.didi.address.BaseViewModel
import com.didi.address.DidiAddressApiFactory
import com.didi.address.NavigationImp
import com.didi.address.R
import com.didi.address.fastframe.CollectionUtil
import com.didi.address.search.AddressConstant
import com.didi.address.search.SearchAddressServiceLocator
import com.didi.address.search.data.enetity.SearchSameRequest
import com.didi.address.search.provider.SearchProvider
import com.didi.address.search.repository.SearchAddressRepository
import com.didi.address.search.result.ISearchCallback
import com.didi.address.search.result.SearchCallbackProvider
import com.didi.address.util.AddressTrack
import com.didi.address.util.endDataToRpcPoi
import com.didi.address.util.NetUtil
import com.didi.address.util.ParamsUtil
import com.didi.address.util.PoiSelectorCommonUtil
import com.didi.map.sdk.assistant.action.ActionParser
import com.didi.map.sdk.assistant.action.bean.EndPoiData
import com.didi.map.sdk.assistant.action.bean.SugFuncStart
import com.didi.map.sdk.assistant.nav.ActionExecResult
import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult
import com.didi.map.sdk.assistant.net.action.ActionResult
import com.didi.map.sdk.assistant.orange.HostCallBack
import com.didi.map.sdk.assistant.orange.Latlng
import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.didi.nav.driving.sdk.base.utils.LocationPermissionHelper
import com.didi.sdk.util.ToastHelper
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IExperiment
import com.didichuxing.apollo.sdk.IToggle
import com.sdk.poibase.AddressParam
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.homecompany.AddressRepository
import com.sdk.poibase.homecompany.BatchAddressResult
import com.sdk.poibase.homecompany.OnBatchAddressListener
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TopQueryInfo
import com.sdk.poibase.model.search.FilterItemInfo
import com.sdk.poibase.model.search.RpcPoiWithParent
import com.sdk.poibase.model.search.SearchResult
import com.sdk.poibase.model.search.TopListInfo
import com.sdk.poibase.model.search.WayPointInfo
import java.io.IOException

/**
 * Holds the state of one search screen. addressParam must be assigned before the first repository
 * call, because searchAddressRepository reads addressParam.isGlobalRequest once, lazily, and keeps
 * the repository it picks for the life of the view model.
 */
class SearchAddressViewModel(application: Application) : BaseViewModel(application) {
    //ui数据
    var canScrollListView = true
    /**
     * True while the list on screen comes from the recommendation path. getRecommendPoiList sets
     * it and getSuggestPoiList clears it, and selectMyLocation and setResult copy it into the
     * result they send back.
     */
    var isRec = true
    /**
     * Time of the previous queryDelay call, in milliseconds. It is compared with
     * SUG_SEARCH_INTERVAL to decide whether a new query is sent at once or delayed.
     */
    private var lastQueryTime: Long = 0
    /**
     * Index of the first visible row, kept up to date by the scroll listener below.
     */
    var mFirstVisibleItem = 0

    /**
     * Number of recommendations asked for in one pull. The default is 30; the
     * recommendRequestCount getter can override it from an experiment during construction. It is
     * also written back into addressParam.recCount once a cache-only refill has finished.
     */
    var recRequestCount = 30//pull请求数量
    /**
     * Page size of the visible recommendation list. handleRecList splits each response at this
     * count, and getDeleteCallback uses it as recCount when it asks for a cache-only refill.
     */
    var recShowSize = 15//rec 一页显示数量
    /**
     * search_id of the latest response. It is stamped onto every returned poi and sent with
     * tracking and delete events. An offline first-page recommendation request resets it to empty.
     */
    var searchId = ""
    /**
     * Paging marker for recommendations, taken from base_info.recId of the last shown or moved
     * item. It is sent as param.recId, and clearRecData sets it to null so that the next request
     * starts from the first page.
     */
    var recId: String? = null//推荐列表分页标记
    /**
     * Rows visible on the recommendation page. handleRecList appends to this list rather than
     * replacing it, so paging responses pile up here until clearRecData runs.
     */
    var showRecList: ArrayList<RpcPoi>? = ArrayList()//推荐
    /**
     * Suggestion rows shown above the fold. handleSugResult either fills it item by item or points
     * it at the response's own result list.
     */
    var sugList: ArrayList<RpcPoi>? = ArrayList()//sug
    /**
     * Suggestion rows at or after the server's foldIndex. They stay hidden until showFoldList
     * appends them to sugList.
     */
    var sugFoldList = ArrayList<RpcPoi>()
    /**
     * True while a request only refills cacheRecList. It suppresses the loading, refresh and
     * paging events in getRecommendPoiList, and handleRecList stores the whole response in the
     * cache instead of the visible list.
     */
    var isOnlyRequestCache = false
    /**
     * Recommendations fetched beyond recShowSize. getDeleteCallback moves them one at a time into
     * the visible list after a delete. Null or empty means there is nothing left to backfill.
     */
    var cacheRecList: ArrayList<RpcPoi>? = ArrayList()//cache
    /**
     * workflowId from the latest response. It is passed to every recommendation tracking call,
     * including those made on failure.
     */
    var workflowId = 0
    /**
     * Marks a paging request for recommendations. On success the response goes to
     * moreRequestDataEvent instead of refreshEvent; on failure a toast is shown and the current
     * list stays, instead of the error page.
     */
    var isMoreRequest = false
    /**
     * Start time of the latest request, in milliseconds. Tracking uses it to report request cost,
     * and item clicks use it to report the time taken to choose.
     */
    var startTime: Long = 0
    /**
     * Query of the last suggestion response that was applied. getSuggestPoiList compares it with
     * the new query to decide whether to clear filters and ask for a new toolbar; resetLastQuery
     * empties it.
     */
    var lastQuery: String? = ""
    /**
     * topTabsInfo, subTabList and topListInfo are overwritten by each successful recommendation or
     * suggestion response. They are read by the view and by tracking.
     */
    var topTabsInfo: TopQueryInfo? = null
    var subTabList: TopQueryInfo? = null
    /**
     * Brand filter from the latest suggestion response. updateToolBarDataAndClearParam removes the
     * previous brand's key from searchFilter before replacing this field.
     */
    var brandList: FilterItemInfo? = null
    var topListInfo: TopListInfo? = null
    /**
     * Filter bars from the latest response that asked for a toolbar. It keeps its old value when
     * isNeedToolBar was NO_TOOL_BAR, and clearFilterData empties it.
     */
    var toolBarList: ArrayList<FilterItemInfo>? = null

    /**
     * Intermediate route points, in order between startWayPoint and endWayPoint. While a way point
     * is being edited, its index in this list is indexOfWayPointContainer - 1.
     */
    var wayPointList: ArrayList<RpcPoiWithParent> = ArrayList()
    /**
     * Route start chosen when editingWayPointType is 1. reverseWayPoints swaps it with
     * endWayPoint.
     */
    var startWayPoint: RpcPoiWithParent? = null
    var endWayPoint: RpcPoiWithParent? = null
    //编辑中的途经点/终点/始发地
    var editingWayPointType = 0
    //编辑中途经点位置
    var indexOfWayPointContainer = 0

    //home_company
    internal var home = RpcPoi()
    /**
     * home and company start as empty RpcPoi objects. A recommendation response replaces them only
     * when it carries home_poi or company_poi, and a successful batch update replaces them too.
     * trackRecTabSW checks whether base_info is set.
     */
    internal var company = RpcPoi()
    /**
     * Key of the nested search page opened by selectHomeOrCompany. searchFinished is registered
     * under it, and updateHomeAndCompanyAddress closes that page with it.
     */
    internal var homeCompanyOpenAddressKey = ""

    /**
     * Created only when init receives a FragmentManager. While it is null, onPause and onResume
     * skip navigation handling.
     */
    internal var navigationImp: NavigationImp? = null

    /**
     * Set when the voice assistant reports a denied audio permission. The next onResume consumes
     * the flag and skips its re-query one time.
     */
    internal var isSkipRequest = false

    companion object {
        const val SEARCH_ACTION = "search"
        const val CLICK_ACTION = "click"
        private const val REC_REQUEST_SIZE = 30
        private const val REC_PAGE_SIZE = 15
        private const val TAG = "SearchAddressViewModel"
        /**
         * what value of the debounced query message; removeMessages uses it to drop a pending
         * query before posting a new one.
         */
        private const val LOAD_DATA_ACTION = 15
        /**
         * Debounce interval in milliseconds used by queryDelay.
         */
        private const val SUG_SEARCH_INTERVAL = 599
        private const val DEFAULT_NUM = 0
        /**
         * Values written to param.isNeedToolBar. With NEED_TOOL_BAR,
         * updateToolBarDataAndClearParam replaces toolBarList from the response.
         */
        const val NO_TOOL_BAR=0
        const val NEED_TOOL_BAR=1
        /**
         * Home and company tab states reported by trackRecTabSW. DEFAULT_NUM is reported when the
         * tab list has no such tab.
         */
        private const val HAS_BEEN_SET = 1
        private const val NOT_SET = 2
        /**
         * STATUS_SUCCESS is compared with the response errno and also used as the assistant
         * exeStatus; STATUS_FAILED is used only as exeStatus.
         */
        private const val STATUS_SUCCESS = 0
        private const val STATUS_FAILED = 2
        private const val DEFAULT = ""
        private const val DISPLAY = 1
        private const val UNDISPLAY = 0
    }

    //网络请求扩展参数
    var addressParam: AddressParam<*, *> = AddressParam<Any,Any>()
    /**
     * Posted when the visible recommendation list changed because of a delete or a cache backfill,
     * or when a cache-only request came back empty.
     */
    val deleteEvent = MutableLiveData<Boolean>()
    /**
     * Carries a paging response so the view can append it rather than redraw the whole list.
     */
    val moreRequestDataEvent = MutableLiveData<RpcRecSug>()
    /**
     * Asks the host view to close the screen. It is posted by picks when isClosePage is set, by
     * the cancel and back buttons, and by the back key.
     */
    val finishEvent = MutableLiveData<Boolean>()
    val loginEvent = MutableLiveData<Boolean>()
    val openCollectionPageEvent = MutableLiveData<Boolean>()
    /**
     * Emits the chosen point's base info after selectedWayPoint has stored it, or after it found
     * the slot index out of range and left the list unchanged.
     */
    val selectWayPointEvent = MutableLiveData<RpcPoiBaseInfo>()
    /**
     * Receives the index of the first adjacent duplicate way point that recheckHasSamePoi finds,
     * so the view can point at that slot.
     */
    val updateEditingWayPoint = MutableLiveData<Int>()
    val setInputFocusable = MutableLiveData<Boolean>()
    val hideSoftInputEvent = MutableLiveData<Boolean>()
    val showFoldListEvent = MutableLiveData<Boolean>()
    /**
     * Fills the input box with a query that the voice assistant gave.
     */
    val setTextEvent = MutableLiveData<String>()
    /**
     * Posted when suggestion or recommendation lists were changed in place and the adapter must
     * redraw.
     */
    val notifyDataSetChangedEvent = MutableLiveData<Boolean>()
    val showLocationPermissionEvent = MutableLiveData<Boolean>()
    /**
     * Created on first use from addressParam.isGlobalRequest. Changing that flag later has no
     * effect on which repository is used.
     */
    private val searchAddressRepository: SearchAddressRepository by lazy {
        SearchAddressServiceLocator.instance()
            .getSearchRepository(getApplication<Application>(), addressParam.isGlobalRequest)
    }

    //定位权限帮助类
    val locationPermissionHelper by lazy {
        // Its permission dialog is hidden in onDestroy.
        LocationPermissionHelper()
    }
    /**
     * Brand picks are applied to a clone of addressParam. The screen's own filters stay unchanged,
     * and the clone goes to requestSkipSearchResult, which marks it as a loading request.
     */
    val onBrandSelectedListener: OnFilterSelectedListener = object : OnFilterSelectedListener {

        override fun onSingleSelected(paramName: String, itemData: FilterItemInfo) {
            if (addressParam != null) {
                var completeAddressParams = ParamsUtil.clone(addressParam)
                var params = ArrayList<String?>()
                // A single pick replaces whatever values paramName had in the clone's filter with
                // a list of one extend value.
                params.add(itemData.extend)
                if (completeAddressParams.searchFilter == null) {
                    completeAddressParams.searchFilter = HashMap<String, ArrayList<String>>()
                }
                completeAddressParams.searchFilter[paramName] = params
                requestSkipSearchResult(completeAddressParams)
            }
        }

        override fun onMultipleSelected(
            paramName: String,
            dataList: ArrayList<FilterItemInfo>,
            displayLabelText: String?
        ) {
            if (addressParam != null) {
                var completeAddressParams = ParamsUtil.clone(addressParam)
                var params = ArrayList<String?>()
                // Only items whose selected flag is true add their extend value. If none is
                // selected, an empty list is stored, which still overwrites the key.
                for (mulSelFilterItem in dataList) {
                    if (mulSelFilterItem?.selected!!) {
                        params.add(mulSelFilterItem.extend)
                    }
                }
                if (completeAddressParams.searchFilter == null) {
                    completeAddressParams.searchFilter = HashMap<String, ArrayList<String>>()
                }
                completeAddressParams.searchFilter[paramName] = params
                requestSkipSearchResult(completeAddressParams)
            }
        }
    }

    /**
     * Toolbar picks change the screen's own addressParam.searchFilter and then repeat the current
     * query, so the filter is kept for later requests.
     */
    val onFilterSelectedListener: OnFilterSelectedListener = object : OnFilterSelectedListener {

        /**
         * 更改了toolbar或品牌中某一项 重新搜索请求
         */
        override fun onSingleSelected(paramName: String, itemData: FilterItemInfo) {
            var params = ArrayList<String?>()
            params.add(itemData.extend)
            // initSearchFilter runs first. When the map is null it is created and filled from
            // every bar's current selection, and the changed key is then overwritten below.
            initSearchFilter()
            addressParam.searchFilter[paramName] = params
            getSuggestPoiList(addressParam,addressParam.query)
        }

        /**
         * 更改多选 重新搜索请求
         */
        override fun onMultipleSelected(
            paramName: String,
            dataList: ArrayList<FilterItemInfo>,
            displayLabelText: String?
        ) {
            // getMultipleParams returns true for an empty option list. In that case nothing is
            // written and no request is made.
            var getError = getMultipleParams(dataList, paramName)
            if (getError) return
            getSuggestPoiList(addressParam,addressParam.query)
        }
    }

    private var mOnScrollListener: AbsListView.OnScrollListener? = object : AbsListView.OnScrollListener {
        // AbsListView reports SCROLL_STATE_IDLE as 0, so any touch scroll or fling posts the
        // keyboard event.
        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            //滑动时隐藏软键盘
            if (scrollState != 0) {
                hideSoftInputEvent.value = false
            }
        }

        override fun onScroll(
            view: AbsListView,
            firstVisibleItem: Int,
            visibleItemCount: Int,
            totalItemCount: Int
        ) {
            mFirstVisibleItem = firstVisibleItem
        }

    }

    /**
     * 从搜索结果页返回时的回调
     */
    private val searchFinished = object : ISearchCallback {

        override fun onSearchFinished(searchResult: SearchResult) {
            var rpcPoi: RpcPoi? = null
            // A result without an address or current poi is ignored. No update is sent and no
            // toast is shown.
            if (searchResult?.address != null) {
                rpcPoi = searchResult.address.currentPoi
            }
            if (searchResult == null || rpcPoi == null) return
            PoiBaseLog.i(TAG, "home or company ISearchCallback SearchResult:$searchResult")
            // 3002 is the home request code
            val type =
                if (3002 == searchResult.requestCode) PoiSelectParam.ADDRESS_TYPE_HOME else PoiSelectParam.ADDRESS_TYPE_COMPANY
            updateHomeAndCompanyAddress(searchResult.address.currentPoi, type)
        }

        override fun onSearchCreateView() {
        }

        override fun onSearchDestroyView() {
        }
    }

    init {
        // Reading this property runs its getter, which loads the experiment's pull and page sizes
        // into recRequestCount and recShowSize before any request is made.
        recommendRequestCount
    }

    /**
     * Must be called with the host's FragmentManager for navigationImp to exist. A null manager
     * leaves navigation handling off.
     */
    fun init(manager: FragmentManager?) {
        if (manager != null) {
            navigationImp = NavigationImp(manager)
        }
    }

    /**
     * hanlder 处理查询
     * @param queryKeyWord 查询的关键字
     */
    fun queryDelay(queryKeyWord: String?) {

        // The raw, untrimmed text is stored at once, so onResume and the back-button tracking read
        // the latest input even before the delayed load runs.
        addressParam?.query = queryKeyWord
        //移除待发送消息
        mHandler?.removeMessages(LOAD_DATA_ACTION)
        //创建消息
        val msg = Message.obtain()
        //设置相应参数
        msg.obj = queryKeyWord
        msg.what = LOAD_DATA_ACTION
        val cur: Long = System.currentTimeMillis()
        //发送查询消息
        if (cur - lastQueryTime > SUG_SEARCH_INTERVAL) {
            mHandler?.sendMessage(msg)
        } else {
            mHandler?.sendMessageDelayed(msg, SUG_SEARCH_INTERVAL.toLong())
        }
        // Updated on both paths, so a steady stream of fast keystrokes keeps pushing the load
        // back.
        lastQueryTime = cur
    }

    /**
     * 处理查询推荐兴趣点或者根据查询关键字展示相关的地址信息
     * @param text 查询的关键字
     */
    public fun loadData(text: String?) {
        //去除关键字前后空格
        var query = text?.trim { it <= ' ' }
        // Inside apply, the bare names cityLimit, city_id and currentPageId are properties of
        // addressParam.
        addressParam?.apply {
            //如果出发时间为空这默认设置为当前时间戳，单位秒
            if (TextUtils.isEmpty(addressParam?.departure_time)) {
                addressParam?.departure_time = (System.currentTimeMillis() / 1000).toString()
            }
            //查询关键字为空展示推荐兴趣点信息
            if (TextUtils.isEmpty(query)) {
                // The recommendation path drops city limits, starts paging from the first page and
                // empties lastQuery, so the next suggestion request counts as a new query and asks
                // for a fresh toolbar.
                cityLimit = false
                city_id = 0
                clearRecData()
                resetLastQuery()
                currentPageId = "recommend"
                getRecommendPoiList(this)
            } else {
                currentPageId = "textsearch"
                getSuggestPoiList(this, query)
            }
        }
    }

    /**
     * 初始化默认父类推荐兴趣点列表
     * @param param
     */
    public fun getRecommendPoiList(param: AddressParam<*, *>) {
        isRec = true
        // Recommendation requests are sent without any filter. This also empties toolBarList and
        // the existing searchFilter map.
        clearFilterData()
        //network is not connect
        if (!NetUtil.isMobileConnected(getApplication())) {
            // When offline, a paging request only shows a toast and keeps the list. A first-page
            // request clears the ids and tabs and shows the network error. Both cases are tracked
            // as networkerror.
            if (isMoreRequest) {
                isMoreRequest = false
                showInfoToast(R.string.address_search_error_net)
            } else {
                searchId = DEFAULT
                workflowId = 0
                topTabsInfo = null
                subTabList = null
                topListInfo = null
                errorEvent.value = R.string.address_search_error_net
            }
            AddressTrack.trackSelfDrivingRecSW(
                param,
                0, "-1",
                "networkerror", "", 0, "", 0, 0, 0,0, workflowId
            )
            return
        }
        // recId is sent as the paging marker; after clearRecData it is null, which asks for the
        // first page.
        param.recId = recId
        param.wifiInfor = PoiSelectorCommonUtil.connectWifi
        startTime = System.currentTimeMillis()
        // loadingEvent is posted only for a visible first-page request, not for cache refills or
        // paging.
        if (!isOnlyRequestCache && !isMoreRequest) {
            loadingEvent.value = false
        }
        searchAddressRepository.getRecommendPoiList(
            param,
            object : ResultCallback<RpcRecSug>() {
                override fun success(reposeData: RpcRecSug?) {
                    if (reposeData != null && reposeData.errno == STATUS_SUCCESS) {
                        // home and company are overwritten only when the response carries them, so
                        // earlier values survive responses without them.
                        if (reposeData.home_poi != null) home = reposeData.home_poi
                        if (reposeData.company_poi != null) company = reposeData.company_poi
                        searchId = reposeData.search_id
                        workflowId = reposeData.workflowId
                        topTabsInfo = reposeData.topTabList
                        subTabList = reposeData.subTabList
                        topListInfo = reposeData.topListRec
                        val requestTimeCost =
                            (System.currentTimeMillis() - startTime).toString()
                        val mRpcPoiList = reposeData.rec_list
                        // An empty list during a cache refill restores recCount, empties the cache
                        // and posts deleteEvent. An empty list on a normal request shows the
                        // no-history state.
                        if (CollectionUtil.isEmpty(mRpcPoiList)) {
                            if (isOnlyRequestCache) {
                                isOnlyRequestCache = false
                                addressParam.recCount = recRequestCount
                                cacheRecList?.clear()
                                deleteEvent.value = true
                            } else {
                                errorEvent.value =
                                    R.string.address_search_no_history_text
                            }
                        } else {
                            // Each returned poi and each of its sub pois gets the response's
                            // search_id, so later clicks and deletes report the same id.
                            for (rpcPoi in mRpcPoiList) {
                                setSearchId(rpcPoi, reposeData.search_id)
                                if (rpcPoi?.sub_poi_list != null) {
                                    for (sugSubPoi in rpcPoi.sub_poi_list) {
                                        setSearchId(sugSubPoi, reposeData.search_id)
                                    }
                                }
                            }
                            // The lists are updated before the event is posted, so observers read
                            // the new showRecList. A cache refill posts neither refreshEvent nor
                            // moreRequestDataEvent.
                            handleRecList(reposeData.rec_list)
                            if (isOnlyRequestCache) {
                                isOnlyRequestCache = false
                            } else {
                                if (isMoreRequest) {
                                    isMoreRequest = false
                                    moreRequestDataEvent.value = reposeData
                                } else {
                                    refreshEvent.value = reposeData
                                }
                            }
                        }
                        // Tracking runs for both empty and non-empty lists; sendTrack tells them
                        // apart.
                        sendTrack(
                            topTabsInfo,
                            mRpcPoiList,
                            param,
                            requestTimeCost,
                            reposeData.search_id
                        )
                    } else {
                        // Reached when the response is null or errno is not STATUS_SUCCESS. Paging
                        // shows a toast; a first-page request shows the no-result state.
                        if (isMoreRequest) {
                            isMoreRequest = false
                            showInfoToast(R.string.address_loading_failure_text)
                        } else {
                            errorEvent.value = R.string.address_rec_no_result_text
                        }
                        var stateContent = DEFAULT

                        // The tracking state label is chosen from checkLogined, which returns
                        // false when no managerCallback is set.
                        if (checkLogined(param)) {
                            stateContent = "nologin"
                        } else {
                            stateContent = "noinfo"
                        }
                        var id = ""
                        // workflowId and search_id are taken from the response only when there is
                        // one; otherwise the earlier workflowId is reported.
                        if (reposeData != null) {
                            workflowId = reposeData.workflowId
                            id = reposeData.search_id
                        }
                        AddressTrack.trackSelfDrivingRecSW(
                            param,
                            0,
                            "-1",
                            stateContent,
                            id, 0, "", 0, 0, 0,0, workflowId
                        )
                    }
                }

                override fun failure(e: IOException?) {
                    // Transport failure. Paging shows a toast and tracks networkerror or other, as
                    // NetUtil.isNetException decides. A first-page request uses the same test to
                    // pick between the network error and the no-result state.
                    if (isMoreRequest) {
                        isMoreRequest = false
                        showInfoToast(R.string.address_loading_failure_text)
                        AddressTrack.trackSelfDrivingRecSW(
                            param,
                            0,
                            "-1",
                            if (NetUtil.isNetException(e)) "networkerror" else "other",
                            "", 0, "", 0, 0, 0,0, workflowId
                        )
                    } else {
                        if (NetUtil.isNetException(e)) {
                            errorEvent.value = R.string.address_search_error_net
                            AddressTrack.trackSelfDrivingRecSW(
                                param,
                                0,
                                "-1",
                                "networkerror",
                                "", 0, "", 0, 0, 0,0, workflowId
                            )
                        } else {
                            errorEvent.value = R.string.address_rec_no_result_text
                            AddressTrack.trackSelfDrivingRecSW(
                                param,
                                0,
                                "-1",
                                "other",
                                "", 0, "", 0, 0, 0,0, workflowId
                            )
                        }
                    }
                }
            })
    }

    /**
     * searchFilter is emptied rather than set to null, so a later initSearchFilter will not
     * rebuild it from the bars.
     */
    private fun clearFilterData() {
        brandList = null
        toolBarList?.clear()
        addressParam?.searchFilter?.clear()
    }

    /**
     * Builds the tracking summary of what the recommendation page shows. Without a tab list it
     * describes the location and favorites entries from addressParam's flags. With tabs it joins
     * their display names with @# and sets the flags from the tab types.
     */
    private fun sendTrack(
        topTabList: TopQueryInfo?,
        addresses: ArrayList<RpcPoi>?,
        completeAddressParams: AddressParam<*, *>,
        requestTimeCost: String,
        searchId: String
    ) {
        var containLocation = 0
        var containCollection = 0
        val queryResult = StringBuffer()
        val hasTabList =
            !(topTabList == null || topTabList.queryList == null || topTabList.queryList.isEmpty())
        if (!hasTabList) {
            if (addressParam.isShowLocation) {
                queryResult.append(
                    getApplication<Application>().resources.getString(
                        R.string.address_my_position
                    )
                )
                containLocation = 1
            }
            if (addressParam.isShowCollection) {
                queryResult.append(
                    getApplication<Application>().resources.getString(
                        R.string.address_favorites
                    )
                )
                containCollection = 1
            }
        } else if (topTabList != null) {
            val queryList = topTabList?.queryList
            queryList?.let {
                var index = 0
                // size is the last index, so no separator follows the last name. Example: tabs A
                // (my_pos) and B (poi_collect) give A@#B, with containLocation 1 and
                // containCollection 1.
                val size = queryList.size - 1
                for (info in queryList) {
                    queryResult.append(info?.displayName)
                    if (size != index) {
                        queryResult.append("@#")
                    }
                    index++
                    if ("poi_collect" == info?.type) {
                        containCollection = 1
                    } else if ("my_pos" == info?.type) {
                        containLocation = 1
                    }
                }
            }

        }
        val s = if (topTabList?.queryList != null) topTabList.queryList else null
        // contain_chip is true exactly when hasTabList is true: the tab list exists and is not
        // empty.
        val contain_chip = !(s == null || s.isEmpty())
        if (CollectionUtil.isEmpty(addresses)) {
            AddressTrack.trackSelfDrivingRecSW(
                completeAddressParams,
                0,
                requestTimeCost,
                "noinfo", searchId,
                if (contain_chip) 1 else 0,
                queryResult.toString(),
                containCollection,
                containLocation, 0, 0,workflowId
            )
        } else {
            var count = 0
            var contain_sub = 0
            if (addresses != null) {
                for (info in addresses) {
                    // Sets contain_sub once any row has showType 1 or 2, and count counts the rows
                    // whose showType is 3. Other rows add nothing.
                    if (info?.base_info?.showType == 1 || info?.base_info?.showType == 2) {
                        contain_sub = 1
                    } else if (info?.base_info?.showType == 3) {
                        count++
                    }
                }
            }
            AddressTrack.trackSelfDrivingRecSW(
                completeAddressParams,
                addresses!!.size,
                requestTimeCost, "", searchId, if (contain_chip) 1 else 0,
                queryResult.toString(),
                containCollection,
                containLocation,
                contain_sub,
                count,workflowId
            )
        }
    }


    /**
     * 初始化父类sug列表
     * @param param
     * @param queryMessage
     */
    fun getSuggestPoiList(
        param: AddressParam<*, *>,
        queryMessage: String?,
        isClickSearchButton:Boolean = false,
        isRecPage:Boolean = false,
        isShowFoldList:Boolean = false
    ) {
        isRec = false
        // When offline, no request is made and the lists are left as they are; only the error
        // state is shown.
        if (!NetUtil.isMobileConnected(getApplication())) {
            AddressTrack.trackSelfDrivingSugSW(
                param,
                0,
                "-1",
                "networkerror",
                param.query, "", false, 0, ""
            )
            errorEvent.value = R.string.address_search_error_net
            return
        }
        //非loading态 或者不是搜索结果页面需要重新请求筛选框
        var isNeedToolBar = NO_TOOL_BAR
        // A loading request, meaning one made through requestSkipSearchResult, always asks for a
        // new toolbar. Any other request asks for one only when the query differs from lastQuery,
        // and then clears the filters first. Example: refining an unchanged query with a toolbar
        // pick sends NO_TOOL_BAR and keeps the filters.
        if (!param.isNeedLoading) {
            if (queryMessage != lastQuery) {
                clearFilterData()
                isNeedToolBar = NEED_TOOL_BAR
            }
        } else {
            isNeedToolBar = NEED_TOOL_BAR
        }
        param.isNeedToolBar = isNeedToolBar
        // The brand's selected values are copied into addressParam.searchFilter before loading
        // requests and before any request outside the results page.
        if (param.isNeedLoading || !isSearchResult()) {
            getBrandParams()
        }
        // param.query is overwritten even when param is a clone, so the result page and tracking
        // see the text that was actually sent.
        param.query = queryMessage
        param.mansearch = if (isClickSearchButton) "1" else "0"
        startTime = System.currentTimeMillis()
        val request = SearchSameRequest(
            param.query,
            param.addressType,
            indexOfWayPointContainer
        )
        // Unlike the recommendation path, every suggestion request posts loadingEvent.
        loadingEvent.value = true
        searchAddressRepository.getSuggestPoiList(
            param,
            object : ResultCallback<RpcRecSug>() {

                override fun success(reposeData: RpcRecSug?) {
                    // Clears isNeedLoading on the screen's addressParam. When param is a clone,
                    // the clone's flag is not touched here.
                    resetNeedLoading()
                    if (reposeData != null && reposeData.errno == STATUS_SUCCESS) {
                        searchId = reposeData.search_id
                        workflowId = reposeData.workflowId
                        topTabsInfo = reposeData.topTabList
                        subTabList = reposeData.subTabList
                        topListInfo = reposeData.topListRec
                        var subPoiCount = 0
                        if (reposeData.result != null) {
                            // Stamps search_id on every result and sub poi. subPoiCount adds up
                            // the sub list sizes for tracking; for example, three results with 2,
                            // 0 and 1 sub pois give 3.
                            for (address in reposeData.result) {
                                setSearchId(address, searchId)
                                if (address?.sub_poi_list != null) {
                                    subPoiCount += address.sub_poi_list.size
                                    for (sugSubPoi in address.sub_poi_list) {
                                        setSearchId(sugSubPoi, searchId)
                                    }
                                }
                            }
                        }
                        // When the response leads to the results page or to the fold list, the
                        // method returns here. Toolbar, lastQuery and the suggestion lists then
                        // stay as they were.
                        val jumpResult = jumpSearchResult(reposeData, isRecPage, param, isShowFoldList)
                        if (jumpResult) return
                        updateToolBarDataAndClearParam(reposeData, queryMessage)
                        // An empty result clears both suggestion lists and redraws before the
                        // no-result state is shown.
                        if (CollectionUtil.isEmpty(reposeData.result)) {
                            clearSugList(true)
                            errorEvent.value = R.string.address_no_search_result
                            AddressTrack.trackSelfDrivingSugSW(
                                param,
                                0,
                                (System.currentTimeMillis() - startTime).toString(),
                                "noinfo", queryMessage,
                                searchId, false, subPoiCount, ""
                            )
                        } else {
                            // The lists are split before refreshEvent and
                            // notifyDataSetChangedEvent are posted. trackSelfDrivingSugSW reads
                            // result[0], which exists on this branch.
                            handleSugResult(reposeData)
                            refreshEvent.value = reposeData
                            notifyDataSetChangedEvent.value = true
                            trackSelfDrivingSugSW(reposeData, param, subPoiCount)
                        }
                    } else {
                        // A non-success errno shows the network-error string and is tracked as
                        // other.
                        errorEvent.value = R.string.address_search_error_net
                        AddressTrack.trackSelfDrivingSugSW(
                            param,
                            0,
                            "-1",
                            "other",
                            queryMessage, "", false, 0, ""
                        )
                    }
                }

                override fun failure(e: IOException?) {
                    errorEvent.value = R.string.address_search_error_net
                    AddressTrack.trackSelfDrivingSugSW(
                        param,
                        0,
                        "-1",
                        if (NetUtil.isNetException(e)) "networkerror" else "other",
                        queryMessage, searchId, false, 0, ""
                    )
                }
            })
    }

    private fun resetNeedLoading() {
        addressParam?.isNeedLoading = false
    }

    /**
     * Returns true when it dealt with the response itself. skipSearch 1 opens the results page
     * with a clone taken before clearQuery, so that page still has the query text while this
     * screen's query is emptied. isShowFoldList expands the fold instead.
     */
    private fun jumpSearchResult(
        reposeData: RpcRecSug?,
        isClickRec: Boolean,
        completeAddressParams: AddressParam<*, *>?,
        isShowFoldList: Boolean
    ): Boolean {
        if (reposeData?.skipSearch == 1) {
            jumpToPoi(
                "search_result",
                null,
                isClickRec,
                searchParam = ParamsUtil.clone(completeAddressParams),
                isClearQuery = false
            )
            clearQuery()
            return true
        } else if (isShowFoldList) {
            //展开列表
            showFoldList()
            return true
        }
        return false
    }

    /**
     * Only pois with base info get the id; null pois and pois without base info are skipped.
     */
    private fun setSearchId(poi: RpcPoi?, searchId: String?) {
        if (poi != null && poi.isBaseInforNotEmpty) {
            poi.searchId = searchId
            poi.base_info.searchId = searchId
        }
    }

    /**
     * Saves the query as lastQuery. It drops the previous brand's key from searchFilter before
     * brandList is replaced, so a brand choice does not carry over to a response with a different
     * brand filter.
     */
    private fun updateToolBarDataAndClearParam(reposeData: RpcRecSug?, query: String?) {
        lastQuery = query
        if (!TextUtils.isEmpty(brandList?.paramName) && !(addressParam.searchFilter.isNullOrEmpty()) && addressParam?.searchFilter?.containsKey(
                brandList?.paramName
            )!!
        ) {
            addressParam?.searchFilter?.remove(brandList?.paramName)
        }
        brandList = reposeData?.brand_list
        // The bar list is replaced only when this request asked for it; the selected values are
        // then copied into searchFilter.
        if (addressParam?.isNeedToolBar == NEED_TOOL_BAR) {
            // A response that asked for a toolbar replaces toolBarList, even with null. The bars'
            // preselected values are then copied into searchFilter.
            toolBarList = reposeData?.bar_list
            if (toolBarList != null && !toolBarList!!.isEmpty()) {
                getFilterParams()
            }
        }
    }

    /**
     * Splits the result at foldIndex. Example: 10 results with foldIndex 4 put items 0 to 3 in
     * sugList and 4 to 9 in sugFoldList. A foldIndex of 0, or of 10 and above, shows every result,
     * empties the fold, and makes sugList refer to the response list itself.
     */
    private fun handleSugResult(reposeData: RpcRecSug) {
        val foldIndex = reposeData.foldIndex
        val data = reposeData.result
        val size = data.size
        clearSugList()
        if (1 <= foldIndex && foldIndex < size) {
            for (i in 0 until size) {
                if (i < foldIndex) {
                    sugList?.add(data[i])
                } else {
                    sugFoldList.add(data[i])
                }
            }
        } else {
            sugList = reposeData.result
            sugFoldList.clear()
        }
    }

    /**
     * Empties both suggestion lists in place. The redraw event is posted only when asked for, as
     * on an empty result.
     */
    private fun clearSugList(needNotifyDataSetChanged: Boolean = false) {
        sugList?.clear()
        sugFoldList.clear()
        if (needNotifyDataSetChanged) {
            notifyDataSetChangedEvent.value = true
        }
    }

    /**
     * 搜索列表结果，点击跳转
     * @param isRec
     * @param jumpType
     * @param address
     * @param rank
     * @param subrank
     */
    fun itemClicked(
        isRec: Boolean,
        jumpType: String?,
        address: RpcPoiWithParent?,
        rank: Int, subrank: Int
    ) {
        if (address == null) {
            return
        }
        if (addressParam?.searchMode!! >0) {
            address.currentPoi?.let {
                addressParam?.searchCallback?.onItemClick(
                    getApplication(),
                    it,
                    editingWayPointType
                )
            }
            val costTime = (System.currentTimeMillis() - startTime).toString()
            if (isRec) {
                AddressTrack.trackSelfDrivingRecItemCK(
                    addressParam,
                    address.currentPoi,
                    rank,
                    costTime
                )
            } else {
                AddressTrack.trackSelfDrivingSugItemCK(
                    addressParam,
                    address.currentPoi,
                    rank,
                    subrank,
                    costTime,addressParam?.query
                )
            }
            // The tap has already been reported to the callback and tracked before the duplicate
            // check in selectedWayPoint, which may still reject the point.
            selectedWayPoint(address)
        } else {
            address.currentPoi?.let {
                addressParam?.searchCallback?.onItemClick(
                    getApplication(),
                    it,
                    addressParam.addressType
                )
            }
            setSearchAddressResult(isRec, jumpType, address, rank, subrank)
        }

    }

    // editingWayPointType: 1 start, 2 end, 5 way point
    private fun checkSelectedSamePoi(
        poi: RpcPoiBaseInfo,
        completeAddressParams: AddressParam<*, *>?
    ): Boolean {
        var hasSamePoi = false
        if (completeAddressParams != null) {
            // Editing types other than 1, 2 and 5 find no duplicate, and a null
            // completeAddressParams returns false as well.
            when (editingWayPointType) {
                1 -> {
                    if (wayPointList.isNotEmpty()) {
                        val wayPoint: RpcPoiWithParent? = wayPointList.get(0)
                        hasSamePoi = AddressConstant.checkSameWayPoint(
                            getApplication(),
                            poi,
                            wayPoint?.currentPoiBaseInfo,
                            "起点",
                            "途经点"
                        )
                    } else {
                        hasSamePoi = AddressConstant.checkSameWayPoint(
                            getApplication(),
                            poi,
                            endWayPoint?.currentPoiBaseInfo,
                            "起点",
                            "终点"
                        )
                    }
                }
                2 -> {
                    if (wayPointList.isNotEmpty()) {
                        val wayPoint: RpcPoiWithParent? =
                            wayPointList.get(wayPointList.size - 1)
                        hasSamePoi = AddressConstant.checkSameWayPoint(
                            getApplication(),
                            wayPoint?.currentPoiBaseInfo,
                            poi,
                            "途经点",
                            "终点"
                        )
                    } else {
                        hasSamePoi = AddressConstant.checkSameWayPoint(
                            getApplication(),
                            startWayPoint?.currentPoiBaseInfo,
                            poi,
                            "起点",
                            "终点"
                        )
                    }

                }
                5 -> {
                    val wayPointSize =
                        if (wayPointList.isEmpty()) 0 else wayPointList.size
                    // With k=1 the point before is the start. The point after is the end when k is
                    // the only way point, otherwise list[1].
                    if (indexOfWayPointContainer == 1) {
                        hasSamePoi = AddressConstant.checkSameWayPoint(
                            getApplication(),
                            startWayPoint?.currentPoiBaseInfo,
                            poi,
                            "起点",
                            "途经点"
                        )
                        if (!hasSamePoi) {
                            hasSamePoi =
                                if (indexOfWayPointContainer == wayPointSize) {
                                    AddressConstant.checkSameWayPoint(
                                        getApplication(),
                                        endWayPoint?.currentPoiBaseInfo,
                                        poi,
                                        "途经点",
                                        "终点"
                                    )
                                } else {
                                    AddressConstant.checkSameWayPoint(
                                        getApplication(),
                                        wayPointList.get(indexOfWayPointContainer)?.currentPoiBaseInfo,
                                        poi,
                                        "途经点"
                                    )
                                }
                        }
                    } else if (indexOfWayPointContainer == wayPointSize) {
                        hasSamePoi = AddressConstant.checkSameWayPoint(
                            getApplication(),
                            wayPointList.get(indexOfWayPointContainer - 2)?.currentPoiBaseInfo,
                            poi,
                            "途经点"
                        )
                        if (!hasSamePoi) {
                            hasSamePoi = AddressConstant.checkSameWayPoint(
                                getApplication(),
                                endWayPoint?.currentPoiBaseInfo,
                                poi,
                                "途经点",
                                "终点"
                            )
                        }
                    } else {
                        // For a middle slot, each neighbor is read only when its index lies inside
                        // the list, so an out-of-range index skips that comparison.
                        if ((indexOfWayPointContainer - 2) < wayPointList.size && indexOfWayPointContainer - 2 >= 0) {
                            hasSamePoi =
                                AddressConstant.checkSameWayPoint(
                                    getApplication(),
                                    wayPointList.get(indexOfWayPointContainer - 2)?.currentPoiBaseInfo,
                                    poi,
                                    "途经点"
                                )
                        }
                        if (!hasSamePoi && wayPointList.size > indexOfWayPointContainer && indexOfWayPointContainer >= 0) {
                            hasSamePoi =
                                AddressConstant.checkSameWayPoint(
                                    getApplication(),
                                    wayPointList.get(indexOfWayPointContainer)?.currentPoiBaseInfo,
                                    poi,
                                    "途经点"
                                )
                        }
                    }
                }
            }
        }
        return hasSamePoi
    }

    /**
     * Checks the whole route before it is returned. With no way points it compares start with end.
     * Otherwise it compares start with the first way point, the last way point with end, then each
     * adjacent pair. The first adjacent duplicate at index i is posted to updateEditingWayPoint;
     * for example, list [A, B, B] posts 2.
     */
    private fun recheckHasSamePoi(): Boolean {
        var hasSamePoi = false
        if (addressParam != null) {
            if (wayPointList.isEmpty()) {
                hasSamePoi = AddressConstant.checkSameWayPoint(
                    getApplication(),
                    startWayPoint?.currentPoiBaseInfo,
                    endWayPoint?.currentPoiBaseInfo,
                    "起点",
                    "终点"
                )
            } else {
                val wayPointSize = wayPointList.size
                val firstWayPoint: RpcPoiWithParent? = wayPointList.get(0)
                if (firstWayPoint != null) {
                    hasSamePoi = AddressConstant.checkSameWayPoint(
                        getApplication(),
                        startWayPoint?.currentPoiBaseInfo,
                        firstWayPoint.currentPoiBaseInfo,
                        "起点",
                        "途经点"
                    )
                }
                if (!hasSamePoi) {
                    val lastWayPoint: RpcPoiWithParent? =
                        wayPointList.get(wayPointSize - 1)
                    if (lastWayPoint != null) {
                        hasSamePoi = AddressConstant.checkSameWayPoint(
                            getApplication(),
                            endWayPoint?.currentPoiBaseInfo,
                            lastWayPoint.currentPoiBaseInfo,
                            "途经点", "终点"
                        )
                    }
                }
                if (!hasSamePoi) {
                    for (i in 1 until wayPointSize) {
                        hasSamePoi = AddressConstant.checkSameWayPoint(
                            getApplication(),
                            wayPointList.get(i - 1)?.currentPoiBaseInfo,
                            wayPointList.get(i)?.currentPoiBaseInfo,
                            "途经点",
                            ""
                        )
                        if (hasSamePoi) {
                            updateEditingWayPoint.value = i
                            break
                        }
                    }
                }
            }
        }
        return hasSamePoi
    }

    /**
     * Stores poi in the slot being edited unless checkSelectedSamePoi finds a duplicate. For a way
     * point the list index is container index minus one; for example, container 2 writes list[1].
     * An index out of range leaves the list unchanged, but the event is still posted.
     */
    fun selectedWayPoint(poi: RpcPoiWithParent) {
        var hasSamePoi = checkSelectedSamePoi(poi.currentPoiBaseInfo, addressParam)
        if (hasSamePoi) return
        when (editingWayPointType) {
            1 -> startWayPoint = poi
            2 -> endWayPoint = poi
            5 -> {
                val editWayPointIndex = indexOfWayPointContainer - 1
                val wayPointSize = if (wayPointList.isNotEmpty()) wayPointList.size else 0
                if (editWayPointIndex in 0 until wayPointSize) {
                    wayPointList.set(editWayPointIndex, poi)
                }
            }
        }
        selectWayPointEvent.value = poi.currentPoiBaseInfo
    }

    /**
     * Picks the tracking event by list source and by whether the route line icon, jumpType line,
     * was tapped, then hands the poi back through jumpToPoi.
     */
    private fun setSearchAddressResult(
        isRec: Boolean,
        jumpType: String?,
        address: RpcPoiWithParent,
        rank: Int, subrank: Int
    ) {
        val costTime = (System.currentTimeMillis() - startTime).toString()
        if (isRec) {
            if ("line" == jumpType) {
                AddressTrack.trackSelfDrivingRecIconCk(
                    addressParam,
                    address.currentPoi,
                    rank,
                    costTime
                )
            } else {
                AddressTrack.trackSelfDrivingRecItemCK(
                    addressParam,
                    address.currentPoi,
                    rank,
                    costTime
                )
            }
        } else {
            if ("line" == jumpType) {
                AddressTrack.trackSelfDrivingSugResultIconCk(
                    addressParam,
                    address.currentPoi,
                    rank,
                    costTime
                )
            } else {
                AddressTrack.trackSelfDrivingSugItemCK(
                    addressParam,
                    address.currentPoi,
                    rank,
                    subrank,
                    costTime,
                    addressParam?.query
                )
            }
        }
        jumpToPoi(jumpType, address, isRec)
    }

    /**
     * Sends a type 1, non-collection SearchResult built from the poi and addressParam to the
     * result callback, if one is set. The page closes when isClosePage is set; otherwise the query
     * is cleared when isClearQuery is true. The query is never cleared when the page closes.
     */
    fun jumpToPoi(
        jumpType: String?,
        address: RpcPoiWithParent?,
        isRec: Boolean,
        openType: String? = "",
        searchParam: AddressParam<*, *>? = null,
        isClearQuery: Boolean = true,
        topListInfo: TopListInfo? = null
    ) {
        val searchResult = SearchResult()
        searchResult.isCollection = false
        searchResult.type = 1
        searchResult.address = address
        searchResult.isRec = isRec
        searchResult.jumpType = jumpType
        searchResult.openType = openType
        searchResult.requestCode = addressParam.requestCode
        searchResult.openAddressKey = addressParam.openAddressKey
        // searchParam and topListInfo are set on the result only when given; otherwise the result
        // keeps its own defaults.
        if (searchParam != null) {
            searchResult.searchParam = searchParam
        }
        if (topListInfo != null) {
            searchResult.topListInfo = topListInfo
        }
        val resultCallback = addressParam.resultCallback
        if (resultCallback != null) {
            PoiBaseBamaiLog.i(TAG, "jumpToPoi setResult:$searchResult")
            resultCallback.setSearchResult(searchResult)
        }
        if (addressParam.isClosePage) {
            finishEvent.value = true
        } else if (isClearQuery) {
            addressParam.query = DEFAULT
        }
    }


    /**
     * Picks the current location as the result. It returns true exactly when the isFastClick call
     * on its branch returns false. With no current address the only other outcome is a toast; with
     * one, a poi labelled as the current position is built and sent. Tracking runs on every call.
     */
    public fun selectMyLocation(): Boolean {
        AddressTrack.trackSelfDrivingPoiLocCk(addressParam)
        if (addressParam?.currentAddress == null) {
            if (PoiSelectorCommonUtil.isFastClick(3000)) {
                showInfoToast(R.string.address_my_location_acquisition_failed)
            } else {
                return true
            }
        } else {
            if (PoiSelectorCommonUtil.isFastClick()) {
                val rpcPoiWithParent = RpcPoiWithParent()
                val currentPoi = RpcPoi()
                val rpcPoiBaseInfo = RpcPoiBaseInfo()
                // The built poi copies only coordinates and city from currentAddress; its address
                // text equals its display name.
                addressParam?.currentAddress?.apply {
                    rpcPoiBaseInfo.lat = lat
                    rpcPoiBaseInfo.lng = lng
                    rpcPoiBaseInfo.city_id = city_id
                    rpcPoiBaseInfo.city_name = city_name
                    rpcPoiBaseInfo.displayname = "我的位置"
                    rpcPoiBaseInfo.address = rpcPoiBaseInfo.displayname
                }
                currentPoi.base_info = rpcPoiBaseInfo
                rpcPoiWithParent.currentPoi = currentPoi
                // Way-point mode stores the location as a route point; any other mode returns it
                // as a type 1 result.
                if (addressParam?.searchMode!! > 0) {
                    selectedWayPoint(rpcPoiWithParent)
                } else {
                    selectedPoi(rpcPoiWithParent, 1, isRec, false)
                }
            } else {
                return true
            }
        }
        return false
    }

    /**
     * 搜索返回结果
     */
    public fun selectedPoi(
        poi: RpcPoiWithParent,
        type: Int,
        isRec: Boolean,
        isCollection: Boolean
    ) {
        // Refers to addressParam itself, not a copy.
        val completeAddressParams = addressParam
        val searchResult = SearchResult()
        searchResult.isCollection = isCollection
        searchResult.type = type
        searchResult.address = poi
        searchResult.isRec = isRec
        searchResult.jumpType = "detail"
        if (completeAddressParams != null) {
            searchResult.requestCode = completeAddressParams.requestCode
            searchResult.openAddressKey = completeAddressParams?.openAddressKey
        }
        if (completeAddressParams?.resultCallback != null) {
            PoiBaseBamaiLog.i(TAG, "selectedPoi setResult:$searchResult")
            completeAddressParams.resultCallback?.setSearchResult(searchResult)
        }
        if (completeAddressParams?.isClosePage!!) {
            finishEvent.value = true
        }
    }

    /**
     * The input field asks for focus; cancel and close finish; back tracks whether the rec or sug
     * list was showing, from the trimmed query, and then finishes.
     */
    fun onClickListener(): View.OnClickListener {
        return object : View.OnClickListener {

            override fun onClick(v: View?) {
                val id = v?.id
                if (id == R.id.edit_search_address) {
                    setInputFocusable.value = true
                } else if (id == R.id.tv_cancel||id==R.id.close_btn) {
                    finishEvent.value = true
                } else if (id == R.id.fl_search_back) {
                    val stypeStr =
                        if (TextUtils.isEmpty(addressParam.query?.trim())) "rec" else "sug"
                    AddressTrack.trackSelfDrivingSearchCancelCK(
                        addressParam,
                        stypeStr,
                        1
                    )
                    finishEvent.value = true
                }
            }

        }
    }

    fun getOnScrollListener(): AbsListView.OnScrollListener? {
        return mOnScrollListener
    }

    fun onPause() {
        navigationImp?.pause()
    }

    /**
     * Re-runs the current query on every resume, clearing recommendation paging first. A denied
     * audio permission skips this one time. Example: after isSkipRequest is set, the next resume
     * only resets the flag.
     */
    fun onResume() {
        navigationImp?.resume()
        if (isSkipRequest)
            isSkipRequest = false
        else {
            clearRecData()
            queryDelay(addressParam?.query)
        }
    }

    /**
     * Tells the callback registered under openAddressKey that the view is gone. The scroll
     * listener is dropped, so getOnScrollListener returns null afterwards.
     */
    fun onDestroy() {
        var openAddressKey = addressParam.openAddressKey
        if (openAddressKey != null) {
            val searchCallback =
                SearchCallbackProvider.getSearchCallback(openAddressKey)
            searchCallback?.onSearchDestroyView()
        }
        mOnScrollListener = null
        locationPermissionHelper?.hidePermissionDialog()
    }

    /**
     * Removes pending debounced queries so that loadData cannot run after the view model is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Returns the whole route as one result. It stops without notifying anyone when
     * recheckHasSamePoi finds neighbors that are the same point, and closes the page when
     * isClosePage is set.
     */
    public fun setResult() {
        val hasSamePoi = recheckHasSamePoi()
        if (hasSamePoi) return
        if (addressParam != null) {
            if (startWayPoint == null && endWayPoint == null && wayPointList == null) {
                PoiBaseBamaiLog.i(
                    TAG,
                    "startWayPoint is null and endWayPoint is null and wayPointList is null,please check addressParam"
                )
                return
            }
            val searchResult = SearchResult()
            val wayPointInfo = WayPointInfo()
            wayPointInfo.startWayPoint = startWayPoint;
            wayPointInfo.wayPointList = wayPointList;
            wayPointInfo.endWayPoint = endWayPoint;
            searchResult.wayPointInfo = wayPointInfo

            searchResult.isRec = isRec
            searchResult.isCollection = false
            searchResult.type = addressParam?.addressType!!

            addressParam?.apply {
                searchResult.requestCode = requestCode
                searchResult.openAddressKey = openAddressKey
            }

            if (addressParam?.resultCallback != null) {
                PoiBaseBamaiLog.i(TAG, "waypoint setResult:$searchResult")
                addressParam?.resultCallback?.setSearchResult(searchResult)
            }
            if (addressParam?.isClosePage!!) {
                finishEvent.value = true
            }
        }
    }

    /**
     * Puts a placeholder in the slot being edited that carries only the typed text as its display
     * name, so the slot no longer holds the old point's coordinates. Out-of-range way point slots
     * are left alone.
     */
    fun clearEditingWayPointInfo(text: String?) {
        if (addressParam != null) {
            val rpcPoiWithParent = RpcPoiWithParent()
            rpcPoiWithParent.currentPoi = RpcPoi()
            rpcPoiWithParent.currentPoi.base_info = RpcPoiBaseInfo()
            rpcPoiWithParent.currentPoi.base_info.displayname = text
            when (editingWayPointType) {
                1 -> {
                    startWayPoint = rpcPoiWithParent
                }
                2 -> {
                    endWayPoint = rpcPoiWithParent
                }
                5 -> {
                    if (indexOfWayPointContainer > 0 && wayPointList.isNotEmpty() && indexOfWayPointContainer - 1 < wayPointList.size) {
                        wayPointList.set(indexOfWayPointContainer - 1, rpcPoiWithParent)
                    }
                }
            }
        }
    }

    /**
     * A cache refill replaces cacheRecList and restores recCount. Otherwise the first recShowSize
     * items are appended to showRecList and the rest go to a cleared cache; with recShowSize 15,
     * 30 items show 15 and cache 15. With 15 items or fewer, all are shown and the cache is set to
     * null. recId comes from the last shown item.
     */
    fun handleRecList(recList: ArrayList<RpcPoi>) {
        if (isOnlyRequestCache) {
            addressParam.recCount = recRequestCount
            cacheRecList = recList
        } else {
            if (!recList.isEmpty() && recList.size > recShowSize) {
                cacheRecList?.clear()
                for (i in 0 until recList.size) {
                    if (i < recShowSize) {
                        showRecList?.add(recList.get(i))
                    } else {
                        // The cache may be null here from an earlier short page, so it is
                        // recreated before items are added.
                        if (cacheRecList.isNullOrEmpty()) {
                            cacheRecList = ArrayList<RpcPoi>()
                        }
                        cacheRecList?.add(recList.get(i))
                    }
                }
            } else {
                showRecList?.addAll(recList)
                cacheRecList = null
            }
        }
        if (!showRecList.isNullOrEmpty()) {
            recId = showRecList?.last()?.base_info?.recId
        }
    }

    /**
     * Deletes a history entry by its base_info type: query entries by display name, poi entries by
     * base info. Other or missing types are ignored.
     */
    fun doDeleteAction(position: Int, deletePoi: RpcPoi?) {
        if (deletePoi == null || deletePoi.base_info == null || deletePoi.base_info.type == null) return
        val type: String? = deletePoi.base_info?.type
        when (type) {
            "query" ->
                queryDelete(position, deletePoi.base_info?.displayname)
            "poi" ->
                poiDelete(position, deletePoi.base_info)
        }
    }

    /**
     * Records which slot is being edited. isNeedQuery also starts a debounced search for input.
     */
    fun setEditingWayPointInfo(
        input: String,
        editingType: Int,
        indexOfContainer: Int,
        isNeedQuery: Boolean = false
    ) {
        editingWayPointType = editingType
        indexOfWayPointContainer = indexOfContainer
        if (isNeedQuery) {
            queryDelay(input)
        }
    }

    fun sendLocationPermissionDialogEvent() {
        showLocationPermissionEvent.value = true
    }

    /**
     * Resets paging to the first page and empties both recommendation lists in place, then
     * redraws.
     */
    fun clearRecData() {
        recId = null
        showRecList?.clear()
        cacheRecList?.clear()
        notifyDataSetChangedEvent.value = true
    }

    fun resetLastQuery() {
        lastQuery = ""
    }

    /**
     * The delete tap is tracked before the connectivity check, so offline attempts are reported
     * too.
     */
    private fun poiDelete(position: Int, poiBaseInfo: RpcPoiBaseInfo?) {
        AddressTrack.trackSelfDrivingRecItemDeleteCk(
            addressParam,
            poiBaseInfo,
            "",
            position,
            searchId
        )
        if (!NetUtil.isMobileConnected(getApplication())) {
            showInfoToast(R.string.address_search_error_net)
            return
        }
        if (poiBaseInfo != null) {
            searchAddressRepository.poiDelete(
                addressParam,
                poiBaseInfo,
                getDeleteCallback(position)
            )
        }
    }

    private fun queryDelete(position: Int, displayName: String?) {
        AddressTrack.trackSelfDrivingRecItemDeleteCk(
            addressParam,
            null,
            displayName,
            position,
            searchId
        )
        if (!NetUtil.isMobileConnected(getApplication())) {
            showInfoToast(R.string.address_search_error_net)
            return
        }
        if (displayName != null) {
            searchAddressRepository.queryDelete(
                addressParam,
                displayName,
                getDeleteCallback(position)
            )
        }
    }

    /**
     * On success the empty-history state is shown; the local lists are not cleared here.
     */
    fun clearHistory() {
        if (!NetUtil.isMobileConnected(getApplication())) {
            showInfoToast(R.string.address_search_error_net)
            return
        }
        searchAddressRepository.clearHistory(
            addressParam,
            object : ResultCallback<HttpResultBase>() {
                override fun success(t: HttpResultBase?) {
                    errorEvent.value = R.string.address_search_no_history_text
                }

                override fun failure(e: IOException?) {
                    showInfoToast(R.string.address_delete_failure_text)
                }
            }
        )
    }

    /**
     * Query action  The action cannot return data.
     * @param displayName
     * @param action
     */
    fun queryAction(displayName: String, action: String) {
        if (!NetUtil.isMobileConnected(getApplication())) {
            return
        }
        searchAddressRepository.queryAction(addressParam,displayName,action,object : ResultCallback<HttpResultBase>() {
            override fun success(t: HttpResultBase?) {
                //nothing
            }

            override fun failure(e: IOException?) {
                //nothing
            }
        })
    }

    /**
     * On success it removes the row at position, if still in range, then moves the first cached
     * item to the end of the visible list. Example: 15 shown and 2 cached, delete one: 14 shown,
     * then 15 with 1 cached. When the cache runs out, a cache-only request of recShowSize items
     * refills it.
     */
    private fun getDeleteCallback(position: Int): ResultCallback<HttpResultBase> {
        return object : ResultCallback<HttpResultBase>() {
            override fun success(t: HttpResultBase?) {
                val size: Int =
                    if (showRecList.isNullOrEmpty()) 0 else showRecList!!.size
                if (position < 0 || position >= size) return
                val recList = showRecList ?: return
                recList.removeAt(position)
                // Removing the last visible row shows the empty-history state without touching the
                // cache.
                if (recList.isEmpty()) {
                    errorEvent.value = R.string.address_search_no_history_text
                    return
                }
                // recId follows the new last row and is moved again to the backfilled item, so
                // paging continues after the last visible entry.
                recId = recList.last()?.base_info?.recId
                if (!cacheRecList.isNullOrEmpty()) {
                    val cacheRpcPoi: RpcPoi? = cacheRecList!!.get(0)
                    if (cacheRpcPoi != null) {
                        recList.add(cacheRpcPoi)
                        deleteEvent.value = true
                        (cacheRecList as ArrayList<RpcPoi>).remove(cacheRpcPoi)
                        recId = cacheRpcPoi.base_info?.recId
                        if (cacheRecList.isNullOrEmpty()) {
                            isOnlyRequestCache = true
                            addressParam.recCount = recShowSize
                            getRecommendPoiList(addressParam)
                        }
                    }
                } else {
                    deleteEvent.value = true
                }
            }

            override fun failure(e: IOException?) {
                showInfoToast(R.string.address_delete_failure_text)
            }
        }
    }

    /**
     * Swaps start and end and reverses the way point order into a new list, so the route runs the
     * other way. Lists of zero or one item keep their order.
     */
    fun reverseWayPoints() {
        if (addressParam != null) {
            val startPoi = startWayPoint
            startWayPoint = endWayPoint
            endWayPoint = startPoi
            if (wayPointList.isNotEmpty() && wayPointList.size > 1) {
                val reversedList: List<RpcPoiWithParent> = wayPointList.reversed()
                wayPointList = ArrayList(reversedList)
            }
        }
    }

    /**
     * 获取rec请求数和显示数
     */
    private val recommendRequestCount: Unit
        /**
         * Reads the pull and page sizes from the rec_optimize_content experiment when the toggle
         * allows it. Defaults are 30 and 15. Any exception keeps the current values.
         */
        private get() {
            try {
                val rootToggle: IToggle? = Apollo.getToggle("rec_optimize_content")
                if (rootToggle != null && rootToggle.allow()) {
                    val experiment: IExperiment = rootToggle.experiment
                    recRequestCount = experiment.getParam("rec_pull", REC_REQUEST_SIZE)
                    recShowSize = experiment.getParam("rec_show", REC_PAGE_SIZE)
                }
            } catch (e: Exception) {
                //ignore
            }
        }

    fun showInfoToast(id: Int) {
        val resourcesId: String = getApplication<Application>().resources.getString(id)
        ToastHelper.showShortInfoText(getApplication(), resourcesId)
    }

    fun clearQuery() {
        addressParam?.query = DEFAULT
    }

    /**
     * Copies the preselected values of every toolbar bar and then the brand list into
     * searchFilter. selectedParamName skips the filter that the caller is changing itself.
     */
    private fun getFilterParams(selectedParamName: String = DEFAULT) {
        //拼装toolbar
        if (toolBarList != null && !toolBarList!!.isEmpty()) {
            for (filterItem in toolBarList!!) {
                getParams(selectedParamName, filterItem)
            }
        }
        //拼装右滑品牌列表
        getBrandParams(selectedParamName)
    }

    private fun getBrandParams(selectedParamName: String = DEFAULT) {
        if (brandList != null) {
            getParams(selectedParamName, brandList!!)
        }
    }

    /**
     * Bars with multiChoice 0 go through getSingleParam and bars with 1 through getMultipleParams.
     * Other values write nothing.
     */
    private fun getParams(selectedParamName: String?, itemData: FilterItemInfo) {
        //避免重复拼装或重复读取
        if (selectedParamName == itemData.paramName) return
        // multiChoice: 0 single choice, 1 multiple choice
        when (itemData.multiChoice) {
            0 -> {
                getSingleParam(selectedParamName, itemData, itemData.paramName)
            }
            1 -> {
                getMultipleParams(itemData.valueList, itemData.paramName)
            }
            else -> {
            }
        }
    }

    /**
     * Walks the option tree depth first. The first selected option that has no children stores its
     * extend as the only value for keyParam and stops that level's loop. Other options are
     * searched through their children under the same key. Example: options [X selected, no
     * children] store [X.extend].
     */
    private fun getSingleParam(
        selectedParamName: String?,
        itemData: FilterItemInfo,
        keyParam: String?
    ) {
        initSearchFilter()
        for (i in 0 until (itemData.valueList?.size ?: 0)) {
            val itemInfo = itemData.valueList.get(i)
            if (itemInfo!!.selected) {
                if (itemInfo.valueList.isNullOrEmpty()) {
                    val values = ArrayList<String?>()
                    values.add(itemInfo.extend)
                    addressParam.searchFilter[keyParam] = values
                    break
                }
            }
            getSingleParam(selectedParamName, itemInfo, keyParam)
        }
    }

    /**
     * Stores the extend values of the selected options under paramName and returns false. An empty
     * option list writes nothing and returns true.
     */
    private fun getMultipleParams(dataList: ArrayList<FilterItemInfo>, paramName: String): Boolean {
        if (dataList.isNotEmpty()) {
            var params = ArrayList<String?>()
            for (mulSelFilterItem in dataList) {
                if (mulSelFilterItem?.selected!!) {
                    params.add(mulSelFilterItem.extend)
                }
            }
            initSearchFilter()
            addressParam.searchFilter[paramName] = params
        } else {
            return true
        }
        return false
    }

    /**
     * The map is assigned before getFilterParams runs, so nested calls that reach initSearchFilter
     * find it non-null and do not rebuild it again.
     */
    private fun initSearchFilter() {
        if (addressParam.searchFilter == null) {
            addressParam.searchFilter = HashMap()
            getFilterParams()
        }
    }

    /**
     * Appends the held fold rows to sugList in place and tells the view to show them.
     */
    private fun showFoldList() {
        sugList?.addAll(sugFoldList)
        showFoldListEvent.value = true
    }

    /**
     * 0 on the results page, -1 on the search page.
     */
    fun setRequestType() {
        addressParam.requestSearchType =
            if (isSearchResult()) 0 else -1
    }

    fun isSearchResult(): Boolean {
        return addressParam.isSearchResult
    }

    fun requestSkipSearchResult(selectedQuery: String?, isRec: Boolean) {
        if (addressParam != null) {
            addressParam.query = selectedQuery
            requestSkipSearchResult(addressParam, isRec)
        }
    }

    /**
     * isNeedLoading makes getSuggestPoiList ask for a fresh toolbar and copy the brand selection.
     * getSuggestPoiList clears the flag on addressParam when the response arrives.
     */
    fun requestSkipSearchResult(
        param: AddressParam<*, *>,
        isRec: Boolean = false,
        isShowFoldList: Boolean = false
    ) {

        param.isNeedLoading = true
        getSuggestPoiList(param, param.query, isRecPage = isRec, isShowFoldList = isShowFoldList)
    }

    /**
     * On the results page the fold is expanded through a new request; elsewhere the held fold rows
     * are appended directly.
     */
    fun doShowFoldList() {
        if (isSearchResult()) {
            requestSkipSearchResult(addressParam, isShowFoldList = true)
        } else {
            showFoldList()
        }
    }

    /**
     * Consumes every back key event, so the system does not handle it. Only ACTION_DOWN finishes
     * the screen, so one press finishes once.
     */
    internal fun getOnKeyListener(): View.OnKeyListener {
        return object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
                PoiBaseBamaiLog.i(TAG, "getOnKeyListener onKey keyCode=${keyCode},event=${event}")
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    event?.let {
                        if (it.action == KeyEvent.ACTION_DOWN) {
                            finishEvent.value = true
                        }
                    }
                    return true
                }
                return false
            }
        }
    }

    /**
     * With hasSetting, it opens a nested search page to pick the home or company address, using a
     * cloned addressParam that keeps the page open. Without it, rpcPoi is used directly as a way
     * point or a type 1 result, and the search callback is notified.
     */
    internal fun selectHomeOrCompany(
        context: Context,
        hasSetting: Boolean,
        rpcPoi: RpcPoi,
        addressType: Int,
        requestCode: Int
    ) {
        if (hasSetting) {
            val searchParams = ParamsUtil.clone(addressParam)
            var hint: String? = ""
            when (addressType) {
                PoiSelectParam.ADDRESS_TYPE_HOME -> hint =
                    getString(R.string.address_input_home_hint)
                PoiSelectParam.ADDRESS_TYPE_COMPANY -> hint =
                    getString(R.string.address_input_company_hint)
            }
            searchParams.apply {
                isActivityMode = true
                this.addressType = addressType
                this.requestCode = requestCode
                lastPageId = "recommend"
                currentPageId = "recommend"
                entrance = "homecompany_selection"
                // The same key is kept on the view model and on the cloned params, so the callback
                // registered next and the later closePage both refer to the page opened here.
                this@SearchAddressViewModel.homeCompanyOpenAddressKey = getOpenAddressKey()
                openAddressKey = this@SearchAddressViewModel.homeCompanyOpenAddressKey
                searchHint = hint
                isShowLocation = false
                isShowCollection = false
                isClosePage = false
                isSupportVoiceAssistant = false
            }
            SearchCallbackProvider.setSearchFinished(homeCompanyOpenAddressKey, searchFinished)
            // Chooses the entry point from the runtime type of context. Any other context type
            // opens nothing, although the callback has already been registered.
            if ((context as Any) is Fragment) {
                DidiAddressApiFactory.createDidiAddress(context)
                    .searchAddress((context as Any) as Fragment, searchParams, null, null, null, requestCode, false)
            } else if (context is Activity) {
                DidiAddressApiFactory.createDidiAddress(context)
                    .searchAddress(context, searchParams, null, null, null, requestCode, false)
            }
        } else {
            val rpcPoiWithParent = RpcPoiWithParent()
            rpcPoiWithParent.currentPoi = rpcPoi
            if (addressParam?.searchMode!! >0) {
                selectedWayPoint(rpcPoiWithParent)
            } else {
                selectedPoi(rpcPoiWithParent, 1, true, false)
            }
            addressParam?.searchCallback?.onItemClick(
                context,
                rpcPoi,
                addressParam?.addressType!!
            )
        }
    }

    /**
     * Tags the poi as home or company and sends it with identity fields copied from addressParam.
     * On success the local home or company is replaced. In every outcome the nested page is closed
     * and a toast reports the result.
     */
    private fun updateHomeAndCompanyAddress(
        rpcPoi: RpcPoi?,
        addressType: Int
    ) {
        if (rpcPoi == null) return
        if (addressType == PoiSelectParam.ADDRESS_TYPE_HOME) {
            rpcPoi.base_info.srctag = "home"
        } else if (addressType == PoiSelectParam.ADDRESS_TYPE_COMPANY) {
            rpcPoi.base_info.srctag = "company"
        }
        val param = PoiSelectParam<Any,Any>()
        param.getUserInfoCallback = addressParam?.getUserInfoCallback
        param.productid = addressParam?.productid!!
        param.accKey = addressParam?.accKey
        param.callerId = addressParam?.callerId
        param.managerCallback = addressParam?.managerCallback
        param.addressType = addressType
        PoiSelectorCommonUtil.getCommonParams(param)
        AddressRepository.getDolphinInstance(getApplication())
            .batchUpdateHcInfoUpdate(param, rpcPoi, object : OnBatchAddressListener {
                override fun onBatchAddressSuccess(httpResultBase: BatchAddressResult?) {
                    if (httpResultBase != null && httpResultBase.no == 0) {
                        if (addressType == PoiSelectParam.ADDRESS_TYPE_HOME) {
                            home=rpcPoi!!
                        } else if (addressType == PoiSelectParam.ADDRESS_TYPE_COMPANY) {
                            company=rpcPoi!!
                        }
                        SearchProvider.instance
                            .closePage(homeCompanyOpenAddressKey)
                        showInfoToast(R.string.info_transit_collect_add_success)
                    } else {
                        SearchProvider.instance
                            .closePage(homeCompanyOpenAddressKey)
                        showInfoToast(R.string.info_transit_collect_add_failure)
                    }
                }

                override fun onBatchAddressFail(e: IOException?) {
                    SearchProvider.instance
                        .closePage(homeCompanyOpenAddressKey)
                    showInfoToast(R.string.info_transit_collect_add_failure)
                }
            })
    }

    /**
     * False when params or its managerCallback is null; otherwise it returns the callback's login
     * state.
     */
    private fun checkLogined(params: AddressParam<*, *>?): Boolean {
        if (params != null && params?.managerCallback != null) {
            return params?.managerCallback!!.isLogined()
        }
        return false
    }

    open inner class InnerHandler(looper: Looper) : Handler(looper)

    /**
     * Created lazily on the main looper. Overriding dispatchMessage sends every message to
     * loadData, bypassing handleMessage and posted callbacks; a message without obj loads an empty
     * query.
     */
    val mHandler: InnerHandler by lazy {
        object : InnerHandler(Looper.getMainLooper()) {
            override fun dispatchMessage(msg: Message) {
                var query: String? = ""
                if (msg != null) {
                    if (msg.obj != null) {
                        query = msg.obj as String
                    }
                }
                loadData(query)
            }
        }
    }

    /**
     * Returns false, so the login checks in executeAction never report a failure.
     */
    fun isNeedLogin(): Boolean {
        return false
    }

    internal fun assistantHostCallBack(): HostCallBack {
        return object : HostCallBack {

            /**
             * Returns the target address only when both latitude and longitude are above zero; for
             * example, a latitude of 0 or a negative longitude gives null.
             */
            override fun getHostMapCenter(): Latlng? {
                var target = addressParam.targetAddress
                if (target !== null && target.lat.compareTo(0.toDouble()) > 0 && target.lng.compareTo(
                        0.toDouble()
                    ) > 0
                ) {
                    return Latlng(target.lat, target.lng)
                }
                return null
            }

            override fun onRequestAudioPermissionDenied() {
                isSkipRequest=true
            }
        }
    }

    /**
     * Joins the tab types with commas. A home or company tab is reported as HAS_BEEN_SET when that
     * poi has base info and NOT_SET otherwise; a missing tab reports DEFAULT_NUM. Example: home
     * set and tabs [home, search] give home,search with status 1 and 0.
     */
    internal fun trackRecTabSW(queryInfo: TopQueryInfo?) {
        var tabsStrBuilder = StringBuilder()
        var homeStatus = DEFAULT_NUM
        var companyStatus = DEFAULT_NUM
        val queryList = queryInfo?.queryList
        if (queryList != null) {
            var index = 0
            for (queryItemInfo in queryList) {
                if (index != 0) {
                    tabsStrBuilder.append(",")
                }
                tabsStrBuilder.append(queryItemInfo?.type)
                when (queryItemInfo?.type) {
                    "home" ->
                        homeStatus = if (home.base_info != null) HAS_BEEN_SET else NOT_SET
                    "company" ->
                        companyStatus = if (company.base_info != null) HAS_BEEN_SET else NOT_SET
                }
                index++
            }
        }
        AddressTrack.trackRecTabSW(
            addressParam,
            tabsStrBuilder.toString(),
            homeStatus,
            companyStatus
        )
    }

    /**
     * Called only when the result is non-empty. contain_city is true when the first result's type
     * is city, and the non-blank display names in queryResult are joined with commas.
     */
    private fun trackSelfDrivingSugSW(
        reposeData: RpcRecSug,
        completeAddressParams: AddressParam<*, *>?,
        subPoiCount: Int
    ) {
        val firstRpcPoi = reposeData.result.get(0)
        val contain_city = firstRpcPoi != null && firstRpcPoi.base_info != null && "city" == firstRpcPoi.base_info.type
        val stringBuilder = StringBuilder()
        if (reposeData.queryResult != null) {
            var index = 0
            for (rpcPoi in reposeData.queryResult) {
                if (!rpcPoi.base_info.displayname.isNullOrBlank()) {
                    if (index != 0) {
                        stringBuilder.append(",")
                    }
                    stringBuilder.append(rpcPoi.base_info.displayname)
                }
                index++
            }
        }
        AddressTrack.trackSelfDrivingSugSW(
            completeAddressParams,
            reposeData.result.size,
            (System.currentTimeMillis() - startTime).toString(),
            "",
            completeAddressParams?.query,
            reposeData.search_id,
            contain_city,
            subPoiCount,
            stringBuilder.toString()
        )
    }

    /**
     * Runs voice assistant actions. sug_func_start fills the input with the spoken query and
     * reports it. The three poi actions convert end_poi and jump with types nav, detail or line,
     * and an openType that marks the voice assistant. A null result fails; an action not listed
     * returns the result with no exeStatus set here.
     */
    internal fun assistantActionExecutorResult(): IActionExecutorWithResult {
        return object : IActionExecutorWithResult {
            override fun executeAction(actionResult: ActionResult?): ActionExecResult? {

                val actionExecResult = ActionExecResult()
                if (actionResult == null) {
                    PoiBaseBamaiLog.i(TAG, "executeAction, params null:${actionResult}")
                    actionExecResult.exeStatus = STATUS_FAILED
                    return actionExecResult
                }
                PoiBaseBamaiLog.i(TAG, "begin executeAction, params :$actionResult");
                // The keyboard event is posted before any action runs, including actions that
                // later fail.
                hideSoftInputEvent.value=true
                when (actionResult.action) {
                    "sug_func_start" -> {
                        val sugFuncStart = ActionParser.parserActionProperty(
                            actionResult.action_Property,
                            SugFuncStart::class.java
                        )
                        if (sugFuncStart != null && !TextUtils.isEmpty(sugFuncStart.sug_query)) {
                            PoiBaseBamaiLog.i(
                                TAG,
                                "sug_query :" + sugFuncStart.sug_query
                            );
                            actionExecResult.exeStatus = STATUS_SUCCESS
                            setTextEvent.value = sugFuncStart.sug_query
                            // queryAction only reports the spoken query to the server and returns
                            // no data; openWay marks later requests as coming from voice.
                            addressParam?.openWay = "voice"
                            queryAction(sugFuncStart.sug_query, SEARCH_ACTION)
                        } else {
                            PoiBaseBamaiLog.i(
                                TAG,
                                "parser action_Property fail"
                            )
                            actionExecResult.exeStatus = STATUS_FAILED
                        }
                    }
                    "navi_poi_func_start" -> {
                        if (isNeedLogin()) {
                            PoiBaseBamaiLog.i(
                                TAG,
                                "need go to login"
                            );
                            actionExecResult.exeStatus = STATUS_FAILED
                        } else {
                            val actionProperty = ActionParser.parserActionProperty(
                                actionResult.action_Property,
                                EndPoiData::class.java
                            )
                            if (actionProperty != null && actionProperty.end_poi != null && actionProperty.end_poi.base_info != null) {
                                actionExecResult.exeStatus = STATUS_SUCCESS
                                jumpToPoi(
                                    "nav",
                                    endDataToRpcPoi(actionProperty),
                                    true,
                                    "voice_assistant"
                                )
                            } else {
                                PoiBaseBamaiLog.i(
                                    TAG,
                                    "parser action_Property fail"
                                );
                                actionExecResult.exeStatus = STATUS_FAILED
                            }
                        }
                    }
                    "sug_exa_func_start" -> {
                        if (isNeedLogin()) {
                            PoiBaseBamaiLog.i(
                                TAG,
                                "need go to login"
                            );
                            actionExecResult.exeStatus = STATUS_FAILED
                        } else {
                            var poiEndData: EndPoiData? = null
                            poiEndData = ActionParser.parserActionProperty(
                                actionResult.action_Property,
                                EndPoiData::class.java
                            )
                            if (poiEndData != null && poiEndData.end_poi != null && poiEndData.end_poi.base_info != null) {
                                actionExecResult.exeStatus = STATUS_SUCCESS
                                jumpToPoi(
                                    "detail",
                                    endDataToRpcPoi(poiEndData),
                                    true,
                                    "voice_assistant"
                                );
                            } else {
                                PoiBaseBamaiLog.i(
                                    TAG,
                                    "parser action_Property fail"
                                );
                                actionExecResult.exeStatus = STATUS_FAILED
                            }
                        }
                    }

                    "show_navi_line" -> {
                        if (isNeedLogin()) {
                            PoiBaseBamaiLog.i(
                                TAG,
                                "need go to login"
                            );
                            actionExecResult.exeStatus = STATUS_FAILED
                        } else {
                            var poiEndData: EndPoiData? = null
                            poiEndData = ActionParser.parserActionProperty(
                                actionResult.action_Property,
                                EndPoiData::class.java
                            )
                            if (poiEndData != null && poiEndData.end_poi != null && poiEndData.end_poi.base_info != null) {
                                actionExecResult.exeStatus = STATUS_SUCCESS
                                jumpToPoi(
                                    "line",
                                    endDataToRpcPoi(poiEndData),
                                    true, "voice_assistant"
                                )
                            } else {
                                PoiBaseBamaiLog.i(
                                    TAG,
                                    "parser action_Property fail"
                                );
                                actionExecResult.exeStatus = STATUS_FAILED
                            }
                        }
                    }

                }
                return actionExecResult
            }
        }
    }
}
