/*
 * Hosts the POI detail page: a web panel presenter shows the POI, while this class adds a map-side
 * search bar, a best-view button, a bottom action bar for collect and share, and a voice
 * assistant. Views and presenters are built in onCreateView before the base view exists, and
 * lifecycle and show/hide callbacks are forwarded to them. When a POI is picked on the map, in the
 * web panel, by voice or from the address search page, it goes into selectPoi, the action
 * presenter, the assistant's start/end points and the traffic line index. When the page closes, an
 * UpdateBestViewEvent carries the current best-view centre and zoom on the EventBus.
 */
package com.didi.nav.driving.sdk.poi.detail

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.address.search.result.ISearchCallback
import com.didi.map.core.element.VioParkContent
import com.didi.map.outer.model.LatLng
import com.didi.map.sdk.assistant.action.bean.ClairyanceChange
import com.didi.map.sdk.assistant.action.bean.EndPoiData
import com.didi.map.sdk.assistant.action.bean.MapThemeAction
import com.didi.map.sdk.assistant.nav.ActionExecResult
import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult
import com.didi.map.sdk.assistant.net.action.ActionResult
import com.didi.map.sdk.assistant.orange.HostCallBack
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter
import com.didi.map.sdk.assistant.orange.Latlng
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.SelfDrivingBizActivity
import com.didi.nav.driving.sdk.base.ContextStore
import com.didi.nav.driving.sdk.base.event.UpdateBestViewEvent
import com.didi.nav.driving.sdk.base.map.IMap
import com.didi.nav.driving.sdk.base.map.MapAdapter
import com.didi.nav.driving.sdk.base.map.OnMapReadyCallback
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.AndroidLangExt
import com.didi.nav.driving.sdk.base.utils.LoginScene
import com.didi.nav.driving.sdk.base.utils.ensureNotNull
import com.didi.nav.driving.sdk.entrance.CollecttionAbility
import com.didi.nav.driving.sdk.entrance.DefaultActionExecutorCallback
import com.didi.nav.driving.sdk.entrance.ActionExecutor
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility
import com.didi.nav.driving.sdk.model.PoiInfo
import com.didi.nav.driving.sdk.params.AddressHelper
import com.didi.nav.driving.sdk.params.RequestSugAddressHelper
import com.didi.nav.driving.sdk.poi.search.viewmodel.PoiSearchViewModel
import com.didi.nav.driving.sdk.util.PoiTransformUtils
import com.didi.nav.driving.sdk.util.SelfDrivingMapUtils
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.util.StatusBarUtils
import com.didi.nav.driving.sdk.widget.BestViewPresenter
import com.didi.nav.driving.sdk.widget.SearchPresenter
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.nav.sdk.common.utils.UtilsFunction
import com.didi.nav.ui.utils.ReportManagerV2
import com.didi.sdk.map.web.model.WebPoiInfo
import com.didi.sdk.map.web.params.PoiDetailParams
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.search.SearchResult
import org.greenrobot.eventbus.EventBus

class PoiDetailDolphinFragment : PoiDetailBaseFragment(), ISearchCallback {

    /**
     * Created in initWebTopView and destroyed in onDestroyView; null before onCreateView, so every
     * use is null-safe.
     */
    private var mBestViewPresenter: BestViewPresenter? = null
    private var mSearchPresenter: SearchPresenter? = null
    private var mPoiDetailActionPresenter: PoiDetailActionPresenter? = null
    /**
     * Set once by checkUpdateBestViewEvent so back and key presses post UpdateBestViewEvent only
     * one time; the shut-down button posts without touching it.
     */
    private var isPostedUpdateBestViewEvent = false
    /**
     * Voice assistant presenter, assigned at the end of initVoiceAssistant; lifecycle calls reach
     * it only after that.
     */
    private var mOrangePresenter: IOrangeAssistantPresenter? = null

    private var mWebTopView: View? = null
    private var mWebBottomView: View? = null
    private var mPanelBottomViewDetail: PoiDetailActionView? = null

    override var isSupportMapCoverage: Boolean = true

    companion object {
        private const val TAG = "PoiDetailDolphinFragment"

        /**
         * Request code passed to startAddressPage; onActivityResult matches it to call
         * manualPageEnter after manualPageExit in doSearch.
         */
        private const val REQUEST_CODE_ADDRESS = 4097

        /**
         * Reason codes for doSearch: DEFAULT means a tap on the search bar, VOICEASSISTANT means
         * the assistant asked for a search.
         */
        private const val DO_SEARCH_REASON_DEFAULT = 0
        private const val DO_SEARCH_REASON_VOICEASSISTANT = 1

        /**
         * Packs every argument into a new Bundle under fixed EXTRA_ keys and tags it with this
         * class's simple name under BUNDLE_KEY_FRAGMENT_NAME.
         */
        fun newInstance(
                poiInfo: PoiInfo?, fartherPoi: PoiInfo?, searchPoiList: ArrayList<PoiInfo?>?,
                fromPage: String?, referPage: String,
                searchHint: String?, usingMapCache: Boolean, poiSource: String?): Fragment {
            val fragment = PoiDetailDolphinFragment()
            val bundle = Bundle()
            bundle.putParcelable("EXTRA_POI_INFO", poiInfo)
            bundle.putParcelable("EXTRA_PARENT_POI_INFO", fartherPoi)
            bundle.putParcelableArrayList("EXTRA_SEARCH_POI_LIST", searchPoiList)
            bundle.putString("EXTRA_SEARCH_HINT", searchHint)
            bundle.putString("EXTRA_SCHEME_FROM_PAGE", fromPage)
            bundle.putString("EXTRA_OMEGA_REFER_PAGE", referPage)
            bundle.putBoolean("EXTRA_USING_MAP_CACHE", usingMapCache)
            bundle.putString("EXTRA_POI_SOURCE", poiSource)
            bundle.putString("BUNDLE_KEY_FRAGMENT_NAME", PoiDetailDolphinFragment::class.java.simpleName)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Reuses the caller's bundle object when one is given, so the name key is written into
         * that same Bundle; a null bundle is replaced by an empty one.
         */
        fun newInstance(bundle: Bundle?): Fragment {
            val fragment = PoiDetailDolphinFragment()
            val fragmentArgs = bundle ?: Bundle()
            fragmentArgs.putString("BUNDLE_KEY_FRAGMENT_NAME", PoiDetailDolphinFragment::class.java.simpleName)
            fragment.arguments = fragmentArgs
            return fragment
        }
    }

    override fun supportMyLocationMarker(): Boolean {
        return true
    }

    override fun getGlobalShutDownButtonVisibility(): Boolean {
        return true
    }

    /**
     * Wraps the raw map handed back by the activity in MapAdapter, stores it in mMap, then passes
     * that wrapper to the callback, so mMap is set before the callback runs.
     */
    override fun getMapAsync(callback: OnMapReadyCallback, usingMapCache: Boolean) {
        bizActivity.getMapAsync(com.didi.map.outer.map.OnMapReadyCallback {
            mMap = MapAdapter.getMap(it, usingMapCache)
            callback.onMapReady(mMap)
        })
    }

    /**
     * Bottom padding equals the web panel height minus the best-view view height, plus the bottom
     * action bar height when the panel has one. Example: panel 800px, best view 120px, action bar
     * 100px gives bottom 780; without a bar it gives 680. Only rect.bottom can be non-zero, and
     * every field stays 0 unless the ensureNotNull block assigns it.
     */
    override fun getMapPadding(): Rect {
        val rect = Rect()
        val bestView = mBestViewPresenter?.view as View?
        val panelBottomView = getPanelBottomView()
        val webPanelPresenter = mWebPanelPresenter
        ensureNotNull(bestView, panelBottomView, webPanelPresenter) {
            AndroidLangExt.dip2px(ContextStore.getContext(), 2f)
            rect.left = 0
            rect.right = 0
            rect.top = 0
            val panelBottom = if (webPanelPresenter!!.isHasPanelBottomView) panelBottomView!!.height else 0
            rect.bottom = webPanelPresenter.currentHeight - bestView!!.height + panelBottom
            rect
        }
        return rect
    }

    /**
     * The top, bottom and panel-bottom views are built before super.onCreateView, so the
     * getWebTopView, getWebBottomView and getPanelBottomView overrides already return them during
     * base view creation. initVoiceAssistant has to run after initWebTopView, because it reads
     * mSearchPresenter with !!, and after super, because it needs the root view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initWebTopView(inflater)
        initWebBottomView(inflater)
        initPanelBottomView(inflater)
        SelfDrivingProvider.getBaseProvider().enterDrvPoiDetailScene()
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        initGlobalShutDownButton(view)
        initVoiceAssistant(inflater, view)
        mQuickActionPresenter?.showVoice()
        return view
    }

    /**
     * Does nothing when getGlobalShutDownButtonVisibility is false; here it always returns true,
     * so the button is shown every time.
     */
    private fun initGlobalShutDownButton(rootView: View) {
        if (!getGlobalShutDownButtonVisibility()) {
            return
        }
        val globalShutDownButton = rootView.findViewById<ImageButton>(R.id.selfdriving_widget_global_shut_down)
        globalShutDownButton.visibility = View.VISIBLE
        globalShutDownButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Posts the best-view event before closing the activity so receivers get the map
                // centre and zoom of this page.
                postUpdateBestViewEvent()
                globalShutDownActivity()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        mBestViewPresenter?.onStart()
    }

    override fun onResumeImp() {
        super.onResumeImp()
        mOrangePresenter?.onResume()
        mPoiDetailActionPresenter?.onResume()
        mMapCoveragePresenter.onResume()
        trafficEventLayer?.onResume()
    }

    override fun onPauseImp() {
        super.onPauseImp()
        mOrangePresenter?.onPause()
        trafficEventLayer?.onPause()
        mMapCoveragePresenter.onPause()
    }


    override fun onStop() {
        super.onStop()
        mBestViewPresenter?.onStop()
        trafficEventLayer?.onStop()
        mMapCoveragePresenter.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mOrangePresenter?.onDestroy()
    }

    /**
     * onShow and onHide mirror onResumeImp and onPauseImp for when the fragment is shown or hidden
     * without a lifecycle change. Hiding stops the traffic layer and the coverage presenter rather
     * than pausing them.
     */
    override fun onShow() {
        super.onShow()
        mOrangePresenter?.onResume()
        trafficEventLayer?.onResume()
        mMapCoveragePresenter.onResume()
    }

    override fun onHide() {
        super.onHide()
        mOrangePresenter?.onPause()
        trafficEventLayer?.onStop()
        mMapCoveragePresenter.onStop()
    }

    /**
     * Silently does nothing when the map or its underlying didiMap is not ready yet.
     */
    private fun setTrafficLineIndex(index: Int) {
        val map = mMap ?: return
        val didiMap = map.didiMap ?: return
        didiMap.setTrafficLineIndex(index)
    }

    /**
     * Leaves the scene entered in onCreateView, keeping enter and exit paired per view creation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        SelfDrivingProvider.getBaseProvider().exitDrvPoiDetailScene()
        mBestViewPresenter?.destroy()
        mMapCoveragePresenter.onDestroyView()
    }


    override fun getDefaultDisplayMode(): Int {
        return 1
    }

    override fun getDefaultWebHeight(): Int {
        return resources.getDimensionPixelSize(R.dimen.selfdriving_poidetail_panel_web_height)
    }

    override fun getWebTopView(): View? {
        return mWebTopView
    }

    override fun getWebBottomView(): View? {
        return mWebBottomView
    }

    override fun getPanelBottomView(): View? {
        return mPanelBottomViewDetail
    }

    override fun getPageId(): String {
        return "poi_detail"
    }

    override fun getReferPageId(): String? {
        return mOmegaReferPage
    }

    /**
     * The base class reports which action bar buttons to show, and this switches the bottom action
     * view to match.
     */
    override fun onPanelBottomActionBarChanged(isShow: Boolean, isShowCollect: Boolean, isShowShare: Boolean) {
        switchPanelBottomActionView(isShow, isShowCollect, isShowShare)
    }

    /**
     * Ignores updates until the web panel page is initialised and info is non-null. Example: last
     * POI had search results and info.poiRefer is "web_nearby", so the traffic line resets to 1
     * and the flag clears. Then an H5 change whose hasSearchPoi differs from the flag sets index 2
     * when it has search POIs, or 1 when it does not. The flag always ends up equal to
     * info.hasSearchPoi.
     */
    override fun onPoiChanged(info: WebPoiInfo?, fromH5: Boolean) {
        super.onPoiChanged(info, fromH5)
        val webPanelPresenter = mWebPanelPresenter
        if (webPanelPresenter == null || !webPanelPresenter.isPageInited() || null == info) {
            return
        }

        if (info.poiRefer == "web_nearby" && mLastSelectedPoiHasSearchResult) {
            resetTrafficLineIndex()
            mLastSelectedPoiHasSearchResult = false
        }
        val hasSearchPoi = info.hasSearchPoi
        if (fromH5 && mLastSelectedPoiHasSearchResult != hasSearchPoi) {
            setTrafficLineIndex(if (hasSearchPoi) 2 else 1)
        }
        mLastSelectedPoiHasSearchResult = hasSearchPoi
        // Keeps the action bar, and through setStartEndPoiToAssistant the voice assistant's
        // endpoints, on the POI now in the panel.
        mPoiDetailActionPresenter?.show(PoiInfo.build(info), PoiInfo.build(info.parentPoi))
        setStartEndPoiToAssistant(info)
        // Only changes coming from the H5 page report a send-order event.
        if (fromH5) {
            SelfDrivingProvider.getBIProvider().reportSendOrderEvent()
        }
    }

    override fun onSearchCreateView() {
        // 搜索框逻辑的统一收拢到mSearchPresenter 里面处理
    }

    override fun onSearchDestroyView() {
        // 搜索框逻辑的统一收拢到mSearchPresenter 里面处理
    }

    /**
     * Shows the initial POI and its parent in the action bar. A null mSearchHint becomes "", which
     * updateSearchHint treats as empty and answers by restoring the default hint.
     */
    override fun onInitParamsReady() {
        super.onInitParamsReady()
        mPoiDetailActionPresenter?.show(mDefaultPoiInfo, mParentPoiInfo)
        updateSearchHint(mSearchHint ?: "")

    }

    /**
     * Hides the best-view button while the speed-arrive guide is visible and shows it again when
     * the guide hides.
     */
    override fun onSpeedArriveGuideShow() {
        super.onSpeedArriveGuideShow()
        mBestViewPresenter?.hide()
    }

    override fun onSpeedArriveGuideHide() {
        super.onSpeedArriveGuideHide()
        mBestViewPresenter?.show()
    }

    /**
     * After a touch ends, 3D buildings and rotate gestures are enabled only when the map is tilted
     * (skewAngle > 0), and the coverage presenter is told the angle. This runs only while coverage
     * is supported and the fragment is added and visible. Returns false every time, so the event
     * is never consumed here.
     */
    override fun onUp(): Boolean {
        if (isSupportMapCoverage && !isHidden && isAdded) {
            val map = mMap
            if (map != null) {
                map.set3DBuildingEnable(map.skewAngle > 0)
                mMapCoveragePresenter.onMapSkewAngleChange(map.skewAngle)
                val didiMap = map.didiMap
                if (didiMap != null) {
                    didiMap.uiSettings?.isRotateGesturesEnabled = map.skewAngle > 0
                }
            }
        }
        return false
    }

    /**
     * The traffic event layer gets the click first; if it handles it, the parking item is ignored.
     * Otherwise the item needs geo and a non-empty uniqID before it is selected as a map click and
     * tracked, with the flag being whether bizType equals 1.
     */
    override fun onVioParkClick(vioParkContent: VioParkContent?) {
        if (trafficEventLayer?.handleOnMapClick() == true) {
            return
        }

        if (vioParkContent == null
                || vioParkContent.geo == null
                || TextUtils.isEmpty(vioParkContent.uniqID)) {
            return
        }

        selectPoi(1, vioParkContent.geo.latitude, vioParkContent.geo.longitude,
                vioParkContent.uniqID, vioParkContent.name,
                "poi_detail", "map_click", vioParkContent.bizType == 1, vioParkContent.dataVersion)

        SelfDrivingOmega.trackMapWeiTingStopCk("poi_detail", vioParkContent.geo.latitude,
                vioParkContent.geo.longitude, vioParkContent.bizType == 1, vioParkContent.uniqID)
    }


    private fun initWebTopView(inflater: LayoutInflater) {
        mWebTopView = inflater.inflate(R.layout.selfdriving_fragment_poidetail_dolphin_web_top, null)
        // Type 3 requests are dropped; every other type goes to the base class doBestView with
        // true as the second argument.
        mBestViewPresenter = BestViewPresenter(mWebTopView!!.findViewById(R.id.selfdriving_poidetail_bestview), object : BestViewPresenter.IBestViewAbility {
            override fun doBestView(type: Int) {
                if (type == 3) {
                    return
                }
                super@PoiDetailDolphinFragment.doBestView(type, true)
            }
        }).apply {
            // Lets the presenter run best view by itself when the page returns to the foreground
            // and on global layout.
            setAutoBestViewWhenForegroundEnabled(true)
            setAutoBestViewOnGlobalLayoutEnabled(true)
        }

        mSearchPresenter = SearchPresenter(mWebTopView!!.findViewById(R.id.selfdriving_poidetail_search), object : SearchPresenter.ISearchAbility {
            override fun doSearch() {
                // Tracks whether the bar still shows its default text, then searches with the
                // current hint, or "", using the tap reason.
                val isDefaultText = mSearchPresenter?.getView()?.isDefaultText ?: false
                SelfDrivingOmega.trackPoiDetailSearchCk(isDefaultText)
                this@PoiDetailDolphinFragment.doSearch(mSearchPresenter?.searchHint
                        ?: "", DO_SEARCH_REASON_DEFAULT)
            }
        })
    }

    private fun initWebBottomView(inflater: LayoutInflater) {
    }

    private fun initPanelBottomView(inflater: LayoutInflater) {
        mPanelBottomViewDetail = PoiDetailActionView(inflater.context)
        // The panel presenter, the action view and an ability whose isViolateParking is true when
        // the current panel POI has bizType 1 all go into the action presenter.
        mPoiDetailActionPresenter = PoiDetailActionPresenter(mWebPanelPresenter, mPanelBottomViewDetail, object : PoiDetailActionAbility(this) {
            override fun isViolateParking(): Boolean {
                return mPoiPanelPresenter?.currentPoiInfo?.bizType == 1
            }
        })
        mPanelBottomViewDetail?.setOnShareClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sharing needs a login for the share scene; a logged-out user goes to the login
                // page instead.
                if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_SHARE)) {
                    doShare()
                } else {
                    SelfDrivingProvider.getBaseProvider().gotoLoginPage(true)
                }
            }

        })
    }

    /**
     * Rapid repeat taps are dropped. Without a web panel presenter nothing is sent; otherwise
     * message 106 goes to the H5 page through the fusion bridge with no payload, and a share click
     * is tracked.
     */
    private fun doShare() {
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "doShare fail isFastClick")
            return
        }
        val panelPresenter = mWebPanelPresenter ?: return

        panelPresenter.fusionBridge.sendMessageToH5(106, null)

        SelfDrivingOmega.trackPoiDetailShareCK()
    }

    /**
     * The assistant uses the search bar's assist view as its entry view and attaches its UI to the
     * voice layout. That layout is padded by the status bar height so it sits below the status
     * bar.
     */
    private fun initVoiceAssistant(inflater: LayoutInflater, rootView: View) {
        val view = mSearchPresenter!!.assistOrangeView

        val layout = rootView.findViewById<ViewGroup>(R.id.voice_assiatant_attach_layout)
        layout.setPadding(0, StatusBarUtils.getStatusBarHeight(rootView.context), 0, 0)

        val presenter = OrangePresenterFactory.makePresenter(context, "poi_page")

        val actionExecutorWithResult = object : IActionExecutorWithResult {
            // Every assistant action goes through ActionExecutor with a callback scoped to this
            // fragment. POI display, search, map access and map-type or clairvoyance changes are
            // routed to this page's own selectPoi, doSearch, mMap and coverage presenter.
            override fun executeAction(actionResult: ActionResult?): ActionExecResult {
                MR2Log.i(TAG, "ActionResult=$actionResult")
                return ActionExecutor.executeAction(actionResult, object : DefaultActionExecutorCallback(
                        this@PoiDetailDolphinFragment,
                        1,
                        "poi_detail") {
                    override fun showPoiInfo(baseInfo: EndPoiData.BaseInfo) {
                        selectPoi(0, baseInfo.lat,
                                baseInfo.lng, baseInfo.poi_id, baseInfo.displayname,
                                "poi_detail", "", false, "")
                        SelfDrivingOmega.trackPoiDetailPagePick(
                                0, baseInfo.poi_id,
                                baseInfo.city_id, 0, 1)
                    }

                    override fun startSugPage(query: String) {
                        doSearch(query, DO_SEARCH_REASON_VOICEASSISTANT)
                    }

                    override fun getMap(): IMap? {
                        return mMap
                    }

                    override fun changeMapType(result: ActionResult, mapThemeAction: MapThemeAction?): Boolean {
                        return mMapCoveragePresenter.voiceChangeMapType(result, mapThemeAction)
                    }

                    override fun changeClairvoyanceState(result: ActionResult, clairyanceChange: ClairyanceChange?): Boolean {
                        return mMapCoveragePresenter.voiceChangeClairvoyanceState(result, clairyanceChange)
                    }

                })
            }
        }
        val hostCallBack = object : HostCallBack {
            // Converts the best-view centre into the assistant's Latlng type, or returns null when
            // no centre can be computed.
            override fun getHostMapCenter(): Latlng? {
                val center = bestViewCenterLatLng
                return if (null != center) Latlng(center.latitude, center.longitude) else null
            }

            // Waking the assistant closes an open coverage drawer so it does not cover the
            // assistant UI.
            override fun onWakeup() {
                super.onWakeup()
                if (isSupportMapCoverage && mMapCoveragePresenter.isDrawerOpen()) {
                    mMapCoveragePresenter.closeDrawer()
                }
            }
        }

        // The view is bound before onCreate, and the presenter is stored in mOrangePresenter only
        // after both, so lifecycle forwarding never reaches a half-set-up presenter.
        presenter.bindView(view)
        presenter.onCreate(IOrangeAssistantPresenter.InitParamsBuilder.create()
                .hostCallBack(hostCallBack)
                .container(layout)
                .actionExecutor(actionExecutorWithResult)
                .build())

        mOrangePresenter = presenter
    }

    /**
     * Start and end are pushed only when a last known location exists; the start carries only
     * lat/lng. Without a location neither endpoint is updated, so the assistant keeps its previous
     * ones.
     */
    private fun setStartEndPoiToAssistant(info: WebPoiInfo?) {
        val startPoi = DIDILocationManager.getInstance(context).lastKnownLocation
        if (startPoi != null) {
            val startRpcPoiBaseInfo = RpcPoiBaseInfo()
            with(startRpcPoiBaseInfo) {
                lat = startPoi.latitude
                lng = startPoi.longitude
            }
            mOrangePresenter?.setStartPoi(startRpcPoiBaseInfo)
            mOrangePresenter?.setEndPoi(PoiTransformUtils.transformWebPoi2RpcPoi(info))
        }
    }

    /**
     * Dropped on a fast repeat click. Any open event-vote sheet is closed first. A tap search
     * clears the query and reports "click"; a voice search keeps the query and reports "voice".
     * manualPageExit runs only when startAddressPage returns true, and is paired with
     * manualPageEnter in onActivityResult.
     */
    internal fun doSearch(query: String, reason: Int) {
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "doSearch fail isFastClick")
            return
        }
        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false)
        }
        if (RequestSugAddressHelper().apply {
                    openWay =
                            if (reason == DO_SEARCH_REASON_VOICEASSISTANT) "voice" else "click"
                    needClearQuery = reason == DO_SEARCH_REASON_DEFAULT
                    isSearchResult = true
                }.startAddressPage(
                        this,
                        ContextStore.getContext().getString(R.string.selfdriving_widget_search_hint),
                        SelfDrivingProvider.getBaseProvider().getLocCityId().toString(),
                        SelfDrivingProvider.getBaseProvider().getCityName(),
                        query,
                        "poi_detail",
                        REQUEST_CODE_ADDRESS,
                        2,
                        "poi_detail",
                        "end",
                        bestViewCenterLatLng,
                        this,
                        true
                )
        ) {
            manualPageExit()
        }
    }

    /**
     * Worked out again on each read from the live map and the current web panel height, using 0 as
     * the height when there is no panel presenter; it can be null.
     */
    private val bestViewCenterLatLng: LatLng?
        get() = SelfDrivingMapUtils.getBestViewCenterLatLng(mMap?.didiMap, mWebPanelPresenter?.currentHeight ?: 0)


    /**
     * An empty name restores the default hint; any other name becomes the hint shown in the bar.
     */
    private fun updateSearchHint(name: String) {
        mSearchPresenter?.apply {
            if (TextUtils.isEmpty(name)) {
                resetSearchHint()
            } else {
                searchHint = name
            }
        }
    }

    override fun onSearchFinished(result: SearchResult) {
        if (result != null && "search_result" == result.jumpType) {
            setTrafficLineIndex(2)
            MR2Log.i(TAG, "whereToGoResultCallback search_result =$result")
            val fromPage: String = if (result.isRec) "recommend" else "textsearch"
            result.searchParam.requestSearchType = 1
            result.searchParam.isNeedToolBar = 1
            val zoom = mMap?.getDidiMap()?.cameraPosition?.zoom ?: 17f
            EntranceNaviAbility.startPoiSearch(this,
                    result.searchParam, result.searchParam.query, fromPage, "3", zoom, 0)
            MR2Log.i(TAG, "Result jumpType=" + result.jumpType)
            return
        }
        if (result != null && result.address != null && result.address.currentPoi != null && result.address.currentPoi.base_info != null) {
            MR2Log.i(TAG, "onSearchFinished jumpType=" + result.jumpType)
            // 收藏状态
            val currPoiInfo = PoiInfo.build(result.address.currentPoi, CollecttionAbility.checkPoiCollected(result.address.currentPoi))
            val fatherPoiInfo = PoiInfo.build(result.address.parentPoi, CollecttionAbility.checkPoiCollected(result.address.parentPoi))
            AddressHelper.getInstance().setTargetAddress(result.address.currentPoi.base_info)
            AddressHelper.getInstance().setLastTargetAddressBySug(result.address.currentPoi.base_info)
            doBestView(0, true)

            when (result.jumpType) {
                "nav" -> {
                    EntranceNaviAbility.startNavi(this,
                            "recommend",
                            2,
                            currPoiInfo,
                            null,
                            if (result.openType == "voice_assistant") "voice" else "click",
                            "",
                            ""
                    )
                }
                "line" -> {
                    // Recommended results enter route select with enterType 9 and "recommend";
                    // text search results use 10 and "textsearch".
                    val enterType = if (result.isRec) 9 else 10
                    val fromPage = if (result.isRec) "recommend" else "textsearch"
                    EntranceNaviAbility.startRouteSelect(this, currPoiInfo, 0, enterType, fromPage, 8194,
                            result.address.getParentPoiBaseInfo(), "click")
                }
                else -> {
                    //"poi_detail"
                    val dData = PoiInfo.convertToWebPoiInfo(currPoiInfo, fatherPoiInfo)
                    // The traffic line resets before the new POI is selected, so it drops
                    // search-result mode and mSearchPoiList is cleared.
                    resetTrafficLineIndex()
                    selectPoi(dData, PoiDetailParams(ContextStore.getContext(),
                            dData,
                            PoiDetailParams.parseFromPage(result),
                            "search", "end", "poi_detail", null,
                            dData.parentPoi, currPoiInfo.distance, null, null, 6, getDefaultDisplayMode(), "dolphin"))
                    // openWay is 4 for a collected result and 3 otherwise; poiSource is 2 when a
                    // parent POI exists and 1 otherwise; the voice flag is 1 only when openType is
                    // "voice_assistant".
                    val openWay = if (result.isCollection) 4 else 3
                    val poiSource =
                            if (result.address.parentPoi != null) 2 else 1
                    val isVoiceAssistant = if (TextUtils.equals(result.openType, "voice_assistant")) 1 else 0
                    SelfDrivingOmega.trackPoiDetailPagePick(openWay, currPoiInfo.id,
                            currPoiInfo.cityId, poiSource, isVoiceAssistant)
                    updateSearchHint(result.address.currentPoi.base_info.displayname)
                    onSendOrder()
                }
            }
        } else {
            MR2Log.e(TAG, "onSearchFinished result.base_info=null");
        }

    }

    /**
     * On a SelfDrivingBizActivity, the shared search view model is flagged to reset its traffic
     * line. Then the map index goes back to 1 and any search POI list is cleared.
     */
    private fun resetTrafficLineIndex() {
        if (activity is SelfDrivingBizActivity) {
            val activity = activity as SelfDrivingBizActivity?
            val viewModel = ViewModelProviders.of(activity!!).get(PoiSearchViewModel::class.java)
            viewModel.setNeedResetTrafficLine(true)
        }

        setTrafficLineIndex(1)
        mSearchPoiList?.clear()
    }

    override fun showCollect(collected: Boolean) {
        mPoiDetailActionPresenter?.showCollect(collected)
    }

    override fun showShare(isOpen: Boolean) {
        mPoiDetailActionPresenter?.showShare(isOpen)
    }

    /**
     * Sends a local broadcast with the send-order action; it only reaches receivers registered
     * through LocalBroadcastManager in this app process.
     */
    private fun onSendOrder() {
        val intent = Intent("com.didi.nav.driving.action.SEND_ORDER")
        LocalBroadcastManager.getInstance(ContextStore.getContext()).sendBroadcast(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the address page request re-enters the page; other results just go to the base
        // class.
        if (requestCode == REQUEST_CODE_ADDRESS) {
            manualPageEnter()
        }
    }

    /**
     * poi_id is "" when the action bar has no POI.
     */
    override fun getPageExitOmegaParams(): Map<String, Any> {
        val poiId = mPoiDetailActionPresenter?.poiInfo?.id ?: ""
        return mapOf(
                "poi_id" to poiId
        )
    }

    override fun onBackPressed(): Boolean {
        checkUpdateBestViewEvent()
        return super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        checkUpdateBestViewEvent()
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Posts only while the back stack holds at most one entry, meaning this page is about to
     * leave, and only once per fragment. Example: with count 1 the first back press posts, and
     * later presses do nothing; with count 2 nothing is posted.
     */
    private fun checkUpdateBestViewEvent() {
        val backStackEntryCount = activity?.supportFragmentManager?.backStackEntryCount ?: 0
        if (!isPostedUpdateBestViewEvent && backStackEntryCount <= 1) {
            isPostedUpdateBestViewEvent = true
            postUpdateBestViewEvent()
        }

    }

    /**
     * Zoom falls back to 17 when the map or its camera is not available; the centre may be null.
     */
    private fun postUpdateBestViewEvent() {
        val zoom = mMap?.getDidiMap()?.cameraPosition?.zoom ?: 17f
        EventBus.getDefault().post(UpdateBestViewEvent(bestViewCenterLatLng, zoom))
    }
}
