/*
 * Drives a POI detail screen made of a map and a sliding web panel, leaving the map source,
 * padding, extra views and display modes to subclasses. Launch arguments are read once into
 * fields; onInitParamsReady then requests the map, loads the default POI into the panel presenter
 * and drops a pick marker. Later map clicks, long presses and marker taps all go through
 * selectPoi, and the panel reports back through onPoiChanged, which reframes the camera. Every
 * camera move is funnelled through doBestView, which debounces on the main handler before
 * doBestViewInternal picks a point and zoom. Hiding snapshots the map elements and clears the map,
 * showing requests the map again and replays the snapshot, and location and orientation listeners
 * are added on resume or show and removed on pause or hide.
 */
package com.didi.nav.driving.sdk.poi.detail

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import com.didi.common.sensor.OrientationListener
import com.didi.common.sensor.OrientationManager
import com.didi.map.core.element.MapTrafficIcon
import com.didi.map.outer.map.LocationSource
import com.didi.map.outer.model.BitmapDescriptorFactory
import com.didi.map.outer.model.LatLng
import com.didi.map.outer.model.MyLocationOption
import com.didi.map.outer.model.Polyline
import com.didi.nav.driving.sdk.BaseFragment
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.ContextStore
import com.didi.nav.driving.sdk.base.IGetter
import com.didi.nav.driving.sdk.base.MainHandler
import com.didi.nav.driving.sdk.base.event.AccountEvent
import com.didi.nav.driving.sdk.base.map.IMap
import com.didi.nav.driving.sdk.base.map.MapElementInfo
import com.didi.nav.driving.sdk.base.map.OnMapClickListener
import com.didi.nav.driving.sdk.base.map.OnMapGestureListener
import com.didi.nav.driving.sdk.base.map.OnMapLongClickListener
import com.didi.nav.driving.sdk.base.map.OnMapMarkerClickListener
import com.didi.nav.driving.sdk.base.map.OnMapReadyCallback
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.AndroidLangExt
import com.didi.nav.driving.sdk.base.utils.LocationPermissionHelper
import com.didi.nav.driving.sdk.base.utils.toSystemLocation
import com.didi.nav.driving.sdk.base.utils.LoginScene
import com.didi.nav.driving.sdk.base.utils.condition
import com.didi.nav.driving.sdk.base.utils.ensureNotNull
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility
import com.didi.nav.driving.sdk.location.ILocationListener
import com.didi.nav.driving.sdk.location.LocationCenter
import com.didi.nav.driving.sdk.mapcoverage.MapCoveragePresenter
import com.didi.nav.driving.sdk.mapcoverage.MapCoverageSlideBar
import com.didi.nav.driving.sdk.model.PoiInfo
import com.didi.nav.driving.sdk.util.ApolloUtils
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.util.SelfDrivingPref
import com.didi.nav.driving.sdk.util.StatusBarUtils
import com.didi.nav.driving.sdk.util.TrafficEventLayer
import com.didi.nav.driving.sdk.weather.WeatherPresenter
import com.didi.nav.driving.sdk.widget.BackPresenter
import com.didi.nav.driving.sdk.widget.QuickActionPresenter
import com.didi.nav.driving.sdk.widget.QuickActionView
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.nav.sdk.common.utils.UtilsFunction
import com.didi.nav.ui.utils.LocateUtil
import com.didi.nav.ui.utils.ReportManagerV2
import com.didi.sdk.map.web.base.BaseMapWebModule
import com.didi.sdk.map.web.components.MapWebPanel
import com.didi.sdk.map.web.components.MapWebPanelListener
import com.didi.sdk.map.web.components.MapWebPanelPresenter
import com.didi.sdk.map.web.components.MapWebPoiListener
import com.didi.sdk.map.web.components.MapWebPoiPanelPresenter
import com.didi.sdk.map.web.components.MapWebTitleListener
import com.didi.sdk.map.web.model.MarkerInfo
import com.didi.sdk.map.web.model.PolygonInfo
import com.didi.sdk.map.web.model.VelocityInfo
import com.didi.sdk.map.web.model.WebPoiInfo
import com.didi.sdk.map.web.params.MapThemeParams
import com.didi.sdk.map.web.params.PoiDetailParams
import com.didi.sdk.map.web.utils.MapWebTrack
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.sdk.poibase.model.RpcPoiBaseInfo

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * poi detail page
 */
abstract class PoiDetailBaseFragment : BaseFragment(),
    ILocationListener, LocationSource, OrientationListener,
    OnMapClickListener, OnMapLongClickListener, OnMapMarkerClickListener,
    MapWebPanelListener, MapWebPoiListener, MapWebTitleListener, OnMapGestureListener {

    /**
     * Gets the first look at map clicks, long presses, element taps and marker taps; whenever one
     * of its handle methods returns true, the tap is consumed and no POI is selected. It is torn
     * down in onDestroyView.
     */
    internal var trafficEventLayer: TrafficEventLayer? = null

    companion object {
        /**
         * Keys read from the fragment arguments by handlePoiDetailFragmentBundleParams.
         * EXTRA_POI_USED is also written into the host activity's intent once the arguments are
         * consumed.
         */
        const val EXTRA_SEARCH_POI_LIST = "EXTRA_SEARCH_POI_LIST"
        const val EXTRA_PARENT_POI_INFO = "EXTRA_PARENT_POI_INFO"
        const val EXTRA_POI_INFO = "EXTRA_POI_INFO"
        const val EXTRA_SCHEME_FROM_PAGE = "EXTRA_SCHEME_FROM_PAGE"
        const val EXTRA_POI_SOURCE = "EXTRA_POI_SOURCE"
        const val EXTRA_POI_USED = "EXTRA_POI_USED"
        const val EXTRA_SEARCH_HINT = "EXTRA_SEARCH_HINT"
        const val EXTRA_OMEGA_REFER_PAGE = "EXTRA_OMEGA_REFER_PAGE"
        const val EXTRA_USING_MAP_CACHE = "EXTRA_USING_MAP_CACHE"

        private const val TAG = "PoiDetailBaseFragment"

        /**
         * Keys passed to MainHandler so that pending work can later be cancelled with
         * removeCallbacks; the three values are distinct, so cancelling one kind never drops
         * another.
         */
        private const val MSG_ON_SHOW = 4099
        private const val MSG_BESTVIEW = 4097
        private const val MSG_ANIM = 0x1002
    }

    /**
     * Null until a map is handed in, and set back to null when destroyMapElements takes its
     * full-clear path. Most callers use safe calls or a local copy, so map work requested while it
     * is null is silently skipped.
     */
    internal var mMap: IMap? = null

    /**
     * Edge flag, so initMyLocaiton reruns only on a change of state: the first error after good
     * fixes rebuilds the marker with no position, and the first fix after an error rebuilds it at
     * that fix and clears the flag.
     */
    private var mLocationError = false

    private var mParamsInited = false // handlePoiDetailFragmentBundleParams保证只初始化一次
    protected var mUsedPoiInfo = false // 参数是否已被使用过
    protected var mDefaultPoiInfo: PoiInfo? = null // 外部传递默认点
    protected var mSearchPoiList: ArrayList<PoiInfo>? = null // 外部传递的搜索点
    protected var mSearchPoiTags: List<String>? = null // 所有搜索点的tag
    protected var mDefaultSchemeFromPage: String? = null // 外部传递的页面来源
    /**
     * Starts as "search", is replaced by a non-blank EXTRA_POI_SOURCE, and is overwritten by every
     * accepted onPoiChanged; getAllMapElementLatLngs reads it to decide which markers count for
     * framing.
     */
    protected var mPoiSource: String? = "search" // POI来源
    /**
     * Assigned the negation of isPoiSearchResult, so it is true exactly when a non-empty search
     * list was passed in.
     */
    protected var mLastSelectedPoiHasSearchResult = false // 是否有搜索POI
    protected var mParentPoiInfo: PoiInfo? = null // 推荐点的subPoi的父Poi
    protected var mSearchHint: String? = null
    /**
     * Readable from outside but written only from the arguments; onCreateView passes it to the
     * page-show tracking call.
     */
    var mOmegaReferPage: String? = ""
        private set

    /**
     * Written together with mElementCache by storeMarkerInfo when the fragment is hidden.
     */
    private var mCurrentMarkerInfo: MarkerInfo? = null
    /**
     * A snapshot of the map's element cache taken in onHide, before the map is cleared, and
     * replayed by restoreMapElements on the next onShow.
     */
    private var mElementCache: Map<String, MapElementInfo>? = null

    /**
     * Passed to getMapAsync, and also lets destroyMapElements keep the search-result markers on
     * the map instead of clearing everything.
     */
    protected var mUsingMapCache = false // 是否使用地图缓存

    // layout
    private var mLayoutRoot: View? = null
    private var mWeatherPresenter: WeatherPresenter? = null
    private var mTopArea: View? = null
    private var mBackPresenter: BackPresenter? = null
    protected var mQuickActionPresenter: QuickActionPresenter? = null
    /**
     * Built once by resetSlideAnimation and never started. playSlideAnimation sets its play time
     * directly, so the top area's alpha follows the panel height instead of running on a clock.
     */
    private var mAnimatorTopArea: ObjectAnimator? = null

    protected var mPoiPanelPresenter: MapWebPoiPanelPresenter? = null
    protected var mWebPanelPresenter: MapWebPanelPresenter? = null
    /**
     * The panel view itself, from which initPoiPanel builds the POI panel presenter.
     */
    internal var mapwebPanel: MapWebPanel? = null

    // 定位点图标缓存
    private var mBitmapLocationNormal: Bitmap? = null
    /**
     * Both locator bitmaps are decoded lazily by initMyLocaiton and recycled and nulled by
     * destroyMyLocation, so the next init decodes fresh copies.
     */
    private var mBitmapLocationError: Bitmap? = null

    /**
     * 上次POI变化的时间(ms)
     */
    private var mLastPoiChangeTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is tied to the fragment's whole lifetime, not to its view, so
        // onAccountEvent can arrive while mMap is null; the safe calls there cover that.
        EventBus.getDefault().register(this)
    }

    /**********************
     * BaseFragment相关
     *********************/

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The status bar is made transparent here and again in onShow; initView pads the top area
        // by the status-bar height to make up for it.
        StatusBarUtils.setTransparentStatusBar(activity)
        val view = inflater.inflate(R.layout.selfdriving_fragment_poidetail, container, false)
        // The arguments are parsed before the views are built. onInitParamsReady runs only after
        // initView and initPoiPanel, because it uses the weather presenter and the POI panel
        // presenter those create.
        val inited = handlePoiDetailFragmentBundleParams(arguments)
        initView(view)
        initPoiPanel(view)
        if (inited) {
            onInitParamsReady()
        }
        //埋点
        SelfDrivingOmega.trackPoiDetailSw(mOmegaReferPage)
        return view
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResumeImp() {
        super.onResumeImp()
        // Location permission is checked again on every resume because the user may have granted
        // or revoked it while the fragment was paused.
        mMap?.didiMap?.isExtendIconVisible = false
        mMap?.didiMap?.isMyLocationEnabled =
            LocationPermissionHelper.isHasLocationPermission(activity)
        // Paired with removeLocationAndOrientationUpdates in onPauseImp.
        requestLocationAndOrientationUpdates()
    }

    override fun onPauseImp() {
        super.onPauseImp()
        removeLocationAndOrientationUpdates()
    }

    override fun onStop() {
        super.onStop()
        // The saved position becomes the starting point that onShow passes to initMyLocaiton.
        SelfDrivingPref.getInstance().setLastLatLng(getMyLocationLatLng())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before destroyMapElements, because that call may set mMap to null, and the location
        // source must be detached from the live map first.
        destroyMyLocation()
        if (isSupportMapCoverage) {
            recoverMapSetByMapCoverage()
        }
        // Passing false lets the cached map keep its search-result markers when map caching is on;
        // otherwise the map is cleared and dropped.
        destroyMapElements(false)
        mWebPanelPresenter?.clearJsFunction()
        mWebPanelPresenter?.setPanelListener(null)
        mWebPanelPresenter?.setTitleListener(null)
        mPoiPanelPresenter?.setPoiListener(null)
        // Resetting this lets a recreated view parse the arguments again, still subject to the
        // EXTRA_POI_USED check.
        mParamsInited = false
        hideLogo()
        // Cancels queued show and framing work so it cannot run against a view that no longer
        // exists.
        MainHandler.removeCallbacks(MSG_ON_SHOW)
        MainHandler.removeCallbacks(MSG_BESTVIEW)
        trafficEventLayer?.onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onShow() {
        super.onShow()
        StatusBarUtils.setTransparentStatusBar(activity)
        // 推迟处理地图元素初始化
        MainHandler.postDelayed(MSG_ON_SHOW, Runnable {
            initMapElements()
            initMyLocaiton(SelfDrivingPref.getInstance().lastLatLng)
            initPoiPanelJsBridge()
            restoreMapElements()
            showLogo()
            doBestView(4, true)
        }, 0)
        requestLocationAndOrientationUpdates()
    }

    abstract fun supportMyLocationMarker(): Boolean

    override fun onHide() {
        super.onHide()
        // storeMarkerInfo must run before destroyMapElements(true) below, because that call clears
        // the map and nulls mMap, which would leave nothing to snapshot.
        setMyLocationEnabled(false)
        storeMarkerInfo()

        // The traffic and illegal-parking overlays are switched off only when their configuration
        // flags are on, since only then could they have been shown.
        if (ApolloUtils.isTrafficLayerEnable()) {
            mMap?.setTrafficMapVisible(false)
        }

        if (ApolloUtils.isIllegalParkingEnable()) {
            mMap?.setParkMapVisible(false)
        }

        // Undoes the rotation, tilt and 3D settings before the map is cleared, while mMap is still
        // set.
        if (isSupportMapCoverage) {
            recoverMapSetByMapCoverage()
        }
        mWebPanelPresenter?.setJsBridgeEnabled(false)
        destroyMapElements(true)
        removeLocationAndOrientationUpdates()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        MR2Log.i(TAG, "onActivityResult requestCode=$requestCode resultCode=$resultCode")
        // Posted so the reframing runs after the result has been dispatched; only the two listed
        // request codes trigger it.
        MainHandler.post {
            if (requestCode == 8193
                || requestCode == 8194
            ) {
                doBestView(0, true)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The web panel gets the back key first; only when its title-back handling returns
            // false does the key fall through to the base class.
            if (mWebPanelPresenter?.onTitleBack(2) == true) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**********************
     * Account
     *********************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountEvent(accountEvent: AccountEvent) {
        // Traffic is shown only when the user is logged in and the sidebar road-condition switch
        // is on; if either is off, traffic is hidden.
        val roadConditionSwitch =
            SelfDrivingProvider.getBaseProvider().isSideBarRoadConditionEnabled
        mMap?.didiMap?.isTrafficEnabled = accountEvent.isLogined && roadConditionSwitch
        if (isSupportMapCoverage) {
            mMapCoveragePresenter.onAccountEvent(accountEvent)
        }
    }

    /**********************
     * Location
     *********************/

    override fun onLocationChanged(location: DIDILocation?) {
        // After an error the marker is rebuilt at the first good fix before the position is pushed
        // to the map.
        if (mLocationError) {
            initMyLocaiton(LocateUtil.convertToLatLng(location))
            mLocationError = false
        }
        // Passing null for the orientation means only the position is forwarded.
        updateLocationMarker(location, null)
    }

    override fun onLocationError(errCode: Int, errInfo: ErrInfo?) {
        // Only the first error in a row rebuilds the marker, with a null position, so repeated
        // errors do not rebuild it again and again.
        if (!mLocationError) {
            initMyLocaiton(null)
            mLocationError = true
        }
    }

    /**********************
     * LocationSource
     *********************/

    @Volatile
    private var mLocationSourceCallback: LocationSource.OnLocationChangedListener? = null

    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mLocationSourceCallback = listener
    }

    override fun deactivate() {
        mLocationSourceCallback = null
    }

    /**********************
     * OrientationListener
     *********************/

    override fun onOrientationChanged(x: Float, y: Float, z: Float) {
        // Only the x value is used, and it is forwarded as the marker's heading angle.
        updateLocationMarker(null, x)
    }

    /**********************
     * IMap
     *********************/

    override fun onMapClick(latitude: Double, longitude: Double) {
        // A tap on the map first closes any open event-vote sheet and then lets the traffic event
        // layer react.
        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false)
        }

        trafficEventLayer?.handleOnMapClick()
    }

    override fun onMapElementClick(latitude: Double, longitude: Double, poiId: String?) {
        // An id that is null, empty or "0" means there is no selectable POI, so the tap is ignored
        // before the traffic layer sees it.
        if (poiId.isNullOrEmpty() || poiId == "0") {
            MR2Log.i(TAG, "onMapElementClick ignored poiid=$poiId")
            return
        }

        if (trafficEventLayer?.handleOnMapElementClick() == true) {
            return
        }

        // Selection needs a loaded panel page. bizType 0 makes selectPoi show the bottom bar with
        // collect and share.
        if (mWebPanelPresenter?.isPageInited == true) {
            selectPoi(
                0,
                latitude,
                longitude,
                poiId,
                "",
                "poi_detail",
                "map_click",
                false,
                ""
            )
        } else {
            MR2Log.e(TAG, "onMapElementClick fail isPageInited=false")
        }
    }

    override fun onTrafficIconClick(mapTrafficIcon: MapTrafficIcon?) {
        trafficEventLayer?.onTrafficIconClick(mapTrafficIcon)
    }

    override fun onMapLongClick(latitude: Double, longitude: Double) {
        if (trafficEventLayer?.handleOnMapLongClick() == true) {
            return
        }

        // A long press passes only coordinates, with no POI id and an empty name, and tags the
        // source as "map_press".
        if (mWebPanelPresenter?.isPageInited == true) {
            selectPoi(
                0,
                latitude,
                longitude,
                null,
                "",
                "poi_detail",
                "map_press",
                false,
                ""
            )
        } else {
            MR2Log.e(TAG, "onMapLongClick fail isPageInited=false")
        }
    }

    override fun onMapMarkerIconClick(tag: String?) {
        // The marker tag keys the map's element cache; a tag missing from the cache is ignored.
        val mapElementInfo = mMap?.elementCache?.get(tag)
        if (mapElementInfo == null) {
            MR2Log.i(TAG, "onMapMarkerIconClick ignored mapElementInfo=null")
            return
        }
        val markerInfo = mapElementInfo.data as MarkerInfo
        if (markerInfo.poiId.isNullOrEmpty() || markerInfo.poiId == "0") {
            MR2Log.i(TAG, "onMapMarkerIconClick ignored poiid=" + markerInfo?.poiId)
            return
        }

        if (trafficEventLayer?.handleOnMapMarkerIconClick() == true) {
            return
        }

        // The marker's own coordinates, id and label are used rather than the tap point, and the
        // label becomes the POI name.
        if (mWebPanelPresenter?.isPageInited == true) {
            selectPoi(
                0,
                markerInfo.latitude,
                markerInfo.longitude,
                markerInfo.poiId,
                markerInfo.label,
                "poi_detail",
                "marker_click",
                false,
                ""
            )
        } else {
            MR2Log.e(TAG, "onMapMarkerIconClick fail isPageInited=false")
        }
    }

    override fun onMapMarkerBubbleClick(tag: String?) {
        trafficEventLayer?.handleOnMapMarkerBubbleClick()

        // A bubble tap starts navigation for the current POI when the user is logged in for the
        // navigation scene; otherwise the login page opens.
        if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_NAVI)) {
            doNavi()
        } else {
            // 导航需要登录，未登录时，跳转登录页
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true)
        }
    }

    /**********************
     * MapWebPanelListener
     *********************/

    override fun onPanelSlideStart(yvel: VelocityInfo) {
        // Cancels any queued top-area animator rebuild so it cannot run mid-drag, and hides the
        // logo while the panel moves.
        clearPendingAnimation()
        hideLogo()

    }

    override fun onPanelSlideStop(yvel: VelocityInfo) {
        // The rebuild waits 100 ms after motion stops, and a new slide start within that window
        // cancels it.
        postResetSlideAnimationDelayed()
        showLogo()
    }

    override fun onPanelSlideAnimationStart() {
        clearPendingAnimation()
        hideLogo()
    }

    override fun onPanelSlideAnimationStop() {
        postResetSlideAnimationDelayed()
        showLogo()
    }

    override fun onPanelSliding(slideOffset: Float) {
        // The slide offset is not used; the animator is scrubbed from the panel's current web
        // height instead.
        playSlideAnimation()
    }

    override fun onPanelSlideStable() {
        val presenter = mWebPanelPresenter
        if (null != presenter) {
            // Reframes only when the panel is not fully expanded and more than 250 ms have passed
            // since the last POI change. For example, a change at t followed by settling at t+100
            // ms is skipped, while settling at t+400 ms reframes without resetting the zoom.
            val curHeight = presenter.currentHeight
            val maxHeight = presenter.maxPanelHeight
            if (curHeight != maxHeight && System.currentTimeMillis() - mLastPoiChangeTime > 250) {
                doBestView(0, false)
            }
        }
    }

    override fun onPageInit() {
        // onPoiChanged ignores calls made before the page is initialised, so the current POI is
        // replayed here once the page is ready.
        postResetSlideAnimation()
        showLogo()
        onPoiChanged(mPoiPanelPresenter?.currentPoiInfo, false)
    }

    override fun onPanelRetry() {
        MapWebTrack.trackPoiRefreshCK(mPoiPanelPresenter?.poiDetailParams)
    }

    override fun onTitleAction(): Boolean {
        // Returns false when there is no POI panel presenter.
        return mPoiPanelPresenter?.loadReportPoiErrorPage() ?: false
    }

    override fun onPanelLoadError(errorCode: Int, errorMessage: String?) {

    }

    /**********************
     * MapWebPoiListener
     *********************/

    override fun onPoiChanged(webPoiInfo: WebPoiInfo?, isFromH5: Boolean) {
        MR2Log.i(TAG, "onPoiChanged isFromH5=$isFromH5")
        // The isFromH5 flag is only logged. Both a loaded page and a non-null POI are needed, and
        // the POI's refer string becomes the new mPoiSource.
        if (mWebPanelPresenter?.isPageInited == true && webPoiInfo != null) {
            mPoiSource = webPoiInfo.poiRefer
            doBestView(
                0,
                isNeedResetZoomLevelByPoiSource(webPoiInfo.poiRefer)
            )
            mWeatherPresenter?.updateCityId(webPoiInfo.cityId)
            // Stamped after the reframe is queued, so onPanelSlideStable can skip its own reframe
            // within 250 ms.
            mLastPoiChangeTime = System.currentTimeMillis()
        }
    }

    private fun isNeedResetZoomLevelByPoiSource(poiSource: String?): Boolean {
        return poiSource == "web_nearby" || poiSource == "search"
    }

    /**********************
     * private
     *********************/

    private fun handlePoiDetailFragmentBundleParams(bundle: Bundle?): Boolean {
        MR2Log.i(TAG, "handlePoiDetailFragmentBundleParams mParamsInited=$mParamsInited")
        var handled = false
        // If EXTRA_POI_USED is true in the arguments, nothing else is read and the method returns
        // false. With a null bundle the flag is false, every read gives null, mDefaultPoiInfo
        // stays null, and the method also returns false.
        mUsedPoiInfo = bundle?.getBoolean(EXTRA_POI_USED) == true
        if (!mParamsInited && !mUsedPoiInfo) {
            // 标记参数已使用
            activity?.intent?.putExtra(EXTRA_POI_USED, true)

            val poiSource = bundle?.getString(EXTRA_POI_SOURCE)
            mDefaultPoiInfo = bundle?.getSerializable(EXTRA_POI_INFO) as? PoiInfo
            mParentPoiInfo = bundle?.getSerializable(EXTRA_PARENT_POI_INFO) as? PoiInfo
            // The unchecked cast yields null when the extra is missing or of another type, so the
            // list counts as empty.
            mSearchPoiList = bundle?.getSerializable(EXTRA_SEARCH_POI_LIST) as? ArrayList<PoiInfo>
            mLastSelectedPoiHasSearchResult = !isPoiSearchResult
            // Tags are built from longitude and latitude with the same builder the markers use,
            // which lets destroyMapElements tell the search-result markers apart by tag.
            mSearchPoiTags = mSearchPoiList?.map {
                MarkerInfo.buildDefaultTag(it.longitude, it.latitude)
            }
            mSearchHint = bundle?.getString(EXTRA_SEARCH_HINT)
            mDefaultSchemeFromPage = bundle?.getString(EXTRA_SCHEME_FROM_PAGE)
            mOmegaReferPage = bundle?.getString(EXTRA_OMEGA_REFER_PAGE)
            mUsingMapCache = bundle?.getBoolean(EXTRA_USING_MAP_CACHE) == true

            // A null or blank source keeps the previous value, "search" on first use.
            if (!poiSource.isNullOrBlank()) {
                mPoiSource = poiSource
            }
            // Parsing counts as done only when a default POI arrived; otherwise mParamsInited
            // stays false and a later call may parse again.
            mParamsInited = mDefaultPoiInfo != null
            handled = mDefaultPoiInfo != null
        }

        MR2Log.i(TAG, "handlePoiDetailFragmentBundleParams handled=$handled")
        return handled
    }

    /**
     * 参数初始化完成
     */
    protected open fun onInitParamsReady() {
        MR2Log.i(TAG, "onInitParamsReady")
        // The map request goes out first. The panel presenter is given the current POI before the
        // page load, so callbacks during loading can read it.
        initMapElements()
        if (mDefaultPoiInfo != null) {
            mWeatherPresenter?.updateCityId(mDefaultPoiInfo!!.cityId)

            var convertedInfo = PoiInfo.convertToWebPoiInfo(mDefaultPoiInfo, mParentPoiInfo)
            mPoiPanelPresenter?.setCurrentPoiInfo(convertedInfo, false)
            mPoiPanelPresenter?.loadPoiDetailPage(
                PoiDetailParams(
                    ContextStore.getContext(),
                    convertedInfo,
                    mDefaultSchemeFromPage,
                    mPoiSource,
                    "end",
                    "poi_detail",
                    mDefaultPoiInfo!!.webPoiSubInfo,
                    convertedInfo.parentPoi,
                    mDefaultPoiInfo!!.distance,
                    mDefaultPoiInfo!!.deepInfoList,
                    buildSearchWebPoiList(mSearchPoiList),
                    6,
                    getDefaultDisplayMode(),
                    getPageMode()
                )
            )
            // The pick marker goes through addOrUpdatePickMarker, which is skipped when the map is
            // not ready yet or the POI's location is invalid.
            addOrUpdatePickMarker(mDefaultPoiInfo)
        } else {
            MR2Log.e(TAG, "initViewState mDefaultPoiInfo=null")
        }
        // The zoom is reset only when no search list was passed. With three search results,
        // resetZoom is false and the camera just recentres on the default POI.
        doBestView(0, isPoiSearchResult)
        // Posted rather than run at once, so the panel heights read by resetSlideAnimation are
        // taken on a later main-loop turn.
        postResetSlideAnimation()
    }

    abstract fun getDefaultWebHeight(): Int

    abstract fun getMapAsync(callback: OnMapReadyCallback, usingMapCache: Boolean)

    private fun initView(rootView: View) {

        mLayoutRoot = rootView.findViewById(R.id.selfdriving_poidetail_layout_root)



        // The weather presenter observes the view lifecycle, so it follows onCreateView through
        // onDestroyView rather than the fragment's whole lifetime.
        WeatherPresenter(
            rootView.findViewById(R.id.fl_weather_container_poi),
            1
        ).let { weatherPresenter: WeatherPresenter ->
            mWeatherPresenter = weatherPresenter
            viewLifecycleOwner.lifecycle.addObserver(weatherPresenter)
        }

        mTopArea = rootView.findViewById(R.id.selfdriving_poidetail_top_area)

        // The top area sits under a transparent status bar, so it is padded down by the status-bar
        // height.
        mTopArea!!.setPadding(
            0,
            StatusBarUtils.getStatusBarHeight(rootView.context),
            0,
            0
        )

        mBackPresenter = BackPresenter(
            rootView.findViewById(R.id.selfdriving_poidetail_back), object : BackPresenter.IBackAbility {
                override fun doBack() {
                    this@PoiDetailBaseFragment.doButtonBack()
                }
            })

        val quickActionView =
            rootView.findViewById<QuickActionView>(R.id.selfdriving_poidetail_quick_action)
        // isSupportMapCoverage is read once here, so a subclass must set it before onCreateView
        // for the coverage button to match.
        mQuickActionPresenter = QuickActionPresenter(
            quickActionView, isSupportMapCoverage, object : QuickActionPresenter.IPoiQuickAction {
                override fun doReport() {
                    this@PoiDetailBaseFragment.doReport()
                }

                override fun doCoverage() {
                    // Fast repeated taps are ignored. Opening the coverage drawer first closes an
                    // open event-vote sheet.
                    if (!UtilsFunction.isFastClick()) {
                        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen) {
                            ReportManagerV2.getInstance().hideEventVoteBottomView(false)
                        }

                        mMapCoveragePresenter.openDrawer()

                        //埋点
                        SelfDrivingOmega.trackMapCoverageCk(pageId)
                    }
                }

                override fun doVoice() {
                    if (!UtilsFunction.isFastClick()) {
                        EntranceNaviAbility.startSpeechSquare(
                            activity, "poi_detail", null
                        )
                        quickActionView.hideVoiceTips()
                    }
                }

            }
        )

        val mapCoverageSlideBar =
            rootView.findViewById<MapCoverageSlideBar>(R.id.mcsb_poi_detail_map_slide_bar)
        // The coverage presenter is set up whether or not coverage is supported; only the later
        // calls made through it check isSupportMapCoverage.
        mMapCoveragePresenter.onCreateView(
            mapCoverageSlideBar,
            7,
            isCanShowThemeMapEntrance(),
            object : MapCoveragePresenter.IMapCoverageAbility {

                override fun setMapType(mapType: Int) {
                    // Rotation is always reset to zero. A 3D type turns on 3D buildings and rotate
                    // gestures with a 35° skew; any other type turns them off and flattens the
                    // skew to 0°.
                    val is3DMapType = mMapCoveragePresenter.is3DMapType()
                    mMap?.setRotateAngle(0f)
                    mMap?.set3DBuildingEnable(is3DMapType)
                    mMap?.didiMap?.uiSettings?.isRotateGesturesEnabled = is3DMapType
                    mMap?.setSkewAngle(if (is3DMapType) 35f else 0f)
                }

                override fun onTrafficEventSwitchChanged(open: Boolean, clearCache: Boolean) {
                    if (!open && ReportManagerV2.getInstance().isEventVoteBottomViewOpen) {
                        ReportManagerV2.getInstance().hideEventVoteBottomView(false)
                    }

                    // The traffic map cache is cleared only when asked, before visibility changes.
                    if (clearCache) {
                        mMap?.clearTrafficMapCache()
                    }
                    mMap?.setTrafficMapVisible(open)
                }

                override fun onIllegalParkingSwitchChanged(open: Boolean, clearCache: Boolean) {
                    if (clearCache) {
                        mMap?.clearTrafficMapCache()
                    }

                    mMap?.setParkMapVisible(open)
                }

                override val pageId: String
                    get() = this@PoiDetailBaseFragment.pageId

                override fun onMapThemeClick(url: String) {
                    // Throws if the fragment is not attached, because context is read with !!; the
                    // drawer closes after the theme page starts.
                    val mapThemeParams = MapThemeParams(context!!, url, pageId)
                    EntranceNaviAbility.startMapTheme(
                        this@PoiDetailBaseFragment,
                        pageId,
                        mapThemeParams.buildUrl(),
                        4112
                    )
                    mapCoverageSlideBar.closeDrawer()
                }
            }
        )

        // The logo is placed only when the map and web top view are ready, so this call may do
        // nothing and is repeated after page init and slides.
        showLogo()
    }

    private fun initMapElements() {
        // Each call passes a new ready callback and uses the current mUsingMapCache value.
        getMapAsync(PoiDetailMapReadyCallback(this@PoiDetailBaseFragment),mUsingMapCache)
    }

    /**
     *
     * @param forceClear 是否强制清空
     */
    private fun destroyMapElements(forceClear: Boolean) {
        // The keep path needs all three: no forced clear, map caching on, and at least one search
        // tag. Anything else clears the whole map, zeroes the padding and drops mMap, which is the
        // path onHide always takes.
        if (!forceClear && mUsingMapCache && !mSearchPoiTags.isNullOrEmpty()) {
            // 使用地图缓存时保留搜索点marker，其余元素移除
            mMap?.elementCache?.let { elementCache ->
                elementCache.all.keys.map { tag ->
                    val value = elementCache.getData(tag)
                    val isMarkerInfo = value is MarkerInfo
                    // True for every element except a type-2 marker whose tag is in
                    // mSearchPoiTags; only those matching markers survive. For example, with tags
                    // [A, B], a type-2 marker tagged A stays, while the pick marker and any
                    // polygon are removed.
                    val isLastSearchMarker = !(isMarkerInfo && (value as MarkerInfo).type == 2
                            && mSearchPoiTags?.contains((value as MarkerInfo).tag) == true)
                    // Every element, kept or removed, loses its click listener, so kept markers no
                    // longer call back into this fragment.
                    mMap!!.updateMarkerClickListener(tag, null)
                    if (isLastSearchMarker) {
                        if (isMarkerInfo) {
                            mMap!!.removeMarker(tag)
                        } else if (value is PolygonInfo) {
                            mMap!!.removePolygon(tag)
                        } else if (value is Polyline) {
                            mMap!!.removePolyline(tag)
                        }
                    }
                    if (isLastSearchMarker && isMarkerInfo) {
                        // Removed markers give the base map's own POI with that id back its
                        // visibility, reversing the hiding done in addMarker.
                        mMap?.setPoiHidden((value as MarkerInfo).poiId, false)
                    }
                }

            }
        } else {
            mMap?.clear()
            mMap?.didiMap?.setMapPadding(0, 0, 0, 0)
            mMap = null
        }
    }

    /**********************
     * MyLocaiton相关
     *********************/

    internal fun initMyLocaiton(location: LatLng?) {
        // Subclasses that return false from supportMyLocationMarker get no location marker, and
        // this method, destroyMyLocation and setMyLocationEnabled do nothing for them.
        if (!supportMyLocationMarker()) {
            return
        }

        mMap?.didiMap?.let { didiMap ->
            if (context != null) {
                // Each bitmap is decoded only once and only while a context is attached; later
                // calls reuse the cached copies.
                if (mBitmapLocationNormal == null) {
                    mBitmapLocationNormal = BitmapFactory.decodeResource(
                        resources, R.drawable.selfdriving_locator_normal
                    )
                }
                if (mBitmapLocationError == null) {
                    mBitmapLocationError = BitmapFactory.decodeResource(
                        resources, R.drawable.selfdriving_locator_fail
                    )
                }
            }
            // The icon is anchored at its centre. The position may be null, as in the
            // location-error case, and the ring radius bounds come from configuration.
            val option = MyLocationOption.Builder()
                .setIcon(BitmapDescriptorFactory.fromBitmap(mBitmapLocationNormal))
                .setFailedIcon(BitmapDescriptorFactory.fromBitmap(mBitmapLocationError))
                .setAnchorX(0.5f).setAnchorY(0.5f).setCarZIndex(99).setLocationType(1)
                .setMaxRadius(ApolloUtils.getApertureUpperLimit())
                .setMinRadius(ApolloUtils.getApertureLowerLimit())
                .setPosition(location).build()
            didiMap.myLocationOption = option
            // Registering this fragment as the location source makes the map call activate, which
            // supplies the callback that updateLocationMarker feeds.
            didiMap.setLocationSource(this)
            didiMap.isMyLocationEnabled = LocationPermissionHelper.isHasLocationPermission(activity)
        }
    }

    private fun destroyMyLocation() {
        if (!supportMyLocationMarker()) {
            return
        }
        mMap?.didiMap?.let { didiMap ->
            didiMap.setLocationSource(null)
            didiMap.isMyLocationEnabled = false
        }
        // The bitmaps are recycled only if present and not yet recycled, then nulled, so a later
        // initMyLocaiton decodes them again rather than using recycled ones.
        if (mBitmapLocationNormal != null && !mBitmapLocationNormal!!.isRecycled) {
            mBitmapLocationNormal?.recycle()
            mBitmapLocationNormal = null
        }
        if (mBitmapLocationError != null && !mBitmapLocationError!!.isRecycled) {
            mBitmapLocationError?.recycle()
            mBitmapLocationError = null
        }
    }

    private fun setMyLocationEnabled(enabled: Boolean) {
        if (!supportMyLocationMarker()) {
            return
        }
        mMap?.didiMap?.let { didiMap ->
            didiMap.isMyLocationEnabled = enabled
        }
    }

    /**********************
     * PoiPanel相关
     *********************/

    private fun initPoiPanel(rootView: View) {
        mapwebPanel = rootView.findViewById(R.id.selfdriving_poidetail_panel)
        mPoiPanelPresenter = MapWebPoiPanelPresenter(mapwebPanel)
        mPoiPanelPresenter!!.setPoiListener(this)
        // mWebPanelPresenter is the POI panel presenter's inner web presenter, not a separate
        // instance, so both fields drive the same panel.
        mWebPanelPresenter = mPoiPanelPresenter?.webPanelPresenter?.apply {
            // The panel cannot be dragged in this mode, and its minimum web height comes from the
            // subclass's default height.
            slideMode = MapWebPanel.SlideMode.DISABLED
            setPanelListener(this@PoiDetailBaseFragment)
            setTitleListener(this@PoiDetailBaseFragment)
            setTitleShadowVisible(true)
            // 最小为默认高度
            minWebHeight = defaultWebHeight
            setWebTopView(this@PoiDetailBaseFragment.getWebTopView())
            setWebBottomView(this@PoiDetailBaseFragment.getWebBottomView())
            setPanelBottomView(this@PoiDetailBaseFragment.getPanelBottomView())
        }
        // The bridge is also set up again on each onShow, because onHide disables it.
        initPoiPanelJsBridge()
    }

    private fun initPoiPanelJsBridge() {
        val fusionBridge = mWebPanelPresenter?.fusionBridge
        if (fusionBridge == null) {
            MR2Log.e(TAG, "initPoiPanelJsBridge fail bridge=null")
            return
        }

        fusionBridge.setJsBridgeEnabled(true)

        // The getter reads mMap each time it is called, so JS map calls always reach the current
        // map, or get null after a clear.
        fusionBridge.enableJsMapFunctions(object : IGetter<IMap?> {
            override fun get(): IMap? {
                return mMap
            }
        }, this)

        // This message re-selects the current POI with the panel's stored detail parameters,
        // answering "succ", or "fail" when no parameters exist.
        fusionBridge.addJsMessageHandler(1003,
            object : BaseMapWebModule.JsMessageHandler<String, String>() {
                override fun handleMessage(id: Int, jo: String?): String {
                    val params = mPoiPanelPresenter?.poiDetailParams
                    if (params != null) {
                        selectPoi(mPoiPanelPresenter!!.currentPoiInfo, params)
                        return "succ"
                    }
                    return "fail"
                }
            })
    }

    /**********************
     * Orientation和Location相关
     *********************/

    private fun requestLocationAndOrientationUpdates() {
        var context = context
        if (context != null) {
            var option = DIDILocationUpdateOption()
            // The interval mode comes from the base provider. The module key includes the
            // subclass's simple name, so each subclass registers under its own key.
            option.interval =
                SelfDrivingProvider.getBaseProvider().getLocationIntervalMode(1)
            option.moduleKey = "PoiDetailBaseFragment" + ":" + javaClass.simpleName
            LocationCenter.getInstance().requestLocationUpdate(context, this, option)
            OrientationManager.getInstance(context).addOrientationListener(this)
        } else {
            MR2Log.e(TAG, "requestLocationAndOrientationUpdates fail context=null")
        }
    }

    private fun removeLocationAndOrientationUpdates() {
        val context = context
        if (context != null) {
            LocationCenter.getInstance().removeLocationUpdates(
                context, this as DIDILocationListener?
            )
            OrientationManager.getInstance(context).removeOrientationListener(this)
        } else {
            MR2Log.e(TAG, "removeLocationUpdates fail context=null")
        }
    }

    /**********************
     * logo功能
     *********************/

    internal fun showLogo() {
        // A hidden fragment never places the logo; when configuration turns off the logo and scale
        // view, they are hidden instead.
        if (isHidden) {
            MR2Log.i(TAG, "showLogo return for isHidden")
            return
        }

        if (!ApolloUtils.isShowLogoAndScaleView()) {
            hideLogo()
            return
        }

        val webTopView = getWebTopView()
        // Placement needs a visible web top view and a ready map with UI settings. The logo and
        // scale view both sit 9 dp from the left and at the subclass's bottom map padding.
        if (webTopView != null && webTopView.visibility == View.VISIBLE) {
            val didiMap = mMap?.didiMap
            if (didiMap != null) {
                val uiSettings = didiMap.uiSettings
                if (uiSettings != null) {
                    val padding = getMapPadding()
                    val left = AndroidLangExt.dip2px(ContextStore.getContext(), 9f)
                    uiSettings.scaleAndLogoMode = 4
                    uiSettings.logoLeft = left
                    uiSettings.logoBottom = padding.bottom
                    uiSettings.scaleViewLeft = left
                    uiSettings.scaleViewBottom = padding.bottom
                }
            }
        }
    }

    internal fun hideLogo() {
        val didiMap = mMap?.didiMap
        if (didiMap != null) {
            val uiSettings = didiMap.uiSettings
            if (uiSettings != null) {
                // Sets only the display mode; the left and bottom offsets from showLogo are left
                // as they were.
                uiSettings.scaleAndLogoMode = 5
            }
        }
    }

    /**********************
     * 定位和方向变化更新定位点相关
     *********************/

    private fun updateLocationMarker(location: DIDILocation?, orientation: Float?) {
        // Callers pass exactly one argument: a fix from onLocationChanged or an angle from
        // onOrientationChanged. A fix that cannot be converted to a system Location is dropped.
        if (location != null) {
            location.toSystemLocation()?.let { systemLoc ->
                mLocationSourceCallback?.onLocationChanged(systemLoc)
            }
        }
        if (orientation != null) {
            val o = orientation.toFloat()
            mLocationSourceCallback?.onAngleChanged(o)
        }
    }

    /**
     * 获取当前的定位
     */
    private fun getMyLocationLatLng(): LatLng? {
        // With the location marker on, the map's own location is used; otherwise the last position
        // held by LocationCenter. Either may be null.
        if (supportMyLocationMarker()) {
            val location = mMap?.didiMap?.myLocation
            return LocateUtil.convertToLatLng(location)
        }
        return LocationCenter.getInstance().getLastLatLng(ContextStore.getContext())
    }

    /**********************
     * 地图上的点相关
     *********************/

    private fun addOrUpdatePickMarker(poiInfo: PoiInfo?) {
        // Both a non-null POI and a valid location are needed; otherwise the call is only logged.
        if (poiInfo != null && poiInfo.isLocationValid()) {
            addOrUpdatePickMarker(poiInfo.latitude, poiInfo.longitude, poiInfo.id)
        } else {
            MR2Log.i(TAG, "addOrUpdatePickMarker fail poiinfo=$poiInfo")
        }
    }

    private fun addOrUpdatePickMarker(latitude: Double, longitude: Double, poiId: String?) {
        // The tag is built from the coordinates, so selecting the same spot again gives the same
        // tag. The marker is selected, has priority 99, and uses the opposite collision types for
        // icon and text.
        val markerInfo = MarkerInfo().apply {
            type = 4
            this.latitude = latitude
            this.longitude = longitude
            priority = 99
            this.poiId = poiId
            tag = MarkerInfo.buildDefaultTag(longitude, latitude)
            selected = true
            iconCollisionType = IMap.COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_DISALLOW
            textCollisionType = IMap.COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW
        }

        MR2Log.i(TAG, "addOrUpdatePickMarker tag=${markerInfo.tag}")
        val map = mMap
        if (map != null) {
            // The icon URL is empty, so the marker relies on its built-in icon. The fragment and
            // the marker info are passed for click callbacks and the cache entry.
            map.addCollisionIconTextMarker(
                ContextStore.getContext(),
                markerInfo.tag,
                markerInfo.latitude,
                markerInfo.longitude,
                markerInfo.anchorX,
                markerInfo.anchorY,
                markerInfo.defaultZIndex,
                "",
                markerInfo.markerIcon,
                markerInfo.priority,
                markerInfo.label,
                true,
                false,
                markerInfo.markerStyle,
                markerInfo.iconCollisionType,
                markerInfo.textCollisionType,
                this@PoiDetailBaseFragment,
                markerInfo
            )
        } else {
            MR2Log.i(TAG, "addOrUpdatePickMarker fail mMap=null")
        }
    }

    private fun storeMarkerInfo() {
        // Must run while mMap still holds the elements; onHide calls it before
        // destroyMapElements(true).
        mCurrentMarkerInfo = mPoiPanelPresenter?.getCurrentMarkInfo(mMap)
        mElementCache = mMap?.elementCache?.all
    }

    private fun getCurrentPoiInfo(): PoiInfo? {
        // Rebuilt from the panel presenter's state each time, so it follows whatever the panel is
        // showing now.
        return PoiInfo.build(mPoiPanelPresenter?.currentPoiInfo)
    }

    private fun getCurrentParentInfo(): PoiInfo? {
        return PoiInfo.build(mPoiPanelPresenter?.currentPoiParentInfo)
    }

    /**********************
     * Poi选中
     *********************/

    protected fun selectPoi(
        bizType: Int,
        latitude: Double,
        longitude: Double,
        poiId: String?,
        name: String?,
        fromPage: String,
        poiSource: String,
        isNoParking: Boolean,
        linkVersion: String
    ) {
        // Only the caller's fields are set; everything else in the WebPoiInfo keeps its defaults.
        val webPoiInfo = WebPoiInfo().apply {
            this.bizType = bizType
            this.latitude = latitude
            this.longitude = longitude
            id = poiId
            this.name = name
            this.isNoParking = isNoParking
            this.linkVersion = linkVersion
        }
        // Detail parts that are unknown here, such as sub-info, distance, deep info and the search
        // list, go in as null. The parent comes from the new WebPoiInfo, and the fixed values
        // match those in onInitParamsReady.
        var params = PoiDetailParams(
            ContextStore.getContext(),
            webPoiInfo,
            fromPage,
            poiSource,
            "end",
            "poi_detail",
            null,
            webPoiInfo!!.parentPoi,
            null,
            null,
            null,
            6,
            getDefaultDisplayMode(),
            getPageMode()
        )

        selectPoi(webPoiInfo, params)
    }

    fun switchPanelBottomActionView(
        isShowBottomActionBar: Boolean, isShowCollect: Boolean,
        isShowShare: Boolean
    ){
        // Also re-reads mWebPanelPresenter from the POI panel presenter. The bottom view is added
        // only when none is present and removed only when one is, so repeated calls do not stack
        // views.
        mWebPanelPresenter = this@PoiDetailBaseFragment.mPoiPanelPresenter?.webPanelPresenter?.apply {
            if (isShowBottomActionBar) {
                showCollect(isShowCollect)
                showShare(isShowShare)
                if (!isHasPanelBottomView) {
                    setPanelBottomView(this@PoiDetailBaseFragment.getPanelBottomView())
                }
            } else {
                if (isHasPanelBottomView) {
                    setPanelBottomView(null)
                }
            }
        }
    }

    /**
     * 选择POI（直接设置）
     * @param webPoiInfo （必填）
     * @param params （必填）
     */
    fun selectPoi(webPoiInfo: WebPoiInfo?, params: PoiDetailParams?) {
        if (ensureNotNull(webPoiInfo, params)) {
            // bizType 0 shows the bar with collect and share. bizType 1 without isNoParking shows
            // the bar but hides collect and share. Any other case, including bizType 1 with
            // isNoParking, removes the bar.
            var isDefaultBC = webPoiInfo!!.bizType == 1 && ! webPoiInfo.isNoParking
            var isShowBottomActionBar = webPoiInfo.bizType == 0 || isDefaultBC
            switchPanelBottomActionView(isShowBottomActionBar,isShowBottomActionBar && !isDefaultBC,isShowBottomActionBar && !isDefaultBC)

            // The bottom bar is settled before the panel presenter loads the new POI.
            mPoiPanelPresenter?.selectPoi(webPoiInfo, params)
        } else {
            MR2Log.e(TAG, "selectPoi fail webPoiInfo=$webPoiInfo params=$params")
        }
    }

    /**********************
     * 操作按钮
     *********************/

    protected fun doBestView(scene: Int, resetZoom: Boolean) {
        // Scene 1 runs at once; every other scene waits 250 ms. A pending request is removed
        // before posting, so in a burst only the last call runs, with its own scene and zoom flag.
        val delay = condition(scene == 1, 0L, 250L)!!
        MainHandler.removeCallbacks(MSG_BESTVIEW)
        MainHandler.postDelayed(MSG_BESTVIEW, { doBestViewInternal(scene, resetZoom) }, delay)
    }

    private fun doBestViewInternal(scene: Int, resetZoom: Boolean) {
        // Scene 1, logged as SCENE_CLICK, needs location permission and is dropped without it.
        if (scene == 1
            && !LocationPermissionHelper.isHasLocationPermission(activity)
        ) {
            MR2Log.w(TAG, "doBestViewInternal SCENE_CLICK noLocationPermission")
            return
        }

        // While the panel slides, other scenes post themselves again, 250 ms later each time,
        // until sliding stops; scene 1 is dropped instead.
        if (mWebPanelPresenter?.isSliding == true) {
            if (scene != 1) {
                MR2Log.i(TAG, "doBestViewInternal retry isSliding=true scene=$scene resetZoomLevel=$resetZoom")
                doBestView(scene, resetZoom)
            } else {
                MR2Log.w(TAG, "doBestViewInternal ignored isSliding=true")
            }
            return
        }

        val allMapElementLatLngs: MutableList<LatLng>

        var poiLatLng = LatLng(0.0, 0.0)

        if (poiLatLng.latitude == 0.0
            || poiLatLng.longitude == 0.0
        ) {
            // Scene 1 frames no map elements. Any other scene starts from the current POI and
            // collects the element points that fit the scene.
            if (scene == 1) {
                poiLatLng = LatLng(0.0, 0.0)
                allMapElementLatLngs = emptyList<LatLng>().toMutableList()
            } else {
                val currentPoiInfo = getCurrentPoiInfo()
                poiLatLng = LatLng(
                    currentPoiInfo?.latitude ?: 0.0,
                    currentPoiInfo?.longitude ?: 0.0
                )
                allMapElementLatLngs = getAllMapElementLatLngs(scene)
            }
        } else {
            allMapElementLatLngs = emptyList<LatLng>().toMutableList()
        }

        // A latitude or longitude of exactly 0 counts as missing. The fallbacks run in order:
        // current POI, then the device location, then LocationCenter's default point. If the POI
        // is null, the device location is used; if that is null too, the default point is.
        var myLocation: LatLng?
        if (poiLatLng.latitude == 0.0
            || poiLatLng.longitude == 0.0
        ) {
            myLocation = getMyLocationLatLng()
            if (myLocation != null) {
                poiLatLng = myLocation
            }
        }

        if (poiLatLng.latitude == 0.0
            || poiLatLng.longitude == 0.0
        ) {
            myLocation = LocationCenter.getInstance().getDefaultLatLng()
            if (myLocation != null) {
                poiLatLng = myLocation
            }
        }

        if (poiLatLng.latitude != 0.0 &&
            poiLatLng.longitude != 0.0
        ) {
            mMap?.let { map ->
                val isOverlook = !this.isSupportMapCoverage || !mMapCoveragePresenter.is3DMapType()
                val mapPadding = getMapPadding()
                val padding = getPadding()
                var doBestView = false
                // Fitting all elements needs more than one point and a zoom reset, and uses a 55
                // dp inset with zoom 17. With three elements and resetZoom true it fits them all;
                // with one element it falls through to centring on the point.
                if (!allMapElementLatLngs.isNullOrEmpty()
                    && allMapElementLatLngs.size > 1 && resetZoom
                ) {
                    doBestView = map.doBestView(
                        poiLatLng.latitude, poiLatLng.longitude,
                        allMapElementLatLngs, mapPadding, padding, mapPadding,
                        true, 17f, isOverlook, null
                    )
                }
                // When fitting was not tried or returned false, the camera centres on the point
                // with 9 dp side padding and a status-bar-high top. Zoom 17 is applied only when
                // resetZoom is set, and the current zoom is kept otherwise.
                if (!doBestView) {
                    var context = ContextStore.getContext()
                    var padding = AndroidLangExt.dip2px(context, 9f)
                    mapPadding.left = padding
                    mapPadding.right = padding
                    mapPadding.top = StatusBarUtils.getStatusBarHeight(context)
                    MR2Log.i(TAG, "SENCE CLICK or AllMapElementLatlngs is null")
                    if (resetZoom) {
                        map.doBestView(
                            poiLatLng.latitude,
                            poiLatLng.longitude,
                            mapPadding, 17f, true, isOverlook, null
                        )
                    } else {
                        map.doBestView(
                            poiLatLng.latitude,
                            poiLatLng.longitude,
                            mapPadding, true, isOverlook, null
                        )
                    }
                }
            }
        }

        // A scene 1 call is tracked and also passed to the page's JS doBestView.
        if (scene == 1) {
            SelfDrivingOmega.trackPoiDetailResetCK()
            mWebPanelPresenter?.invokeJSMethod("doBestView")
        }
        showLogo()
    }

    protected open fun onSpeedArriveGuideHide() {}

    protected open fun onSpeedArriveGuideShow() {}

    private fun doNavi() {
        val poiParentInfo = getCurrentParentInfo()
        // The parent POI's base info, if any, is passed along with the current POI.
        val baseInfo: RpcPoiBaseInfo? = poiParentInfo?.rpcPoi?.base_info
        EntranceNaviAbility.startNavi(
            this@PoiDetailBaseFragment, "poi_detail", 1,
            getCurrentPoiInfo(), baseInfo, "", "")
        SelfDrivingOmega.trackMarkerStartFastNaviCK(false)
    }

    private fun doButtonBack() {
        // Back is handled in this order: close an open coverage drawer, then let the web panel's
        // title back handle it, then the activity's back.
        if (isSupportMapCoverage && mMapCoveragePresenter.isDrawerOpen()) {
            mMapCoveragePresenter.closeDrawer()
            return
        }
        if (mWebPanelPresenter?.onTitleBack(1) == true) {
            return
        }
        activity?.onBackPressed()
    }

    private fun doReport() {
        mPoiPanelPresenter?.loadReportPoiErrorPage()
    }

    abstract fun showCollect(isShow: Boolean)

    abstract fun showShare(isShow: Boolean)

    // web顶部添加view
    abstract fun getWebTopView(): View?

    // web底部添加view
    abstract fun getWebBottomView(): View?

    // panel底部添加view
    abstract fun getPanelBottomView(): View?

    // 动画相关
    private fun clearPendingAnimation() {
        // Removes only work posted with MSG_ANIM, meaning the delayed rebuild, not the undelayed
        // one from postResetSlideAnimation.
        MainHandler.removeCallbacks(MSG_ANIM)
    }

    private fun postResetSlideAnimation() {
        clearPendingAnimation()
        MainHandler.post(Runnable {
            resetSlideAnimation()
        })
    }

    private fun postResetSlideAnimationDelayed() {
        clearPendingAnimation()
        MainHandler.postDelayed(MSG_ANIM, Runnable {
            resetSlideAnimation()
        }, 100)
    }

    private fun resetSlideAnimation() {
        // Runs only when both the web presenter and top area exist. The animator is built once,
        // and only when the maximum web height exceeds the default panel height.
        ensureNotNull(mWebPanelPresenter, mTopArea) {
            val animRange =
                mWebPanelPresenter!!.maxWebHeight - mWebPanelPresenter!!.defaultPanelHeight
            if (mAnimatorTopArea == null && animRange > 0) {
                mAnimatorTopArea = ObjectAnimator.ofFloat(mTopArea!!, "Alpha", 1f, 0f)
                mAnimatorTopArea?.interpolator = LinearInterpolator()
                // The duration in milliseconds equals the height range in pixels, so the play time
                // maps one to one onto pixels of extra web height. With a maximum of 1200 and a
                // default of 400, the duration is 800.
                mAnimatorTopArea?.duration = animRange.toLong()
            }
        }
    }

    private fun playSlideAnimation() {
        if (mWebPanelPresenter != null) {
            // Continuing that example, a current web height of 800 gives a play time of 400, and
            // the linear interpolator turns that into alpha 0.5. Until the animator exists this
            // does nothing.
            val animRange =
                mWebPanelPresenter!!.currentWebHeight - mWebPanelPresenter!!.defaultPanelHeight
            mAnimatorTopArea?.currentPlayTime = animRange.toLong()
        }
    }

    /**********************
     * 接口相关
     *********************/

    /**
     * 获取页面模式
     */
    open fun getPageMode(): String {
        // Sent as the page mode in every PoiDetailParams built here; subclasses may override it.
        return "dolphin"
    }

    /**
     * 获取默认用户点展示模式
     */
    abstract fun getDefaultDisplayMode(): Int

    /**
     * DidiMap上使用的padding
     */
    abstract fun getMapPadding(): Rect

    private fun getPadding(): Rect {
        // The 55 dp uniform inset used when fitting several elements in doBestViewInternal.
        val padding = AndroidLangExt.dip2px(ContextStore.getContext(), 55f)
        return Rect(padding, padding, padding, padding)
    }

    abstract fun getGlobalShutDownButtonVisibility(): Boolean


    /**********************
     * MapElement
     *********************/

    private fun getAllMapElementLatLngs(scene: Int): MutableList<LatLng> {
        var allLatLngs: MutableList<LatLng> = ArrayList()
        mMap?.elementCache?.let { elementCache ->
            elementCache.all?.let { all ->
                all.keys?.forEach { key ->
                    all.get(key)?.data?.let { data ->
                        // 需要处理对象数据
                        var marker: MarkerInfo? = null
                        var polygon: PolygonInfo? = null
                        if (data is MarkerInfo) {
                            // In any scene other than 4, with a source other than "search", every
                            // marker counts. Otherwise type-2 markers are left out: in scene 4, or
                            // when the source is "search", a type-2 search marker does not pull
                            // the camera.
                            if (scene != 4 && mPoiSource != "search") {
                                marker = data
                                allLatLngs.add(LatLng(marker.latitude, marker.longitude))
                            } else {
                                if (data.type != 2) {
                                    marker = data
                                    allLatLngs.add(LatLng(marker.latitude, marker.longitude))
                                }
                            }
                        } else if (data is PolygonInfo) {
                            // All polygon points count, and a null point list adds nothing. Data
                            // of any other kind is not collected.
                            polygon = data

                            var polygonPoints: List<LatLng>? = polygon.points ?: emptyList()
                            allLatLngs.addAll(polygonPoints!!)
                        }
                    }
                }
            }
        }
        return allLatLngs
    }

    /**
     * Replays the snapshot taken in onHide, markers and polygons only. addMarker skips tags
     * already on the map, such as search markers kept by the cache.
     */
    private fun restoreMapElements() {
        MR2Log.i(TAG, "restoreMapElements start")
        mElementCache?.let { elementCache ->
            elementCache.keys?.forEach { key ->
                val mapElementInfo = elementCache.get(key)
                val data = mapElementInfo?.data
                if (data != null) {
                    if (data is MarkerInfo) {
                        addMarker(data)
                    } else if (data is PolygonInfo) {
                        addPolygon(data)
                    }
                }
            }
        }
        if (mElementCache == null) {
            MR2Log.e(TAG, "restoreMapElements elementCache == null")
        }
        MR2Log.i(TAG, "restoreMapElements end")
    }


    private fun addMarker(markerInfo: MarkerInfo?): Boolean {
        val context = ContextStore.getContext()
        val map = mMap
        // A type 5 marker that is not selected uses the weaker collision type
        // COLLISION_HIDE_OUTSCREEN_SHOW. Every other marker uses COLLISION_SHOW_OUTSCREEN_DISALLOW.
        val carCollisionType =
            if (markerInfo != null && markerInfo.type == 5
                && !markerInfo.selected) IMap.COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW
            else IMap.COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_DISALLOW
        val elementCache = map?.elementCache

        var markerAdded = false
        // A marker is added only if its required fields check out, the map and its cache exist,
        // and its tag is not already cached; a duplicate tag returns false.
        if (markerInfo != null
            && markerInfo.checkRequiredFields()
            && map != null && elementCache != null
            && !elementCache.contains(markerInfo.tag)
        ) {
            markerAdded = map.addCollisionIconTextMarker(
                context, markerInfo.tag, markerInfo.latitude, markerInfo.longitude,
                markerInfo.anchorX, markerInfo.anchorY, markerInfo.zIndex,
                markerInfo.icon_url, markerInfo.markerIcon, markerInfo.priority,
                markerInfo.label, markerInfo.isCollision, markerInfo.isAvoidAnnocation,
                markerInfo.markerStyle, carCollisionType,
                IMap.COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW, this, markerInfo
            )
            if (markerAdded) {
                // When the marker has a non-empty label, the base map's own POI with the same id
                // is hidden; destroyMapElements makes it visible again when the marker is removed.
                map.setPoiHidden(markerInfo.poiId, !TextUtils.isEmpty(markerInfo.label))
            }
        }
        MR2Log.i(TAG, "addMarker tag=${markerInfo?.tag} ret=$markerAdded")
        return markerAdded
    }

    private fun addPolygon(polygonInfo: PolygonInfo?): Boolean {
        var polygonAdded = false
        if (polygonInfo != null && polygonInfo.checkRequiredFields()) {
            mMap?.let { map ->
                polygonAdded = map.addPolygon(
                    polygonInfo.tag,
                    polygonInfo.points,
                    AndroidLangExt.dip2px(
                        ContextStore.getContext(),
                        polygonInfo.stokeWidth.toFloat()
                    ).toFloat(),
                    polygonInfo.stokeColor!!,
                    polygonInfo.fillColor!!, 1f, polygonInfo
                )
            }
        } else {
            MR2Log.e(TAG, "addPolygon checkRequiredFields failed")
        }
        MR2Log.i(TAG, "addPolygon tag=${polygonInfo?.tag} ret=$polygonAdded")
        return polygonAdded
    }

    private fun buildSearchWebPoiList(searchPoiList: ArrayList<PoiInfo>?): List<WebPoiInfo> {
        // A null list gives an empty list. Only the id, position, name and marker icon URL are
        // copied, in the original order.
        var webPoiList = ArrayList<WebPoiInfo>()
        searchPoiList?.forEach { poiInfo ->
            val webPoiInfo = WebPoiInfo()
            webPoiInfo.id = poiInfo.id
            webPoiInfo.latitude = poiInfo.latitude
            webPoiInfo.longitude = poiInfo.longitude
            webPoiInfo.name = poiInfo.name
            webPoiInfo.iconUrl = poiInfo.markerIconUrl
            webPoiList.add(webPoiInfo)
        }
        return webPoiList
    }

    /**
     * Drives the zoom reset in onInitParamsReady and, negated, mLastSelectedPoiHasSearchResult.
     */
    internal val isPoiSearchResult: Boolean
        /**
         * 搜索点列表是否为空
         */
        get() = mSearchPoiList == null || mSearchPoiList!!.isEmpty()


    /**
     * 是否支持地图覆盖
     */
    open var isSupportMapCoverage: Boolean = false

    /**
     * 地图覆盖控件
     */
    internal var mMapCoveragePresenter: MapCoveragePresenter = MapCoveragePresenter()

    /**
     * 恢复地图覆盖带来的地图影响
     */
    private fun recoverMapSetByMapCoverage() {
        // Puts the map back to flat, north-up and gesture-free for tilt and rotation, undoing what
        // setMapType may have turned on.
        mMap?.set3DBuildingEnable(false)
        mMap?.setSkewAngle(0f)
        mMap?.setRotateAngle(0f)
        mMap?.didiMap?.uiSettings?.isRotateGesturesEnabled = false
        mMap?.didiMap?.uiSettings?.isTiltGesturesEnabled = false
    }

    /**
     * 拦截back事件的实现
     */
    override fun onBackPressed(): Boolean {
        // An open coverage drawer consumes the back press; otherwise the base class decides.
        if (isSupportMapCoverage && mMapCoveragePresenter.isDrawerOpen()) {
            mMapCoveragePresenter.closeDrawer()
            return true
        }
        return super.onBackPressed()
    }

    open fun isCanShowPoiTopNewEntrance(): Boolean {
        val poiDetailFragmentCount =
            getBizActivity().getFragmentCountInStack(PoiDetailDolphinFragment::class.java.simpleName)
        // Counts fragments of this name in the activity's stack, and at 10 or more no further
        // detail entrance is offered. For example, 9 gives true and 10 gives false.
        return if (poiDetailFragmentCount >= 10) {
            MR2Log.d(
                TAG,
                "isCanShowPoiTopNewEntrance 数量超过限制，不可继续跳转,poiDetailFragmentCount=$poiDetailFragmentCount"
            )
            false
        } else {
            true
        }
    }

    open fun isCanShowThemeMapEntrance(): Boolean {
        var maxCount = ApolloUtils.getThemeMapPageCount()
        val poiDetailFragmentCount = getBizActivity().getFragmentCountInStack(PoiDetailDolphinFragment::class.java.simpleName)
        // The test is strictly greater than the configured maximum, so a count equal to it still
        // shows the entrance. With a maximum of 3, a count of 3 gives true and 4 gives false.
        return if (poiDetailFragmentCount > maxCount) {
            MR2Log.d(TAG, "isCanShowThemeMapEntrance 数量超过限制，不可继续跳转,PoiDetailFragmentCount=$poiDetailFragmentCount")
            false
        } else {
            true
        }
    }
}
