/*
 * Drives a place-search page: it sends the search word and the chosen filters to a POI repository,
 * keeps every loaded result, draws the first few as map markers, and reports each outcome to the
 * UI through LiveData events (load more, footer state, mode change, opening a detail page,
 * restoring a filter). A request goes from getSuggestPoiList to the repository; the callback then
 * runs handleSuccess or handleFailure, which update sugList, markerList, the filter lists and the
 * events. The toolbar and brand filter lists from a response are turned into entries in
 * addressParam.searchFilter, so the next request carries the user's selections. The map arrives
 * asynchronously after init, so every map step is a safe call that does nothing until onMapReady
 * has stored it. The class is also the map's LocationSource: location and orientation updates,
 * started in onResume and stopped in onPause or onHide, reach the map's my-location layer through
 * the listener that activate hands over.
 */
package com.didi.nav.driving.sdk.poi.search.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.Rect
import android.widget.AbsListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.didi.address.BaseViewModel
import com.didi.address.fastframe.CollectionUtil
import com.didi.address.search.SearchAddressServiceLocator
import com.didi.address.search.data.enetity.SearchSameRequest
import com.didi.address.search.repository.SearchAddressRepository
import com.didi.address.search.result.ISearchCallback
import com.didi.address.util.NetUtil
import com.didi.common.sensor.OrientationListener
import com.didi.common.sensor.OrientationManager
import com.didi.map.outer.map.DidiMap
import com.didi.map.outer.map.LocationSource
import com.didi.map.outer.map.OnMapReadyCallback
import com.didi.map.outer.model.BitmapDescriptorFactory
import com.didi.map.outer.model.LatLng
import com.didi.map.outer.model.MapAllGestureListener
import com.didi.map.outer.model.MyLocationOption
import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.didi.nav.driving.sdk.ISelfDrivingBizActivity
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.ContextStore
import com.didi.nav.driving.sdk.base.MainHandler
import com.didi.nav.driving.sdk.base.map.IMap
import com.didi.nav.driving.sdk.base.map.MapAdapter
import com.didi.nav.driving.sdk.base.map.MapElementCache
import com.didi.nav.driving.sdk.base.map.OnMapClickListener
import com.didi.nav.driving.sdk.base.map.OnMapLongClickListener
import com.didi.nav.driving.sdk.base.map.OnMapMarkerClickListener
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.AndroidLangExt
import com.didi.nav.driving.sdk.base.utils.LocationPermissionHelper
import com.didi.nav.driving.sdk.base.utils.toSystemLocation
import com.didi.nav.driving.sdk.base.utils.LoginScene
import com.didi.nav.driving.sdk.base.utils.condition
import com.didi.nav.driving.sdk.base.utils.ensureNotNull
import com.didi.nav.driving.sdk.entrance.CollecttionAbility
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility
import com.didi.nav.driving.sdk.location.ILocationListener
import com.didi.nav.driving.sdk.location.LocationCenter
import com.didi.nav.driving.sdk.model.PoiInfo
import com.didi.nav.driving.sdk.params.RequestSugAddressHelper
import com.didi.nav.driving.sdk.poi.search.PoiSearchConstant
import com.didi.nav.driving.sdk.poi.search.view.BestViewStrategy
import com.didi.nav.driving.sdk.util.ApolloUtils
import com.didi.nav.driving.sdk.util.SelfDrivingMapUtils
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.util.SelfDrivingPref
import com.didi.nav.driving.sdk.util.StatusBarUtils
import com.didi.nav.sdk.common.utils.MapNavOmega
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.nav.sdk.common.utils.UtilsFunction
import com.didi.nav.ui.utils.LocateUtil
import com.didi.sdk.map.web.base.BaseBottomSheetBehavior
import com.didi.sdk.map.web.model.MarkerInfo
import com.didi.sdk.map.web.model.PolygonInfo
import com.didi.sdk.map.web.utils.SelfDisplayUtils
import com.didi.sdk.util.ToastHelper
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.google.gson.Gson
import com.sdk.poibase.AddressParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.search.FilterItemInfo
import com.sdk.poibase.model.search.SearchResult
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

/**
 * Extends BaseViewModel for the shared refresh, loading and error events, and implements
 * LocationSource so the map's my-location layer takes its positions and headings from this object.
 */
class PoiSearchViewModel(application: Application) : BaseViewModel(application), LocationSource {

    companion object {
        private const val TAG = "PoiSearchViewModel"
        /**
         * Put in front of a result's poi_id to form the tag passed to removeMarker when the
         * previous marker set is dropped.
         */
        private const val MARKER_TAG_PREFIX = "MARKER_SEARCH_RESULT_"

        /**
         * dataState values; the map tap, element tap, marker tap and move handlers ignore input
         * unless dataState equals DATA_STATE_LOAD_SUCC.
         */
        const val DATA_STATE_LOADING = 0
        const val DATA_STATE_LOAD_FAIL = 1
        const val DATA_STATE_LOAD_SUCC = 2

        /**
         * Used as the value sent on modifyHeightEvent and errorEvent, and, as 0.0, as the latitude
         * and longitude given to the point-fitting doBestView calls.
         */
        private const val DEFAULT_ZERO = 0

        /**
         * When a response's queryType equals this, the first page shows the precise-search footer
         * and loading more on reaching the bottom is turned off.
         */
        const val QUERY_TYPE_PRECISE_SEARCH = 2

        /**
         * Values sent on footerViewEvent to set the list footer.
         */
        const val FOOTER_TYPE_LOADING = "loading"
        const val FOOTER_TYPE_LOADING_COMPLETE = "loading_complete"
        const val FOOTER_TYPE_NO_MORE_RESULT = "no_more_result"
        const val FOOTER_TYPE_PRECISE_SEARCH = "preciseSearch"
        private const val REQUEST_CODE_ADDRESS = 4097
        /**
         * Prefetch distance: with 20 results loaded, scrolling down until the last visible
         * position is 15 (20 - 5) requests the next page.
         */
        private const val PRE_LAST_INDEX = 5

        /**
         * Only the first 10 results become map markers; the marker tap handler also looks for the
         * tapped result within these 10 only.
         */
        private const val MAX_MAP_MARKER_COUNT = 10

        /**
         * Message keys for MainHandler; MSG_BESTVIEW is removed before each new post so only the
         * latest best-view runs, and onDestroy removes a pending MSG_ON_SHOW.
         */
        private const val MSG_ON_SHOW = 4352
        private const val MSG_BESTVIEW = 8193

        /** [CurPoiModel.option] of a page opened from a place's detail card. */
        const val OPTION_DETAIL = 1
    }

    /**
     * The request object used by every search; startIndex, query, mansearch, isNeedToolBar and
     * searchFilter are changed in place on each call, and a "search_result" jump can swap in a new
     * one.
     */
    var addressParam: AddressParam<*, *> = AddressParam<Any, Any>()

    var query: String = ""
    var fromPage: String = ""
    var referPage: String = ""

    var requestCode = -1

    /**
     * Zoom used by the no-argument doBestView.
     */
    var mapZoom = 17f

    /**
     * bottomSheetHeight is recorded by smoothSlideToHeight; middleStateHeight is the bottom map
     * padding outside searchMode 1; toolBarHeight is added to the logo offset in showLogo.
     */
    internal var bottomSheetHeight = 0
    internal var middleStateHeight = 0
    internal var toolBarHeight = 0

    /**
     * Tracking value sent with each request report: requestMorePoi sets 2 and a filter choice sets
     * 3.
     */
    private var requestType = 1
    /**
     * Set when the user leaves for navigation or route selection; the next onShow then sets
     * traffic line index 2 and clears it, and onHide sets index 1 while it is true.
     */
    private var isNeedResetTrafficLine = false

    /**
     * Allows one request in flight; calls made while it is true are dropped, not queued, and only
     * the success or failure callback clears it.
     */
    private var isRequesting = false

    /**
     * True after a response with moreRes == 0; later load-more calls then only set the no-more
     * footer and return.
     */
    private var noMoreResults = false

    /**
     * Holds the isNeedLabelParams of the latest getSuggestPoiList call, read by
     * isShowFilterContainer.
     */
    private var isShowFilterContainer = true

    /**
     * The value a filter key had before the user's latest choice; it is put back if the filtered
     * search returns nothing.
     */
    private var mLastSearchFilter: ArrayList<String> = ArrayList()

    /**
     * The filter key the user last changed; while it is not blank, an empty first page rolls that
     * filter back with a toast instead of showing the no-result error.
     */
    private var restoreParamName = ""
    /**
     * False after a first-page precise-search response; the scroll handler then logs instead of
     * loading more when the list bottom is reached.
     */
    private var needRequestMoreScrolledBottom = true
    /**
     * Set at each request; the click tracking reports the milliseconds since then.
     */
    private var startTime: Long = 0
    /**
     * Filter key to the display names of its selected values; serialised with Gson into every
     * click report.
     */
    private var selectedParams = HashMap<String, ArrayList<String>>()

    /**
     * Page mode: 1 gives the map the mMinHeight bottom padding, 3 skips the automatic best view
     * after a first page, and 2 enables the height reset after a precise search.
     */
    private var searchMode = 2

    /**
     * Every result loaded for the current word, across pages; its size is the startIndex of the
     * next page.
     */
    private var sugList = ArrayList<RpcPoi>()
    /**
     * The first results (at most 10) drawn on the map; it is also the list handed to the detail
     * page and re-added in onShow.
     */
    private var markerList = ArrayList<RpcPoi>()

    /**
     * Word of the last request that got a callback; a different word clears the filters, asks for
     * a new toolbar and removes the markers.
     */
    private var lastQuery: String? = ""

    private var preciseSearchMsg: String? = ""

    /**
     * Previous response, read only to tell whether the previous search was precise; cleared on
     * failure and in onDestroy.
     */
    private var mLstReposeData: RpcRecSug? = null

    /**
     * Carries each later page's response so the list can append it.
     */
    private val loadMoreEvent = MutableLiveData<RpcRecSug>()

    private val openRecAndSugEvent = MutableLiveData<Int>()

    /**
     * Sent by map taps, marker taps and long presses to open a place's detail page.
     */
    private val startPoiDetailEvent = MutableLiveData<PoiInfo>()

    /**
     * Carries the requested panel mode: 1 on a map tap or map move, 2 on changeToHalfExpanded and
     * on a first page requested without label params.
     */
    private val changeModeEvent = MutableLiveData<Int>()

    /**
     * The brand filter from the latest response; its paramName is removed from searchFilter before
     * each new response is applied.
     */
    private var brandList: FilterItemInfo? = null

    private var toolBarList: ArrayList<FilterItemInfo>? = null

    private val footerViewEvent = MutableLiveData<String>()

    /**
     * Set by the page; smoothSlideToHeight does nothing on it while it is null.
     */
    private var bottomSheetBehavior: BaseBottomSheetBehavior<*>? = null

    /**
     * Carries the filter key that was rolled back after an empty filtered search.
     */
    private val restoreDataEvent = MutableLiveData<String>()

    /**
     * Null until onMapReady wraps the map; every map step here is a safe call, so calls made
     * earlier have no map effect.
     */
    internal var map: IMap? = null

    /**
     * 170dp in pixels, the bottom map padding in searchMode 1.
     */
    private val mMinHeight: Int = SelfDisplayUtils.dip2px(getApplication() as Context?, 170f)
    /**
     * Subtracted from the logo and scale bar bottom offset in showLogo.
     */
    private var bestViewHeight: Int = 0

    /**
     * Center used by the no-argument doBestView and by scene 4 in searchMode 3; 0,0 is used while
     * it is null.
     */
    private var middleStateCenterLatLng: LatLng? = null

    private var isHidden = false

    internal var dataState: Int = 0

    /**
     * Read again in init, onShow and onResume; while false, initMyLocation does nothing and the
     * scene-1 best view returns without moving the map.
     */
    private var hasLocationPermission = true

    @Volatile
    private var mLocationSourceCallback: LocationSource.OnLocationChangedListener? = null
    /**
     * Decoded on the first initMyLocation call and reused afterwards.
     */
    private var mBitmapLocationNormal: Bitmap? = null
    private var mBitmapLocationError: Bitmap? = null

    /**
     * Whether the last location event was an error, so initMyLocation runs only when the state
     * flips and not on every update.
     */
    private var mLocationError = false

    /**
     * Forwards only the azimuth as the heading of the location marker; pitch and roll are dropped.
     */
    private val mOrientationListener = object : OrientationListener {
        override fun onOrientationChanged(azimuth: Float, pitch: Float, roll: Float) {
            updateLocationMarker(null, azimuth)
        }
    }

    private val modifyHeightEvent: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * firstVisibleItem is written by the scroll listener; mLastVisibleItem lets it act only when
     * the last visible position changes.
     */
    var firstVisibleItem: Int = 0
    private var mLastVisibleItem = 0

    /**
     * For the events error, error, fix, fix: the first error rebuilds the layer with no position,
     * the second does nothing, the first fix rebuilds it at the new position, and both fixes are
     * passed to the map.
     */
    private val mLocationListener: ILocationListener = object : ILocationListener {
        override fun onLocationChanged(location: DIDILocation?) {
            if (mLocationError) {
                initMyLocation(LocateUtil.convertToLatLng(location))
                mLocationError = false
            }
            updateLocationMarker(location, null)
        }

        override fun onLocationError(state: Int, errInfo: ErrInfo?) {
            if (!mLocationError) {
                initMyLocation(null)
                mLocationError = true
            }
        }
    }

    /**
     * Must run before the map features: it stores the host that finish uses, reads the permission
     * that initMyLocation needs, and asks the host for the map.
     */
    internal fun init(bizActivity: ISelfDrivingBizActivity) {
        this.bizActivity = bizActivity
        hasLocationPermission = LocationPermissionHelper.isHasLocationPermission(bizActivity.getActivity())
        initMapElements(bizActivity)
    }

    /**
     * When the map is ready, wraps it, installs the tap, long-press and gesture listeners, turns
     * off zoom buttons, compass, rotation and tilt, and sets up the my-location layer at the last
     * saved position; onShow calls it again, so the listeners are set again each time.
     */
    private fun initMapElements(bizActivity: ISelfDrivingBizActivity) {
        bizActivity.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(didiMap: DidiMap?) {
                map = MapAdapter.getMap(didiMap, true)
                map?.run {
                    setOnMapClickListener(onMapClickListener)
                    setOnMapLongClickListener(mOnMapLongClickListener)
                    didiMap?.run {
                        uiSettings.setZoomControlsEnabled(false)
                        uiSettings.setCompassEnabled(false)
                        uiSettings.setRotateGesturesEnabled(false)
                        uiSettings.setTiltGesturesEnabled(false)
                        addMapAllGestureListener(mMapAllGestureListener)
                        setModNav(false)
                        setModDark(false)
                        setExtendIconVisible(false)
                        setTrafficEventIconCustomSize(1)
                        clearTrafficEventData()

                        // Traffic is shown only for a logged-in user who has road conditions
                        // turned on; otherwise it is off.
                        if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_DEFAULT)) {
                            setTrafficEnabled(SelfDrivingProvider.getBaseProvider().isSideBarRoadConditionEnabled)
                        } else {
                            setTrafficEnabled(false)
                        }
                    }
                }

                initMyLocation(SelfDrivingPref.getInstance().lastLatLng)
            }
        })
    }

    /**
     * Configures the my-location layer with normal and failed icons, centered anchors and the
     * radius limits from ApolloUtils; a null location, as sent after a location error, leaves the
     * position unset.
     */
    private fun initMyLocation(location: LatLng?) {
        if (!hasLocationPermission) {
            return
        }
        map?.run {
            getDidiMap()?.run {
                val resources = getApplication<Application>().resources
                mBitmapLocationNormal = mBitmapLocationNormal
                        ?: BitmapFactory.decodeResource(resources, R.drawable.selfdriving_locator_normal)
                mBitmapLocationError = mBitmapLocationError
                        ?: BitmapFactory.decodeResource(resources, R.drawable.selfdriving_locator_fail)

                val myLocationOption = MyLocationOption.Builder()
                myLocationOption.setIcon(BitmapDescriptorFactory.fromBitmap(mBitmapLocationNormal))
                myLocationOption.setFailedIcon(BitmapDescriptorFactory.fromBitmap(mBitmapLocationError))
                myLocationOption.setAnchorX(0.5f)
                        .setAnchorY(0.5f)
                        .setCarZIndex(99)
                        .setLocationType(1)
                        .setMaxRadius(ApolloUtils.getApertureUpperLimit())
                        .setMinRadius(ApolloUtils.getApertureLowerLimit())
                        .setPosition(location)
                setMyLocationOption(myLocationOption.build())

                // Makes this object the map's LocationSource, so the listener it receives in
                // activate is the one updateLocationMarker feeds.
                setLocationSource(this@PoiSearchViewModel)
                setMyLocationEnabled(hasLocationPermission)
            }
        }
    }

    /**
     * Sends one search: a first page (isMoreRequest false) resets startIndex to 0 and may reset
     * the filters, a later page keeps the startIndex set by requestMorePoi; the response goes to
     * handleSuccess or handleFailure, and lastQuery and mLstReposeData are updated only after
     * that.
     */
    internal fun getSuggestPoiList(param: AddressParam<*, *>,
                                   queryMessage: String?,
                                   isClickSearchButton: Boolean = false,
                                   isMoreRequest: Boolean = false,
                                   isNeedLabelParams: Boolean = true,
                                   isLastPreciseSearch: Boolean = false) {
        // Stored before the in-flight check, so a dropped call still changes what
        // isShowFilterContainer reports.
        isShowFilterContainer = isNeedLabelParams

        if (isRequesting) {
            MR2Log.i(TAG, "getSuggestPoiList isRequesting param is : $param,queryMessage is $queryMessage,isClickSearchButton is $isClickSearchButton,isMoreRequest is $isMoreRequest")
            return
        }
        if (isMoreRequest && noMoreResults) {
            footerViewEvent.value = FOOTER_TYPE_NO_MORE_RESULT
            MR2Log.i(TAG, "getSuggestPoiList hasNoMore param is : $param,queryMessage is $queryMessage,isClickSearchButton is $isClickSearchButton,isMoreRequest is $isMoreRequest")
            return
        }
        // mansearch is "1" only when the search button started the request.
        param.resPolymerization = 0
        param.query = queryMessage
        param.mansearch = if (isClickSearchButton) "1" else "0"
        startTime = System.currentTimeMillis()

        var isNeedToolBar = 0
        if (isMoreRequest) {
            footerViewEvent.value = FOOTER_TYPE_LOADING
        } else {
            loadingEvent.value = true
            param.startIndex = 0
            // Example: lastQuery "coffee" and a new word "tea" clear the filter lists (and
            // searchFilter when labels are used) and send isNeedToolBar 1; the same word with
            // labels sends 0 so the current toolbar stays.
            isNeedToolBar = if (queryMessage != lastQuery || !isNeedLabelParams) {
                if (!lastQuery.isNullOrBlank()) {
                    // 取消筛选条件
                    clearFilterData()
                    if (isNeedLabelParams) {
                        addressParam.searchFilter?.clear()
                    }
                }
                1
            } else {
                0
            }
            param.isNeedToolBar = isNeedToolBar
        }

        // Writes the current brand selection into searchFilter so it goes out with this request.
        if (isNeedLabelParams) {
            getBrandParams()
        }

        // Removes the old markers as soon as a new word is sent, before its answer arrives.
        if (queryMessage != lastQuery) {
            removeMapElements()
        }
        // Snapshot of the query and address type at send time; handleSuccess drops the response if
        // param no longer matches it.
        val sameRequest = SearchSameRequest(param.query, param.addressType, 0)
        isRequesting = true
        MR2Log.i(TAG, "getSuggestPoiList request param is : $param,queryMessage is $queryMessage,isMoreRequest is $isMoreRequest")
        mSearchRepository.getSuggestPoiList(param, object : ResultCallback<RpcRecSug>() {
            override fun success(reposeData: RpcRecSug?) {
                // The precise-search flag passed on is true when the caller asked for it or when
                // the previous response was a precise search; it must be read before
                // mLstReposeData is overwritten two lines below.
                handleSuccess(sameRequest, param, reposeData, isMoreRequest, isNeedLabelParams, isLastPreciseSearch || (mLstReposeData != null && mLstReposeData?.queryType == QUERY_TYPE_PRECISE_SEARCH))
                lastQuery = queryMessage
                mLstReposeData = reposeData
            }

            // Clears mLstReposeData so the next search is not treated as following a precise
            // search.
            override fun failure(exception: IOException?) {
                isRequesting = false
                handleFailure(exception, isMoreRequest, param)
                lastQuery = queryMessage
                mLstReposeData = null
            }
        })
    }

    /**
     * Applies a response: a non-empty first page replaces the results and markers, a non-empty
     * later page appends, and an empty answer shows no-more, rolls back the last filter or shows
     * the no-result error; each case ends with a request report.
     */
    private fun handleSuccess(sameRequest: SearchSameRequest,
                              param: AddressParam<*, *>,
                              reposeData: RpcRecSug?,
                              isMoreRequest: Boolean,
                              isNeedLabelParams: Boolean,
                              isLastPreciseSearch: Boolean) {
        // Cleared before the stale check so a dropped response does not block later requests.
        isRequesting = false
        if (!sameRequest.isSameRequest(param.query, param.addressType, 0)) {
            return
        }

        // A null response leaves noMoreResults false; moreRes == 0 sets it.
        noMoreResults = reposeData != null && reposeData.moreRes == 0
        // False only for a first-page response whose queryType is the precise-search value.
        needRequestMoreScrolledBottom = isMoreRequest || reposeData == null || reposeData.queryType != QUERY_TYPE_PRECISE_SEARCH

        if (reposeData != null && !CollectionUtil.isEmpty(reposeData.result)) {
            updateToolBarDataAndClearParam(reposeData)
            // The page is chosen by addressParam.startIndex, which requestMorePoi sets to the
            // number of loaded results.
            if (addressParam.startIndex == 0) {
                if (sugList.isNotEmpty()) {
                    this.sugList.clear()
                }
                // The list is replaced by the response's own list, so later pages append to that
                // list object.
                this.sugList = reposeData.result
                refreshEvent.setValue(reposeData)
                // Sent for a first page requested without label params, as the "search_result"
                // jump does.
                if (!isNeedLabelParams) {
                    changeModeEvent.value = 2
                }
                // Example: with 25 results, the old markers are removed by tag and results 0 to 9
                // become the new markers.
                map?.run {
                    if (markerList.isNotEmpty()) {
                        for (poi in markerList) {
                            removeMarker(MARKER_TAG_PREFIX + poi.base_info?.poi_id)
                        }
                        markerList.clear()
                    }
                    if (sugList.size > MAX_MAP_MARKER_COUNT) {
                        for (i in 0 until MAX_MAP_MARKER_COUNT) {
                            markerList.add(sugList.get(i))
                        }
                    } else {
                        markerList.addAll(sugList)
                    }
                    // Clears every cached marker and polygon, showing again the base map POIs they
                    // hid, before the new markers go on.
                    removeMapElements()
                    addMarkers(markerList)
                    // Fits the new markers after the 250ms delay of scene 0, except in searchMode
                    // 3.
                    if (searchMode != 3) {
                        this@PoiSearchViewModel.doBestView(0)
                    }
                }

                if (reposeData.queryType == QUERY_TYPE_PRECISE_SEARCH) {
                    preciseSearchMsg = reposeData.resMoreTipsInfo
                    footerViewEvent.value = FOOTER_TYPE_PRECISE_SEARCH
                } else if (noMoreResults) {
                    footerViewEvent.value = FOOTER_TYPE_NO_MORE_RESULT
                }
            } else {
                // A later page with results appends them; an empty later page instead takes the
                // outer else branch and shows the no-more footer.
                if (reposeData.result?.isNotEmpty() == true) {
                    this.sugList.addAll(reposeData.result)
                    loadMoreEvent.value = reposeData
                    footerViewEvent.value = if (noMoreResults) FOOTER_TYPE_NO_MORE_RESULT else FOOTER_TYPE_LOADING_COMPLETE
                }
            }
            // Resets the panel height to 0 when the previous or requested search was precise and
            // the page is in searchMode 2.
            if (isLastPreciseSearch && searchMode == 2) {
                modifyHeightEvent.value = DEFAULT_ZERO
            }

            // 每一个poi设置searchId
            reposeData.result.forEach {
                setSearchId(it, reposeData.search_id, reposeData.queryType)
                // 每一个sub_poi设置searchId
                val subPoiList = it.sub_poi_list
                if (subPoiList != null && subPoiList.isNotEmpty()) {
                    it?.run {
                        subPoiList.forEach({ subPoi ->
                            setSearchId(subPoi, reposeData.search_id, reposeData.queryType)
                        })
                    }
                }
            }

            // The login flag is "nologin" without a token and empty otherwise.
            val loginFlag = if (param?.getUserInfoCallback?.token.isNullOrBlank()) "nologin" else ""
            SelfDrivingOmega.trackSearchRequestBT(param?.query, PoiSearchConstant.getString(reposeData.search_id),
                    PoiSearchConstant.getDoubleValue(addressParam.currentAddress?.lat), PoiSearchConstant.getDoubleValue(addressParam.currentAddress?.lng),
                    PoiSearchConstant.getDoubleValue(addressParam.targetAddress?.lat), PoiSearchConstant.getDoubleValue(addressParam.targetAddress?.lng),
                    PoiSearchConstant.getQueryType(reposeData.queryType), requestType, getToolBarType(reposeData.bar_list, reposeData.brand_list), loginFlag)

        } else {
            if (isMoreRequest) {
                updateToolBarDataAndClearParam(reposeData)
                footerViewEvent.value = FOOTER_TYPE_NO_MORE_RESULT
            } else {
                // Example: the user picks a brand and gets nothing, so the brand key is removed;
                // for a toolbar key the saved list goes back in. The key is then sent on
                // restoreDataEvent and cleared so the next empty result shows the error.
                if (restoreParamName.isNotBlank()) {
                    showToast(R.string.selfdriving_poi_search_last_results)
                    if (restoreParamName == brandList?.paramName) {
                        addressParam.searchFilter?.run {
                            if (isNotEmpty()) {
                                if (this.containsKey(restoreParamName)) {
                                    this.remove(restoreParamName)
                                }
                            }
                        }
                    } else {
                        // Puts back the value saved when the filter was chosen; if none was saved,
                        // an empty list goes in.
                        addressParam.searchFilter[restoreParamName] = this.mLastSearchFilter
                    }
                    this.restoreDataEvent.value = restoreParamName
                    this.restoreParamName = ""
                } else {
                    // With no filter to roll back, the filter lists are refreshed from the
                    // response, the markers are removed and the no-result text id is sent on
                    // errorEvent.
                    updateToolBarDataAndClearParam(reposeData)
                    removeMapElements()
                    errorEvent.value = R.string.selfdriving_poi_search_no_result_text
                }
            }

            MR2Log.i(TAG, "getSuggestPoiList success but no result, param is : $param,isMoreRequest is $isMoreRequest")
            val loginFlag = if (param?.getUserInfoCallback?.token.isNullOrBlank()) "nologin" else "noinfo"
            SelfDrivingOmega.trackSearchRequestBT(param?.query, PoiSearchConstant.getString(reposeData?.search_id),
                    PoiSearchConstant.getDoubleValue(addressParam.currentAddress?.lat), PoiSearchConstant.getDoubleValue(addressParam.currentAddress?.lng),
                    PoiSearchConstant.getDoubleValue(addressParam.targetAddress?.lat), PoiSearchConstant.getDoubleValue(addressParam.targetAddress?.lng),
                    PoiSearchConstant.getQueryType(reposeData?.queryType), requestType, getToolBarType(reposeData?.bar_list, reposeData?.brand_list), loginFlag)
        }
    }

    /**
     * A network exception and any other failure are handled alike except for the toast text and
     * the tracked reason: a later page gets a toast and the loading-complete footer so scrolling
     * can retry, a first page sends 0 on errorEvent.
     */
    private fun handleFailure(exception: IOException?, isMoreRequest: Boolean, param: AddressParam<*, *>?) {
        // Null lists make getToolBarType use the stored toolbar and brand lists unless the failed
        // request asked for a toolbar.
        val toolBarType = getToolBarType(null, null)

        if (NetUtil.isNetException(exception)) {
            if (isMoreRequest) {
                SelfDrivingProvider.getToastProvider().showShortInfoToast(getString(R.string.selfdriving_poi_search_error_net))
                footerViewEvent.value = FOOTER_TYPE_LOADING_COMPLETE
            } else {
                errorEvent.value = DEFAULT_ZERO
            }
            SelfDrivingOmega.trackSearchRequestBT(param?.query, "", PoiSearchConstant.getDoubleValue(addressParam.currentAddress?.lat), PoiSearchConstant.getDoubleValue(addressParam.currentAddress?.lng),
                    PoiSearchConstant.getDoubleValue(addressParam.targetAddress?.lat), PoiSearchConstant.getDoubleValue(addressParam.targetAddress?.lng),
                    PoiSearchConstant.getQueryType(null), requestType, toolBarType, "networkerror")
        } else {
            if (isMoreRequest) {
                SelfDrivingProvider.getToastProvider().showShortInfoToast(getString(R.string.selfdriving_poi_search_no_result_text))
                footerViewEvent.value = FOOTER_TYPE_LOADING_COMPLETE
            } else {
                errorEvent.value = DEFAULT_ZERO
            }
            val loginFlag = if (param?.getUserInfoCallback?.token.isNullOrBlank()) "nologin" else "other"
            SelfDrivingOmega.trackSearchRequestBT(param?.query, "", PoiSearchConstant.getDoubleValue(addressParam.currentAddress?.lat), PoiSearchConstant.getDoubleValue(addressParam.currentAddress?.lng),
                    PoiSearchConstant.getDoubleValue(addressParam.targetAddress?.lat), PoiSearchConstant.getDoubleValue(addressParam.targetAddress?.lng),
                    PoiSearchConstant.getQueryType(null), requestType, toolBarType, loginFlag)
        }
        MR2Log.i(TAG, "getSuggestPoiList failure Exception is ${exception?.toString()}, param is : $param,isMoreRequest is $isMoreRequest")
    }

    /**
     * When the request asked for a toolbar the given response lists are reported; otherwise the
     * lists kept from earlier responses are.
     */
    private fun getToolBarType(barList: ArrayList<FilterItemInfo>?, brandInfo: FilterItemInfo?): Int {
        return if (addressParam?.isNeedToolBar == 1) {
            PoiSearchConstant.getToolBarType(barList, brandInfo)
        } else {
            PoiSearchConstant.getToolBarType(toolBarList, brandList)
        }
    }

    private fun showToast(id: Int) {
        ToastHelper.showShortInfoText(getApplication<Application>(), getApplication<Application>().resources.getString(id))
    }

    /**
     * Writes the search id and query type only for a result whose base info is present.
     */
    private fun setSearchId(poi: RpcPoi?, searchId: String, queryType: Int) {
        if (poi != null && poi.isBaseInforNotEmpty()) {
            poi.searchId = searchId
            poi.base_info.searchId = searchId
            poi.base_info.queryType = queryType
        }
    }

    /**
     * Drops the previous brand key from searchFilter, then takes the brand list from the response
     * (null for a null response); the toolbar list is replaced only when the request asked for a
     * toolbar, and then every selected filter value is written into searchFilter again.
     */
    private fun updateToolBarDataAndClearParam(reposeData: RpcRecSug?) {
        val paramName = brandList?.paramName
        if (!paramName.isNullOrEmpty()) {
            addressParam.searchFilter?.run {
                if (isNotEmpty()) {
                    if (this.containsKey(paramName)) {
                        this.remove(paramName)
                    }
                }
            }
        }
        brandList = reposeData?.brand_list
        if (addressParam.isNeedToolBar == 1) {
            toolBarList = reposeData?.bar_list
            if (toolBarList?.isNotEmpty() == true) {
                getFilterParams("")
            }
        }
    }

    /**
     * Writes the selections of every toolbar item and then of the brand item, skipping the item
     * named selectedParamName; both callers pass an empty name, so none is skipped.
     */
    private fun getFilterParams(selectedParamName: String) {
        toolBarList?.forEach { filterItemInfo ->
            getParams(selectedParamName, filterItemInfo)
        }
        getBrandParams(selectedParamName)
    }

    private fun getBrandParams(selectedParamName: String = "") {
        brandList?.run {
            getParams(selectedParamName, this)
        }
    }

    /**
     * multiChoice 0 takes one selected leaf, 1 takes all selected values; other values and a null
     * item write nothing.
     */
    private fun getParams(selectedParamName: String, filterItemInfo: FilterItemInfo?) {
        if (selectedParamName != filterItemInfo?.paramName) {
            filterItemInfo?.run {
                when (multiChoice) {
                    0 -> {
                        getSingleParam(selectedParamName, this, paramName)
                    }
                    1 -> {
                        getMultipleParams(valueList, paramName)
                    }
                }
            }
        }
    }

    /**
     * Walks down the selected nodes; example: item A selected with child B selected and no
     * children of its own writes [B.extend] under keyParam and [B.name] into selectedParams. The
     * return leaves only the current level, so a later selected sibling at an outer level can
     * overwrite the key; with nothing selected the key is not written.
     */
    private fun getSingleParam(selectedParamName: String, itemData: FilterItemInfo, keyParam: String) {
        // Creates searchFilter if missing; that creation refills it through getFilterParams, which
        // reaches this method again and then finds the map present.
        initSearchFilter()
        for (check in itemData.valueList) {
            if (check.selected) {
                // 选中的叶子节点即为该项的取值
                if (check.valueList.isNullOrEmpty()) {
                    val valueList = ArrayList<String>()
                    val nameList = ArrayList<String>()
                    valueList.add(check.extend)
                    addressParam.searchFilter[keyParam] = valueList

                    nameList.add(check.name)
                    selectedParams.put(keyParam, nameList)
                    return
                }
                getSingleParam(selectedParamName, check, keyParam)
            }
        }
    }

    /**
     * Writes the extend values of all selected children under paramName, an empty list when none
     * is selected; for the brand key the children go back into brandList instead of
     * selectedParams. Returns true only for an empty input list.
     */
    private fun getMultipleParams(dataList: ArrayList<FilterItemInfo>, paramName: String): Boolean {
        if (dataList.isNullOrEmpty()) {
            return true
        }
        val valueList = ArrayList<String>()
        val nameList = ArrayList<String>()
        dataList.forEach { check ->
            if (check != null && check.selected) {
                valueList.add(check.extend)
                nameList.add(check.name)
            }
        }
        initSearchFilter()
        addressParam.searchFilter[paramName] = valueList

        if (paramName == brandList?.paramName) {
            brandList?.valueList = dataList
        } else {
            selectedParams.put(paramName, nameList)
        }
        return false
    }

    /**
     * On creation it refills the new map from the current toolbar and brand selections.
     */
    private fun initSearchFilter() {
        if (addressParam.searchFilter == null) {
            addressParam.searchFilter = HashMap()
            getFilterParams("")
        }
    }

    private fun clearFilterData() {
        brandList = null
        toolBarList?.clear()
    }

    /**
     * Two triggers. Example with 20 results: moving down until position 15 is last prefetches the
     * next page; reaching position 19 while the list is not at its top loads more unless the last
     * first page was precise. Both act only when the last visible position changed, and repeated
     * calls are dropped while a request is in flight.
     */
    internal fun onScrollListener(): AbsListView.OnScrollListener {
        return object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                this@PoiSearchViewModel.firstVisibleItem = firstVisibleItem
                val lastVisibleItem = view.lastVisiblePosition
                if (mLastVisibleItem != lastVisibleItem) {
                    val size = sugList.size
                    if (lastVisibleItem > mLastVisibleItem && lastVisibleItem == size - PRE_LAST_INDEX) {
                        requestMorePoi()
                        MR2Log.i(TAG, "onScroll getSuggestPoiList pre moreRequest addressParam=$addressParam")
                    } else if (lastVisibleItem == size - 1 && firstVisibleItem != 0) {
                        if (needRequestMoreScrolledBottom) {
                            requestMorePoi()
                            MR2Log.i(TAG, "onScroll getSuggestPoiList moreRequest addressParam=$addressParam")
                        } else {
                            MR2Log.i(TAG, "onScroll Bottom but last request is preciseSearch")
                        }
                    }
                    mLastVisibleItem = lastVisibleItem
                }
            }
        }
    }

    /**
     * Example: with 20 results loaded the next request asks from index 20, with the same word and
     * label params.
     */
    internal fun requestMorePoi(isPreciseSearch: Boolean = false) {
        requestType = 2
        addressParam.startIndex = sugList.size
        getSuggestPoiList(addressParam, addressParam.query, false, true, true, isPreciseSearch)
    }



    /**
     * A single choice saves the key's previous value for rollback, sets the key to the one chosen
     * extend value and starts a first-page request with the same word, so isNeedToolBar is 0 and
     * the current toolbar stays.
     */
    private val onFilterSelectedListener: OnFilterSelectedListener = object : OnFilterSelectedListener {
        override fun onSingleSelected(paramName: String, itemData: FilterItemInfo) {
            requestType = 3
            restoreParamName = paramName
            mLastSearchFilter = ArrayList()
            addressParam.searchFilter?.run {
                if (this.containsKey(paramName)) {
                    // The saved value is the same list object that searchFilter held under this
                    // key.
                    if (this[paramName]?.isNotEmpty() == true) {
                        mLastSearchFilter = this[paramName] as ArrayList<String>
                    }
                }
            }

            val value = ArrayList<String>()
            value.add(itemData.extend)

            initSearchFilter()
            addressParam.searchFilter[paramName] = value

            val name = ArrayList<String>()
            name.add(itemData.name)
            // For the brand key the chosen item replaces brandList, and getBrandParams writes its
            // value during the request.
            if (paramName == brandList?.paramName) {
                brandList = itemData
            } else {
                selectedParams.put(paramName, name)
            }
            MR2Log.i(TAG, "onFilterSelectedListener onSingleSelected getSuggestPoiList addressParam=$addressParam")
            getSuggestPoiList(addressParam, addressParam.query)
        }

        // An empty list is ignored; for the brand key the list goes into brandList and its value
        // is written by getBrandParams during the request, for other keys the selected extend
        // values are written here.
        override fun onMultipleSelected(paramName: String, dataList: ArrayList<FilterItemInfo>, displayLabelText: String?) {
            if (dataList.isEmpty()) {
                return
            }
            requestType = 3

            initSearchFilter()
            mLastSearchFilter = ArrayList()
            addressParam.searchFilter?.run {
                if (this.containsKey(paramName)) {
                    mLastSearchFilter = this[paramName] as ArrayList<String>
                }
            }

            if (paramName == brandList?.paramName) {
                brandList?.valueList = dataList
            } else {
                val valueList = ArrayList<String>()
                val nameList = ArrayList<String>()
                dataList.forEach { check ->
                    if (check != null && check.selected) {
                        valueList.add(check.extend)
                        nameList.add(check.name)
                    }
                }
                addressParam.searchFilter[paramName] = valueList

                selectedParams.put(paramName, nameList)
            }
            restoreParamName = paramName
            MR2Log.i(TAG, "onFilterSelectedListener onMultipleSelected getSuggestPoiList addressParam=$addressParam")
            getSuggestPoiList(addressParam, addressParam.query)
        }
    }

    internal fun getOnFilterSelectedListener(): OnFilterSelectedListener {
        return onFilterSelectedListener
    }

    /**
     * Builds a marker for one result, hides the base map's own POI with the same id, and updates
     * the marker with the same tag or adds a new one; results without base info or without a map
     * are skipped.
     */
    private fun addOrUpdatePickMarker(poi: RpcPoi, priority: Int) {
        val poiBaseInfo = poi.base_info
        if (poiBaseInfo == null || !ensureNotNull(map)) {
            return
        }

        if (poi.base_info.poi_id.isNullOrEmpty()) {
            MR2Log.i(TAG, "addOrUpdatePickMarker poiid isNullOrEmpty base_info=${poi.base_info}")
        }
        val markerInfo = MarkerInfo()
        val iconUrl = poi.extend_info?.markerIcon?.regular
        if (!iconUrl.isNullOrBlank()) {
            markerInfo.icon_url = iconUrl
        }
        markerInfo.type = 2
        markerInfo.latitude = poiBaseInfo.lat
        markerInfo.longitude = poiBaseInfo.lng
        markerInfo.priority = priority
        markerInfo.label = poi.base_info.displayname
        markerInfo.poiId = poi.base_info.poi_id
        markerInfo.selected = false
        markerInfo.data = poi
        // The tag comes from the coordinates, so a second result at the same point updates the
        // first one's marker.
        markerInfo.tag = MarkerInfo.buildDefaultTag(markerInfo.longitude, markerInfo.latitude)

        markerInfo.isCollision = true
        markerInfo.isAvoidAnnocation = false
        markerInfo.iconCollisionType = IMap.COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_DISALLOW
        markerInfo.textCollisionType = IMap.COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW

        map?.run {
            setPoiHidden(markerInfo.poiId, true)
            if (!updateCollisionIconTextMarker(ContextStore.getContext(), markerInfo.tag, markerInfo.latitude,
                            markerInfo.longitude, 0.5f, 0.5f, markerInfo.getDefaultZIndex(), markerInfo.icon_url,
                            markerInfo.getMarkerIcon(), markerInfo.priority, markerInfo.label, markerInfo.isCollision,
                            markerInfo.isAvoidAnnocation, markerInfo.type, markerInfo.iconCollisionType, markerInfo.textCollisionType,
                            mOnMapMarkerClickListener, markerInfo)) {
                addCollisionIconTextMarker(ContextStore.getContext(), markerInfo.tag, markerInfo.latitude, markerInfo.longitude,
                        0.5f, 0.5f, markerInfo.getDefaultZIndex(), markerInfo.icon_url, markerInfo.getMarkerIcon(), markerInfo.priority,
                        markerInfo.label, markerInfo.isCollision, markerInfo.isAvoidAnnocation, markerInfo.getMarkerStyle(), markerInfo.iconCollisionType,
                        markerInfo.textCollisionType, mOnMapMarkerClickListener, markerInfo)
            }
        }
    }

    /**
     * Adds from the last result to the first; example with 10 results: result 9 gets priority 1
     * and result 0 gets priority 10, so the top result ranks highest in collisions.
     */
    internal fun addMarkers(poiList: List<RpcPoi>?) {
        if (poiList == null || poiList.isEmpty()) {
            return
        }
        val totalFlag = poiList.size
        for (i in totalFlag - 1 downTo 0) {
            addOrUpdatePickMarker(poiList[i], totalFlag - i)
        }
    }

    /**
     * Scene 1 runs at once, other scenes after 250ms; removing the pending message first means a
     * burst of calls leaves only the last one.
     */
    internal fun doBestView(scene: Int) {
        val delay: Long
        if (scene == 1) {
            delay = 0
        } else {
            delay = 250
        }
        MainHandler.removeCallbacks(MSG_BESTVIEW)
        MainHandler.postDelayed(MSG_BESTVIEW, Runnable { doBestViewInternal(scene) }, delay)
    }

    /**
     * Scene 1 centers on the user at zoom 17, using LocationCenter's default point if either
     * coordinate is 0; other scenes fit every marker in the element cache, and scene 4 in
     * searchMode 3 also passes the middle-state center.
     */
    private fun doBestViewInternal(scene: Int) {
        val mapPadding = getMapPadding()
        val padding = getPadding()
        if (scene == 1) {
            if (!hasLocationPermission) {
                MR2Log.w(TAG, "doBestViewInternal SCENE_CLICK noLocationPermission")
                return
            }
            var lat = 0.0
            var lng = 0.0
            getMyLocationLatLng()?.run {
                lat = this.latitude
                lng = this.longitude
            }
            if (lat == DEFAULT_ZERO.toDouble() || lng == DEFAULT_ZERO.toDouble()) {
                LocationCenter.getInstance().defaultLatLng?.run {
                    lat = this.latitude
                    lng = this.longitude
                }
            }
            map?.doBestView(lat, lng, mapPadding, 17f, true, null)
            return
        }
        val points = getAllMapElementLatLngs()
        if (points.isNotEmpty()) {
            if (scene == 4 && searchMode == 3) {
                var lat = 0.0
                var lng = 0.0
                middleStateCenterLatLng?.run {
                    lat = this.latitude
                    lng = this.longitude
                }
                map?.doBestView(lat, lng, points, mapPadding, padding, mapPadding, true, 17f, null)
            } else {
                map?.doBestView(DEFAULT_ZERO.toDouble(), DEFAULT_ZERO.toDouble(), points, mapPadding, padding, mapPadding, true, 17f, null)
            }
        } else {
            MR2Log.i(TAG, "doBestViewInternal fail points.size=0")
        }
    }

    /**
     * Recenters at mapZoom on the middle-state center without fitting markers; 0,0 is used while
     * no center is set.
     */
    internal fun doBestView() {
        var lat = 0.0
        var lng = 0.0
        middleStateCenterLatLng?.run {
            lat = this.latitude
            lng = this.longitude
        }
        map?.doBestView(lat, lng, getMapPadding(), mapZoom, false, null)
    }

    private fun getMyLocationLatLng(): LatLng? {
        return LocateUtil.convertToLatLng(map?.getDidiMap()?.getMyLocation())
    }

    /**
     * Scans the element cache for an exact key match and returns the result stored in that
     * marker's MarkerInfo.
     */
    private fun getMarkerByTag(tag: String): RpcPoi? {
        map?.run {
            this.getElementCache()?.run {
                this.getAll()?.run {
                    for (key in this.keys) {
                        if (tag == key) {
                            if (this.get(key)?.data is MarkerInfo) {
                                return ((this.get(key)?.data as MarkerInfo?)?.data ?: throw TypeCastException("null cannot be cast to non-null type com.sdk.poibase.model.RpcPoi")) as RpcPoi
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Collects the position of every cached marker whose data is a result with base info; polygons
     * and other markers are left out.
     */
    private fun getAllMapElementLatLngs(): List<LatLng> {
        val points = ArrayList<LatLng>()
        map?.run {
            this.getElementCache()?.run {
                this.getAll()?.run {
                    for (key in this.keys) {
                        this.get(key)?.run {
                            data?.run {
                                if (this is MarkerInfo && this.data is RpcPoi) {
                                    (this.data as RpcPoi).base_info?.run {
                                        points.add(LatLng(this.lat, this.lng))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return points
    }

    /**
     * Removes every marker and polygon held in the element cache and shows again the base map POI
     * each marker had hidden.
     */
    private fun removeMapElements() {
        map?.run {
            val cache: MapElementCache = this.getElementCache()
            for ((key, value) in cache.getAll()) {
                val data = value.data
                if (data is MarkerInfo) {
                    removeMarker(key)
                    setPoiHidden(data.poiId, false)
                } else if (data is PolygonInfo) {
                    removePolygon(key)
                }
            }
        }
    }

    /**
     * 55dp on every side.
     */
    private fun getPadding(): Rect {
        val distance: Int = AndroidLangExt.dip2px(ContextStore.getContext(), 55f)
        return Rect(distance, distance, distance, distance)
    }

    /**
     * Left and right 9dp, top the status bar height, bottom mMinHeight in searchMode 1 and
     * middleStateHeight otherwise.
     */
    private fun getMapPadding(): Rect {
        val context = ContextStore.getContext()
        val rect = Rect()
        rect.left = AndroidLangExt.dip2px(context, 9f)
        rect.top = StatusBarUtils.getStatusBarHeight(context)
        rect.right = AndroidLangExt.dip2px(context, 9f)
        rect.bottom = if (searchMode == 1) {
            mMinHeight
        } else {
            middleStateHeight
        }
        return rect
    }

    /**
     * A tap on open map asks for mode 1 and refits the markers; a tap on a map element opens its
     * detail page by id and coordinates.
     */
    private val onMapClickListener = object : OnMapClickListener {
        override fun onMapClick(lat: Double, lng: Double) {
            if (dataState != DATA_STATE_LOAD_SUCC) {
                MR2Log.i(TAG, "onMapClick ignored dataState=$dataState")
                return
            }
            changeModeEvent.value = 1
            doBestView(0)
        }

        override fun onMapElementClick(lat: Double, lng: Double, poiId: String?) {
            if (dataState != DATA_STATE_LOAD_SUCC) {
                MR2Log.i(TAG, "onMapElementClick ignored dataState=$dataState")
                return
            }
            startPoiDetailEvent.setValue(PoiInfo().also {
                SelfDrivingOmega.trackSearchPoiMarkerCk(RpcPoiBaseInfo().also {
                    it.lat = lat
                    it.lng = lng
                }, "", -1, -1, "", System.currentTimeMillis() - startTime, addressParam.query,
                        PoiSearchConstant.getSearchListType(searchMode), PoiSearchConstant.getQueryType(null),
                        Gson().toJson(selectedParams), PoiSearchConstant.getBrandSelectedValue(brandList), 1)
                it.latitude = lat
                it.longitude = lng
                it.id = poiId
                it.poiSource = "map_click"
            })
        }
    }

    private val mOnMapMarkerClickListener = object : OnMapMarkerClickListener {
        override fun onMapMarkerBubbleClick(markerTag: String?) {
        }

        // Opens the tapped result's detail page and reports its index within the first min(size,
        // 10) results, or -1 when it is not among them.
        override fun onMapMarkerIconClick(markerTag: String?) {
            if (dataState != DATA_STATE_LOAD_SUCC) {
                MR2Log.i(TAG, "onMapMarkerIconClick ignored dataState=$dataState")
                return
            }
            markerTag?.run {
                getMarkerByTag(this)?.let {
                    startPoiDetailEvent.value = PoiInfo.build(it, CollecttionAbility.checkPoiCollected(this)).also {
                        it.poiSource = "marker_click"
                    }
                    val totalFlag = if (sugList.size > MAX_MAP_MARKER_COUNT) MAX_MAP_MARKER_COUNT else sugList.size
                    var index = -1
                    for (i in 0 until totalFlag) {
                        if (sugList.get(i)?.base_info?.poi_id == it?.base_info?.poi_id) {
                            index = i
                            break
                        }
                    }
                    SelfDrivingOmega.trackSearchPoiMarkerCk(it?.base_info, it?.base_info?.searchId, index, -1, "", System.currentTimeMillis() - startTime, addressParam.query,
                            PoiSearchConstant.getSearchListType(searchMode), PoiSearchConstant.getQueryType(null),
                            Gson().toJson(selectedParams), PoiSearchConstant.getBrandSelectedValue(brandList), 3)
                }
            }
        }
    }

    /**
     * Opens a detail page for the pressed point; unlike the tap handlers it does not check
     * dataState.
     */
    private val mOnMapLongClickListener = object : OnMapLongClickListener {
        override fun onMapLongClick(lat: Double, lng: Double) {
            val poiInfo = PoiInfo()
            poiInfo.latitude = lat
            poiInfo.longitude = lng
            poiInfo.poiSource = "map_press"

            SelfDrivingOmega.trackSearchPoiMarkerCk(RpcPoiBaseInfo().also {
                it.lat = lat
                it.lng = lng
            }, "", -1, -1, "", System.currentTimeMillis() - startTime, addressParam.query,
                    PoiSearchConstant.getSearchListType(searchMode), PoiSearchConstant.getQueryType(null),
                    Gson().toJson(selectedParams), PoiSearchConstant.getBrandSelectedValue(brandList), 2)

            startPoiDetailEvent.value = poiInfo
        }
    }

    /**
     * Routes a chosen result by jumpType: "nav" and "line" clear the markers and leave for
     * navigation or route selection, "search_result" runs a new search without label params, and
     * any other value opens the detail page.
     */
    internal fun selectedPoi(jumpType: String?, fragment: Fragment?, searchParams: AddressParam<*, *>?, poiInfo: PoiInfo?, parentPoi: RpcPoi?, isRec: Boolean, traceId: String?,
                             isSearchResult: Boolean, poiSource: String, position: Int = -1, subIndex: Int = -1, subPoiLabel: String? = "", queryType: Int = 0,
                              isNeedRemoveMarker: Boolean = false, voiceAssistantOpenWay: String? = "") {
        when (jumpType) {
            "nav" -> {
                isNeedResetTrafficLine = true
                if (fragment != null && poiInfo != null) {
                    removeMapElements()
                    // The open way is "voice" only when voiceAssistantOpenWay is
                    // "voice_assistant".
                    EntranceNaviAbility.startNavi(fragment, "recommend", 2, poiInfo, null,
                            if (voiceAssistantOpenWay == "voice_assistant") "voice" else "click", "", "")
                }
                return
            }

            "line" -> {
                isNeedResetTrafficLine = true
                if (fragment != null && poiInfo != null) {
                    removeMapElements()
                    startRouteSelect(fragment, poiInfo, parentPoi, isRec)
                    if (isSearchResult) {
                        SelfDrivingOmega.trackSearchIconCk(poiInfo, traceId, position, System.currentTimeMillis() - startTime, addressParam.query,
                                PoiSearchConstant.getSearchListType(searchMode), PoiSearchConstant.getQueryType(queryType),
                                Gson().toJson(selectedParams), PoiSearchConstant.getBrandSelectedValue(brandList))
                    }
                }
                return
            }

            "search_result" -> {
                // Clears the filter state, optionally swaps in the new request object and sends a
                // first page with label params off, so the response asks for a toolbar and
                // switches to mode 2.
                isNeedResetTrafficLine = false
                selectedParams.clear()
                restoreParamName = ""
                addressParam.searchFilter?.clear()
                if (searchParams != null) {
                    this.addressParam = searchParams
                }
                this.addressParam.requestSearchType = 1
                getSuggestPoiList(addressParam, addressParam.query, false, false, false, false)

                SelfDrivingOmega.trackSearchListSW(addressParam.query, if (isRec) "recommend" else "textsearch")
                return
            }
        }

        if (isNeedRemoveMarker) {
            removeMapElements()
        }

        startPoiDetailFragment(poiInfo, PoiInfo.build(parentPoi, CollecttionAbility.checkPoiCollected(parentPoi)), fragment, poiSource, isSearchResult)

        if (isSearchResult) {
            SelfDrivingOmega.trackSearchItemCk(poiInfo, traceId, position, subIndex, subPoiLabel, System.currentTimeMillis() - startTime, addressParam.query,
                    PoiSearchConstant.getSearchListType(searchMode), PoiSearchConstant.getQueryType(queryType), Gson().toJson(selectedParams), PoiSearchConstant.getBrandSelectedValue(brandList))
        }
    }

    private fun startRouteSelect(fragment: Fragment?, poiInfo: PoiInfo?, parent: RpcPoi?, isRec: Boolean) {
        if (fragment != null && poiInfo != null) {
            EntranceNaviAbility.startRouteSelect(fragment, poiInfo, 0, if (isRec) 9 else 10,
                    if (isRec) "recommend" else "textsearch", 8194, parent?.base_info, "click")
        }
    }

    /**
     * With isNeedSearchList the marker results (at most 10) are passed as the detail page's list;
     * nothing opens without both a fragment and a place.
     */
    internal fun startPoiDetailFragment(poiInfo: PoiInfo?, parentPoiInfo: PoiInfo?, fragment: Fragment?, poiSource: String?, isNeedSearchList: Boolean = true) {
        if (fragment != null && poiInfo != null) {
            isNeedResetTrafficLine = false
            var searchPoiList: ArrayList<PoiInfo>? = null
            if (isNeedSearchList) {
                searchPoiList = PoiInfo.buildList(markerList as List<RpcPoi?>, false)
            }
            EntranceNaviAbility.startPoiDetail(fragment, poiInfo, "poisearch", "poisearch", 0, parentPoiInfo, searchPoiList, addressParam.query, true, poiSource)
        }
    }

    /**
     * Returns false on a fast repeat tap or without a fragment, otherwise the result of opening
     * the address page; its result comes back through selectedPoi with marker removal on and
     * search-result tracking off.
     */
    internal fun doSearch(fragment: Fragment?, query: String?, reason: Int, height: Int): Boolean {
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "doSearch fail isFastClick")
            return false
        }
        if (fragment == null) {
            MR2Log.i(TAG, "fragment is null")
            return false
        }
        val callback: ISearchCallback = object : ISearchCallback {
            override fun onSearchCreateView() {}
            override fun onSearchDestroyView() {}
            override fun onSearchFinished(result: SearchResult) {
                MR2Log.i(TAG, "onSearchFinished jumpType=${result?.jumpType},searchResult=$result")
                if (result != null) {
                    selectedPoi(result.jumpType, fragment, result.searchParam, PoiInfo.build(result.address?.currentPoi, CollecttionAbility.checkPoiCollected(result.address?.currentPoi)),
                            result.address?.parentPoi, result.isRec, result.address?.currentPoi?.searchId, false, "search", -1, -1, "",
                            PoiSearchConstant.getQueryType(result.address?.currentPoi?.base_info?.queryType), true, result.openType)
                } else {
                    MR2Log.e(TAG, "onSearchFinished result.base_info=null")
                }
            }
        }
        val helper = RequestSugAddressHelper()
        // reason 1 opens the page as "voice", anything else as "click".
        helper.setOpenWay(condition(reason == 1, "voice", "click"))
        helper.setNeedClearQuery(true)
        helper.setSearchResult(true)
        return helper.startAddressPage(fragment,
                        ContextStore.getContext().getString(R.string.selfdriving_widget_search_hint),
                        SelfDrivingProvider.getBaseProvider().getLocCityId().toString(),
                        SelfDrivingProvider.getBaseProvider().getCityName(),
                        query, "poisearch", REQUEST_CODE_ADDRESS, 2, "poisearch", "end", getBestViewCenterLatLng(height), callback, true)
    }

    /**
     * Every callback returns false so the map still handles the gesture; only onMove acts.
     */
    private val mMapAllGestureListener = object : MapAllGestureListener {
        override fun onTwoFingerUp(): Boolean {
            return false
        }

        override fun onTwoFingerRotate(pt0: PointF?, pt1: PointF?, deltaAngle: Float): Boolean {
            return false
        }

        override fun onTwoFingerMoveAgainst(pt0: PointF?, pt1: PointF?, deltaX: Double, deltaY: Double): Boolean {
            return false
        }

        override fun onTwoFingerDown(): Boolean {
            return false
        }

        override fun onTwoFingerSingleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onTwoFingerMoveVertical(zoomScale: Float): Boolean {
            return false
        }

        override fun onTwoFingerMoveHorizontal(tiltAngle: Float): Boolean {
            return false
        }

        override fun onScroll(x: Float, y: Float): Boolean {
            return false
        }

        override fun onLongPress(x: Float, y: Float): Boolean {
            return false
        }

        override fun onFling(vX: Float, vY: Float): Boolean {
            return false
        }

        override fun onUp(x: Float, y: Float): Boolean {
            return false
        }

        override fun onDown(x: Float, y: Float): Boolean {
            return false
        }

        override fun onDoubleTapMove(zoomScale: Float, y: Float): Boolean {
            return false
        }

        override fun onDoubleTapUp(x: Float, y: Float): Boolean {
            return false
        }

        override fun onDoubleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onDoubleTapDown(x: Float, y: Float): Boolean {
            return false
        }

        override fun onSingleTap(x: Float, y: Float): Boolean {
            return false
        }

        override fun onMove(x: Float, y: Float): Boolean {
            if (dataState != DATA_STATE_LOAD_SUCC) {
                MR2Log.i(TAG, "onMove ignored dataState=$dataState")
                return false
            }
            // A drag after results have loaded asks for mode 1 unless the page is already in it.
            if (searchMode != 1) {
                changeModeEvent.value = 1
            }
            return false
        }

        override fun onMapStable() {

        }
    }

    override fun deactivate() {
        mLocationSourceCallback = null
    }

    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener?) {
        mLocationSourceCallback = onLocationChangedListener
    }

    /**
     * Either part may be null: a location is converted to a platform Location and passed on, an
     * angle is passed as the heading, and nothing reaches the map while no listener is set.
     */
    private fun updateLocationMarker(didiLocation: DIDILocation?, angle: Float?) {
        if (didiLocation != null) {
            didiLocation.toSystemLocation()?.run {
                mLocationSourceCallback?.onLocationChanged(this)
            }
        }

        if (angle != null) {
            mLocationSourceCallback?.onAngleChanged(angle)
        }
    }

    /**
     * Registers the same listener objects that removeLocationAndOrientationUpdates removes, so
     * both must keep using these fields.
     */
    internal fun requestLocationAndOrientationUpdates() {
        val option = DIDILocationUpdateOption()
        option.setInterval(SelfDrivingProvider.getBaseProvider().getLocationIntervalMode(1))
        option.setModuleKey("PoiSearchViewModel:" + javaClass.simpleName)
        LocationCenter.getInstance().requestLocationUpdate(getApplication(), mLocationListener, option)
        OrientationManager.getInstance(getApplication()).addOrientationListener(mOrientationListener)
    }

    private fun removeLocationAndOrientationUpdates() {
        LocationCenter.getInstance().removeLocationUpdates(getApplication(), mLocationListener)
        OrientationManager.getInstance(getApplication()).removeOrientationListener(mOrientationListener)
    }

    internal fun getModifyHeightEvent(): MutableLiveData<Int> {
        return modifyHeightEvent
    }

    /**
     * The height is recorded even when no bottom sheet behavior is set.
     */
    internal fun smoothSlideToHeight(height: Int) {
        bottomSheetHeight = height
        bottomSheetBehavior?.smoothSlideToHeight(height)
    }

    internal fun setSearchMode(searchMode: Int) {
        this.searchMode = searchMode
    }

    internal fun getSearchMode(): Int {
        return searchMode
    }

    internal fun getStartTime(): Long {
        return startTime
    }

    internal fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    internal fun getSelectedParams(): HashMap<String, ArrayList<String>> {
        return selectedParams
    }

    internal fun setSelectedParams(selectedParams: HashMap<String, ArrayList<String>>) {
        this.selectedParams = selectedParams
    }

    /**
     * Does nothing while hidden and hides the logo when ApolloUtils turns it off; otherwise places
     * logo and scale bar 9dp from the left. Example: middleStateHeight 600, toolBarHeight 120,
     * bestViewHeight 100, searchMode 2 and no filter lists give a bottom of 600 + 120 - 100 = 620.
     */
    internal fun showLogo() {
        if (isHidden) {
            MR2Log.i(TAG, "showLogo return for isHidden")
            return
        }
        if (!ApolloUtils.isShowLogoAndScaleView()) {
            hideLogo()
            return
        }
        map?.getDidiMap()?.run {
            this.uiSettings?.run {
                var bottom = getMapPadding().bottom
                bottom = if (searchMode == 2 && brandList == null && toolBarList == null) {
                    bottom + toolBarHeight
                } else {
                    bottom
                }
                bottom -= bestViewHeight
                val left = AndroidLangExt.dip2px(ContextStore.getContext(), 9f)
                val bottomNew = bottom
                this.setScaleAndLogoMode(4)
                this.setLogoLeft(left)
                this.setLogoBottom(bottomNew)
                this.setScaleViewLeft(left)
                this.setScaleViewBottom(bottomNew)
            }
        }
    }

    internal fun hideLogo() {
        map?.getDidiMap()?.run {
            this.uiSettings?.setScaleAndLogoMode(5)
        }
    }

    internal fun isNeedResetTrafficLine(): Boolean {
        return isNeedResetTrafficLine
    }

    internal fun setNeedResetTrafficLine(isNeedMinStateTraffic: Boolean) {
        this.isNeedResetTrafficLine = isNeedMinStateTraffic
    }

    internal fun getRestoreParamName(): String {
        return restoreParamName
    }

    internal fun setRestoreParamName(restoreParamName: String) {
        this.restoreParamName = restoreParamName
    }

    internal fun getNeedRequestMoreScrolledBottom(): Boolean {
        return needRequestMoreScrolledBottom
    }

    internal fun setNeedRequestMoreScrolledBottom(needRequestMoreScrolledBottom: Boolean) {
        this.needRequestMoreScrolledBottom = needRequestMoreScrolledBottom
    }

    /**
     * The work is posted with zero delay under MSG_ON_SHOW so it runs after the current message
     * and onDestroy can cancel it; it rebuilds the location layer and map setup, redraws
     * markerList and refits the map with scene 4.
     */
    internal fun onShow(bizActivity: ISelfDrivingBizActivity, isHidden: Boolean) {
        hasLocationPermission = LocationPermissionHelper.isHasLocationPermission(bizActivity.getActivity())
        hasLocationPermission = LocationPermissionHelper.isHasLocationPermission(bizActivity.getActivity())
        MainHandler.postDelayed(MSG_ON_SHOW, Runnable {
            initMyLocation(SelfDrivingPref.getInstance().lastLatLng)
            setHidden(isHidden)
            initMapElements(bizActivity)
            if (isNeedResetTrafficLine) {
                setTrafficLineIndex(2)
                isNeedResetTrafficLine = false
            }
            addMarkers(markerList)
            doBestView(4)
            showLogo()
        }, 0)
    }

    /**
     * Stops location and orientation updates; traffic line index 1 is set only after leaving for
     * navigation or route selection.
     */
    internal fun onHide(isHidden: Boolean) {
        this.isHidden = isHidden
        removeLocationAndOrientationUpdates()
        if (isNeedResetTrafficLine) {
            setTrafficLineIndex(1)
        }
    }

    /**
     * Starts updates, re-reads the permission and turns the my-location layer on or off to match.
     */
    internal fun onResume(bizActivity: ISelfDrivingBizActivity) {
        requestLocationAndOrientationUpdates()
        hasLocationPermission = LocationPermissionHelper.isHasLocationPermission(bizActivity.getActivity())
        map?.run {
            this.getDidiMap()?.setMyLocationEnabled(hasLocationPermission)
        }
        setTrafficLineIndex(2)
    }

    internal fun onPause() {
        removeLocationAndOrientationUpdates()
        setTrafficLineIndex(1)
    }

    private fun setTrafficLineIndex(index: Int) {
        map?.getDidiMap()?.run {
            this.setTrafficLineIndex(index)
        }
    }

    /**
     * Hides the logo, clears the map, drops the previous response and cancels a pending onShow
     * task.
     */
    internal fun onDestroy() {
        hideLogo()
        map?.run {
            clear()
        }
        mLstReposeData = null
        MainHandler.removeCallbacks(MSG_ON_SHOW)
    }

    internal fun getRequestType(): Int {
        return requestType
    }

    internal fun setRequestType(requestType: Int) {
        this.requestType = requestType
    }

    internal fun getLoadMoreEvent(): MutableLiveData<RpcRecSug> {
        return loadMoreEvent
    }

    internal fun getOpenRecAndSugEvent(): MutableLiveData<Int> {
        return openRecAndSugEvent
    }

    internal fun getPreciseSearchMsg(): String? {
        return preciseSearchMsg
    }

    internal fun setPreciseSearchMsg(preciseSearchMsg: String?) {
        this.preciseSearchMsg = preciseSearchMsg
    }

    /**
     * True when the current word differs from the last answered one or when the latest call was
     * made without label params.
     */
    internal fun isShowFilterContainer(): Boolean {
        return addressParam.query != lastQuery || !isShowFilterContainer
    }

    internal fun getSugList(): ArrayList<RpcPoi> {
        return sugList
    }

    internal fun setSugList(sugList: ArrayList<RpcPoi>) {
        this.sugList = sugList
    }

    internal fun getMarkerList(): ArrayList<RpcPoi> {
        return markerList
    }

    internal fun setMarkerList(markerList: ArrayList<RpcPoi>) {
        this.markerList = markerList
    }

    internal fun getLastQuery(): String? {
        return lastQuery
    }

    internal fun setLastQuery(lastQuery: String?) {
        this.lastQuery = lastQuery
    }

    internal fun getChangeModeEvent(): MutableLiveData<Int> {
        return changeModeEvent
    }

    /**
     * Sends mode 2 only when the page is in another mode.
     */
    internal fun changeToHalfExpanded() {
        if (searchMode != 2) {
            changeModeEvent.value = 2
        }
    }

    internal fun getStartPoiDetailEvent(): MutableLiveData<PoiInfo> {
        return startPoiDetailEvent
    }

    internal fun getBrandList(): FilterItemInfo? {
        return brandList
    }

    internal fun setBrandList(brandList: FilterItemInfo?) {
        this.brandList = brandList
    }

    internal fun getToolBarList(): ArrayList<FilterItemInfo>? {
        return toolBarList
    }

    internal fun setToolBarList(toolBarList: ArrayList<FilterItemInfo>?) {
        this.toolBarList = toolBarList
    }

    internal fun getFooterViewEvent(): MutableLiveData<String> {
        return footerViewEvent
    }

    internal fun getBottomSheetBehavior(): BaseBottomSheetBehavior<*>? {
        return bottomSheetBehavior
    }

    internal fun setBottomSheetBehavior(bottomSheetBehavior: BaseBottomSheetBehavior<*>?) {
        this.bottomSheetBehavior = bottomSheetBehavior
    }

    internal fun getRestoreDataEvent(): MutableLiveData<String> {
        return restoreDataEvent
    }

    internal fun getBestViewHeight(): Int {
        return bestViewHeight
    }

    internal fun setBestViewHeight(bestViewHeight: Int) {
        this.bestViewHeight = bestViewHeight
    }

    internal fun updateMiddleStateCenterLatLng(bottomViewHeight: Int) {
        middleStateCenterLatLng = getBestViewCenterLatLng(bottomViewHeight)
    }

    /**
     * Uses the target address as the middle-state center only when its latitude or longitude is
     * above 0.
     */
    internal fun initBestViewLatLng() {
        addressParam.targetAddress?.run {
            if (this.lat > 0 || this.lng > 0) {
                middleStateCenterLatLng = LatLng(this.lat, this.lng)
            }
        }
    }

    internal fun getBestViewCenterLatLng(height: Int): LatLng? {
        return SelfDrivingMapUtils.getBestViewCenterLatLng(map?.getDidiMap(), height)
    }

    /**
     * Null while there is no map or camera position.
     */
    internal fun getMapZoom(): Float? {
        map?.run {
            this.getDidiMap()?.run {
                this.cameraPosition?.run {
                    return zoom
                }
            }
        }
        return null
    }

    internal fun isHidden(): Boolean {
        return isHidden
    }

    internal fun setHidden(isHidden: Boolean) {
        this.isHidden = isHidden
    }

    /** The page's host, which [finish] closes the page through. */
    private var bizActivity: ISelfDrivingBizActivity? = null

    /** The place the page stands on; nothing in the tree opens the page on one, so the panel uses level 1. */
    internal var curPoiModel: CurPoiModel? = null

    /** The panel level of the page (index of the result container's middle heights). */
    internal var trackSelectPoiLevel = 1

    /** The panel's middle height when the page opened. */
    internal var initialBottomSheetHeight = 0

    /** The city of the user's position. */
    internal val curCity: Int
        get() = addressParam.currentAddress?.city_id ?: 0

    /** The page's map as the result container's best-view strategy uses it: it fits the result markers into a region. */
    internal val mapView = PoiSearchMapView(object : BestViewStrategy.IVisibleRegionCallback {
        // Returns false with no markers; otherwise fits every marker into the given region, used
        // both as map padding and as the outer padding.
        override fun onVisibleRegion(region: Rect): Boolean {
            val points = getAllMapElementLatLngs()
            if (points.isEmpty()) {
                return false
            }
            return map?.doBestView(DEFAULT_ZERO.toDouble(), DEFAULT_ZERO.toDouble(), points, region, getPadding(), region, true, 17f, null) ?: false
        }
    })

    /** Reports [eventId] with the user ([withQuery]: and the searched word). */
    internal fun uTrackerReport(eventId: String, withQuery: Boolean) {
        // Always adds the user and product ids; the search word only when withQuery is true.
        val adder = MapNavOmega.add(eventId)
            .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
            .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
        if (withQuery) {
            adder.add("query", addressParam.query)
        }
        adder.report()
    }

    /** Closes the page as the host's back does. */
    internal fun finish() {
        // Does nothing before init has stored the host.
        bizActivity?.onBackPressed()
    }

    /** Asks the POI server again for the page's word. */
    internal fun requestPoiSearch(isMoreRequest: Boolean, isClickSearchButton: Boolean) {
        // Uses the current request object and word, with label params on.
        getSuggestPoiList(addressParam, addressParam.query, isClickSearchButton, isMoreRequest)
    }

    /** Slides the panel to [height]; with [doBestView] the map then fits the results above it. */
    internal fun smoothSlideToHeightInternal(height: Int, doBestView: Boolean) {
        smoothSlideToHeight(height)
        if (doBestView) {
            doBestView(0)
        }
    }

    /**
     * Created on the first request, which is the first read.
     */
    private val mSearchRepository: SearchAddressRepository by lazy {
        SearchAddressServiceLocator.instance().getSearchRepository(getApplication() as Context, false)
    }

}
