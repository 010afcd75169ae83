/*
 * Routes in-app page jumps for the self-driving module: navigation, route selection, POI detail,
 * favorites, address and POI search, voice square, top lists, map theme, trip finish and web
 * pages. Most entry points first reject a null caller or a missing required argument, and many
 * also reject a fast repeated click. They then either hand a SelfDrivingModel, carrying a status
 * value and a Bundle, to SelfDrivingBizActivity.switchState when the caller already lives in that
 * activity, or start the target page through a static launcher with a request code. The navigation
 * overloads funnel into two full overloads. Those overloads build a DidiNaviParams through
 * buildDidiNaviParams, which uses the start, end and driver-info builders, while route selection
 * builds a RouteSelectParam the same way. All members are static and the only fields are
 * constants, so no state is carried from one call to the next.
 */
package com.didi.nav.driving.sdk.entrance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.address.DidiAddressApiFactory;
import com.didi.address.DidiAddressTheme;
import com.didi.address.fastframe.CollectionUtil;
import com.didi.address.util.PoiSelectUtils;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.BaseFragment;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.SelfDrivingBizActivity;
import com.didi.nav.driving.sdk.SelfDrivingContainerActivity;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.LocationPermissionHelper;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didi.nav.driving.sdk.location.LocationCenter;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;
import com.didi.nav.driving.sdk.multiroutes.RouteSelectParam;
import com.didi.nav.driving.sdk.params.AddressHelper;
import com.didi.nav.driving.sdk.speechsquare.SpeechSquareActivity;
import com.didi.nav.driving.sdk.tripfinish.TripFinishParams;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.data.DidiNaviDriverInfo;
import com.didi.nav.ui.data.DidiNaviParams;
import com.didi.nav.ui.utils.ApolloUtils;
import com.didi.sdk.map.web.components.MapWebActivity;
import com.didi.sdk.map.web.model.TitleInfo;
import com.didi.sdk.map.web.params.MapThemeParams;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.search.RpcPoiWithParent;

import java.util.ArrayList;

/**
 * 应用内部页面间跳转功能索引类
 */
@SuppressWarnings("unused")
public class EntranceNaviAbility {
    /**
     * Log tag passed to every MR2Log call in this class.
     */
    private static final String TAG = "EntranceNaviAbility";
    /**
     * Substring that startSpecifiedWebActivity looks for with contains(); a URL holding it, but
     * not the map-web marker, is sent to the map theme page.
     */
    private static final String ARGS_THEME_MAP = "theme_map";
    /**
     * Substring tested first by startSpecifiedWebActivity; any URL containing it opens in
     * MapWebActivity, even if it also contains the theme marker.
     */
    private static final String ARGS_CONTAINER_MAPWEB = "container=mapweb";

    //结果码标识：行程结束页
    public static final int RESULT_CODE_TRIPFINISH = 12289;

    //请求码标识：地址搜索页
    public static final int REQUEST_CODE_ADDRESS = 4097;

    //请求吗标识：POI详情页推荐跳转
    public static final int REQUEST_CODE_POI_DETAIL_REC = 4099;

    //请求吗标识：POI路线选择页推荐跳转
    public static final int REQUEST_CODE_POI_ROUTE = 4100;

    //请求码标识：引导页
    public static final int REQUEST_CODE_NAVI = 8193;

    //请求码标识：路线选择页
    public static final int REQUEST_CODE_ROUTE = 8194;

    //请求码标识：Web公共页
    public static final int REQUEST_CODE_WEB = 8195;

    //请求码标识：编辑收藏点
    public static final int REQUEST_CODE_EDIT_COLLECTION = 4101;
    //请求码标识：POI详情页点击收藏
    public static final int REQUEST_CODE_POI_DETAIL_COLLECTION = 4102;
    //请求码标识：选点页top50榜单页
    public static final int REQUEST_CODE_POI_TOP_LIST = 4103;
    //请求码标识：选点页top50榜单new页
    public static final int REQUEST_CODE_POI_TOP_LIST_NEW = 4104;

    //请求码标识：POI详情页点击摇一摇
    public static final int REQUEST_CODE_POI_DETAIL_DOLPHIN = 4105;
    //请求码标识：POI详情页点击推荐页
    public static final int REQUEST_CODE_POI_DETAIL_SUG = 4098;

    //请求码标识：地图换肤跳转
    public static final int REQUEST_CODE_MAP_THEME = 4112;

    /**
     * 启动导航页（可通过返回键回到调用方）
     *
     * @param fragment              调用方
     * @param currentReferPage      调用方页面标识
     * @param naviType              导航类型
     * @param destPoiInfo           终点
     * @param endsFatherRpcPoi      终点父地址
     * @param dispatchId            派单ID
     * @param dispatchType          派单类型
     */
    public static void startNavi(Fragment fragment, String currentReferPage,
                                 int naviType, PoiInfo destPoiInfo, RpcPoiBaseInfo endsFatherRpcPoi, String dispatchId, String dispatchType) {
        // Delegates with an empty trip id, both refer types set to 1, zero start time, zero
        // distance, zero from and no start NaviPoi. The called overload adds openWay "click" and
        // then sets all three support flags to true. The full overload then does the checks and
        // the launch.
        startNavi(fragment, currentReferPage, naviType, "", 1, 1, 0, 0, 0, null, destPoiInfo, endsFatherRpcPoi, dispatchId, dispatchType);
    }

    /** As above, telling how the navigation was asked for (openWay "voice" or "click"). */
    public static void startNavi(Fragment fragment, String currentReferPage,
                                 int naviType, PoiInfo destPoiInfo, RpcPoiBaseInfo endsFatherRpcPoi, String openWay, String dispatchId, String dispatchType) {
        // Same defaults as the overload above, but the caller's openWay reaches the full overload
        // instead of "click"; the three support flags still become true on the way.
        startNavi(fragment, currentReferPage, naviType, "", 1, 1, 0, 0, 0, null, destPoiInfo, endsFatherRpcPoi, openWay, dispatchId, dispatchType);
    }

    /**
     * Activity counterpart: forwards with both refer types 1, all three support flags true and no
     * start POI, so the start point comes from the activity's location.
     */
    public static void startNavi(Activity activity, String currentReferPage,
                                 int naviType, PoiInfo destPoiInfo, RpcPoiBaseInfo endsFatherRpcPoi, String dispatchId, String dispatchType) {
        startNavi(activity, currentReferPage, naviType, 1, 1, true, true, true, null, destPoiInfo, endsFatherRpcPoi, dispatchId, dispatchType);
    }

    /**
     * 启动导航页(可通过返回键回到调用方)
     *
     * @param fragment              调用方
     * @param currentReferPage      调用方页面标识
     * @param naviType              导航类型
     * @param endPoiReferType       结束点跳转标识
     * @param statNaviReferType     导航开始跳转的标识
     * @param isSupportToDestRecPage     目的地推荐后是否支持回跳
     * @param isSupportToTripFinishPage  行程结束后是否支持吊起行程结束页
     * @param isSupportVoiceAssistant    是否支持吊起语音助手
     * @param startPoiInfo          起点
     * @param destPoiInfo           终点
     * @param endsFatherRpcPoi      终点父地址
     * @param dispatchId            派单ID
     * @param dispatchType          派单类型
     */
    public static void startNavi(Fragment fragment, String currentReferPage,
                                 int naviType, int endPoiReferType, int statNaviReferType, boolean isSupportToDestRecPage, boolean isSupportToTripFinishPage, boolean isSupportVoiceAssistant, PoiInfo startPoiInfo, PoiInfo destPoiInfo, RpcPoiBaseInfo endsFatherRpcPoi, String dispatchId, String dispatchType) {
        // Returns before any start point is built when there is no fragment; the full overload
        // repeats this check and adds the fast-click, destination, service-area and permission
        // checks.
        if (fragment == null) {
            MR2Log.i(TAG, "startNavi fail fragment=null");
            return;
        }
        NaviPoi startPoi;
        // A caller-given start is used only if its coordinates pass isLocationValid; otherwise the
        // start comes from the location fallback chain of buildStartNaviPoi(Context). Either way
        // the resulting NaviPoi travels on as startNaviPoiFromDestRec, while buildDidiNaviParams
        // still fills startNaviPoi from location.
        if (startPoiInfo != null && startPoiInfo.isLocationValid()) {
            startPoi = buildStartNaviPoi(startPoiInfo);
        } else {
            startPoi = buildStartNaviPoi(fragment.getContext());
        }
        // Trip id is empty, start time, distance and from are all 0, and openWay is fixed to
        // "click"; the refer types and support flags are the caller's.
        startNavi(fragment, currentReferPage, naviType, "", endPoiReferType, statNaviReferType, isSupportToDestRecPage, isSupportToTripFinishPage, isSupportVoiceAssistant, 0, 0, 0, startPoi, destPoiInfo, endsFatherRpcPoi, "click", dispatchId, dispatchType);
    }

    public static void startNavi(Activity activity, String currentReferPage,
                                 int naviType, int endPoiReferType, int statNaviReferType, boolean isSupportToDestRecPage, boolean isSupportToTripFinishPage, boolean isSupportVoiceAssistant, PoiInfo startPoiInfo, PoiInfo destPoiInfo, RpcPoiBaseInfo endsFatherRpcPoi, String dispatchId, String dispatchType) {
        // The Activity path checks only for a null caller, a fast click and a missing destination.
        // Unlike the full Fragment overload, it has no service-area or location-permission check
        // and keeps openWay at "click".
        if (activity == null) {
            MR2Log.i(TAG, "startNavi fail activity=null");
            return;
        }
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "startNavi fail isFastClick");
            return;
        }
        if (destPoiInfo == null) {
            MR2Log.i(TAG, "startNavi fail destPoiInfo=null");
            return;
        }
        // Same start selection as the Fragment overload: a valid caller start becomes
        // startNaviPoiFromDestRec, otherwise the activity's location chain supplies it.
        NaviPoi startPoi;
        if (startPoiInfo != null && startPoiInfo.isLocationValid()) {
            startPoi = buildStartNaviPoi(startPoiInfo);
        } else {
            startPoi = buildStartNaviPoi(activity);
        }

        //构造导航参数
        DidiNaviParams params = buildDidiNaviParams(activity, currentReferPage,
                naviType, "", endPoiReferType, statNaviReferType, 0, 0, 0, startPoi,
                destPoiInfo, endsFatherRpcPoi, isSupportToDestRecPage, isSupportToTripFinishPage, isSupportVoiceAssistant, "click", dispatchId, dispatchType);

        // When the caller is itself a SelfDrivingBizActivity, navigation is shown by switching
        // that activity's state: status 3 with the parameters under "drv_nav_param". Otherwise a
        // new navigation page is started for result with REQUEST_CODE_NAVI (8193).
        boolean isOpenNaviInner = activity instanceof SelfDrivingBizActivity;
        if (isOpenNaviInner) {
            SelfDrivingModel model = new SelfDrivingModel();
            model.status = 3;
            model.bundle = new Bundle();
            model.bundle.putParcelable("drv_nav_param", params);
            ((SelfDrivingBizActivity) activity).switchState(model);
        } else {
            SelfDrivingBizActivity.startDrvNav(activity, params, REQUEST_CODE_NAVI);
        }
    }

    /**
     * 启动导航页(可通过返回键回到调用方)
     *
     * @param fragment              调用方
     * @param currentReferPage      调用方页面标识
     * @param naviType              导航类型
     * @param tripIdFromDestRec     目的地推荐页或列表页传入的行程id
     * @param endPoiReferType       结束点跳转标识
     * @param statNaviReferType     导航开始跳转的标识
     *
     * @param startTimeFromDestRec  目的地推荐页传入的导航开始时间戳
     * @param lastDrivedDistance    己驶距离
     * @param from                  目的地推荐页传入的跳转类型
     * @param startNaviPoiFromDestRec         目的地推荐页传入的起点navipoi
     *
     * @param destPoiInfo           终点
     * @param endsFatherRpcPoi      终点父地址
     * @param dispatchId            派单ID
     * @param dispatchType          派单类型
     */
    public static void startNavi(Fragment fragment, String currentReferPage,
                                 int naviType, String tripIdFromDestRec, int endPoiReferType, int statNaviReferType, long startTimeFromDestRec, float lastDrivedDistance, int from, NaviPoi startNaviPoiFromDestRec, PoiInfo destPoiInfo, RpcPoiBaseInfo endsFatherRpcPoi, String dispatchId, String dispatchType) {

        // Adds openWay "click" and passes every other argument through unchanged.
        startNavi(fragment, currentReferPage, naviType, tripIdFromDestRec, endPoiReferType, statNaviReferType, startTimeFromDestRec, lastDrivedDistance, from, startNaviPoiFromDestRec, destPoiInfo, endsFatherRpcPoi, "click", dispatchId, dispatchType);
    }

    /**
     * 启动导航页(可通过返回键回到调用方)
     *
     * @param fragment              调用方
     * @param currentReferPage      调用方页面标识
     * @param naviType              导航类型
     * @param tripIdFromDestRec     目的地推荐页或列表页传入的行程id
     * @param endPoiReferType       结束点跳转标识
     * @param statNaviReferType     导航开始跳转的标识
     *
     * @param startTimeFromDestRec  目的地推荐页传入的导航开始时间戳
     * @param lastDrivedDistance    己驶距离
     * @param from                  目的地推荐页传入的跳转类型
     * @param startNaviPoiFromDestRec         目的地推荐页传入的起点navipoi
     *
     * @param destPoiInfo           终点
     * @param endsFatherRpcPoi      终点父地址
     * @param openWay               打开方式
     * @param dispatchId            派单ID
     * @param dispatchType          派单类型
     */
    public static void startNavi(Fragment fragment, String currentReferPage,
                                 int naviType, String tripIdFromDestRec, int endPoiReferType, int statNaviReferType, long startTimeFromDestRec, float lastDrivedDistance, int from, NaviPoi startNaviPoiFromDestRec, PoiInfo destPoiInfo, RpcPoiBaseInfo endsFatherRpcPoi, String openWay, String dispatchId, String dispatchType) {

        // Turns on all three support flags: return to the destination recommendation page, trip
        // finish page and voice assistant.
        startNavi(fragment, currentReferPage, naviType, tripIdFromDestRec, endPoiReferType, statNaviReferType, true, true, true, startTimeFromDestRec, lastDrivedDistance, from, startNaviPoiFromDestRec, destPoiInfo, endsFatherRpcPoi, openWay, dispatchId, dispatchType);
    }

    /**
     * 启动导航页(可通过返回键回到调用方)
     *
     * @param fragment              调用方
     * @param currentReferPage      调用方页面标识
     * @param naviType              导航类型
     * @param tripIdFromDestRec     目的地推荐页或列表页传入的行程id
     * @param endPoiReferType       结束点跳转标识
     * @param statNaviReferType     导航开始跳转的标识
     * @param isSupportToDestRecPage     目的地推荐后是否支持回跳
     * @param isSupportToTripFinishPage  行程结束后是否支持吊起行程结束页
     * @param isSupportVoiceAssistant    是否支持吊起语音助手
     * @param startTimeFromDestRec  目的地推荐页传入的导航开始时间戳
     * @param lastDrivedDistance    己驶距离
     * @param from                  目的地推荐页传入的跳转类型
     * @param startNaviPoiFromDestRec         目的地推荐页传入的起点navipoi
     *
     * @param destPoiInfo           终点
     * @param endsFatherRpcPoi      终点父地址
     * @param openWay               打开方式
     * @param dispatchId            派单ID
     * @param dispatchType          派单类型
     */
    public static void startNavi(Fragment fragment, String currentReferPage,
                                 int naviType, String tripIdFromDestRec, int endPoiReferType, int statNaviReferType, boolean isSupportToDestRecPage, boolean isSupportToTripFinishPage, boolean isSupportVoiceAssistant, long startTimeFromDestRec, float lastDrivedDistance, int from, NaviPoi startNaviPoiFromDestRec, PoiInfo destPoiInfo, RpcPoiBaseInfo endsFatherRpcPoi, String openWay, String dispatchId, String dispatchType) {
        // Single gate for every Fragment navigation overload. The checks run in this order, and
        // any failure only logs and returns, so the caller gets no callback.
        if (fragment == null) {
            MR2Log.i(TAG, "startNavi fail fragment=null");
            return;
        }
        // A fast repeated tap is rejected before the destination is even examined.
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "startNavi fail isFastClick");
            return;
        }
        if (destPoiInfo == null) {
            MR2Log.i(TAG, "startNavi fail destPoiInfo=null");
            return;
        }
        // When the ApolloUtils switch is on, only destinations whose countryId is 86 may be
        // navigated to. For example, countryId 86 passes, while any other value shows the
        // not-allowed toast and stops. With the switch off, every destination passes this step.
        if(ApolloUtils.getAllowNaviServiceArea() && 86 != destPoiInfo.countryId){
            MR2Log.i(TAG, "startNavi fail out of service");
            SelfDrivingProvider.getToastProvider().showShortWarningToast(fragment.getString(R.string.selfdriving_not_allow_navi_service_area));
            return;
        }
        // Can be null for a detached fragment; the permission check and the in-activity branch
        // below never dereference it in that case.
        FragmentActivity activity = fragment.getActivity();
        //构造导航参数
        DidiNaviParams params = buildDidiNaviParams(fragment.getContext(), currentReferPage,
                naviType, tripIdFromDestRec, endPoiReferType, statNaviReferType, startTimeFromDestRec, lastDrivedDistance, from, startNaviPoiFromDestRec, destPoiInfo, endsFatherRpcPoi, isSupportToDestRecPage, isSupportToTripFinishPage, isSupportVoiceAssistant, openWay, dispatchId, dispatchType);
        if (!TextUtils.isEmpty(openWay)) {
            params.openWay = openWay;
        }
        // Location checks run only for a live activity; a null, finishing or destroyed activity
        // skips them and goes on to launch.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // If location services are off or permission is missing, a prompt is shown and
            // navigation is not started; the caller has to trigger it again after the user grants
            // access.
            if (!LocationPermissionHelper.checkLocationServiceEnabled(activity) || !LocationPermissionHelper.checkLocationPermission(activity)) {
                MR2Log.e(TAG, "startNavi fail no locpermission");
                new LocationPermissionHelper().checkPermissionAndPrompt(activity, true);
                return;
            }
        }
        // Switching state in place needs both a BaseFragment caller and a hosting
        // SelfDrivingBizActivity. Any other pairing, including a null activity, starts the
        // navigation page for result from the fragment.
        boolean isOpenNaviInner = fragment instanceof BaseFragment && activity instanceof SelfDrivingBizActivity;
        if (isOpenNaviInner) {
            SelfDrivingModel model = new SelfDrivingModel();
            model.status = 3;
            model.bundle = new Bundle();
            model.bundle.putParcelable("drv_nav_param", params);
            ((SelfDrivingBizActivity) activity).switchState(model);
        } else {
            SelfDrivingBizActivity.startDrvNav(fragment, params, REQUEST_CODE_NAVI);
        }
    }

    /**
     * 构造导航参数
     */
    private static DidiNaviParams buildDidiNaviParams(Context context, String currentReferPage, int naviType,
                                                      String tripIdFromDestRec, int endPoiReferType, int statNaviReferType, long startTimeFromDestRec, float lastDrivedDistance, int from, NaviPoi startNaviPoiFromDestRec, PoiInfo destPoiInfo, RpcPoiBaseInfo endsFatherRpcPoi, boolean isSupportToDestRecPage, boolean isSupportToTripFinishPage, boolean isSupportVoiceAssistant, String openWay, String dispatchId, String dispatchType) {
        // Collects caller data plus values read from SelfDrivingProvider into one parcelable
        // DidiNaviParams; destPoiInfo must be non-null, and both callers check it first.
        DidiNaviParams params = new DidiNaviParams();

        params.referPage = currentReferPage;

        params.refer = endPoiReferType;
        params.lightRefer = statNaviReferType;
        params.naviType = naviType;
        // City id is the provider's located city stored as a string, e.g. an id of 1 becomes "1".
        params.cityId = String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId());

        // startNaviPoi is always rebuilt here from the current location, whatever start the caller
        // chose; a caller-chosen start reaches only startNaviPoiFromDestRec.
        params.startNaviPoi = buildStartNaviPoi(context);
        params.endNaviPoi = buildEndNaviPoi(destPoiInfo);
        params.endsFatherRpcPoi = endsFatherRpcPoi;
        // srctag is copied only when both rpcPoi and its base_info exist; otherwise
        // endNaviPoiSrcTag keeps its default.
        if (destPoiInfo.rpcPoi != null && destPoiInfo.rpcPoi.base_info != null) {
            params.endNaviPoiSrcTag = destPoiInfo.rpcPoi.base_info.srctag;
        }
        // Driver info uses the provider's default product source together with the caller's
        // dispatch id and type.
        params.driverInfo = buildNaviDriverInfo(dispatchId, dispatchType);
        params.route = null;

        //补充目的地推荐和列表页传参
        params.tripIdFromDestRec = tripIdFromDestRec;
        // The destination-recommendation fields are copied as given; the plain navigation
        // overloads pass empty or zero values for them.
        params.startTimeFromDestRec = startTimeFromDestRec;
        params.startNaviPoiFromDestRec = startNaviPoiFromDestRec;
        params.lastDrivedDistance = lastDrivedDistance;
        params.from = from;
        params.isSupportToDestRecPage = isSupportToDestRecPage;
        params.isSupportToTripFinishPage = isSupportToTripFinishPage;
        params.isSupportVoiceAssistant = isSupportVoiceAssistant;
        params.openWay = openWay;

        return params;
    }

    /**
     * 构造起点，依次取最近定位、本地缓存位置、默认位置
     */
    public static NaviPoi buildStartNaviPoi(Context context) {
        // The point is filled from the first source that yields a non-null value: the last located
        // position for the context, then the position cached in SelfDrivingPref, then the
        // LocationCenter default.
        NaviPoi startNaviPoi = new NaviPoi();
        if (startNaviPoi.point == null) {
            startNaviPoi.point = LocationCenter.getInstance().getLastLatLng(context);
        }
        if (startNaviPoi.point == null) {
            startNaviPoi.point = SelfDrivingPref.getInstance().getLastLatLng();
        }
        if (startNaviPoi.point == null) {
            startNaviPoi.point = LocationCenter.getInstance().getDefaultLatLng();
        }

        // A location-derived start carries coordinates only; its uid and name are always empty
        // strings.
        startNaviPoi.uid = "";
        startNaviPoi.name = "";
        return startNaviPoi;
    }

    /**
     * Copies the coordinates, id and name of a chosen start POI; startPoi must be non-null, which
     * both callers check together with isLocationValid.
     */
    private static NaviPoi buildStartNaviPoi(PoiInfo startPoi) {
        NaviPoi startNaviPoi = new NaviPoi();
        startNaviPoi.point = startPoi.getLatLng();
        startNaviPoi.uid = startPoi.id;
        startNaviPoi.name = startPoi.name;
        return startNaviPoi;
    }

    /**
     * Builds the navigation end point from the destination's getLatLng, id and name; every caller
     * has already rejected a null destPoi.
     */
    private static NaviPoi buildEndNaviPoi(PoiInfo destPoi) {
        NaviPoi endNaviPoi = new NaviPoi();
        endNaviPoi.point = destPoi.getLatLng();
        endNaviPoi.uid = destPoi.id;
        endNaviPoi.name = destPoi.name;
        return endNaviPoi;
    }

    /**
     * 构造driverInfo
     */
    public static DidiNaviDriverInfo buildNaviDriverInfo(String dispatchId, String dispatchType) {
        // Public entry that supplies the provider's default source; the private overload reads the
        // remaining identity and vehicle fields.
        return buildNaviDriverInfo(SelfDrivingProvider.getBaseProvider().getDefaultSource(), dispatchId, dispatchType);
    }

    /**
     * Each call reads user id, phone number, product id, acc key, token and plate number afresh
     * from the base provider, so the result reflects the provider's state at build time.
     */
    private static DidiNaviDriverInfo buildNaviDriverInfo(int productSource, String dispatchId, String dispatchType) {
        DidiNaviDriverInfo driverInfo = new DidiNaviDriverInfo();
        driverInfo.driverId = SelfDrivingProvider.getBaseProvider().getUserId();
        driverInfo.driverPhoneNum = SelfDrivingProvider.getBaseProvider().getPhoneNumber();
        driverInfo.dispatchId = dispatchId;
        driverInfo.dispatchType = dispatchType;
        driverInfo.productId = SelfDrivingProvider.getBaseProvider().getProductId();
        driverInfo.accKey = SelfDrivingProvider.getBaseProvider().getAccKey();
        driverInfo.driverTicket = SelfDrivingProvider.getBaseProvider().getToken();
        driverInfo.plateNumber = SelfDrivingProvider.getBaseProvider().getPlateNumber();
        driverInfo.source = productSource;
        return driverInfo;
    }

    /**
     * 启动路线选择页
     *
     * @param activity           调用方
     * @param startUid           路线规划起点Uid
     * @param startName          路线规划起点名称
     * @param startPointPosition 路线规划起点点位
     * @param startPointSource   路线规划起点点位来源
     * @param targetUid          路线规划终点Uid
     * @param targetName         路线规划终点名称
     * @param targetPointPosition 路线规划终点点位
     * @param targetPointSource  路线规划终点点位来源
     * @param endNaviPoiSrcTag   路线规划终点点位srcTag
     * @param refer              入口类型
     * @param referPage          调用方页面标识
     * @param requestCode        请求码
     */
    public static void startRouteSelect(Activity activity, String startUid, String startName, LatLng startPointPosition, int startPointSource, String targetUid, String targetName, LatLng targetPointPosition, int targetPointSource, String endNaviPoiSrcTag, int refer, String referPage, int requestCode) {
        // Unlike the navigation path, the fast-click check here runs only after the caller and
        // both positions are known to be non-null.
        if (activity == null) {
            MR2Log.i(TAG, "startRouteSelect fail fragment=null");
            return;
        }
        if (startPointPosition == null) {
            MR2Log.i(TAG, "startRouteSelect fail startPoiPosition=null");
            return;
        }
        if (targetPointPosition == null) {
            MR2Log.i(TAG, "startRouteSelect fail targetPoiPosition=null");
            return;
        }
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "startRouteSelect fail isFastClick");
            return;
        }
        // openWay is null on this path and no father POI is set. The route page is always started
        // as a new page for result with the caller's request code, never by state switch.
        RouteSelectParam routeSelectParam = buildRouteSelectParam(startUid, startName, startPointPosition, startPointSource, targetUid, targetName, targetPointPosition, targetPointSource, endNaviPoiSrcTag, refer, referPage, null);

        SelfDrivingBizActivity.startRoutesSelect(activity, routeSelectParam, requestCode);
    }

    /**
     * 启动路线选择页(可通过返回键回到调用方)
     *
     * @param fragment           调用方
     * @param startUid           路线规划起点Uid
     * @param startName          路线规划起点名称
     * @param startPointPosition 路线规划起点点位
     * @param startPointSource   路线规划起点点位来源
     * @param targetUid          路线规划终点Uid
     * @param targetName         路线规划终点名称
     * @param targetPointPosition 路线规划终点点位
     * @param targetPointSource  路线规划终点点位来源
     * @param endNaviPoiSrcTag   路线规划终点点位srcTag
     * @param refer              入口类型
     * @param referPage          调用方页面标识
     * @param requestCode        请求码
     */
    public static void startRouteSelect(Fragment fragment, String startUid, String startName, LatLng startPointPosition, int startPointSource, String targetUid, String targetName, LatLng targetPointPosition, int targetPointSource, String endNaviPoiSrcTag, int refer, String referPage, int requestCode) {
        // Same checks in the same order as the Activity variant.
        if (fragment == null) {
            MR2Log.i(TAG, "startRouteSelect fail fragment=null");
            return;
        }
        if (startPointPosition == null) {
            MR2Log.i(TAG, "startRouteSelect fail startPoiPosition=null");
            return;
        }
        if (targetPointPosition == null) {
            MR2Log.i(TAG, "startRouteSelect fail targetPoiPosition=null");
            return;
        }
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "startRouteSelect fail isFastClick");
            return;
        }
        // Explicit start and end, null openWay, launched from the fragment with the caller's
        // request code.
        RouteSelectParam routeSelectParam = buildRouteSelectParam(startUid, startName, startPointPosition, startPointSource, targetUid, targetName, targetPointPosition, targetPointSource, endNaviPoiSrcTag, refer, referPage, null);

        SelfDrivingBizActivity.startRoutesSelect(fragment, routeSelectParam, requestCode);
    }

    /**
     * 启动路线选择页(可通过返回键回到调用方)
     *
     * @param activity         调用方
     * @param destPoiInfo      规划终点信息
     * @param destPointSource  规划点点位来源
     * @param refer            入口类型
     * @param referPage        调用方页面标识
     * @param requestCode      请求码
     * @param endsFatherRpcPoi 父地址
     * @param openWay          打开方式
     */
    public static void startRouteSelect(Activity activity, PoiInfo destPoiInfo, int destPointSource, int refer, String referPage, int requestCode, RpcPoiBaseInfo endsFatherRpcPoi, String openWay) {
        // Needs only the destination; buildRouteSelectParam leaves the start as an empty NaviPoi.
        if (activity == null) {
            MR2Log.i(TAG, "startRouteSelect fail activity=null");
            return;
        }
        if (destPoiInfo == null) {
            MR2Log.i(TAG, "startRouteSelect fail destPoiInfo=null");
            return;
        }
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "startRouteSelect fail isFastClick");
            return;
        }
        RouteSelectParam routeSelectParam = buildRouteSelectParam(destPoiInfo,
                destPointSource, refer, referPage, endsFatherRpcPoi, openWay);
        // Inside SelfDrivingBizActivity the route page is shown by state switch: status 2 with the
        // parameters under "route_select_params". The request code is used only when a new page is
        // started.
        boolean isOpenNaviInner = activity instanceof SelfDrivingBizActivity;
        if (isOpenNaviInner) {
            SelfDrivingModel model = new SelfDrivingModel();
            model.status = 2;
            model.bundle = new Bundle();
            model.bundle.putParcelable("route_select_params", routeSelectParam);
            ((SelfDrivingBizActivity) activity).switchState(model);
        } else {
            SelfDrivingBizActivity.startRoutesSelect(activity, routeSelectParam, requestCode);
        }
    }

    /**
     * 启动路线选择页(可通过返回键回到调用方)
     *
     * @param fragment         调用方
     * @param destPoiInfo      规划终点信息
     * @param destPointSource  规划点点位来源
     * @param refer            入口类型
     * @param referPage        调用方页面标识
     * @param requestCode      请求码
     * @param endsFatherRpcPoi 父地址
     * @param openWay          打开方式
     */
    public static void startRouteSelect(Fragment fragment, PoiInfo destPoiInfo, int destPointSource, int refer, String referPage, int requestCode, RpcPoiBaseInfo endsFatherRpcPoi, String openWay) {
        // Same checks as the Activity variant: caller, destination, fast click.
        if (fragment == null) {
            MR2Log.i(TAG, "startRouteSelect fail fragment=null");
            return;
        }
        if (destPoiInfo == null) {
            MR2Log.i(TAG, "startRouteSelect fail destPoiInfo=null");
            return;
        }
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "startRouteSelect fail isFastClick");
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        RouteSelectParam routeSelectParam = buildRouteSelectParam(destPoiInfo,
                destPointSource, refer, referPage, endsFatherRpcPoi, openWay);
        // In-place switch requires a BaseFragment in a SelfDrivingBizActivity; otherwise the
        // fragment starts the page for result.
        boolean isOpenNaviInner = fragment instanceof BaseFragment && activity instanceof SelfDrivingBizActivity;
        if (isOpenNaviInner) {
            SelfDrivingModel model = new SelfDrivingModel();
            model.status = 2;
            model.bundle = new Bundle();
            model.bundle.putParcelable("route_select_params", routeSelectParam);
            ((SelfDrivingBizActivity) activity).switchState(model);
        } else {
            SelfDrivingBizActivity.startRoutesSelect(fragment, routeSelectParam, requestCode);
        }
    }

    /**
     * 构造路线选择页参数
     */
    private static RouteSelectParam buildRouteSelectParam(String startUid, String startName, LatLng startPointPosition, int startPointSource, String targetUid, String targetName, LatLng targetPointPosition, int targetPointSource, String endNaviPoiSrcTag, int refer, String referPage, String openWay) {

        // Both ends are built from the separate uid, name, position and source arguments; the
        // positions are non-null because both public callers check them.
        NaviPoi startPoint = new NaviPoi();
        startPoint.uid = startUid;
        startPoint.name = startName;
        startPoint.point = startPointPosition;
        startPoint.pointSource = startPointSource;

        NaviPoi endPoint = new NaviPoi();
        endPoint.uid = targetUid;
        endPoint.name = targetName;
        endPoint.point = targetPointPosition;
        endPoint.pointSource = targetPointSource;

        RouteSelectParam params = new RouteSelectParam();
        // City id and name come from the provider's currently located city, read at build time.
        params.currentCityId = String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId());
        params.currentCityName = SelfDrivingProvider.getBaseProvider().getCityName();
        params.startNaviPoi = startPoint;
        params.endNaviPoi = endPoint;
        // This variant never carries a father POI, unlike the PoiInfo-based builder.
        params.endsFatherRpcPoi = null;
        params.endNaviPoiSrcTag = endNaviPoiSrcTag;
        params.refer = refer;
        params.referPage = referPage;
        params.openWay = openWay;
        return params;
    }

    /**
     * 构造路线选择页参数
     */
    private static RouteSelectParam buildRouteSelectParam(PoiInfo destPoiInfo, int destPointSource, int refer, String referPage, RpcPoiBaseInfo endsFatherRpcPoi, String openWay) {
        // The end point is taken from the latitude and longitude fields, with destPointSource as
        // its source.
        NaviPoi endPoint = new NaviPoi();
        endPoint.uid = destPoiInfo.id;
        endPoint.name = destPoiInfo.name;
        endPoint.point = new LatLng(destPoiInfo.latitude, destPoiInfo.longitude);
        endPoint.pointSource = destPointSource;

        RouteSelectParam params = new RouteSelectParam();
        params.currentCityId = String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId());
        params.currentCityName = SelfDrivingProvider.getBaseProvider().getCityName();
        // The start is a new, empty NaviPoi; nothing in this method sets its point, uid or name.
        params.startNaviPoi = new NaviPoi();
        params.endNaviPoi = endPoint;
        params.endsFatherRpcPoi = endsFatherRpcPoi;
        // srctag is copied only when both rpcPoi and base_info are present.
        if (destPoiInfo.rpcPoi != null && destPoiInfo.rpcPoi.base_info != null) {
            params.endNaviPoiSrcTag = destPoiInfo.rpcPoi.base_info.srctag;
        }
        params.refer = refer;
        params.referPage = referPage;
        params.openWay = openWay;
        return params;
    }

    /**
     * 启动POI详情页
     */
    public static void startPoiDetail(Fragment fragment, PoiInfo currentPoi, String schemeFromPage, String refer, int requestCode, PoiInfo subwayParentPoi, ArrayList<PoiInfo> pois, String searchHint, boolean needMapCache, String poiSource) {
        // Checks the caller, fast click and POI in that order; any failure only logs.
        if (fragment == null) {
            MR2Log.i(TAG, "startPoiDetail fail fragment=null");
            return;
        }
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "startPoiDetail fail isFastClick");
            return;
        }
        if (currentPoi == null) {
            MR2Log.i(TAG, "startPoiDetail fail poiInfo=null");
            return;
        }

        boolean isOpenNaviInner = fragment instanceof BaseFragment;
        FragmentActivity fragmentActivity = fragment.getActivity();

        // The bundle is built before the branch, even when the external launcher is used, which
        // takes the raw arguments instead.
        Bundle bundle = createPoiDetailBundleParams(currentPoi, schemeFromPage, refer, subwayParentPoi, pois, searchHint, needMapCache, poiSource);

        // In-place switch uses status 1 with the bundle from createPoiDetailBundleParams;
        // otherwise the detail page is started from the fragment for result.
        if (isOpenNaviInner && fragmentActivity instanceof SelfDrivingBizActivity) {
            SelfDrivingModel model = new SelfDrivingModel();
            model.status = 1;
            model.bundle = bundle;
            ((SelfDrivingBizActivity) fragmentActivity).switchState(model);
        } else {
            SelfDrivingBizActivity.startPoiDetail(fragment, currentPoi, schemeFromPage, refer, requestCode, subwayParentPoi, pois, searchHint, needMapCache, poiSource);
        }
    }

    /**
     * Activity variant: the bundle is built only in the in-place branch, where the activity itself
     * is a SelfDrivingBizActivity.
     */
    public static void startPoiDetail(Activity activity, PoiInfo currentPoi, String schemeFromPage, String refer, int requestCode, PoiInfo subwayParentPoi, ArrayList<PoiInfo> pois, String searchHint, boolean needMapCache, String poiSource) {
        if (activity == null) {
            MR2Log.i(TAG, "startPoiDetail fail activity=null");
            return;
        }
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "startPoiDetail fail isFastClick");
            return;
        }
        if (currentPoi == null) {
            MR2Log.i(TAG, "startPoiDetail fail poiInfo=null");
            return;
        }

        boolean isOpenNaviInner = activity instanceof SelfDrivingBizActivity;

        if (isOpenNaviInner) {
            Bundle bundle = createPoiDetailBundleParams(currentPoi, schemeFromPage, refer, subwayParentPoi, pois, searchHint, needMapCache, poiSource);
            SelfDrivingModel model = new SelfDrivingModel();
            model.status = 1;
            model.bundle = bundle;
            ((SelfDrivingBizActivity) activity).switchState(model);
        } else {
            SelfDrivingBizActivity.startPoiDetail(activity, currentPoi, schemeFromPage, refer, requestCode, subwayParentPoi, pois, searchHint, needMapCache, poiSource);
        }
    }

    /**
     * Packs the detail page arguments under fixed keys that the detail page has to read back;
     * subwayParentPoi and pois are stored even when null.
     */
    private static Bundle createPoiDetailBundleParams(PoiInfo currentPoi, String schemeFromPage, String refer, PoiInfo subwayParentPoi, ArrayList<PoiInfo> pois, String searchHint, boolean needMapCache, String poiSource) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_POI_INFO", currentPoi);
        bundle.putParcelable("EXTRA_PARENT_POI_INFO", subwayParentPoi);
        bundle.putParcelableArrayList("EXTRA_SEARCH_POI_LIST", pois);
        bundle.putString("EXTRA_SCHEME_FROM_PAGE", schemeFromPage);
        bundle.putString("EXTRA_OMEGA_REFER_PAGE", refer);
        bundle.putString("EXTRA_SEARCH_HINT", searchHint);
        bundle.putBoolean("EXTRA_USING_MAP_CACHE", needMapCache);
        // poiSource is added only when non-empty, so an empty or null source leaves the key absent
        // rather than storing an empty string.
        if (!TextUtils.isEmpty(poiSource)) {
            bundle.putString("EXTRA_POI_SOURCE", poiSource);
        }
        return bundle;
    }

    /**
     * 启动地址收藏页
     *
     * @param fragment      调用方
     * @param referPage     调用方页面标识
     * @param referType     入口类型
     * @param openWay       打开方式
     */
    public static boolean startFavorites(Fragment fragment, String referPage, int referType, String openWay) {
        // Login for the home-and-company scene is checked first, before the fragment. A logged-out
        // user is sent to the login page and false is returned, whatever the fragment state.
        if (!SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_HOME_AND_COMPANY)) {
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
            return false;
        }
        // A detached fragment without a context returns false without any prompt.
        if (fragment == null || fragment.getContext() == null) {
            return false;
        }
        // Favorites parameters use the located city id and name; a null result means nothing is
        // opened and false is returned.
        AddressParam params = AddressHelper.getInstance().getFavoritesParams(fragment.getContext(), String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId()), SelfDrivingProvider.getBaseProvider().getCityName(), referPage, referType, null, openWay);
        if (params != null) {
            try {
                // Background color is parsed from #f3f4f5; openFavorites is called with
                // REQUEST_CODE_EDIT_COLLECTION (4101).
                DidiAddressTheme theme = new DidiAddressTheme();
                theme.defaultBackgroundColor = Color.parseColor("#f3f4f5");
                DidiAddressApiFactory.createDidiAddress(fragment.getContext(), theme).openFavorites(fragment, params, REQUEST_CODE_EDIT_COLLECTION, false);
                // true means only that the open call returned without throwing.
                return true;
            } catch (Exception e) {
                MR2Log.e(TAG, "openFavorites:error:" + e);
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean startFavorites(Activity activity, String referPage, int referType, String openWay,
                                         LoginScene loginScene, String favouritePageModel, boolean isEditingFavourite, int requestCode) {
        // Activity variant lets the caller pick the login scene; a logged-out user goes to the
        // login page and false is returned.
        if (!SelfDrivingProvider.getBaseProvider().isLogined(loginScene)) {
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
            return false;
        }
        if (activity == null) {
            return false;
        }
        // Built like the Fragment variant, then given the caller's favorites page model and
        // editing flag.
        AddressParam params = AddressHelper.getInstance().getFavoritesParams(activity, String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId()), SelfDrivingProvider.getBaseProvider().getCityName(), referPage, referType, null, openWay);
        params.favouritePageModel = favouritePageModel;
        params.isEditingFavourite = isEditingFavourite;
        if (params != null) {
            try {
                DidiAddressTheme theme = new DidiAddressTheme();
                theme.defaultBackgroundColor = Color.parseColor("#f3f4f5");
                // Opens favorites from the activity with REQUEST_CODE_EDIT_COLLECTION, the same
                // code the Fragment variant uses.
                DidiAddressApiFactory.createDidiAddress(activity, theme).openFavorites(activity, params, REQUEST_CODE_EDIT_COLLECTION, false);
                return true;
            } catch (Exception e) {
                MR2Log.e(TAG, "openFavorites:error:" + e);
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 启动地址搜索页
     *
     * @param fragment           调用方
     * @param params             搜索参数
     * @param searchText         搜索内容
     * @param formPage           跳转来源页面标识
     * @param referPage          页面被跳转标识
     * @param mapZoom            地图缩放级别
     * @param requestCode        请求码
     */
    public static void startPoiSearch(Fragment fragment, AddressParam params, String searchText, String formPage, String referPage, float mapZoom, int requestCode) {

        // Checks the caller, fast click and parameters in that order; a failure only logs.
        if (fragment == null) {
            MR2Log.i(TAG, "startPoiSearch fail fragment=null");
            return;
        }
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "startPoiSearch fail isFastClick");
            return;
        }
        if (params == null) {
            MR2Log.i(TAG, "startPoiSearch fail param=null");
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        // In-place switch needs a BaseFragment inside SelfDrivingBizActivity.
        boolean isOpenPoiSearchInner = fragment instanceof BaseFragment && activity instanceof SelfDrivingBizActivity;
        if (isOpenPoiSearchInner) {
            SelfDrivingModel model = new SelfDrivingModel();
            // Status 6 carries the search parameters, query, source page, refer page and map zoom
            // under the extra_poi_search_* keys.
            model.status = 6;
            model.bundle =  new Bundle();
            // 跳转时清空栈
            model.clearStack = true;
            model.bundle.putSerializable("extra_poi_search_param", params);
            model.bundle.putString("extra_poi_search_query", searchText);
            model.bundle.putString("extra_poi_search_form_page", formPage);
            model.bundle.putString("extra_poi_search_refer_page", referPage);
            model.bundle.putFloat("extra_poi_search_map_zoom", mapZoom);
            ((SelfDrivingBizActivity) activity).switchState(model);
        } else {
            // Outside the activity, the zoom and request code go to the static launcher.
            SelfDrivingBizActivity.startPoiSearch(fragment, params, searchText, formPage, referPage, mapZoom, requestCode);
        }
    }

    /**
     * Activity variant has no zoom argument, so both branches use a fixed zoom of 17.0. Unlike the
     * Fragment variant, its in-place switch does not set clearStack.
     */
    public static void startPoiSearch(Activity activity, AddressParam params, String searchText, String formPage, String referPage, int requestCode) {

        if (activity == null) {
            MR2Log.i(TAG, "startPoiSearch fail activity=null");
            return;
        }
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "startPoiSearch fail isFastClick");
            return;
        }
        if (params == null) {
            MR2Log.i(TAG, "startPoiSearch fail param=null");
            return;
        }
        boolean isOpenPoiSearchInner = activity instanceof SelfDrivingBizActivity;
        if (isOpenPoiSearchInner) {
            SelfDrivingModel model = new SelfDrivingModel();
            model.status = 6;
            model.bundle = new Bundle();
            model.bundle.putSerializable("extra_poi_search_param", params);
            model.bundle.putString("extra_poi_search_query", searchText);
            model.bundle.putString("extra_poi_search_form_page", formPage);
            model.bundle.putString("extra_poi_search_refer_page", referPage);
            model.bundle.putFloat("extra_poi_search_map_zoom", 17.0F);
            ((SelfDrivingBizActivity) activity).switchState(model);
        } else {
            SelfDrivingBizActivity.startPoiSearch(activity, params, searchText, formPage, referPage, 17.0F, requestCode);
        }

    }

    public static void startSearch(Activity activity, AddressParam params, RpcPoiWithParent start_params, ArrayList<RpcPoiWithParent> search_params_waypoint, RpcPoiWithParent search_params_end, int requestCode) {

        // Activity variant has no fast-click check; only the caller and parameters are required.
        if (activity == null) {
            MR2Log.i(TAG, "startSearch fail fragment=null");
            return;
        }
        if (params == null) {
            MR2Log.i(TAG, "startSearch fail param=null");
            return;
        }
        boolean isOpenSearchInner = activity instanceof SelfDrivingBizActivity;
        // Status 9 search: the start, waypoint and end entries are optional and are added only
        // when present.
        if (isOpenSearchInner) {
            SelfDrivingModel model = new SelfDrivingModel();
            model.status = 9;
            // 跳转时不隐藏栈顶页面
            model.hideTopFragment = false;
            Bundle bundle = new Bundle();
            if (params != null) {
                bundle.putSerializable("ExtraAddressParam", params);
            }
            if (start_params != null) {
                bundle.putSerializable("search_params_start", start_params);
            }
            // Waypoints are stored only when CollectionUtil reports the list non-empty, so both an
            // empty list and null leave the key absent.
            if (!CollectionUtil.isEmpty(search_params_waypoint)) {
                bundle.putSerializable("search_params_waypoint", search_params_waypoint);
            }
            if (search_params_end != null) {
                bundle.putSerializable("search_params_end", search_params_end);
            }
            model.bundle = bundle;
            ((SelfDrivingBizActivity) activity).switchState(model);
        } else {
            // Otherwise the raw arguments go to the static search launcher with the caller's
            // request code.
            SelfDrivingBizActivity.startSearch(activity, params, start_params, search_params_waypoint, search_params_end, requestCode);
        }
    }

    public static void startSearch(Fragment fragment, AddressParam params, RpcPoiWithParent start_params, ArrayList<RpcPoiWithParent> search_params_waypoint, RpcPoiWithParent search_params_end, int requestCode) {
        if (fragment == null) {
            MR2Log.i(TAG, "startSearch fail fragment=null");
            return;
        }
        // This variant uses PoiSelectUtils for the fast-click check, whereas the other checks in
        // this class use UtilsFunction.
        if (PoiSelectUtils.isFastClick()) {
            MR2Log.i(TAG, "startSearch fail isFastClick");
            return;
        }
        if (params == null) {
            MR2Log.i(TAG, "startSearch fail param=null");
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        // In-place switch needs a BaseFragment inside SelfDrivingBizActivity; the bundle is filled
        // the same way as in the Activity variant.
        boolean isOpenSearchInner = fragment instanceof BaseFragment && activity instanceof SelfDrivingBizActivity;
        if (isOpenSearchInner) {
            SelfDrivingModel model = new SelfDrivingModel();
            model.status = 9;
            // 跳转时不隐藏栈顶页面
            model.hideTopFragment = false;
            Bundle bundle = new Bundle();
            if (params != null) {
                bundle.putSerializable("ExtraAddressParam", params);
            }
            if (start_params != null) {
                bundle.putSerializable("search_params_start", start_params);
            }
            if (!CollectionUtil.isEmpty(search_params_waypoint)) {
                bundle.putSerializable("search_params_waypoint", search_params_waypoint);
            }
            if (search_params_end != null) {
                bundle.putSerializable("search_params_end", search_params_end);
            }
            model.bundle = bundle;
            ((SelfDrivingBizActivity) activity).switchState(model);
        } else {
            SelfDrivingBizActivity.startSearch(fragment, params, start_params, search_params_waypoint, search_params_end, requestCode);
        }

    }

    /**
     * 启动语音广场
     *
     * @param activity 调用方
     * @param referPage 来源页面
     * @param caller 入口标识
     */
    public static void startSpeechSquare(Activity activity, String referPage, String caller) {
        // Only a null activity is rejected; the voice square always opens as its own activity,
        // with no fast-click check and no request code.
        if (activity == null) {
            MR2Log.i(TAG, "startSpeechSquare fail activity=null");
            return;
        }
        SpeechSquareActivity.startActivity(activity, referPage, caller);
    }

    /**
     * 启动榜单页
     *
     * @param activity 调用方
     * @param category 分类
     * @param requestCode 请求码
     */
    public static void startPoiTopPage(Activity activity, String fromPage, String category, String Contry, String City, int requestCode) {
        // Defaults: main tab "dolphin", empty sub tab and tab parameter, from false.
        startPoiTopPage(activity, fromPage, category, Contry, City, "dolphin", "", "", false, requestCode);
    }

    /**
     * 启动榜单页
     *
     * @param fragment 调用方
     * @param category 分类
     * @param requestCode 请求码
     */
    public static void startPoiTopPage(Fragment fragment, String fromPage, String category, String Contry, String City, int requestCode) {
        // Same defaults as the Activity overload.
        startPoiTopPage(fragment, fromPage, category, Contry, City, "dolphin", "", "", false, requestCode);
    }

    /**
     * 启动榜单页
     *
     * @param activity 调用方
     * @param category 分类
     * @param requestCode 请求码
     */
    public static void startPoiTopPage(Activity activity, String fromPage, String category, String Contry, String City, String mainTab, String subTab, String tabParam, boolean from, int requestCode) {
        // Top list pages always open through SelfDrivingContainerActivity, never by state switch;
        // a null caller only logs.
        if (activity == null) {
            MR2Log.i(TAG, "startPoiTopPage activity==null!");
            return;
        }
        // An empty or null category, logged as cid, stops the jump.
        if (TextUtils.isEmpty(category)) {
            MR2Log.i(TAG, "startPoiTopPage cid is empty!");
            return;
        }
        SelfDrivingContainerActivity.startPoiTopPage(activity, fromPage, category, Contry, City, mainTab, subTab, tabParam, from, requestCode);
    }

    /**
     * 启动榜单页
     *
     * @param fragment 调用方
     * @param category 分类
     * @param requestCode 请求码
     */
    public static void startPoiTopPage(Fragment fragment, String fromPage, String category, String Contry, String City, String mainTab, String subTab, String tabParam, boolean from, int requestCode) {
        // Fragment counterpart with the same two checks, launched from the fragment.
        if (fragment == null) {
            MR2Log.i(TAG, "startPoiTopPage fragment==null!");
            return;
        }
        if (TextUtils.isEmpty(category)) {
            MR2Log.i(TAG, "startPoiTopPage cid is empty!");
            return;
        }
        SelfDrivingContainerActivity.startPoiTopPage(fragment, fromPage, category, Contry, City, mainTab, subTab, tabParam, from, requestCode);
    }

    /**
     * 启动榜单页（新版）
     *
     * @param activity 调用方
     * @param category 分类
     * @param traceId 追踪ID
     * @param caller 调用方标识
     * @param requestCode 请求码
     */
    public static void startPoiTopNewPage(Activity activity, String fromPage, String category, String traceId, String caller, String mainTab, String subTab, String tabParam, int tabIndex, int sortType, double pageLat, double pageLng, boolean appLaunchMode, int requestCode) {
        // The new-style list from an Activity always starts a new page via SelfDrivingBizActivity,
        // passing tab index, sort type and page coordinates; there is no in-place branch.
        if (activity == null) {
            MR2Log.i(TAG, "startPoiTopPage activity==null!");
            return;
        }
        if (TextUtils.isEmpty(category)) {
            MR2Log.i(TAG, "startPoiTopPage cid is empty!");
            return;
        }
        SelfDrivingBizActivity.startPoiTopNewPage(activity, fromPage, category, traceId, caller, mainTab, subTab, tabParam, tabIndex, sortType, pageLat, pageLng, appLaunchMode, requestCode);
    }

    /**
     * 启动榜单页（新版）
     *
     * @param fragment 调用方
     * @param category 分类
     * @param traceId 追踪ID
     * @param caller 调用方标识
     * @param requestCode 请求码
     */
    public static void startPoiTopNewPage(Fragment fragment, String fromPage, String category, String traceId, String caller, String mainTab, String subTab, boolean AppLaunchMode, int requestCode) {
        // Fragment variant takes fewer arguments: no tab parameter, tab index, sort type or
        // coordinates.
        if (fragment == null) {
            MR2Log.i(TAG, "startPoiTopPage fragment==null!");
            return;
        }
        if (TextUtils.isEmpty(category)) {
            MR2Log.i(TAG, "startPoiTopPage cid is empty!");
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        // In-place switch uses status 7 with from_page, cid, trace_id, caller, main_tab, sub_tab
        // and app_launch_mode; the request code matters only for the external launch.
        boolean isOpenNaviInner = fragment instanceof BaseFragment && activity instanceof SelfDrivingBizActivity;
        if (isOpenNaviInner) {
            SelfDrivingModel model = new SelfDrivingModel();
            Bundle bundle = new Bundle();
            bundle.putString("from_page", fromPage);
            bundle.putString("cid", category);
            bundle.putString("trace_id", traceId);
            bundle.putString("caller", caller);
            bundle.putString("main_tab", mainTab);
            bundle.putString("sub_tab", subTab);
            bundle.putBoolean("app_launch_mode", AppLaunchMode);
            model.status = 7;
            model.bundle = bundle;
            ((SelfDrivingBizActivity) activity).switchState(model);
        } else {
            SelfDrivingBizActivity.startPoiTopNewPage(fragment, fromPage, category, traceId, caller, mainTab, subTab, AppLaunchMode, requestCode);
        }
    }

    /**
     * 地图个性化换肤
     *
     * @param fragment 调用方
     * @param fromPage 跳转来源页面标识
     * @param webUrl   html页面地址
     */
    public static void startMapTheme(Fragment fragment, String fromPage, String webUrl, int requestCode) {
        // Both the caller and a non-empty URL are required; no fast-click check is made.
        if (fragment == null) {
            MR2Log.i(TAG, "startMapTheme fragment==null!");
            return;
        }
        if (TextUtils.isEmpty(webUrl)) {
            MR2Log.i(TAG, "startMapTheme webUrl is empty!");
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        // Inside SelfDrivingBizActivity, status 8 carries the source page and URL under
        // EXTRA_SCHEME_FROM_PAGE and URL.
        boolean isOpenNaviInner = fragment instanceof BaseFragment && activity instanceof SelfDrivingBizActivity;
        if (isOpenNaviInner) {
            SelfDrivingModel model = new SelfDrivingModel();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_SCHEME_FROM_PAGE", fromPage);
            bundle.putString("URL", webUrl);
            model.status = 8;
            model.bundle = bundle;
            ((SelfDrivingBizActivity) activity).switchState(model);
        } else {
            SelfDrivingBizActivity.startMapThemePage(fragment, fromPage, webUrl, requestCode);
        }
    }

    /**
     * 地图个性化换肤
     *
     * @param activity 调用方
     * @param fromPage 跳转来源页面标识
     * @param webUrl   html页面地址
     */
    public static void startMapTheme(Activity activity, String fromPage, String webUrl, int requestCode) {
        // Activity variant: same checks, and the in-place switch happens whenever the activity is
        // a SelfDrivingBizActivity.
        if (activity == null) {
            MR2Log.i(TAG, "startMapTheme activity==null!");
            return;
        }
        if (TextUtils.isEmpty(webUrl)) {
            MR2Log.i(TAG, "startMapTheme webUrl is empty!");
            return;
        }

        boolean isOpenNaviInner = activity instanceof SelfDrivingBizActivity;
        if (isOpenNaviInner) {
            SelfDrivingModel model = new SelfDrivingModel();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_SCHEME_FROM_PAGE", fromPage);
            bundle.putString("URL", webUrl);
            model.status = 8;
            model.bundle = bundle;
            ((SelfDrivingBizActivity) activity).switchState(model);
        } else {
            SelfDrivingBizActivity.startMapThemePage(activity, fromPage, webUrl, requestCode);
        }
    }

    /**
     * 启动TripFinish页(调用方不会收到回调)
     *
     * @param fragment        调用方
     * @param tripId          行程ID
     * @param naviStartTimeSec 开始导航时间戳 单位：s
     * @param naviEndTimeSec   导航结束时间戳 单位：s
     * @param startNaviPoi    起点poi信息
     * @param endPoi          终点poi信息
     * @param isFullNavi      是否是全程导航 true:全程 false:否
     * @param isFast          是否是快速开始 true:是 false:否
     * @param referPage       调用方页面标识
     * @param clearStack      是否需要清空栈
     */
    public static void startTripFinishPage(Fragment fragment, String tripId, long naviStartTimeSec, long naviEndTimeSec, NaviPoi startNaviPoi, NaviPoi endPoi, boolean isFullNavi, boolean isFast, String referPage, boolean clearStack) {
        // Both end points are required; the trip id and timestamps are not checked.
        if (fragment == null) {
            MR2Log.i(TAG, "startTripFinishPage fragment==null!");
            return;
        }
        if (startNaviPoi == null || endPoi == null) {
            MR2Log.i(TAG, "startTripFinishPage startNaviPoi or endNaviPoi  is null!");
            return;
        }

        FragmentActivity fragmentActivity = fragment.getActivity();
        // This page opens only by state switch: status 4 with TripFinishParams under
        // "trip_finish_param". From any other host the call only logs an error and nothing opens.
        boolean isOpenNaviInner = fragment instanceof BaseFragment && fragmentActivity instanceof SelfDrivingBizActivity;
        if (isOpenNaviInner) {
            //构造行程结束页初始化参数
            TripFinishParams param = new TripFinishParams();
            param.tripId = tripId;
            param.startNaviTimeSec = naviStartTimeSec;
            param.startNaviPoi = startNaviPoi;
            param.endtNaviTimeSec = naviEndTimeSec;
            param.endNaviPoi = endPoi;
            param.isFullNavi = isFullNavi;
            param.isFast = isFast;
            param.referPage = referPage;
            //刷新Fragment
            SelfDrivingModel model = new SelfDrivingModel();
            model.status = 4;
            model.bundle = new Bundle();
            model.bundle.putParcelable("trip_finish_param", param);
            // The caller decides whether the activity clears its page stack for this switch.
            model.clearStack = clearStack;
            ((SelfDrivingBizActivity) fragmentActivity).switchState(model);
        } else {
            MR2Log.e(TAG, "startTripFinishPage does not support the external jump！");
        }
    }

    /**
     * 通过Web容器跳转制定url
     * <p>
     * 说明：
     * 1. 若URL中包含{@link EntranceNaviAbility#ARGS_CONTAINER_MAPWEB}，则使用MapWeb容器进行页面跳转
     * 2. 若URL中包含{@link EntranceNaviAbility#ARGS_THEME_MAP}，则跳转地图换肤页
     * 3. 其他URL采用默认Web容器进行处理
     *
     * @param activity    调用方
     * @param url         URL
     * @param titleInfo   标题栏信息
     * @param fromPage    跳转来源标识
     * @param requestCode 请求码
     */
    public static void startSpecifiedWebActivity(Activity activity, String url, TitleInfo titleInfo, String fromPage, int requestCode) {
        // A null activity or an empty URL only logs.
        if (activity == null) {
            MR2Log.i(TAG, "startSpecifiedWebActivity activity==null!");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            MR2Log.i(TAG, "startSpecifiedWebActivity webUrl is empty!");
            return;
        }

        // Order matters: the map-web marker is tested first, so a URL containing both
        // container=mapweb and theme_map opens in MapWebActivity. Only URLs without that marker
        // reach the theme check.
        if (url.contains(ARGS_CONTAINER_MAPWEB)) {
            MapWebActivity.startMapWebActivity(activity, url, titleInfo, requestCode);
        } else if (url.contains(ARGS_THEME_MAP)) {
            // MapThemeParams builds a new URL from the application context, the given URL and
            // fromPage. The theme page is then opened with REQUEST_CODE_MAP_THEME (4112) rather
            // than the caller's request code, and it switches state in place when the activity is
            // a SelfDrivingBizActivity.
            MapThemeParams params = new MapThemeParams(activity.getApplicationContext(), url, fromPage);
            startMapTheme(activity, fromPage, params.buildUrl(), REQUEST_CODE_MAP_THEME);
        } else {
            // Any other URL goes to the provider's default web page; this Activity call passes no
            // request code.
            SelfDrivingProvider.getWebProvider().startDefaultWebActivity(activity, url);
        }

    }

    /**
     * 通过Web容器跳转制定url
     * <p>
     * 说明：
     * 1. 若URL中包含{@link EntranceNaviAbility#ARGS_CONTAINER_MAPWEB}，则使用MapWeb容器进行页面跳转
     * 2. 若URL中包含{@link EntranceNaviAbility#ARGS_THEME_MAP}，则跳转地图换肤页
     * 3. 其他URL采用默认Web容器进行处理
     *
     * @param fragment    调用方
     * @param url         URL
     * @param titleInfo   标题栏信息
     * @param fromPage    跳转来源标识
     * @param requestCode 请求码
     */
    public static void startSpecifiedWebActivity(Fragment fragment, String url, TitleInfo titleInfo, String fromPage, int requestCode) {
        if (fragment == null) {
            MR2Log.i(TAG, "startSpecifiedWebActivity fragment==null!");
            return;
        }

        // Every URL is rejected when the fragment has no context, although only the theme branch
        // uses the context.
        if (fragment.getContext() == null) {
            MR2Log.i(TAG, "startSpecifiedWebActivity fragment.getContext()==null!");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            MR2Log.i(TAG, "startSpecifiedWebActivity webUrl is empty!");
            return;
        }

        // Same marker order as the Activity variant: map-web first, then theme, then default.
        if (url.contains(ARGS_CONTAINER_MAPWEB)) {
            MapWebActivity.startMapWebActivity(fragment, url, titleInfo, requestCode);
        } else if (url.contains(ARGS_THEME_MAP)) {
            // The theme URL is rebuilt from the fragment's context and opened with
            // REQUEST_CODE_MAP_THEME, not the caller's request code.
            MapThemeParams params = new MapThemeParams(fragment.getContext(), url, fromPage);
            startMapTheme(fragment, fromPage, params.buildUrl(), REQUEST_CODE_MAP_THEME);
        } else {
            // Unlike the Activity variant, the default web page is started with the caller's
            // request code.
            SelfDrivingProvider.getWebProvider().startDefaultWebActivity(fragment, url, requestCode);
        }

    }


}
