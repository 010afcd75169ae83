/*
 * Keeps the map-coverage drawer's three settings (map type, the clairvoyance traffic event layer
 * and the illegal-parking layer) in step with SelfDrivingPref, the sidebar view and the host's
 * IMapCoverageAbility. Sidebar callbacks, voice-assistant actions and lifecycle calls all pass
 * through the presenter, which saves each change to prefs and then passes it on to the ability.
 * The two event layers only work while the user is logged in. A tap made while logged out is saved
 * in OperationAfterLogin and then applied or dropped when onAccountEvent arrives. onCreateView
 * must run first, because until it does the sidebar and ability are null and every UI update and
 * layer change is silently skipped.
 */
package com.didi.nav.driving.sdk.mapcoverage

import android.text.TextUtils

import com.didi.hawaii.HwMapGlobal
import com.didi.map.sdk.assistant.action.bean.ClairyanceChange
import com.didi.map.sdk.assistant.action.bean.MapThemeAction
import com.didi.map.sdk.assistant.net.action.ActionResult
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.ContextStore
import com.didi.nav.driving.sdk.base.event.AccountEvent
import com.didi.nav.driving.sdk.base.map.IMap
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.DeviceUtils
import com.didi.nav.driving.sdk.base.utils.LoginScene
import com.didi.nav.driving.sdk.util.ApolloUtils
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.util.SelfDrivingPref
import com.didi.nav.driving.sdk.util.TrafficEventLayer
import com.didi.nav.sdk.common.utils.MR2Log

/**
 * 地图信息覆盖物Presenter
 */
class MapCoveragePresenter : MapCoverageSlideBar.OnCoverageOperationListener {

    private val TAG = "MapCoveragePresenter"

    /**
     * Read-only from outside, and the same holds for illegalParkingState. These are the user's
     * saved preferences, not what is shown: updateUi and the init methods AND each one with the
     * login state before the sidebar or layer sees it.
     */
    var clairvoyanceState = false
        private set
    var illegalParkingState = false
        private set
    private var isShowMapThemeEntrance = true
    private var isSupportClairvoyance = true // 是否支持千里眼
    private var isSupportIllegalParking = true // 是否支持违停照片描点
    /**
     * Holds one pending toggle: type 0 is clairvoyance, type 1 is illegal parking, and -1 means
     * nothing is pending. The onAccountFor methods read it after login, and every non-cancelled or
     * cancelled account event then resets it.
     */
    private var toBeOperationAfterLogin = OperationAfterLogin()

    private var mAbility: IMapCoverageAbility? = null
    private var mMapCoverageSidebar: MapCoverageSlideBar? = null
    /**
     * Set by the host. It is only used for auto-refresh and layer visibility in onResume, onPause
     * and onStop, and onDestroyView sets it back to null.
     */
    var iMap: IMap? = null
    /**
     * 1 means 3D (see is3DMapType) and 0 means the flat map; initApolloAndSpData turns any other
     * stored value into 0.
     */
    var mapType: Int = 0
        private set

    init {
        // Runs before onCreateView, so the states hold the saved prefs and feature flags even
        // while no sidebar is attached.
        initApolloAndSpData()
    }

    private fun initApolloAndSpData() {
        // Normalises the stored value: 1 stays 1, while any other value (for example 2 or -1)
        // becomes 0.
        mapType = if (SelfDrivingPref.getInstance().coverageMapType == 1) {
            1
        } else {
            0
        }
        isSupportClairvoyance = ApolloUtils.isTrafficLayerEnable()
        isSupportIllegalParking = ApolloUtils.isIllegalParkingEnable()
        clairvoyanceState = SelfDrivingPref.getInstance().trafficEventLayerSwitch
        illegalParkingState = SelfDrivingPref.getInstance().illegalParkingState
    }

    /**
     * Used for logging and QLY-icon tracking until onCreateView replaces it with the caller's
     * page.
     */
    private var mClairvoyancePage = 7
    private var mClairvoyancePageName = ""

    fun onCreateView(mapCoverageSidebar: MapCoverageSlideBar, clairvoyancePage: Int, isShowMapThemeEntrance: Boolean, ability: IMapCoverageAbility) {
        mMapCoverageSidebar = mapCoverageSidebar
        mAbility = ability
        mClairvoyancePage = clairvoyancePage
        mClairvoyancePageName = TrafficEventLayer.pageName(mClairvoyancePage)
        this.isShowMapThemeEntrance = isShowMapThemeEntrance
        // Registers this presenter as the sidebar's listener, so taps come back through
        // onMapTypeChecked, onMapEventClick, onMapThemeClick and onDrawerClose.
        mMapCoverageSidebar?.onCoverageOperationListener = this


        updateUi()
    }

    fun is3DMapType() =
        mapType == 1

    fun openDrawer() {
        // Reloads the flags and prefs each time the drawer opens, so changes made elsewhere
        // (voice, skew angle, another page) show up before the drawer becomes visible.
        initApolloAndSpData()
        updateUi()
        mMapCoverageSidebar?.openDrawer()
    }

    fun isDrawerOpen() =
        mMapCoverageSidebar?.isDrawerOpen() ?: false

    fun closeDrawer() {
        mMapCoverageSidebar?.closeDrawer()
        // Fires the same exposure tracking as onDrawerClose, for drawers closed by code.
        SelfDrivingOmega.trackMapCoverageEx(mAbility?.pageId)
    }

    private fun switchMapType(type: Int) {
        // Returns early when nothing changes, so the pref write and the ability callback happen
        // only on a real change.
        if (mapType == type) {
            MR2Log.i(TAG, "重复操作 switchMapType!")
            return
        }
        mapType = type
        SelfDrivingPref.getInstance().coverageMapType = mapType
        mAbility?.setMapType(mapType)
    }

    private fun switchClairvoyance(switch: Boolean, isvoice: String) {
        if (clairvoyanceState == switch) {
            MR2Log.i(TAG, "重复操作 switchClairvoyance!")
            return
        }
        clairvoyanceState = switch
        SelfDrivingPref.getInstance().trafficEventLayerSwitch = clairvoyanceState
        // Passes false for clearLastStyleData, while the account-event paths pass true.
        changeTrafficEventSwitch(clairvoyanceState, false, isvoice)
        showClairvoyanceSwitchToast()
    }

    /**
     * Creates Java overloads so that Java callers can leave out isShowToast, which defaults to
     * true.
     */
    @JvmOverloads
    fun switchIllegalParking(isOpen: Boolean, source: String, isShowToast:Boolean = true) {
        if (illegalParkingState == isOpen) {
            MR2Log.i(TAG, "重复操作 switchIllegalParking!")
            return
        }
        illegalParkingState = isOpen
        SelfDrivingPref.getInstance().illegalParkingState = illegalParkingState
        changeIllegalParkingEventSwitch(illegalParkingState, false, source)

        if(isShowToast){
            showIllegalParkingStateSwitchToast()
        }
    }

    private fun updateUi() {
        mMapCoverageSidebar?.let {
            val isLogin = SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE)
            it.setMapType(mapType)
            it.showMapEventClairvoyance(isSupportClairvoyance)
            it.showMapEventIllegalParking(isSupportIllegalParking)
            it.showEventTitleAndDivider(isSupportClairvoyance || isSupportIllegalParking)
            // Index 0 is the clairvoyance row and index 1 is the illegal-parking row, the same
            // indexes onMapEventClick receives.
            it.showMapEventLoginStyle(0, !isLogin)
            it.showMapEventLoginStyle(1, !isLogin)
            // The switch shows on only when logged in and enabled. For example, logged out with
            // clairvoyanceState true gives a login-styled row whose switch is off.
            it.switchMapEvent(0, isLogin && clairvoyanceState)
            it.switchMapEvent(1, isLogin && illegalParkingState)
            if (isShowMapThemeEntrance) {
                it.fillMapThemeView()
            } else {
                it.setMapThemeVisibility(false)
            }
        }

    }

    fun onAccountEvent(accountEvent: AccountEvent?) {
        if (accountEvent == null) return
        MR2Log.i(TAG, "登陆状态变化:${accountEvent.isLogined}")
        // A cancelled login only drops the pending toggle. Every other event reloads prefs,
        // applies or clears the layers, resets the pending toggle and redraws.
        if (accountEvent.isLoginCancel) {
            toBeOperationAfterLogin.reset()
        } else {
            initApolloAndSpData()
            // Both onAccountFor calls read toBeOperationAfterLogin, so the reset has to come after
            // them.
            onAccountForTraffic()
            onAccountForIllegalParking()
            toBeOperationAfterLogin.reset()
            updateUi()
            if (accountEvent.isLoginOut) {
                if (isDrawerOpen()) {
                    mMapCoverageSidebar?.closeDrawer()
                }
            }
        }
    }

    private fun onAccountForIllegalParking() {
        val isLogin = SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE)
        if (isSupportIllegalParking) {
            if (isLogin) {
                // A pending type-1 toggle wins over the saved pref. For example, set(1, true)
                // before login turns the layer on, saves it and shows the toast; with no pending
                // toggle, the saved state is applied again without a toast.
                illegalParkingState = if (toBeOperationAfterLogin.type == 1) toBeOperationAfterLogin.isOpen else SelfDrivingPref.getInstance().illegalParkingState
                SelfDrivingPref.getInstance().illegalParkingState = illegalParkingState
                changeIllegalParkingEventSwitch(illegalParkingState, true, "login")
                if (toBeOperationAfterLogin.type == 1 && toBeOperationAfterLogin.isOpen) {
                    showIllegalParkingStateSwitchToast()
                }
            } else {
                // When logged out the layer is forced off and the pref is cleared, so logging in
                // again starts with it off unless a pending toggle turns it on.
                illegalParkingState = false
                SelfDrivingPref.getInstance().illegalParkingState = illegalParkingState
                changeIllegalParkingEventSwitch(false, true, "logout")
            }
        }
    }

    private fun onAccountForTraffic() {
        val isLogin = SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE)
        if (isSupportClairvoyance) {
            if (isLogin) {
                // The same rule as for illegal parking, but keyed to pending type 0.
                clairvoyanceState = if (toBeOperationAfterLogin.type == 0) toBeOperationAfterLogin.isOpen else SelfDrivingPref.getInstance().trafficEventLayerSwitch
                SelfDrivingPref.getInstance().trafficEventLayerSwitch = clairvoyanceState
                changeTrafficEventSwitch(clairvoyanceState, true, "login")
                if (toBeOperationAfterLogin.type == 0 && toBeOperationAfterLogin.isOpen) {
                    showClairvoyanceSwitchToast()
                }
            } else {
                clairvoyanceState = false
                SelfDrivingPref.getInstance().trafficEventLayerSwitch = clairvoyanceState
                changeTrafficEventSwitch(false, true, "logout")
            }
        }
    }

    override fun onMapTypeChecked(type: Int) {
        // Repeats switchMapType's guard and update, but also sends tracking.
        if (mapType == type) return
        mapType = type
        SelfDrivingPref.getInstance().coverageMapType = mapType
        mAbility?.setMapType(mapType)
        // The tracking value is 2 for 3D and 1 for flat, which is different from the 1/0 encoding
        // of mapType.
        val mapTypeStr = if (is3DMapType()) 2 else 1
        SelfDrivingOmega.trackMapCoverageSubSwitchCk(mAbility?.pageId, 1, mapTypeStr)
    }

    override fun onMapEventClick(type: Int) {
        when (type) {
            0 -> {
                // Type 0 opens clairvoyance and type 1 opens illegal parking; any other value is
                // ignored with no tracking.
                onClairvoyanceEventClick()
                SelfDrivingOmega.trackMapCoverageSubSwitchCk(mAbility?.pageId, 2, 1)
            }
            1 -> {
                onIllegalParkingEventClick()
                SelfDrivingOmega.trackMapCoverageSubSwitchCk(mAbility?.pageId, 2, 2)
            }
        }
    }

    override fun onMapThemeClick(url: String, index: Int) {
        MR2Log.i(TAG, "onMapThemeClick url = $url")
        mAbility?.onMapThemeClick(url)
        SelfDrivingOmega.trackMapCoverageSubSwitchCk(mAbility?.pageId, 3, index)
    }

    override fun onDrawerClose() {
        SelfDrivingOmega.trackMapCoverageEx(mAbility?.pageId)
    }

    private fun onClairvoyanceEventClick() {
        val isLogin = SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE)
        if (isLogin) {
            // Flips the row's current checked state. If the sidebar is missing, `?: true` makes
            // the result false, so the layer is turned off instead of on.
            val switch = !(mMapCoverageSidebar?.isClairvoyanceChecked()
                    ?: true)
            // Updates the row right away instead of waiting for updateUi.
            mMapCoverageSidebar?.switchMapEvent(0, switch)
            switchClairvoyance(switch, "clickQLYIcon")
            SelfDrivingOmega.trackSelfDrivingQLYIconCk(if (switch) 1 else 0, mClairvoyancePage)
        } else {
            // Remembers the user's intent to turn the layer on, so that onAccountForTraffic can
            // apply it once login succeeds.
            toBeOperationAfterLogin.set(0, true)
            closeDrawer()
            jumpToLoginPage()
        }
    }

    private fun onIllegalParkingEventClick() {
        val isLogin = SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE)
        if (isLogin) {
            val switch = !(mMapCoverageSidebar?.isIllegalParkingChecked()
                    ?: true)
            mMapCoverageSidebar?.switchMapEvent(1, switch)
            switchIllegalParking(switch, "clickParkingIcon")
            SelfDrivingPref.getInstance().illegalParkingState = switch
        } else {
            toBeOperationAfterLogin.set(1, true)
            closeDrawer()
            jumpToLoginPage()
        }
    }

    /**
     * Checks login again before navigating, and returns whether the login page was opened; the
     * callers here ignore the result.
     */
    private fun jumpToLoginPage(): Boolean {
        val isNeedLogin = !SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE)
        if (isNeedLogin) {
            MR2Log.i(TAG, "jumpToLoginPage")
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(false)
            return true
        }
        return false
    }

    fun onResume() {
        // Auto-refresh follows the lifecycle: onResume turns it on and onPause turns it off, only
        // when at least one layer flag is set.
        if (ApolloUtils.isIllegalParkingEnable() || ApolloUtils.isTrafficLayerEnable()) {
            iMap?.setDynamicMapAutoRefresh(true)
        }
        // Reads the pref as stored, without initApolloAndSpData's normalisation, then pushes it to
        // the ability and rebuilds both layer rows.
        mapType = SelfDrivingPref.getInstance().coverageMapType
        mAbility?.setMapType(mapType)
        initTrafficEventSwitchState()
        initIllegalParkingSwitchState()
    }

    fun onPause() {
        if (ApolloUtils.isIllegalParkingEnable() || ApolloUtils.isTrafficLayerEnable()) {
            iMap?.setDynamicMapAutoRefresh(false)
        }
    }

    /**
     * On stop, each layer's map visibility is hidden for each flag that is on. No matching code in
     * this presenter makes them visible again.
     */
    fun onStop() {
        if (ApolloUtils.isTrafficLayerEnable()) {
            iMap?.setTrafficMapVisible(false)
        }
        if (ApolloUtils.isIllegalParkingEnable()) {
            iMap?.setParkMapVisible(false)
        }
    }

    fun onDestroyView() {
        iMap = null
    }

    //角度变化回调
    fun onMapSkewAngleChange(angle: Float) {
        // A positive skew angle means 3D (1), and zero or a negative angle means flat (0). Only
        // the field and pref change; the ability and sidebar are not told.
        mapType = if (angle > 0) 1 else 0
        SelfDrivingPref.getInstance().coverageMapType = mapType
    }

    fun initTrafficEventSwitchState() {
        // Returns early when the flag is off, leaving the sidebar row and layer untouched.
        if (!ApolloUtils.isTrafficLayerEnable()) {
            MR2Log.i(TAG, "Page: $mClairvoyancePageName, traffic event layer apollo not hit!")
            return
        }
        clairvoyanceState = SelfDrivingPref.getInstance().trafficEventLayerSwitch
        mMapCoverageSidebar?.showMapEventLoginStyle(0,
            !SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE))
        mMapCoverageSidebar?.switchMapEvent(0,
            SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE) && clairvoyanceState)

        // Passes the logged-in-and-enabled value to the layer, so a saved true does not turn the
        // layer on while logged out.
        changeTrafficEventSwitch(SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE) && clairvoyanceState,
            false, "init")
    }

    fun initIllegalParkingSwitchState() {
        if (!ApolloUtils.isIllegalParkingEnable()) {
            MR2Log.i(TAG, "Page:IllegalParking event layer apollo not hit!")
            return
        }
        illegalParkingState = SelfDrivingPref.getInstance().illegalParkingState
        mMapCoverageSidebar?.showMapEventLoginStyle(1,
            !SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE))
        mMapCoverageSidebar?.switchMapEvent(1,
            SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE) && illegalParkingState)

        // Like the traffic init: the layer is only turned on when logged in and the saved state is
        // true.
        changeIllegalParkingEventSwitch(SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE) && illegalParkingState,
                        false, "init")
    }

    /**
     * 切换路况事件图层开关
     */
    private fun changeTrafficEventSwitch(switch: Boolean, clearLastStyleData: Boolean, type: String) {
        // Does nothing before onCreateView provides an ability. Otherwise it fills HwMapGlobal
        // with the app version, phone number, token, user id and located city id before it
        // switches the layer.
        if (mAbility != null) {
            MR2Log.i("TrafficLayer", "Page: $mClairvoyancePageName, source = $type, change traffic event layer switch : $switch, clear cache = $clearLastStyleData")
            HwMapGlobal.setAppVersion(DeviceUtils.getVersionName(ContextStore.getContext()))
            HwMapGlobal.setPhoneNum(SelfDrivingProvider.getBaseProvider().getPhoneNumber())
            HwMapGlobal.setToken(SelfDrivingProvider.getBaseProvider().getToken())
            HwMapGlobal.setUid(SelfDrivingProvider.getBaseProvider().getUserId())
            HwMapGlobal.setUrbo(SelfDrivingProvider.getBaseProvider().getLocCityId().toString())
            mAbility?.onTrafficEventSwitchChanged(switch, clearLastStyleData)
        }
    }
    /**
     * 切换违停事件图层开关
     */
    private fun changeIllegalParkingEventSwitch(switch: Boolean, clearLastStyleData: Boolean, type: String) {
        // Needs the same ability guard and HwMapGlobal setup as changeTrafficEventSwitch before it
        // switches the illegal-parking layer.
        if (mAbility != null) {
            MR2Log.i(TAG, "Page:  source = $type, change traffic event layer switch : $switch, clear cache = $clearLastStyleData")
            HwMapGlobal.setAppVersion(DeviceUtils.getVersionName(ContextStore.getContext()))
            HwMapGlobal.setPhoneNum(SelfDrivingProvider.getBaseProvider().getPhoneNumber())
            HwMapGlobal.setToken(SelfDrivingProvider.getBaseProvider().getToken())
            HwMapGlobal.setUid(SelfDrivingProvider.getBaseProvider().getUserId())
            HwMapGlobal.setUrbo(SelfDrivingProvider.getBaseProvider().getLocCityId().toString())
            mAbility?.onIllegalParkingSwitchChanged(switch, clearLastStyleData)
        }
    }

    /**
     * Only records the pending toggle (mapEvent 0 or 1 with the wanted state); it is applied on
     * the next non-cancelled account event.
     */
    fun onVoiceAssistantToLogin(mapEvent: Int, isOpen: Boolean) {
        toBeOperationAfterLogin.set(mapEvent, isOpen)
    }


    /**
     * Returns true only when the map type changed, and puts the spoken reply into actionSuccTts on
     * success or actionSkipTts otherwise. A null result or action, or an empty action string,
     * returns false and sets no text.
     */
    fun voiceChangeMapType(result: ActionResult?, mapThemeAction: MapThemeAction?): Boolean {
        result ?: return false
        mapThemeAction ?: return false
        if (TextUtils.isEmpty(mapThemeAction.mapThemeAction)) {
            return false
        }
        // Taken once up front, so each branch below compares the request with the state from
        // before the call.
        val isNow3D = is3DMapType()
        if (TextUtils.equals(mapThemeAction.mapThemeAction, "3d")) {
            if (isNow3D) {
                result.actionSkipTts = "当前已是三弟主题"
                return false
            } else {
                switchMapType(1)
                result.actionSuccTts = "已为你切换至三弟主题"
                return true
            }
        } else if (TextUtils.equals(mapThemeAction.mapThemeAction, "normal")) {
            if (isNow3D) {
                switchMapType(0)
                result.actionSuccTts = "已为你切换至标准主题"
                return true
            } else {
                result.actionSkipTts = "当前已是标准主题"
                return false
            }
        } else if (TextUtils.equals(mapThemeAction.mapThemeAction, "auto")) {
            if (isNow3D) {
                switchMapType(0)
                result.actionSuccTts = "已为你切换至标准主题"
            } else {
                switchMapType(1)
                result.actionSuccTts = "已为你切换至三弟主题"
            }
            return true
        } else {
            // Any other action string is treated as unsupported and returns false.
            result.actionSkipTts = "请更新版本体验哦"
            return false
        }
    }

    /**
     * Handles "on" and "off" for the clairvoyance layer and returns true when it acted or sent the
     * user to log in. A missing action, a flag that is off, or an unknown action string all set
     * the same skip text and return false.
     */
    fun voiceChangeClairvoyanceState(result: ActionResult?, clairyanceChange: ClairyanceChange?): Boolean {
        result ?: return false
        if (clairyanceChange == null || TextUtils.isEmpty(clairyanceChange.televiAction)) {
            result.actionSkipTts = "这可真是难为我了，小滴还是更擅长帮你查询地点"
            return false
        }
        // Taken before any switch, so the later comparisons use the state from before the call.
        val isOpen = clairvoyanceState
        if (!ApolloUtils.isTrafficLayerEnable()) {
            result.actionSkipTts = "这可真是难为我了，小滴还是更擅长帮你查询地点"
            return false
        } else if (TextUtils.equals(clairyanceChange.televiAction, "on")) {
            if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE)) {
                if (isOpen) {
                    result.actionSkipTts = "当前千里眼已打开"
                    return false
                } else {
                    switchClairvoyance(true, "assistant")
                    result.actionSuccTts = "小滴已为你打开千里眼"
                    return true
                }
            } else {
                // Opens login and records a pending type-0 "on" toggle. This returns true even
                // though the layer has not changed yet; onAccountForTraffic turns it on after
                // login.
                SelfDrivingProvider.getBaseProvider().gotoLoginPage(false)
                onVoiceAssistantToLogin(0, true)
                result.actionSuccTts = "登录后小滴才可以帮你打开千里眼"
                return true
            }
        } else if (TextUtils.equals(clairyanceChange.televiAction, "off")) {
            if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_MAP_COVERAGE)) {
                if (isOpen) {
                    switchClairvoyance(false, "assistant")
                    result.actionSuccTts = "小滴已为你关闭千里眼"
                    return true
                } else {
                    result.actionSkipTts = "当前千里眼未打开"
                    return false
                }
            }
            // Reached only when the action is "off" and the user is logged out; it returns true
            // without changing any state.
            result.actionSuccTts = "当前千里眼已关闭"
            return true
        }
        result.actionSkipTts = "这可真是难为我了，小滴还是更擅长帮你查询地点"
        return false
    }

    private fun showClairvoyanceSwitchToast() {
        // Uses the sidebar's application context, so no toast is shown before onCreateView has
        // attached a sidebar.
        val context = mMapCoverageSidebar?.context?.applicationContext
                ?: return

        // Reads clairvoyanceState after it was updated, so the text matches the new state.
        val toastTip = if (clairvoyanceState) {
            context.getString(R.string.selfdriving_map_coverage_traffic_layer_open)
        } else {
            context.getString(R.string.selfdriving_map_coverage_traffic_layer_close)
        }
        SelfDrivingProvider.getToastProvider().showShortCompletedToast(toastTip)
    }

    private fun showIllegalParkingStateSwitchToast() {
        val context = mMapCoverageSidebar?.context?.applicationContext
            ?: return
        // Chooses the open or close text from illegalParkingState after it was updated.
        val toastTip = if (illegalParkingState) {
            context.getString(R.string.selfdriving_map_coverage_illegal_parking_open)
        } else {
            context.getString(R.string.selfdriving_map_coverage_illegal_parking_close)
        }
        SelfDrivingProvider.getToastProvider().showShortCompletedToast(toastTip)
    }

    /**
     * A mutable holder inside the presenter; the default type -1 means no pending toggle.
     */
    data class OperationAfterLogin(var type: Int = -1, var isOpen: Boolean = false) {
        fun reset() {
            type = -1
            isOpen = false
        }

        fun set(type: Int, isOpen: Boolean) {
            this.type = type
            this.isOpen = isOpen
        }
    }

    /**
     * Implemented by the host page. The presenter calls it after each state change and uses pageId
     * only for tracking.
     */
    interface IMapCoverageAbility {

        val pageId: String

        /**
         * Receives 1 for 3D and 0 for flat.
         */
        fun setMapType(mapType: Int)

        /**
         * clearCache is true on account changes and false for user, voice and init changes.
         */
        fun onTrafficEventSwitchChanged(open: Boolean, clearCache: Boolean)
        fun onIllegalParkingSwitchChanged(open: Boolean, clearCache: Boolean)

        fun onMapThemeClick(url: String)

    }
}
