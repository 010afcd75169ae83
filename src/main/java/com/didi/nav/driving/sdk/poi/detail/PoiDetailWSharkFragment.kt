/*
 * Shows a point-of-interest detail page on the app's home-page map, with a web panel, a best-view
 * control placed above it and a row of action buttons below it. onCreateView builds the top view
 * and the action bar before the base fragment sets up the page. It then connects the action
 * presenter to the web panel presenter. Action buttons call back into this fragment to switch the
 * display mode or open bus, route or car pages, and each of those checks login first. Panel slide
 * events keep the action bar's target display mode in step with the panel's full-screen state.
 */
package com.didi.nav.driving.sdk.poi.detail

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.ContextStore
import com.didi.nav.driving.sdk.base.map.OnMapReadyCallback
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.AndroidLangExt
import com.didi.nav.driving.sdk.base.utils.ImmersiveStateBarUtil
import com.didi.nav.driving.sdk.base.utils.LoginScene
import com.didi.nav.driving.sdk.base.utils.condition
import com.didi.nav.driving.sdk.base.utils.ensureNotNull
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility
import com.didi.nav.driving.sdk.model.PoiInfo
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.widget.BestView
import com.didi.nav.driving.sdk.widget.BestViewPresenter
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.nav.sdk.common.utils.UtilsFunction
import com.didi.sdk.map.web.model.DisplayModeInfo
import com.didi.sdk.map.web.model.VelocityInfo
import com.didi.sdk.map.web.model.WebPoiInfo
import com.didi.sdk.map.web.utils.SelfDisplayUtils

class PoiDetailWSharkFragment : PoiDetailBaseFragment() {
    companion object {
        const val TAG = "PoiDetailWSharkFragment"

        /**
         * Argument keys read in onCreateView; the values are only used as tracking fields when the
         * page stops or hides.
         */
        const val EXTRA_CID = "EXTRA_CID"
        const val EXTRA_REQUEST_ID = "EXTRA_REQUEST_ID"

        fun newInstance(fragmentName: String?): Fragment = PoiDetailWSharkFragment().apply {
            arguments = Bundle().apply {
                putString("BUNDLE_KEY_FRAGMENT_NAME", TAG)
            }
        }
    }

    private var mWebTopView: View? = null
    private var mWebBottomView: View? = null
    private var mPanelBottomActionView: PoiDetailWSharkActionView? = null
    private var mBestViewPresenter: BestViewPresenter? = null

    private var mCid: String? = null
    private var mRequestId: String? = null

    private var mPoiDetailActionPresenter: PoiDetailWSharkActionPresenter? = null

    override fun getMapAsync(callback: OnMapReadyCallback, usingMapCache: Boolean) {
        //复用主页地图
        callback.onMapReady(SelfDrivingProvider.getBaseProvider().getAppHomePageMap())
    }

    override fun getMapPadding(): Rect {
        // The same Rect is returned whether or not the block runs, so without a panel bottom view
        // or web panel presenter every side stays zero.
        val rect = Rect()
        val panelBottomView = getPanelBottomView()
        val webPanelPresenter = mWebPanelPresenter
        ensureNotNull(panelBottomView, webPanelPresenter) {
            val minBottomHeight = AndroidLangExt.dip2px(ContextStore.getContext(), 30f)
            val contentPadding = AndroidLangExt.dip2px(ContextStore.getContext(), 6f)
            rect.left = 0
            rect.right = 0
            rect.top = 0
            // Bottom inset is the web panel's minimum height plus the action bar height plus 30dp,
            // minus 6dp. At density 2 with a minimum height of 400px and a 120px bar, that is 400
            // + 120 + 60 − 12 = 568px.
            rect.bottom = webPanelPresenter!!.getMinWebHeight() + panelBottomView!!.height +
                minBottomHeight - contentPadding
            rect
        }
        return rect
    }

    override fun getWebTopView(): View? {
        return mWebTopView
    }

    override fun getWebBottomView(): View? {
        return mWebBottomView
    }

    override fun getPanelBottomView(): View? {
        return mPanelBottomActionView
    }

    override fun getDefaultWebHeight(): Int {
        // Default height is the full screen height.
        return SelfDisplayUtils.getScreenHeight(ContextStore.getContext())
    }

    override fun getDefaultDisplayMode(): Int {
        // Returns 2 only when a presenter exists and its page is not initialised; a missing
        // presenter gives 1.
        if (mWebPanelPresenter?.isPageInited() == false) {
            return 2
        }
        return 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mCid = arguments?.getString(EXTRA_CID)
        mRequestId = arguments?.getString(EXTRA_REQUEST_ID)
        // These views are built before super.onCreateView, so getWebTopView and getPanelBottomView
        // already return them while the base call runs.
        initWebTopView(inflater)
        initWebBottomView(inflater)
        initPanelBottomView(inflater)
        SelfDrivingProvider.getBaseProvider().enterMapPoiDetailScene()
        val result = super.onCreateView(inflater, container, savedInstanceState)
        ImmersiveStateBarUtil.fitStatusBar(this, true, container, null)
        mWebPanelPresenter?.showTitleBar()
        mWebPanelPresenter?.setWebTopAnimEnabled(true)
        mPoiDetailActionPresenter?.show(mDefaultPoiInfo, mParentPoiInfo)
        // The action presenter was built before super ran, so it is handed the web panel presenter
        // again here.
        mPoiDetailActionPresenter?.setWebPanelPresenter(mWebPanelPresenter)
        mQuickActionPresenter?.hideVoice()
        return result!!
    }

    override fun onStart() {
        super.onStart()
        // Clears elements the home page left on the shared map before the best view starts.
        SelfDrivingProvider.getBaseProvider().clearAppMapElements()
        mBestViewPresenter?.onStart()
    }

    override fun onResumeImp() {
        super.onResumeImp()
        mPoiDetailActionPresenter?.onResume()
    }

    override fun onStop() {
        super.onStop()
        mBestViewPresenter?.onStop()
        // Page exposure is tracked on both stop and hide, with the same fields and the current
        // action-bar POI id.
        SelfDrivingOmega.track65PageEx(
            mCid, mRequestId, null, getPageId(),
            mPoiDetailActionPresenter?.getPoiInfo()?.id, getPageShowTime()
        )
    }

    override fun onHide() {
        super.onHide()
        SelfDrivingOmega.track65PageEx(
            mCid, mRequestId, null, getPageId(),
            mPoiDetailActionPresenter?.getPoiInfo()?.id, getPageShowTime()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SelfDrivingProvider.getBaseProvider().exitMapPoiDetailScene()
        mBestViewPresenter?.destroy()
    }

    override fun onPanelSlideStop(yvel: VelocityInfo) {
        // After a drag or its animation ends, the button's target mode is recomputed from the
        // panel's new full-screen state.
        super.onPanelSlideStop(yvel)
        refreshDisplayMode()
    }

    override fun onPanelSlideAnimationStop() {
        super.onPanelSlideAnimationStop()
        refreshDisplayMode()
    }

    override fun onPoiChanged(webPoiInfo: WebPoiInfo?, isFromH5: Boolean) {
        super.onPoiChanged(webPoiInfo, isFromH5)

        // Until the web page is initialised, the action bar keeps the POI shown in onCreateView;
        // after that it follows each non-null POI sent from the web panel, together with that
        // POI's parent.
        if (mWebPanelPresenter?.isPageInited() == true && webPoiInfo != null) {
            mPoiDetailActionPresenter?.show(PoiInfo.build(webPoiInfo), PoiInfo.build(webPoiInfo.parentPoi))
        }
    }

    override fun onTitleBack(source: Int): Boolean {
        val page = mWebPanelPresenter
        // While the web page is not initialised, back leaves to the app's previous page instead of
        // using base handling; a null presenter falls through to super.
        if (page != null && page.isPageInited() == false) {
            return SelfDrivingProvider.getRouterProvider().backAppPrePage(context)
        }
        return super.onTitleBack(source)
    }

    override fun onTitleClose(): Boolean {
        return SelfDrivingProvider.getRouterProvider().backAppPrePage(context)
    }

    override fun onSpeedArriveGuideShow() {
        super.onSpeedArriveGuideShow()
        mBestViewPresenter?.hide()
    }

    override fun onSpeedArriveGuideHide() {
        super.onSpeedArriveGuideHide()
        mBestViewPresenter?.show()
    }

    private fun initWebTopView(inflater: LayoutInflater) {
        mWebTopView = inflater
            .inflate(R.layout.selfdriving_fragment_poidetail_wshark_web_top, null)

        val bestViewPresenter = BestViewPresenter(
            mWebTopView!!.findViewById<BestView>(R.id.selfdriving_poidetail_bestview),
            object : BestViewPresenter.IBestViewAbility {
                override fun doBestView(triggerType: Int) {
                    // Trigger type 3 is dropped; every other trigger runs doBestView with true.
                    if (triggerType == 3) return
                    doBestView(triggerType, true)
                }
            }
        )
        // Best view is applied automatically on return to the foreground and after global layout.
        bestViewPresenter.setAutoBestViewWhenForegroundEnabled(true)
        bestViewPresenter.setAutoBestViewOnGlobalLayoutEnabled(true)
        mBestViewPresenter = bestViewPresenter
    }

    private fun initWebBottomView(inflater: LayoutInflater) {
    }

    private fun initPanelBottomView(inflater: LayoutInflater) {
        val actionView = PoiDetailWSharkActionView(inflater.context)
        // The anonymous ability routes each action-bar button to this fragment's private handlers;
        // the final argument is 1.
        mPoiDetailActionPresenter = PoiDetailWSharkActionPresenter(
            mWebPanelPresenter,
            actionView,
            object : PoiDetailWSharkActionPresenter.IPoiDetailActionAbility {
                override fun switchDisplayMode(): Boolean {
                    return this@PoiDetailWSharkFragment.switchDisplayMode()
                }

                override fun gotoBusPage() {
                    this@PoiDetailWSharkFragment.gotoBusPage()
                }

                override fun gotoNaviRoutePage() {
                    this@PoiDetailWSharkFragment.gotoNaviRoutePage()
                }

                override fun gotoAnyCarPage() {
                    this@PoiDetailWSharkFragment.gotoAnyCarPage()
                }
            },
            this,
            1
        )
        mPanelBottomActionView = actionView
    }

    /**
     * Returns false when the panel is sliding, when there is no target mode, or when the web page
     * is not initialised. Otherwise it sends the target mode to the web page as message 1002.
     */
    private fun switchDisplayMode(): Boolean {
        MR2Log.i(TAG, "switchDisplayMode")
        if (mWebPanelPresenter?.isSliding() == true) {
            MR2Log.i(TAG, "switchDisplayMode fail isSliding")
            return false
        }

        val targetDisplayMode = mPoiDetailActionPresenter?.getTargetDisplayMode() ?: return false
        // Mode 2 is tracked as a detail click and mode 1 as a map click. Tracking happens before
        // the initialisation check, so a switch that fails afterwards is still recorded.
        when (targetDisplayMode) {
            2 -> {
                SelfDrivingOmega.track65PoiDetailDisplayDetailCK(
                    mPoiPanelPresenter?.getPoiDetailParams(), mPoiPanelPresenter?.getCurrentPoiInfo()
                )
            }

            1 -> {
                SelfDrivingOmega.track65PoiDetailDisplayMapCK(
                    mPoiPanelPresenter?.getPoiDetailParams(), mPoiPanelPresenter?.getCurrentPoiInfo()
                )
            }
        }

        if (mWebPanelPresenter?.isPageInited() != true) {
            MR2Log.w(TAG, "switchDisplayMode fail isPageInited=false")
            return false
        }

        // Returns true even when there is no fusion bridge and nothing is sent.
        mWebPanelPresenter?.getFusionBridge()?.let {
            val displayModeInfo = DisplayModeInfo()
            displayModeInfo.displayMode = targetDisplayMode
            it.sendMessageToH5(1002, displayModeInfo)
        }
        return true
    }

    private fun refreshDisplayMode() {
        val webPanelPresenter = mWebPanelPresenter ?: return
        // condition picks 1 or 2 from the panel's full-screen flag; nothing changes while there is
        // no web panel presenter.
        mPoiDetailActionPresenter?.setTargetDisplayMode(webPanelPresenter.isFullScreenMode().condition(1, 2)!!)
    }

    private fun gotoBusPage() {
        MR2Log.i(TAG, "gotoBusPage")
        // Repeated taps inside the fast-click window are ignored before any tracking or navigation
        // happens.
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "gotoBusPage fail isFastClick")
            return
        }
        SelfDrivingOmega.track65PoiDetailBusCK(
            mPoiPanelPresenter?.getPoiDetailParams(), mPoiPanelPresenter?.getCurrentPoiInfo()
        )
        // The bus result page gets only the current POI's coordinates, name and city. When the
        // user is not logged in for this scene, the login page opens instead.
        if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_START_BUSTRANSIT_RESULT_PAGE)) {
            val currentPoiInfo = mPoiPanelPresenter?.getCurrentPoiInfo()
            SelfDrivingProvider.getRouterProvider()
                .startBusTransitResultPage(
                    context, null, null,
                    null, null, currentPoiInfo?.latitude, currentPoiInfo?.longitude,
                    currentPoiInfo?.name, currentPoiInfo?.cityId
                )
        } else {
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true)
        }
    }

    /**
     * Unlike the bus and car handlers, this one has no fast-click check, so each tap is tracked.
     */
    private fun gotoNaviRoutePage() {
        MR2Log.i(TAG, "gotoNaviRoutePage")
        SelfDrivingOmega.track65PoiDetailNaviCK(
            mPoiPanelPresenter?.getPoiDetailParams(), mPoiPanelPresenter?.getCurrentPoiInfo()
        )
        if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_ROUTE_SELECT)) {
            val currentPoiInfo = mPoiPanelPresenter?.getCurrentPoiInfo()
            // The route selection request passes the current POI, the parent POI's base info and
            // the "poi_detail" source tag.
            EntranceNaviAbility.startRouteSelect(
                this, PoiInfo.build(currentPoiInfo), 0, 1, "poi_detail",
                8194, mParentPoiInfo?.rpcPoi?.base_info, "click"
            )
        } else {
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true)
        }
    }

    private fun gotoAnyCarPage() {
        MR2Log.i(TAG, "gotoAnyCarPage")
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "gotoAnyCarPage fail isFastClick")
            return
        }
        SelfDrivingOmega.track65PoiDetailAnyCarCK(
            mPoiPanelPresenter?.getPoiDetailParams(), mPoiPanelPresenter?.getCurrentPoiInfo()
        )
        // The order page gets only the current POI's latitude and longitude; users who are not
        // logged in are sent to login instead.
        if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_START_ANY_CAR_SEND_ORDER_PAGE)) {
            val currentPoiInfo = mPoiPanelPresenter?.getCurrentPoiInfo()
            SelfDrivingProvider.getRouterProvider().startAnyCarSendOrderPage(
                context, null, null, currentPoiInfo?.latitude, currentPoiInfo?.longitude
            )
        } else {
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true)
        }

    }

    /**
     * The location marker, share and collect controls, global close button and top entrance are
     * all turned off for this page.
     */
    override fun supportMyLocationMarker(): Boolean {
        return false
    }

    override fun showShare(isShow: Boolean) {
    }

    override fun showCollect(isShow: Boolean) {
    }

    override fun getGlobalShutDownButtonVisibility(): Boolean {
        return false
    }

    override fun getReferPageId(): String? {
        // The refer page is whatever the base fragment stored in mOmegaReferPage.
        return mOmegaReferPage
    }

    override fun getPageId(): String {
        return "poi_detail"
    }

    override fun getPageMode(): String {
        return "white_shark"
    }

    override fun isCanShowPoiTopNewEntrance(): Boolean {
        return false
    }

    override fun getPageExitOmegaParams(): Map<String, Any> {
        // poi_id falls back to an empty string when the action bar has no POI, so the map always
        // holds both keys.
        return mapOf<String, Any>(
            "poi_id" to (mPoiDetailActionPresenter?.getPoiInfo()?.id ?: ""),
            "pub_caller_id" to "shark"
        )
    }
}
