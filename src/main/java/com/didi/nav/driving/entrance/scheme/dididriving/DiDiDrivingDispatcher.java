/*
 * Routes a deep-link Uri from the hosting activity's intent to a target screen. init keeps the
 * activity weakly, registers for account events and reads the intent. When is_through_home is
 * absent or 0, the whole Uri is handed to the home entrance activity. Otherwise the query is
 * parsed into DiDIDrivingParams, any plate number is cached as vehicle info, and dispatch switches
 * on the target page. Pages gated by login open the login page and keep mParams, so onAccountEvent
 * can replay dispatch after login or finish on cancel. release unregisters the event subscription
 * and clears the activity reference.
 */
package com.didi.nav.driving.entrance.scheme.dididriving;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.entrance.DriverEntranceActivity;
import com.didi.nav.driving.entrance.scheme.SchemeBaseParam;
import com.didi.nav.driving.sdk.base.event.AccountEvent;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didi.nav.driving.sdk.carmgr.UserCarManagerActivity;
import com.didi.nav.driving.sdk.carmgr.model.VehicleInfo;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility;
import com.didi.nav.driving.sdk.util.AppLaunchModel;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.sdk.common.utils.DidiNaviPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.sdk.map.web.components.MapWebActivity;
import com.didi.sdk.map.web.utils.HttpUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * dididriving Scheme 的目标页分发器
 * <p>
 * 总逻辑：
 * 1.通过is_through_home判断：为空或为0时携带uri进入首页；
 * 2.否则直接分发到对应目标页面；需要登录的目标页会调用provider.isLogined()判断是否已经登录，
 * 如果未登录：登录后再分发到对应目标页面，否则直接分发到对应目标页面;
 * <p>
 * 用法：
 * init(activity) 初始化，release() 释放。
 */
public class DiDiDrivingDispatcher {

    private static final String TAG = "DiDiDrivingDispatcher";
    /**
     * Held weakly so the dispatcher does not keep the activity alive; every use goes through
     * getActivity and copes with null.
     */
    private WeakReference<Activity> wrf;
    /**
     * Params waiting to be dispatched; set at the start of dispatch and cleared once a page is
     * opened, so a non-null value after login means a replay is still pending.
     */
    private DiDIDrivingParams mParams;

    public void init(Activity activity) {
        if (activity == null) {
            return;
        }
        wrf = new WeakReference<Activity>(activity);
        // The guard keeps a repeated init from registering the same subscriber twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handleIntent(activity);
    }

    private void handleIntent(final Activity activity) {
        Intent intent = activity.getIntent();
        // A missing intent or one without data gives a null Uri, which is logged and nothing else
        // happens.
        Uri uri = (intent != null) ? intent.getData() : null;
        if (uri == null) {
            MR2Log.e(TAG, "handleIntent uri==null!");
            return;
        }


        String isThroughHomeStr = HttpUtil.urlDecode(uri.getQueryParameter("is_through_home"));
        // Empty or unparseable values count as 0 and go through home; for example "1" dispatches
        // directly, while "abc" falls back to 0 and goes home.
        boolean isThroughHome = TextUtils.isEmpty(isThroughHomeStr) || parseIntNoException(isThroughHomeStr, 0) == 0;
        // Tracked before branching, so both the home path and the direct path are recorded.
        trackEntranceDispatch(uri);
        if (isThroughHome) {
            switchToSelfHomePageWithUri(uri);
            // The entrance activity only forwards the Uri to the home page, so it closes right
            // after.
            finish();
        } else {
            handleNoPassHomeScheme(activity, new DiDIDrivingParams(uri));
        }
    }

    /**
     * 处理不经过首页的直接调起Scheme
     */
    private void handleNoPassHomeScheme(final Activity activity, DiDIDrivingParams params) {
        //存储车牌等车辆信息
        if (!TextUtils.isEmpty(params.carPlateNumber)) {
            // A plate number in the link becomes a one-element list holding a default vehicle,
            // given to the car data cache before the target page opens.
            VehicleInfo vehicleInfo = new VehicleInfo();
            vehicleInfo.isDefault = true;
            vehicleInfo.plateNo = params.carPlateNumber;
            // A fuel type of 0 is replaced by 4; any other value is kept.
            vehicleInfo.fuelType = params.carFuelType == 0 ? 4 : params.carFuelType;
            ArrayList<VehicleInfo> list = new ArrayList<>();
            list.add(vehicleInfo);
            CarDataCenter.getInstance().updateCachedVehicleInfo(activity.getApplicationContext(), list);
        }
        dispatch(params);
    }

    /**
     * Catches every exception, including the NumberFormatException that parseInt throws on null or
     * non-numeric text, and returns defValue instead.
     */
    protected int parseIntNoException(String para, int defValue) {
        try {
            return Integer.parseInt(para);
        } catch (Exception exception) {

        }
        return defValue;
    }

    /**
     * Also serves as the replay entry from onAccountEvent, so it must tolerate being called again
     * with the stored mParams.
     */
    private void dispatch(DiDIDrivingParams params) {
        MR2Log.i(TAG, "dispatch DiDIDrivingParams params=" + (params == null ? "null" : params.toString()));
        final Activity activity = getActivity();
        // If the activity was collected or release cleared the reference, nothing is dispatched
        // and mParams is left as it was.
        if (activity == null) {
            MR2Log.i(TAG, "activity==null!");
            return;
        }
        // Stored before any login check so a case that opens the login page can be replayed later
        // with the same params.
        mParams = params;
        if (params != null && params.checkRequiredFields()) {
            // A null target page is sent home explicitly, because a switch on a null String throws
            // NullPointerException.
            if (params.targetPage == null) {
                switchToSelfHomePage();
                clearParams();
                finish();
                return;
            }
            switch (params.targetPage) {
                case "home":
                    switchToSelfHomePage();
                    clearParams();
                    finish();
                    break;
                case "search_rec":
                    switchToSelfHomePage();
                    clearParams();
                    finish();
                    break;
                case "favorite":
                    if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_POI_COLLECT)) {
                        // A fast repeated call skips opening favorites but still clears params and
                        // finishes.
                        if (!UtilsFunction.isFastClick()) {
                            EntranceNaviAbility.startFavorites(activity, "homecompany_selection", 2, mParams.fromPage, LoginScene.SCENE_DEFAULT, "editing_favourite", mParams.isEditing, 0);
                        }
                        clearParams();
                        finish();
                        MR2Log.i(TAG, "go CollectionActivity startFavorites");
                    } else {
                        // Params stay set here, so a later login event replays this case.
                        SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
                    }
                    break;
                case "car_manage":
                    if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_CAR_MANAGER)) {
                        UserCarManagerActivity.startCarInfoListPage(activity);
                        clearParams();
                        finish();
                        MR2Log.i(TAG, "go UserCarManagerActivity ");
                    } else {
                        SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
                    }
                    break;
                case "full_navi":
                    if (jumpToLoginPage(LoginScene.SCENE_NAVI)) {
                        break;
                    }
                    // 3 when the last navigation was the fast kind, otherwise 2; light_navi maps
                    // the same preference to 1 or 0.
                    int naviType = 3;
                    if (!DidiNaviPref.getInstance(activity.getApplicationContext()).getLastNaviIsFast()) {
                        naviType = 2;
                    }
                    EntranceNaviAbility.startNavi(activity, mParams.getOmegaReferPageId(), naviType,
                            4, 2,
                            mParams.isSupportToDestRec(), mParams.isSupportToTripFinish(), mParams.isSupportVoiceAssistant(),
                            mParams.buildStartPoiInfo(), mParams.buildEndPoiInfo(), null, "", "");
                    clearParams();
                    finish();
                    break;
                case "light_navi":
                    if (jumpToLoginPage(LoginScene.SCENE_NAVI)) {
                        break;
                    }
                    int naviTypePrefer = DidiNaviPref.getInstance(activity.getApplicationContext()).getLastNaviIsFast() ? 1 : 0;
                    EntranceNaviAbility.startNavi(activity, mParams.getOmegaReferPageId(), naviTypePrefer,
                            4, 2,
                            mParams.isSupportToDestRec(), mParams.isSupportToTripFinish(), mParams.isSupportVoiceAssistant(),
                            mParams.buildStartPoiInfo(), mParams.buildEndPoiInfo(), null, "", "");
                    clearParams();
                    finish();
                    break;
                case "webpage":
                    if (jumpToLoginPage(LoginScene.SCENE_DROUTER_TARGET_PAGE_WEBPAGE)) break;
                    EntranceNaviAbility.startSpecifiedWebActivity(activity, mParams.webPageUrl, null
                            , mParams.getOmegaReferPageId(), MapWebActivity.REQUEST_CODE_DEFAULT);
                    clearParams();
                    finish();
                    break;
                case "route_select":
                    // from_page is looked up in the shared FROM_PAGE_REFERS map; an unknown or
                    // null key gives -1.
                    Integer fromPageReferObj = SchemeBaseParam.FROM_PAGE_REFERS.get(mParams.fromPage);
                    int fromPageRefer = fromPageReferObj != null ? fromPageReferObj.intValue() : -1;
                    EntranceNaviAbility.startRouteSelect(activity, mParams.naviStartPoiId,
                            mParams.naviStartName, new LatLng(mParams.naviStartLat, mParams.naviStartLng),
                            0, mParams.naviEndPoiId, mParams.naviEndName,
                            new LatLng(mParams.naviEndLat, mParams.naviEndLng),
                            0, mParams.naviEndPoiSrctag, fromPageRefer,
                            mParams.getOmegaReferPageId(), 8194);
                    clearParams();
                    finish();
                    break;
                // poi_detail, route_select and voicepack open without any login check.
                case "poi_detail":
                    EntranceNaviAbility.startPoiDetail(activity, mParams.buildEndPoiInfo(), mParams.fromPage, mParams.getOmegaReferPageId(),
                            4098,
                            null, null, mParams.naviEndName, false, null);
                    clearParams();
                    finish();
                    break;
                case "voicepack":
                    EntranceNaviAbility.startSpeechSquare(activity, mParams.fromPage, mParams.extra);
                    clearParams();
                    finish();
                    break;
                // The two top-list cases clear params without finishing inside the case; the
                // finish after the switch still closes the activity.
                case "dolphin_poi_top_list":
                    if (jumpToLoginPage(LoginScene.SCENE_DROUTER_TARGET_PAGE_DOLPHIN_POI_TOP_LIST)) {
                        break;
                    }
                    EntranceNaviAbility.startPoiTopPage(
                            activity,
                            mParams.fromPage,
                            mParams.cid,
                            mParams.traceId,
                            "poi_top_list",
                            4103);
                    clearParams();
                    break;
                case "poi_top_list_new":
                    if (jumpToLoginPage(LoginScene.SCENE_DROUTER_TARGET_PAGE_DOLPHIN_POI_TOP_LIST)) {
                        break;
                    }
                    // For the white_shark caller the params are rebuilt into a OneTravel router
                    // Uri with app_launch_mode appended and started as an implicit intent; any
                    // other caller opens the new top-list page directly with the cold-launch flag.
                    if (!TextUtils.equals("white_shark", mParams.caller)) {
                        EntranceNaviAbility.startPoiTopNewPage(
                                activity,
                                mParams.fromPage,
                                mParams.cid,
                                mParams.traceId,
                                mParams.caller,
                                mParams.mainTab,
                                mParams.subTab,
                                mParams.requestScene,
                                mParams.sharedCityId,
                                mParams.sharedSelectedCityId,
                                mParams.sharedLng,
                                mParams.sharedLat,
                                AppLaunchModel.isLaunchCold(),
                                4103);
                    } else {
                        Intent intent = new Intent();
                        Uri uri = mParams.toUriScheme("OneTravel://router/poi_top_list_new");
                        intent.setData(uri.buildUpon().appendQueryParameter("app_launch_mode", String.valueOf(AppLaunchModel.isLaunchCold())).build());
                        activity.startActivity(intent);
                    }
                    clearParams();
                    break;
                case "voice_assistant":
                    // 兼容dididriving://selfdriving/router?target_page=voice_assistant，回到首页
                    switchToSelfHomePage();
                    clearParams();
                    finish();
                    break;
                // Unknown target pages fall back to the home page instead of leaving the activity
                // blank.
                default:
                    MR2Log.i(TAG, "target page not support!");
                    switchToSelfHomePage();
                    clearParams();
                    finish();
                    break;
            }
            // Runs after every case, so the activity is asked to finish even when a case only
            // opened the login page; cases that already finished call it again.
            finish();
        } else {
            // Null params or params whose checkRequiredFields fails are sent home.
            MR2Log.i(TAG, "params is err!");
            switchToSelfHomePage();
            clearParams();
            finish();
        }
    }

    /**
     * Delivered on the main thread, so replaying dispatch can start activities directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        if (event.isLogined()) {
            // A null mParams means nothing is pending, either because a page was already opened or
            // because dispatch never ran, so the activity just closes.
            if (mParams != null) {
                dispatch(mParams);
            } else {
                MR2Log.i(TAG, "onAccountEvent DiDIDrivingParams is null!");
                finish();
            }
        } else if (event.isLoginCancel()) {
            finish();
        }
    }

    /**
     * 跳转到登录页
     */
    private boolean jumpToLoginPage(LoginScene loginScene) {
        if (!SelfDrivingProvider.getBaseProvider().isLogined(loginScene)) {
            MR2Log.i(TAG, "jumpToLoginPage");
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
            return true;
        }
        return false;
    }


    /**
     * 跳转到首页
     */
    private void switchToSelfHomePage() {
        Activity activity = getActivity();
        if (activity == null) {
            MR2Log.i(TAG, "activity==null!");
            return;
        }
        // Opens the home page without the Uri, unlike switchToSelfHomePageWithUri.
        activity.startActivity(new Intent(activity, DriverEntranceActivity.class));
    }

    /**
     * 跳转到首页,携带uri
     */
    private void switchToSelfHomePageWithUri(Uri uri) {
        Activity activity = getActivity();
        if (activity == null) {
            MR2Log.i(TAG, "activity==null!");
            return;
        }
        Intent intent = new Intent(activity, DriverEntranceActivity.class);
        // The whole Uri rides as a Parcelable extra under "uri" for the home page to act on.
        intent.putExtra("uri", uri);
        activity.startActivity(intent);
    }

    /**
     * Exceptions from finishing are printed and swallowed so a dispatch path never crashes here.
     */
    private void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            try {
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void clearParams() {
        mParams = null;
    }

    private Activity getActivity() {
        // Null both before init and after the activity has been collected or release cleared it.
        return this.wrf == null ? null : this.wrf.get();
    }

    /**
     * Should be paired with init; after the reference is cleared, a late account event reaches
     * dispatch, which returns early for lack of an activity.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (wrf != null) {
            wrf.clear();
        }
    }

    private void trackEntranceDispatch(Uri uri) {
        // Decodes the raw query values itself, so tracking does not depend on the params object
        // being built.
        String fromPage = HttpUtil.urlDecode(uri.getQueryParameter("from_page"));
        String targetPage = HttpUtil.urlDecode(uri.getQueryParameter("target_page"));
        String extra = HttpUtil.urlDecode(uri.getQueryParameter("extra"));
        SelfDrivingOmega.trackEntranceDispatch(fromPage, targetPage, uri.toString(), extra);
    }


}
