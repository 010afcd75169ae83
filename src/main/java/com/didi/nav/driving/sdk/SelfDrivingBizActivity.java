/*
 * Hosts the self-driving pages on one shared map and picks which page to show from the integer
 * "status" extra. The static start methods build an intent with a status code and its payload and
 * launch this activity for a result. onCreate builds a MapView whose first camera depends on that
 * status, then waits for the map before handing the extras, or a saved bundle after a restart, to
 * a new SelfDrvStateMachine that switches fragments through the navigation object. The current
 * page is the fragment whose tag equals the name of the top back stack entry; back, key and window
 * focus events go to it first. Lifecycle calls are forwarded to the MapView and to the navigation
 * object.
 */
package com.didi.nav.driving.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.address.fastframe.CollectionUtil;
import com.didi.address.search.provider.SearchProvider;
import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.map.lib.activity.IDolphinActivity;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapOptions;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.map.sdk.fullscreen.event.GetPCutoutRectEvent;
import com.didi.map.sdk.fullscreen.listener.GetPCutoutRectListener;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.activitystack.DolphinActivityStack;
import com.didi.nav.driving.sdk.base.map.MapAdapter;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;
import com.didi.nav.driving.sdk.multiroutes.RouteSelectParam;
import com.didi.nav.driving.sdk.state.SelfDrvStateMachine;
import com.didi.nav.driving.sdk.tripfinish.TripFinishParams;
import com.didi.nav.driving.sdk.util.ApolloUtils;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.VersionConstants;
import com.didi.nav.ui.data.DidiNaviParams;
import com.didi.nav.ui.utils.LocateUtil;
import com.didi.nav.ui.utils.ReportManagerV2;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.model.search.RpcPoiWithParent;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 *  自驾 业务侧宿主activity
 */
public class SelfDrivingBizActivity extends FragmentActivity
        implements ISelfDrivingBizActivity, IDolphinActivity {

    public static final String EXTRA_RESTORE_SAVED_INSTANCE_STATE = "extra_restore_state_params";
    /**
     * Key of the int extra that selects the page. Every reader here falls back to 1 when it is
     * absent.
     */
    public static final String EXTRA_NAME_STATUS = "status";

    /**
     * Launches with status 7. Values go in by position: action is stored under main_tab, mainTab
     * under sub_tab, subFaceTpl under request_scene, city_id under shared_city_id and sharedCityId
     * under shared_selected_city_id. The shared coordinates are extras only; initMapOptionCenter
     * sets no camera for status 7.
     */
    public static void startPoiTopNewPage(Activity fragment, String isFromeHome, String cid, String traceId,  String caller, String action, String mainTab , String subFaceTpl, int city_id, int sharedCityId, double longitude, double latitude, Boolean isAppLaunch, int reqCode){
        Intent intent = new Intent(fragment, SelfDrivingBizActivity.class);
        intent.putExtra("from_page", isFromeHome);
        intent.putExtra("cid", cid);
        intent.putExtra("trace_id", traceId);
        intent.putExtra("caller", caller);
        intent.putExtra("main_tab", action);
        intent.putExtra("sub_tab", mainTab);
        intent.putExtra("app_launch_mode", isAppLaunch);
        intent.putExtra(EXTRA_NAME_STATUS, 7);
        intent.putExtra("request_scene",subFaceTpl);
        intent.putExtra("shared_city_id", city_id);
        intent.putExtra("shared_selected_city_id", sharedCityId);

        // 首页共享地址信息
        intent.putExtra("shared_lng", longitude);
        intent.putExtra("shared_lat", latitude);

        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of this
        // activity in the task. An instance that receives the intent re-routes in onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivityForResult(intent, reqCode);
    }

    /**
     * Same status 7 launch as the Activity overload, but without request_scene, the shared city
     * ids or the shared coordinates, so the target sees those extras as absent.
     */
    public static void startPoiTopNewPage(Fragment fragment, String isFromeHome, String cid, String traceId,  String caller, String action, String mainTab, Boolean isAppLaunch, int reqCode){
        Intent intent = new Intent(fragment.getContext(), SelfDrivingBizActivity.class);
        intent.putExtra("from_page", isFromeHome);
        intent.putExtra("cid", cid);
        intent.putExtra("trace_id", traceId);
        intent.putExtra("caller", caller);
        intent.putExtra("main_tab", action);
        intent.putExtra("sub_tab", mainTab);
        intent.putExtra("app_launch_mode", isAppLaunch);
        intent.putExtra(EXTRA_NAME_STATUS, 7);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivityForResult(intent, reqCode);
    }
    
    
    /**
     * 启动Map主题activity
     *
     * @param fragment     Fragment
     * @param fromPageTag  客户端页面
     * @param url          主题链接地址
     * @param requestCode  请求参数
     */
    public static void startMapThemePage(Fragment fragment, String fromPageTag, String url, int requestCode) {
        // Status 8 carries only the source tag and URL. switchFragment passes the whole extras
        // bundle through to the state machine.
        Intent intent = new Intent(fragment.getContext(), SelfDrivingBizActivity.class);
        intent.putExtra("EXTRA_SCHEME_FROM_PAGE", fromPageTag);
        intent.putExtra("URL", url);
        intent.putExtra(EXTRA_NAME_STATUS, 8);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动Map主题activity
     *
     * @param fragment     Activity
     * @param fromPageTag  客户端页面
     * @param url          主题链接地址
     * @param requestCode  请求参数
     */
    public static void startMapThemePage(Activity fragment, String fromPageTag, String url, int requestCode) {
        Intent intent = new Intent(fragment, SelfDrivingBizActivity.class);
        intent.putExtra("EXTRA_SCHEME_FROM_PAGE", fromPageTag);
        intent.putExtra("URL", url);
        intent.putExtra(EXTRA_NAME_STATUS, 8);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动Routes路线规划activity
     *
     * @param fragment           Fragment
     * @param routeSelectParam   路线参数
     * @param poiRequestCode     请求参数
     */
    public static void startRoutesSelect(Fragment fragment, RouteSelectParam routeSelectParam, int poiRequestCode) {
        // Logged and skipped when there is no context, because the Intent constructor needs one.
        // The Activity overload below has no such check.
        if (fragment == null || fragment.getContext() == null) {
            MR2Log.i(TAG, "startRouteSelect fail fragment=null or fragment.getContext()==null");
            return;
        }
        Intent intent = new Intent(fragment.getContext(), SelfDrivingBizActivity.class);
        // Read back with getParcelableExtra under this same key when the map center is chosen for
        // status 2, so the key must stay in step with getCenterLatlngFromIntent.
        intent.putExtra("route_select_params", routeSelectParam);
        intent.putExtra(EXTRA_NAME_STATUS, 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivityForResult(intent, poiRequestCode);
    }

    /**
     * 启动Routes路线规划activity
     *
     * @param fragment           activity
     * @param routeSelectParam   路线参数
     * @param poiRequestCode     请求参数
     */
    public static void startRoutesSelect(Activity fragment, RouteSelectParam routeSelectParam, int poiRequestCode) {
        Intent intent = new Intent(fragment, SelfDrivingBizActivity.class);
        intent.putExtra("route_select_params", routeSelectParam);
        intent.putExtra(EXTRA_NAME_STATUS, 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivityForResult(intent, poiRequestCode);
    }

    /**
     * 启动POI详情主页
     *
     * @param fragment      Fragment
     * @param poiInfo 需要显示POI信息
     * @param schemeFromPageTag  客户端来源信息
     * @param omegaReferPageTag  埋点来源信息
     * @param poiRequestCode     请求参数
     * @param parentPoiInfo 当前的poi的父poi信息
     * @param searchPoiList 搜索poi列表页
     * @param searchHint 搜索提示
     * @param usingMapCache 是否使用最近onLocMapCenterChanged赋值的地图中心点
     * @param poiSourceType poi来源
     */
    public static void startPoiDetail(Fragment fragment, PoiInfo poiInfo,
                                      String schemeFromPageTag, String omegaReferPageTag, int poiRequestCode,
                                      PoiInfo parentPoiInfo, ArrayList<PoiInfo> searchPoiList,
                                      String searchHint, boolean usingMapCache, String poiSourceType) {
        // Returns without launching when the fragment is not attached to a context.
        if (fragment == null || fragment.getContext() == null) {
            MR2Log.e(TAG, "startPoiDetail return for context or fragment is null 252");
            return;
        }
        Intent intent = new Intent(fragment.getContext(), SelfDrivingBizActivity.class);
        // The cast requires PoiInfo to be Serializable, or a ClassCastException is thrown here.
        // getCenterLatlngFromIntent reads the same key to open the map on the POI.
        intent.putExtra("EXTRA_POI_INFO", (Serializable) poiInfo);
        intent.putExtra("EXTRA_SCHEME_FROM_PAGE", schemeFromPageTag);
        intent.putExtra("EXTRA_OMEGA_REFER_PAGE", omegaReferPageTag);
        if (parentPoiInfo != null) {
            intent.putExtra("EXTRA_PARENT_POI_INFO", (Serializable) parentPoiInfo);
        }
        // A null or empty list is left out, so the page sees the extra as absent rather than
        // empty.
        if (searchPoiList != null && !searchPoiList.isEmpty()) {
            intent.putExtra("EXTRA_SEARCH_POI_LIST", searchPoiList);
        }
        intent.putExtra("EXTRA_SEARCH_HINT", searchHint);
        intent.putExtra("EXTRA_USING_MAP_CACHE", usingMapCache);
        // An empty source type is left out in the same way.
        if(!TextUtils.isEmpty(poiSourceType)) {
            intent.putExtra("EXTRA_POI_SOURCE", poiSourceType);
        }
        intent.putExtra(EXTRA_NAME_STATUS, 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivityForResult(intent, poiRequestCode);
    }

    /**
     * 启动POI详情主页
     *
     * @param fragment      Activity
     * @param poiInfo 需要显示POI信息
     * @param schemeFromPageTag  客户端来源信息
     * @param omegaReferPageTag  埋点来源信息
     * @param poiRequestCode     请求参数
     * @param parentPoiInfo 当前的poi的父poi信息
     * @param searchPoiList 搜索poi列表页
     * @param searchHint 搜索提示
     * @param usingMapCache 是否使用最近onLocMapCenterChanged赋值的地图中心点
     * @param poiSourceType poi来源
     */
    public static void startPoiDetail(Activity fragment, PoiInfo poiInfo,
                                      String schemeFromPageTag, String omegaReferPageTag, int poiRequestCode,
                                      PoiInfo parentPoiInfo, ArrayList<PoiInfo> searchPoiList,
                                      String searchHint, boolean usingMapCache, String poiSourceType) {
        // Only a null activity is checked here.
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment, SelfDrivingBizActivity.class);
        intent.putExtra("EXTRA_POI_INFO", (Serializable) poiInfo);
        intent.putExtra("EXTRA_SCHEME_FROM_PAGE", schemeFromPageTag);
        intent.putExtra("EXTRA_OMEGA_REFER_PAGE", omegaReferPageTag);
        if (parentPoiInfo != null) {
            intent.putExtra("EXTRA_PARENT_POI_INFO", (Serializable) parentPoiInfo);
        }
        if (searchPoiList != null && !searchPoiList.isEmpty()) {
            intent.putExtra("EXTRA_SEARCH_POI_LIST", searchPoiList);
        }
        intent.putExtra("EXTRA_SEARCH_HINT", searchHint);
        intent.putExtra("EXTRA_USING_MAP_CACHE", usingMapCache);
        if(!TextUtils.isEmpty(poiSourceType)) {
            intent.putExtra("EXTRA_POI_SOURCE", poiSourceType);
        }
        intent.putExtra(EXTRA_NAME_STATUS, 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivityForResult(intent, poiRequestCode);
    }

    /**
     * Status 6 search page. initMapOptionCenter gives it zoom 18, but its center comes from the
     * location fallbacks, because the intent has no coordinates for this status.
     */
    public static void startPoiSearch(Fragment fragment, AddressParam addressParam, String query,String formPage, String referPage, float mapZoom, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SelfDrivingBizActivity.class);
        if (addressParam != null) {
            intent.putExtra("extra_poi_search_param", addressParam);
        }
        intent.putExtra("extra_poi_search_query", query);
        intent.putExtra("extra_poi_search_form_page", formPage);
        intent.putExtra("extra_poi_search_refer_page", referPage);
        intent.putExtra("extra_poi_search_map_zoom", mapZoom);
        intent.putExtra(EXTRA_NAME_STATUS, 6);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the Fragment overload, no flags are set, so an existing instance in the task is not
     * cleared.
     */
    public static void startPoiSearch(Activity activity, AddressParam addressParam, String query, String formPage, String referPage, float mapZoom, int requestCode) {
        Intent intent = new Intent(activity, SelfDrivingBizActivity.class);
        if (addressParam != null) {
            intent.putExtra("extra_poi_search_param", addressParam);
        }
        intent.putExtra("extra_poi_search_query", query);
        intent.putExtra("extra_poi_search_map_zoom",mapZoom);
        intent.putExtra("extra_poi_search_form_page", formPage);
        intent.putExtra("extra_poi_search_refer_page", referPage);
        intent.putExtra(EXTRA_NAME_STATUS, 6);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动Routes路线搜索activity
     *
     * @param fragment           Fragment
     * @param addressParam       参数
     * @param startPoi           起点
     * @param routePoiList       途经点
     * @param endPoi             终点
     * @param poiRequestCode     请求参数
     */
    public static void startSearch(Fragment fragment, AddressParam addressParam,
                                   RpcPoiWithParent startPoi,
                                   ArrayList<RpcPoiWithParent> routePoiList,
                                   RpcPoiWithParent endPoi, int poiRequestCode) {
        // Status 9. No flags are set, so the activity is stacked normally.
        Intent intent = new Intent(fragment.getContext(), SelfDrivingBizActivity.class);
        if (addressParam != null) {
            intent.putExtra("ExtraAddressParam", addressParam);
        }
        if (startPoi != null) {
            intent.putExtra("search_params_start", startPoi);
        }
        // Waypoints are added only when CollectionUtil reports the list as not empty.
        if (!CollectionUtil.isEmpty(routePoiList)) {
            intent.putExtra("search_params_waypoint", routePoiList);
        }
        if (endPoi != null) {
            intent.putExtra("search_params_end", endPoi);
        }
        // The request code is also stored as an extra, so the opened page can read which code it
        // was started with.
        intent.putExtra("poi_confirm_to_sug_request_code_extra", poiRequestCode);
        intent.putExtra(EXTRA_NAME_STATUS, 9);
        fragment.startActivityForResult(intent, poiRequestCode);
    }

    /**
     * 启动Routes路线搜索activity
     *
     * @param fragment           activity
     * @param addressParam       参数
     * @param startPoi           起点
     * @param routePoiList       途经点
     * @param endPoi             终点
     * @param poiRequestCode     请求参数
     */
    public static void startSearch(Activity fragment, AddressParam addressParam,
                                                              RpcPoiWithParent startPoi,
                                                              ArrayList<RpcPoiWithParent> routePoiList,
                                                              RpcPoiWithParent endPoi, int poiRequestCode) {
        // Same extras as the Fragment overload above, status 9, no flags.
        Intent intent = new Intent(fragment, SelfDrivingBizActivity.class);
        if (addressParam != null) {
            intent.putExtra("ExtraAddressParam", addressParam);
        }
        if (startPoi != null) {
            intent.putExtra("search_params_start", startPoi);
        }
        if (!CollectionUtil.isEmpty(routePoiList)) {
            intent.putExtra("search_params_waypoint", routePoiList);
        }
        if (endPoi != null) {
            intent.putExtra("search_params_end", endPoi);
        }
        intent.putExtra("poi_confirm_to_sug_request_code_extra", poiRequestCode);
        intent.putExtra(EXTRA_NAME_STATUS, 9);
        fragment.startActivityForResult(intent, poiRequestCode);
    }

    /**
     * 启动Nav导航activity
     *
     * @param fragment           Fragment
     * @param didiNaviParams     路线参数
     * @param poiRequestCode     请求参数
     */
    public static void startDrvNav(Fragment fragment, DidiNaviParams didiNaviParams, int poiRequestCode) {
        // Status 3. The same drv_nav_param key is read for the map center and rewritten in
        // restoreFragment.
        Intent intent = new Intent(fragment.getContext(), SelfDrivingBizActivity.class);
        intent.putExtra("drv_nav_param", didiNaviParams);
        intent.putExtra(EXTRA_NAME_STATUS, 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivityForResult(intent, poiRequestCode);
    }

    /**
     * 启动Nav导航activity
     *
     * @param fragment           activity
     * @param didiNaviParams     路线参数
     * @param poiRequestCode     请求参数
     */
    public static void startDrvNav(Activity fragment, DidiNaviParams didiNaviParams, int poiRequestCode) {
        Intent intent = new Intent(fragment, SelfDrivingBizActivity.class);
        intent.putExtra("drv_nav_param", didiNaviParams);
        intent.putExtra(EXTRA_NAME_STATUS, 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivityForResult(intent, poiRequestCode);
    }
    
    
    /**
     * Log tag. Static start methods use it too.
     */
    private static final String TAG = "SelfDrivingBizActivity";

    /**
     * Created in onCreate and forwarded every lifecycle callback from onStart to onDestroy.
     */
    private MapView mMapView;
    /**
     * Stays null until the first onMapReady. getMapAsync checks it to answer at once or queue the
     * caller.
     */
    private DidiMap mMap;
    /**
     * Set in onDestroy and checked by the async map and cutout callbacks, so they do nothing once
     * the activity is gone.
     */
    private boolean isDestroy;
    /**
     * Created once in onCreate and shared by every state machine built later. Paused in
     * onSaveInstanceState and onStop, resumed in onResumeFragments.
     */
    private INavigation navigation;
    /**
     * Replaced with a new instance on every switchFragment or restoreFragment call, and created
     * lazily by switchState. It is null until the map has loaded.
     */
    private SelfDrvStateMachine machine;

    /**
     * Kept so onDestroy can remove the exact sticky event it posted.
     */
    private GetPCutoutRectEvent getPCutoutRectEvent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ContextStore is set before bizInit and the map setup, and setContentView must come
        // before findViewById for the map container.
        super.onCreate(savedInstanceState);
        MR2Log.i(TAG, "onCreate");
        ToastHelper.usePsgStyle(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        VersionConstants.dumpVersionInfo();
        ContextStore.setContext(this);
        WsgSecInfo.init(this.getApplicationContext());
        DolphinActivityStack.getInstance().init(getApplication());
        DolphinActivityStack.getInstance().addIDolphinActivity(this);
        PoiBaseLibDataManger.getInstance().init(this.getApplicationContext());
        setContentView(R.layout.activity_self_drv);
        SelfDrivingProvider.getBizProvider().bizInit(this);
        // 进入自驾
        SelfDrivingProvider.getBizProvider().bizIn(this.getApplication(), 2);
        // Built before the map is requested, because the map-ready callback passes it to the state
        // machine.
        navigation = new NavigationImp(getSupportFragmentManager());

        FrameLayout mapViewContainer = findViewById(R.id.self_drv_mapview);
        MapOptions mapOptions = new MapOptions();
        mapOptions.isNavi(false);
        mapOptions.isNight(false);
        // Must run before the MapView is constructed, because the options, including the camera,
        // are passed to the constructor.
        initMapOptionCenter(mapOptions);

        mapOptions.setMapTheme(11);
        mapOptions.useBetterDisplay(true);
        mMapView = new MapView(this, mapOptions);
        mapViewContainer.addView(mMapView);

        // Routing waits for the map, so the first fragment starts with mMap already set. A
        // callback that arrives after onDestroy is ignored.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {
                if (isDestroy) {
                    return;
                }
                mMap = didiMap;
                didiMap.setZoomInTapCenterSwitch(true);
                didiMap.setZoomOutTapCenterSwitch(true);
                didiMap.getUiSettings().setZoomControlsEnabled(false);
                didiMap.getUiSettings().setCompassEnabled(false);
                didiMap.getUiSettings().setRotateGesturesEnabled(false);

                Intent intent = getIntent();
                if (intent == null) {
                    finish();
                    return;
                }
                // A null savedInstanceState means a fresh launch: route from the intent extras.
                if (savedInstanceState == null) {
                    switchFragment(intent, "onCreate");
                } else {
                    MR2Log.i(TAG, "restore Fragment");
                    // The restore runs only when this switch is on. If it is off, the page is
                    // routed again from the intent; if no "save_bundle" was saved, nothing is
                    // switched after a process restart.
                    if (ApolloUtils.isRestoreNaviStateAfterKilled()) {
                        SelfDrivingOmega.trackRestoreSavedInstanceState();
                        Bundle b = savedInstanceState.getBundle("save_bundle");
                        if (b != null) {
                            restoreFragment(b);
                        }
                    } else {
                        switchFragment(intent, "onCreate");
                    }
                }
            }
        });

        //添加p全面屏监听,获取挖孔或者刘海信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Posted as a sticky event so subscribers that register later still get the cutout
            // rect. onDestroy removes it.
            FullscreenUtils.cutoutOverP(this, new GetPCutoutRectListener() {
                @Override
                public void onGetPCutoutRect(Rect rect) {
                    if (!isDestroy) {
                        getPCutoutRectEvent = new GetPCutoutRectEvent(rect);
                        EventBus.getDefault().postSticky(getPCutoutRectEvent);
                    }
                }
            });
        }
        OmegaExtParams.setPassengerId(SelfDrivingProvider.getBaseProvider().getUserId());
        SelfDrivingProvider.getBaseProvider().inFullNavi();
    }

    /**
     * 初始化初始地图显示中心点&地图缩放等级
     * @param mapOptions 地图参数
     */
    private void initMapOptionCenter(MapOptions mapOptions) {
        // Sets only the start camera. Statuses 1, 2, 4, 5, 6 and 9 get zoom 18. Status 3 keeps the
        // zoom already in the options. Statuses 7, 8 and -1 (no intent) leave the default camera.
        // For example, a status 9 launch opens at zoom 18, centered by getDefaultCameraPos.
        int status = getStatusFromIntent();
        switch (status) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 9:
                mapOptions.cameraPosition(new CameraPosition(getDefaultCameraPos(), 18F, 0F, 0F));
                break;
            case 3:
                // 导航页保留默认缩放等级
                mapOptions.cameraPosition(new CameraPosition(getDefaultCameraPos(),
                                mapOptions.getCameraPosition().zoom, 0F, 0F));
                break;
            default:
                break;
        }
    }

    /**
     * Tries four sources in order and stops at the first valid one: the intent payload, the last
     * known device location, the last center cached in preferences, then the Beijing default. The
     * last step always yields a value.
     */
    private LatLng getDefaultCameraPos() {
        LatLng center = getCenterLatlngFromIntent();
        if (!UtilsFunction.isLatLngValid(center)) {
            DIDILocation didiLocation = DIDILocationManager.getInstance(this).getLastKnownLocation();
            // Cleared so an invalid intent coordinate is never returned if there is no device
            // location either.
            center = null;
            if (didiLocation != null) {
                center = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
            }
            // 保底先用缓存中心点
            if (!UtilsFunction.isLatLngValid(center)) {
                center = SelfDrivingPref.getInstance().getLastLatLng();
                MR2Log.i(TAG, "onMapReady:usecache ok:"  + center);
                if (!UtilsFunction.isLatLngValid(center)) {
                    center = LocateUtil.getBeijingDefaultPosition();
                    MR2Log.i(TAG, "onMapReady:usecache fail use last:"  + center);
                }
            }
        }
        return center;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switchFragment(intent, "onNewIntent");
    }

    /**
     * Returns null when there is no intent, when the payload is missing or has the wrong type,
     * when it has no start point, or for statuses 5 to 9, which carry no coordinates here. A
     * missing status counts as 1.
     */
    private LatLng getCenterLatlngFromIntent() {
        LatLng latLng = null;
        Intent intent = getIntent();
        if (intent == null) {
            MR2Log.e(TAG, "getCenterLatlngFromIntent return null form intent is null");
            return latLng;
        }
        int status = intent.getIntExtra(EXTRA_NAME_STATUS, 1);
        MR2Log.i(TAG, "getCenterLatlngFromIntent status =" + status);
        switch (status) {
            case 1:{
                Serializable poiInfo = intent.getSerializableExtra("EXTRA_POI_INFO");
                // instanceof also fails for a null extra, which leaves latLng null.
                if (poiInfo instanceof PoiInfo) {
                    PoiInfo poi = (PoiInfo) poiInfo;
                    latLng = new LatLng(poi.latitude, poi.longitude);
                    MR2Log.i(TAG, "getCenterLatlngFromIntent STATUS_POI_DETAIL latLng="+latLng);
                }
            } break;
            case 2: {
                Parcelable routeSelParam = intent.getParcelableExtra("route_select_params");
                if (routeSelParam instanceof RouteSelectParam) {
                    RouteSelectParam selParam = (RouteSelectParam) routeSelParam;
                    if (selParam.startNaviPoi != null && selParam.startNaviPoi.point != null) {
                        latLng = selParam.startNaviPoi.point;
                        MR2Log.i(TAG, "getCenterLatlngFromIntent STATUS_ROUTES_SEL latLng="+latLng);
                    }
                }
            } break;
            case 3: {
                Parcelable drvNavParam = intent.getParcelableExtra("drv_nav_param");
                if (drvNavParam instanceof DidiNaviParams) {
                    DidiNaviParams naviParams = (DidiNaviParams) drvNavParam;
                    if (naviParams.startNaviPoi != null && naviParams.startNaviPoi.point != null) {
                        latLng = new LatLng(naviParams.startNaviPoi.point);
                        MR2Log.i(TAG, "getCenterLatlngFromIntent STATUS_DRV_NAV latLng="+latLng);
                    }
                }
            } break;
            case 4: {
                // Status 4 reads trip_finish_param. None of the start methods here set it, so it
                // must come from another launcher.
                Parcelable tripFinishParam = intent.getParcelableExtra("trip_finish_param");
                if (tripFinishParam instanceof TripFinishParams) {
                    TripFinishParams naviParams = (TripFinishParams) tripFinishParam;
                    if (naviParams.startNaviPoi != null && naviParams.startNaviPoi.point != null) {
                        latLng = naviParams.startNaviPoi.point;
                        MR2Log.i(TAG, "getCenterLatlngFromIntent STATUS_TRIP_FINISH latLng="+latLng);
                    }
                }
            } break;
        }
        return latLng;
    }

    /**
     * Returns -1 without an intent, which falls to the default case of initMapOptionCenter. A
     * missing extra counts as 1.
     */
    private int getStatusFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return -1;
        }

        return intent.getIntExtra(EXTRA_NAME_STATUS, 1);
    }

    /**
     * The bundle holds the arguments of the fragment that was on top when the state was saved, so
     * its status key is the one that fragment received. An empty bundle finishes at once.
     */
    private void restoreFragment(Bundle savedInstanceState) {
        if (savedInstanceState.isEmpty()) {
            finish();
            return;
        }
        // Status 1 passes through unchanged. Status 2 needs its route parameters. Status 3 is
        // rebuilt. Any other status finishes.
        int status = savedInstanceState.getInt(EXTRA_NAME_STATUS, 1);
        MR2Log.i(TAG, "restore fragment after App rebuild, status:" + status);
        switch (status) {
            case 1: {
                // poi 等主页信息
                break;
            }
            case 2: {
                RouteSelectParam routeSelParam = savedInstanceState.getParcelable("route_select_params");
                if (routeSelParam == null) {
                    // finish() only schedules the close. Execution continues, and the state
                    // machine below still receives this model.
                    finish();
                }
                break;
            }
            case 3: {
                DidiNaviParams naviParams = savedInstanceState.getParcelable("drv_nav_param");
                if (naviParams == null) {
                    finish();
                } else {
                    // 获取App当前经纬度信息
                    naviParams.startNaviPoi = EntranceNaviAbility.buildStartNaviPoi(ContextStore.getContext());
                    savedInstanceState.putParcelable("drv_nav_param", naviParams);
                }
                break;
            }
            default: {
                finish();
                break;
            }
        }

        // A new machine is created for every restore, using the shared navigation object.
        machine = new SelfDrvStateMachine(getSupportFragmentManager(), navigation);
        SelfDrivingModel dataModel = new SelfDrivingModel();
        dataModel.status = status;
        dataModel.bundle = savedInstanceState;
        machine.switchState(dataModel);
    }

    /**
     * Statuses 1 to 9 pass the whole extras bundle to the state machine. Any other value calls
     * finish(), but execution continues, so a state switch still runs with an empty Bundle.
     */
    private void switchFragment(Intent intent, String sourceName) {
        SelfDrivingModel dataModel = new SelfDrivingModel();
        Bundle bundle = new Bundle();
        int status = intent.getIntExtra(EXTRA_NAME_STATUS, 1);
        MR2Log.i(TAG, "switchFragment,source:" + sourceName + ", status:" + status);
        switch (status) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // getExtras() can return null when the intent has no extras, in which case the
                // model carries a null bundle.
                bundle = intent.getExtras();
                break;
            default:
                finish();
                break;
        }

        // Each routing call builds a fresh machine, so state held by an earlier machine is not
        // carried over.
        machine = new SelfDrvStateMachine(getSupportFragmentManager(), navigation);
        dataModel.status = status;
        dataModel.bundle = bundle;
        machine.switchState(dataModel);
    }

    /**
     * Reuses the current machine when there is one. Before the first routing it creates one bound
     * to the same fragment manager and navigation.
     */
    @Override
    public void switchState(SelfDrivingModel selfDrivingModel) {
        if (machine == null) {
            machine = new SelfDrvStateMachine(getSupportFragmentManager(), navigation);
        }
        machine.switchState(selfDrivingModel);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current fragment's arguments only when the restore switch is on. onCreate
        // reads them back under the same key.
        if (ApolloUtils.isRestoreNaviStateAfterKilled()) {
            Fragment currentFragment = getCurFragment();
            if (currentFragment != null) {
                outState.putBundle("save_bundle", currentFragment.getArguments());
            }
        }

        // Flushes queued fragment transactions before state is saved. The IllegalStateException
        // the manager throws when this is called during another transaction is caught and only
        // printed.
        try {
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Navigation is paused here as well as in onStop, since onSaveInstanceState can run before
        // onStop.
        if (navigation != null) {
            navigation.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The MapView must get every lifecycle callback of this activity in the same order.
        mMapView.onStart();
        MR2Log.i(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        MR2Log.i(TAG, "onResume");
    }

    @Override
    protected void onResumeFragments() {
        // Navigation resumes only after the fragments have resumed. It is paused again in onStop
        // or onSaveInstanceState.
        super.onResumeFragments();
        if (navigation != null) {
            navigation.resume();
        }

        MR2Log.i(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        MR2Log.i(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        // Navigation is paused before super.onStop, while fragments are still started.
        if (navigation != null) {
            navigation.pause();
        }

        super.onStop();
        mMapView.onStop();
        MR2Log.i(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        // isDestroy is set after the map view is destroyed. Callbacks that arrive later check it
        // and return.
        super.onDestroy();
        mMapView.onDestroy();
        MapAdapter.clearMapCache(mMap);
        
        isDestroy = true;
        if (getPCutoutRectEvent != null) {
            EventBus.getDefault().removeStickyEvent(getPCutoutRectEvent);
        }
        // Paired with bizIn(..., 2) in onCreate, just as outFullNavi pairs with inFullNavi and
        // removeActivity with addIDolphinActivity.
        SelfDrivingProvider.getBizProvider().bizOut(this, 2);
        ReportManagerV2.clear();
        // 退出自驾导航任务
        SelfDrivingProvider.getBaseProvider().outFullNavi();
        DolphinActivityStack.getInstance().removeActivity(this);
        MR2Log.i(TAG, "onDestroy");
    }
    
    @Override
    public MapView getMapView() {
        return mMapView;
    }

    @Override
    public void getMapAsync(OnMapReadyCallback onMapReadyCallback) {
        if (onMapReadyCallback == null) {
            return;
        }
        if (mMap != null) {
            onMapReadyCallback.onMapReady(mMap);
        } else if (mMapView != null) {
            mMapView.getMapAsync(onMapReadyCallback);
        }else{
            MR2Log.e(TAG, "getMapAsync but mMapView is null ");
        }
    }

    /**
     * Null until the first routing or switchState call.
     */
    public SelfDrvStateMachine getMachine() {
        return machine;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void setBackResult(int resultCode) {
        setResult(resultCode);
    }

    @Override
    public int getFragmentCountInStack(String tag) {
        if (navigation != null) {
            return navigation.getFragmentCountInStack(tag);
        }
        return 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a BaseFragment on top of the back stack is told about focus changes.
        BaseFragment fragment = getCurBaseFragment();
        if (fragment != null) {
            fragment.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The top fragment may consume the key. If it does not, the activity's default handling
        // runs.
        BaseFragment fragment = getCurBaseFragment();
        if (fragment != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes the activity when backFragment reports that nothing was handled.
     */
    public void back(){
        if(!backFragment()){
            finish();
        }
    }

    /**
     * Order: the top fragment may consume back. Then the last entry is never popped, and false is
     * returned so back() finishes the activity instead of leaving an empty container. Otherwise
     * the top entry is popped. For example, with 3 entries the top is popped and 2 remain; with 1
     * entry the activity finishes.
     */
    public boolean backFragment() {
        Fragment fragment = getCurFragment();
        if (fragment == null) {
            return false;
        }
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return true;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            return false;
        }
        getSupportFragmentManager().popBackStack();
        return true;
    }

    private boolean isBackStackEmpty() {
        return getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    private  BaseFragment getCurBaseFragment() {
        Fragment fragment = getCurFragment();
        if (fragment instanceof BaseFragment) {
            return (BaseFragment)fragment;
        }
        return null;
    }

    /**
     * Returns the fragment for the top back stack entry, or null when the stack is empty or that
     * entry's name matches no tag.
     */
    private Fragment getCurFragment() {
        Fragment fragment = peekFragment(1);
        if (!isBackStackEmpty() && fragment != null) {
            return fragment;
        } else {
            return null;
        }
    }

    /**
     * count is measured from the top: 1 is the top entry, 2 the one below it. For example, with 3
     * entries and count 1 the index is 3 - 1 = 2. This relies on each back stack entry being named
     * with its fragment's tag, and returns null when count exceeds the stack size or the name is
     * empty.
     */
    public Fragment peekFragment(int count) {
        int i = getSupportFragmentManager().getBackStackEntryCount();
        if (i < count) {
            return null;
        }
        FragmentManager.BackStackEntry atIndex = getSupportFragmentManager().getBackStackEntryAt(i - count);
        if (atIndex == null) {
            return null;
        }
        String tag = atIndex.getName();
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            return null;
        }
        return fragment;
    }

    /**
     * Closes every search page before finishing this activity.
     */
    public void globalShutDownActivity() {
        SearchProvider.Companion.getInstance().closeAllPages();
        finish();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
