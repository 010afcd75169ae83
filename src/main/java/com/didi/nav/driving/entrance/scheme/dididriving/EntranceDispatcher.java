/*
 * Turns an incoming scheme Uri, or params already parsed, into a jump to one page, chosen by the
 * params' targetPage. A fragment held weakly supplies the context, and dispatch returns false
 * whenever it or its activity is gone. Pages that need login first open the login page and keep
 * the params in mParams. The EventBus account callback then replays them after a login or drops
 * them on cancel. Every branch that completes or rejects clears mParams, so only one pending
 * request is kept, and a new dispatch overwrites it.
 */
package com.didi.nav.driving.entrance.scheme.dididriving;

import android.app.Activity;
import android.net.Uri;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.entrance.SelfDrivingEntranceFragment;
import com.didi.nav.driving.entrance.scheme.SchemeBaseParam;
import com.didi.nav.driving.sdk.base.event.AccountEvent;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility;
import com.didi.nav.driving.sdk.util.AppLaunchModel;
import com.didi.nav.sdk.common.utils.DidiNaviPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.map.web.components.MapWebActivity;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 仅作uri scheme隐私授权拉起后的跳转分发
 */
public class EntranceDispatcher {

    private final static String TAG = "EntranceDispatcher";

    /**
     * The request waiting for login. onAccountEvent replays it, and it is cleared after any branch
     * that does not stop at the login page.
     */
    private DiDIDrivingParams mParams;

    /**
     * Weak, so the dispatcher does not keep the fragment alive; every dispatch goes through
     * getFragment and gives up once the fragment has been collected.
     */
    private WeakReference<SelfDrivingEntranceFragment> wrf;


    /**
     * Must run before dispatch, or getFragment returns null and every dispatch returns false. A
     * null fragment leaves any earlier reference and registration as they are.
     */
    public void init(SelfDrivingEntranceFragment fragment) {
        if (fragment == null) {
            return;
        }

        wrf = new WeakReference<>(fragment);

        // The isRegistered guard lets init be called more than once; registering the same
        // subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Parsing the Uri into params is left to DiDIDrivingParams; this overload only hands the
     * result to the params-based dispatch.
     */
    public boolean dispatch(Uri uri) {
        DiDIDrivingParams params = new DiDIDrivingParams(uri);
        return dispatch(params);
    }

    /**
     * Returns true when a page was opened or the login page was shown, and false when nothing
     * happened: no live fragment or activity, invalid params, or a target of home or an unknown
     * page.
     */
    public boolean dispatch(DiDIDrivingParams params) {
        MR2Log.i(TAG, "dispatch DiDIDrivingParams params=" + (params == null ? "null" : params.toString()));

        SelfDrivingEntranceFragment fragment = getFragment();
        if (fragment == null) {
            MR2Log.i(TAG, "selfFragment==null!");
            return false;
        }

        Activity activity = fragment.getActivity();
        if (activity == null || activity.isDestroyed()) {
            MR2Log.i(TAG, "activity==null!");
            return false;
        }

        // Stored before validation so it is in place if a branch below sends the user to login.
        // Invalid params are cleared right after.
        this.mParams = params;

        // 必须字段的完整性校验
        if (params == null || !params.checkRequiredFields()) {
            MR2Log.i(TAG, "params is err!");
            clearParams();
            return false;
        }

        // 通过params.targetPage 进行 page jump
        if (params.targetPage == null) {
            clearParams();
            return false;
        }
        // Every branch except the login early returns calls clearParams, so a request that was
        // handled is not replayed by a later login event.
        switch (params.targetPage) {
            case "home":
                // 本端首页，不处理
                clearParams();
                return false;
            // If the user is not logged in, the method returns true with mParams still set. After
            // login, onAccountEvent runs dispatch again and this branch opens the web page.
            case "webpage": {
                // 内嵌浏览器
                if (jumpToLoginPage(LoginScene.SCENE_DROUTER_TARGET_PAGE_WEBPAGE)) {
                    return true;
                }
                // 直接打开webview activity
                EntranceNaviAbility.startSpecifiedWebActivity(
                        fragment,
                        params.webPageUrl,
                        null,
                        params.getOmegaReferPageId(),
                        MapWebActivity.REQUEST_CODE_DEFAULT);
                clearParams();
                return true;
            }
            // The home setting is checked before the company setting, so params that support both
            // open the home variant. With neither, the search panel opens.
            case "search_rec":{
                // 目的地添加 & 去公司和家
                if(params.isSupportSettingHome()){
                    // -1.跳到此页，公司家设置半屏
                    fragment.doHomeAndCompanyGo(4101, 3, params.fromPage);
                } else if(params.isSupportSettingCompany()) {
                    // -2.跳到此页，公司家设置半屏，公司设置
                    fragment.doHomeAndCompanyGo(4102, 4, params.fromPage);
                } else{
                    // -3.跳到此页，搜索半屏
                    fragment.doWhereToGo(params.fromPage);
                }
                clearParams();
                return true;
            }
            case "poi_detail":{
                // 搜索选点
                EntranceNaviAbility.startPoiDetail(
                        fragment,
                        params.buildEndPoiInfo(),
                        params.fromPage,
                        params.getOmegaReferPageId(),
                        4098,
                        null,
                        null,
                        params.naviEndName,
                        false, null
                );

                clearParams();
                return true;
            }
            case "route_select":{
                // 多路线选择
                Integer refer = SchemeBaseParam.FROM_PAGE_REFERS.get(params.fromPage);
                EntranceNaviAbility.startRouteSelect(
                        fragment,
                        params.naviStartPoiId,
                        params.naviStartName,
                        new LatLng(params.naviStartLat, params.naviStartLng),
                        0,
                        params.naviEndPoiId,
                        params.naviEndName,
                        new LatLng(params.naviEndLat, params.naviEndLng),
                        0,
                        params.naviEndPoiSrctag,
                        refer != null ? refer : -1,
                        params.getOmegaReferPageId(),
                        8194);
                clearParams();
                return true;
            }
            case "light_navi":{
                // 轻导航
                if (jumpToLoginPage(LoginScene.SCENE_NAVI)) {
                    return true;
                }
                // 获取上次使用的默认导航策略，是否是高速优先
                int lastNaviIsFast = DidiNaviPref.getInstance(fragment.getContext().getApplicationContext()).getLastNaviIsFast() ?
                        1 : 0;
                // Light navigation reads the same last-used preference as full navigation but maps
                // it to 1 or 0, while full navigation below maps it to 3 or 2.
                EntranceNaviAbility.startNavi(
                        fragment,
                        params.getOmegaReferPageId(),
                        lastNaviIsFast,
                        4,
                        2,
                        params.isSupportToDestRec(),
                        params.isSupportToTripFinish(),
                        params.isSupportVoiceAssistant(),
                        params.buildStartPoiInfo(),
                        params.buildEndPoiInfo(),
                        null,
                        "",
                        ""
                );
                clearParams();
                return true;
            }
            case "full_navi":{
                // 全览导航
                if (jumpToLoginPage(LoginScene.SCENE_NAVI)) {
                    return true;
                }
                // 获取上次使用的默认导航策略，是否是高速优先
                int naviStrategy = DidiNaviPref.getInstance(fragment.getContext().getApplicationContext()).getLastNaviIsFast() ?
                        3 : 2;

                EntranceNaviAbility.startNavi(
                        fragment,
                        params.getOmegaReferPageId(),
                        naviStrategy,
                        4,
                        2,
                        params.isSupportToDestRec(),
                        params.isSupportToTripFinish(),
                        params.isSupportVoiceAssistant(),
                        params.buildStartPoiInfo(),
                        params.buildEndPoiInfo(),
                        null,
                        "",
                        ""
                );
                clearParams();
                return true;
            }
            case "voice_assistant":{
                // 语音小助手
                fragment.doAssistantClick();
                clearParams();
                return true;
            }
            case "voicepack":{
                // 语音包
                EntranceNaviAbility.startSpeechSquare(
                        activity,
                        params.fromPage,
                        params.extra
                );
                clearParams();
            }
            // The voicepack block has no return of its own, so control drops to this return true
            // after clearParams runs.
            return true;
            case "dolphin_poi_top_list":{
                // DR唤起智能上车点
                if(jumpToLoginPage(LoginScene.SCENE_DROUTER_TARGET_PAGE_DOLPHIN_POI_TOP_LIST)){
                    return true;
                }
                // These branches pass the activity rather than the fragment.
                EntranceNaviAbility.startPoiTopPage(
                    activity,
                    params.fromPage,
                    params.cid,
                    params.traceId,
                    "poi_top_list",
                    4103
                );
                clearParams();
            }
            return true;
            case "poi_top_list_new":{
                // DR唤起智能上车点
                if(jumpToLoginPage(LoginScene.SCENE_DROUTER_TARGET_PAGE_DOLPHIN_POI_TOP_LIST)){
                    return true;
                }
                EntranceNaviAbility.startPoiTopNewPage(
                        activity,
                        params.fromPage,
                        params.cid,
                        params.traceId,
                        params.caller,
                        params.mainTab,
                        params.subTab,
                        params.requestScene,
                        params.sharedCityId,
                        params.sharedSelectedCityId,
                        params.sharedLng,
                        params.sharedLat,
                        AppLaunchModel.isLaunchCold(),
                        4103
                );
                clearParams();
            }
            return true;
            default:
                MR2Log.i(TAG, "target page not support!");
                clearParams();
                return false;
        }
    }


    /**
     * Delivered on the main thread, like the rest of dispatch. On login, the pending params are
     * dispatched from the start, so the login check in the chosen branch runs again. On login
     * cancel, the pending request is dropped. Other events leave it in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        if (event.isLogined()) {
            if (mParams != null) {
                dispatch(mParams);
            } else {
                MR2Log.i(TAG, "onAccountEvent DiDIDrivingParams is null!");
            }
        } else if (event.isLoginCancel()) {
            clearParams();
        }
    }

    /**
     * 如果未登录，返回true，并且跳转登录页面
     *
     * @return true：executed jump
     */
    private boolean jumpToLoginPage(final LoginScene scence) {
        // Login is checked per scene through the base provider, so whether a scene opens the login
        // page depends on that provider's rules for the scene.
        if (!SelfDrivingProvider.getBaseProvider().isLogined(scence)) {
            MR2Log.i(TAG, "jumpToLoginPage");
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
            return true;
        }
        return false;
    }


    /**
     * Called from every terminal branch; after this, a later login event only logs that nothing is
     * pending.
     */
    private void clearParams() {
        mParams = null;
    }

    private SelfDrivingEntranceFragment getFragment() {
        return wrf == null ? null : wrf.get();
    }

    /**
     * Unregisters from EventBus and clears the weak reference, so any later dispatch returns false
     * until init is called again.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (wrf != null) {
            wrf.clear();
        }
    }
}
