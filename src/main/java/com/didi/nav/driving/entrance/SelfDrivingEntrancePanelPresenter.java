/*
 * Drives the entrance screen's sliding map panel. It switches the panel between a native home
 * "where to go" layout and a web-backed POI detail layout, and sends the user on to search,
 * navigation, route selection and POI detail pages. onCreateView wires everything in order:
 * initPanel builds the panel presenters and inflates both layouts, initPanelJsBridge registers web
 * handlers, and initView creates the child presenters; the fragment lifecycle and an EventBus
 * registration drive this object afterwards, and onDestroyView undoes them. mPanelStyle is the
 * shared state that switchPanelStyle changes and most height, best-view and back-handling methods
 * branch on.
 */
package com.didi.nav.driving.entrance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.didi.address.search.SearchAddressFragment;
import com.didi.address.search.result.ISearchCallback;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.action.bean.ClairyanceChange;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.action.bean.MapThemeAction;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.HostCallBack;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory;
import com.didi.map.sdk.assistant.orange.OrangeViewState;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.nav.driving.sdk.INavigation;
import com.didi.nav.driving.sdk.NavigationImp;
import com.didi.nav.driving.sdk.SelfDrivingBizActivity;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.IPageTimeAbility;
import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.nav.driving.sdk.base.PageTimePresenter;
import com.didi.nav.driving.sdk.base.event.AccountEvent;
import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.base.map.MapElementInfo;
import com.didi.nav.driving.sdk.base.map.OnMapMarkerClickListener;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.LocationPermissionHelper;
import com.didi.nav.driving.sdk.entrance.ActionExecutor;
import com.didi.nav.driving.sdk.entrance.CollecttionAbility;
import com.didi.nav.driving.sdk.entrance.DefaultActionExecutorCallback;
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility;
import com.didi.nav.driving.sdk.entrance.R;
import com.didi.nav.driving.sdk.entrance.WhereToGoAbility;
import com.didi.nav.driving.sdk.homeact.HomeActPanel;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.params.AddressHelper;
import com.didi.nav.driving.sdk.params.RequestSugAddressHelper;
import com.didi.nav.driving.sdk.poi.detail.PoiDetailActionAbility;
import com.didi.nav.driving.sdk.poi.detail.PoiDetailActionPresenter;
import com.didi.nav.driving.sdk.poi.detail.PoiDetailActionView;
import com.didi.nav.driving.sdk.util.PoiTransformUtils;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.driving.sdk.widget.BestView;
import com.didi.nav.driving.sdk.widget.BestViewPresenter;
import com.didi.nav.driving.sdk.widget.RestoreLastNaviPresenter;
import com.didi.nav.driving.sdk.widget.RestoreLastNaviView;
import com.didi.nav.driving.sdk.widget.SearchBoxTopActPresenter;
import com.didi.nav.driving.sdk.widget.SearchBoxTopActView;
import com.didi.nav.driving.sdk.widget.SearchPresenter;
import com.didi.nav.driving.sdk.widget.SearchView;
import com.didi.nav.driving.sdk.widget.WhereToGoPresenter;
import com.didi.nav.driving.sdk.widget.WhereToGoView;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.utils.ReportManagerV2;
import com.didi.nav.ui.utils.RestoreNaviManager;
import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.components.MapWebImage;
import com.didi.sdk.map.web.components.MapWebPanel;
import com.didi.sdk.map.web.components.MapWebPanelListener;
import com.didi.sdk.map.web.components.MapWebPanelPresenter;
import com.didi.sdk.map.web.components.MapWebPoiListener;
import com.didi.sdk.map.web.components.MapWebPoiPanelPresenter;
import com.didi.sdk.map.web.components.MapWebTitleListener;
import com.didi.sdk.map.web.model.MarkerInfo;
import com.didi.sdk.map.web.model.PolygonInfo;
import com.didi.sdk.map.web.model.VelocityInfo;
import com.didi.sdk.map.web.model.WebPoiBaseInfo;
import com.didi.sdk.map.web.model.WebPoiInfo;
import com.didi.sdk.map.web.params.PoiDetailParams;
import com.didi.sdk.map.web.utils.MapWebTrack;
import com.didi.sdk.map.web.utils.SelfDisplayUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.search.SearchResult;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class SelfDrivingEntrancePanelPresenter implements LifecycleObserver, MapWebPanelListener, MapWebTitleListener, MapWebPoiListener {

    /**
     * Starting style before any layout is applied; switchPanelStyle configures it exactly like
     * STYLE_WHERE_TO_GO.
     */
    @PanelState
    static final int STYLE_NONE = 0;

    /**
     * 首页
     */
    @PanelState
    static final int STYLE_WHERE_TO_GO = 1;

    /**
     * 点击POI之后的页面
     */
    @PanelState
    static final int STYLE_POI_DETAIL = 2;

    /**
     * Reasons passed to doWhereToGo; only the voice-assistant reason changes behavior, by setting
     * the address request's open way to "voice".
     */
    static final int DO_WHERETOGO_REASON_DEFAULT = 0;
    static final int DO_WHERETOGO_REASON_VOICEASSISTANT = 1;

    private static final String TAG = "EntrancePanelPresenter";
    /**
     * Token that MainHandler uses to post and remove the deferred resize of
     * setPanelWhereToGoHeight. It is derived from the Class object's hash code, so every instance
     * of this presenter shares the same token.
     */
    private static final int MSG_SET_PANEL_HEIGHT = SelfDrivingEntrancePanelPresenter.class.hashCode() + 1;

    /**
     * On screens whose height from SelfDisplayUtils.getScreenHeight is below this threshold, the
     * home middle height becomes a fixed 199 dp instead of the computed one, but only when that
     * value lies strictly between the panel's minimum and maximum heights.
     */
    private static int SMALL_SCREEN_HEIGHT_THRESHOLD = 1280;
    private static float SMALL_SCREEN_MIDDLE_HEIGHT = 199f;

    /**
     * Source of the last POI shown, copied from WebPoiInfo.poiRefer in onPoiChanged; "search" and
     * "web_nearby" make the next best view reset the zoom level.
     */
    protected String mPoiSource = "search";

    /**
     * Best-view presenter of the active style. switchPanelStyle points it at the where-to-go or
     * the POI-detail instance, and onStart, onStop and getBestViewMarginHeight act only on it.
     */
    private BestViewPresenter mBestViewPresenter;
    private BestViewPresenter mBestViewPresenterWhereToGo;
    private RestoreLastNaviPresenter mRestoreLastNaviPresenter;
    private SearchBoxTopActPresenter mSearchBoxTopActPresenter; // 顶部搜索框
    private BestViewPresenter mBestViewPresenterPoiDetail;
    private WhereToGoPresenter mWhereToGoPresenter;
    private HomeActPanel homeActPanel;

    private PoiDetailActionPresenter mPoiActionPresenter;
    private SearchPresenter mSearchPresenter;
    private MapWebPanelPresenter mWebPanelPresenter;
    private MapWebPoiPanelPresenter mPoiPanelPresenter;
    /**
     * Host services stored in onCreateView; many methods dereference it without a null check, so
     * they may only run after onCreateView.
     */
    private EntrancePanelAbility mAbility;
    /**
     * Created and bound in onCreateView but started only in initVoiceAssistant; it is rebound to
     * the home or the POI search orange view whenever the layout changes.
     */
    private IOrangeAssistantPresenter assistantOrangePresenter;
    private MapWebPanel mapWebPanel;
    private ViewGroup assistantContainer;
    /**
     * Active view set copied from the per-style views by switchPanelStyle. mWebBottom takes the
     * style's panel-bottom view, which is null for the home style, and getWebBottomHeight measures
     * that view.
     */
    private View mWebTop, mWebTopWhereToGo, mWebTopPoiDetail;
    private View mWebBottom, mWebBottomWhereToGo, mWebBottomPoiDetail;
    private View mPanelBottom, mPanelBottomWhereToGo, mPanelBottomPoiDetail;
    private PageTimePresenter pageTimePresenter;
    /**
     * Stays null when the fragment had no fragment manager at onCreateView; the search openers
     * cast it to NavigationImp to post their commits.
     */
    private INavigation navigation;

    /**
     * Shows the permission prompt when the restore card starts navigation without location
     * permission; its dialog is hidden in onDestroyView.
     */
    private LocationPermissionHelper locationPermissionHelper = new LocationPermissionHelper(); // 定位权限检查辅助对象

    /**
     * Starts at STYLE_NONE so the first switch to the POI detail style counts as a change and
     * configures the panel.
     */
    private @PanelState int mPanelStyle = STYLE_NONE;

    /**
     * 首个poi detail 页面是否加载过
     */
    private boolean mPoiDetailPageLoaded = false;

    /**
     * Set by onEntrancePageIn. The voice assistant starts in whichever of onCreateView and
     * onEntrancePageIn runs second, because each one checks what the other has set up.
     */
    private boolean onEntrancePageIn = false;

    /**
     * Time in ms of the last onPoiChanged. onPanelSlideStable skips its own best view within 250
     * ms of it, so a slide that settles right after a POI change does not move the camera a second
     * time.
     */
    private long mLastPoiChangeTime = 0;

    /**
     * Receives the result of the where-to-go search fragment opened by doWhereToGo and dispatches
     * on jumpType. "search_result" opens the POI search list, "nav" starts navigation directly,
     * and any other value opens route selection for "line" or the POI detail page otherwise.
     */
    private ISearchCallback whereToGoResultCallback = new ISearchCallback() {
        @Override
        public void onSearchFinished(SearchResult result) {
            // A null result gives nothing to act on, so it is only logged.
            if (result == null) {
                MR2Log.i(TAG, "Result is null");
                return;
            }

            // 搜索页
            if (result.jumpType.equals("search_result")) {
                // The list page is built from searchParam, so without it the result is only
                // logged.
                if (result.searchParam != null) {
                    MR2Log.i(TAG, "whereToGoResultCallback search_result =" + result.searchParam);
                    String fromPage = "";
                    if (result.isRec) { // 用户点击推荐列表的目的地按钮进入搜索页
                        fromPage = "recommend";
                    } else { // 用户输入文字进入搜索页
                        fromPage = "textsearch";
                    }
                    // 取不到当前地图缩放级别时默认17
                    float zoomLevel = 17.f;
                    if (null != mAbility.getMap() && null != mAbility.getMap().getDidiMap()
                        && mAbility.getMap().getDidiMap().getCameraPosition() != null) {
                        zoomLevel = mAbility.getMap().getDidiMap().getCameraPosition().zoom;
                    }
                    // Request code 4098 is passed on; results for it fall into the default branch
                    // of onActivityResult, which only re-enters the page timer.
                    EntranceNaviAbility.startPoiSearch(mAbility.getFragment(), result.searchParam, result.searchParam.query, fromPage, "3", zoomLevel, 4098);
                    MR2Log.i(TAG, "Result jumpType=" + result.jumpType);
                } else {
                    MR2Log.i(TAG, "Result param is null, jumpType=" + result.jumpType);
                }
            } // 列表页
            else if (result.jumpType.equals("nav")) {
                // Navigation needs the current POI's base info. The PoiInfo is built with
                // collected set to false because no collection check is made on this path.
                if (result.address != null && result.address.currentPoi!=null && result.address.currentPoi.base_info!=null) {
                    MR2Log.i(TAG, "whereToGoResultCallback result=" + result.address.currentPoi);
                    PoiInfo poiInfo = PoiInfo.build(result.address.currentPoi, false);
                    // An openType of "voice_assistant" is reported as "voice"; anything else,
                    // including null, is reported as "click".
                    String openWay = TextUtils.equals(result.openType, "voice_assistant") ? "voice" : "click";
                    EntranceNaviAbility.startNavi(mAbility.getFragment(), "recommend",
                            2, poiInfo, null, openWay, "", "");
                    MR2Log.i(TAG, "Result jumpType=" + result.jumpType);
                } else {
                    MR2Log.i(TAG, "Result is null, jumpType=" + result.jumpType);
                }
            } else { // POI详情页
                // The picked address is stored in AddressHelper both as the target and as the last
                // sug-picked target before either the route page or the detail page opens.
                if (result.address != null && result.address.getCurrentPoiBaseInfo() != null) {
                    RpcPoiBaseInfo toAddress = result.address.getCurrentPoiBaseInfo();
                    AddressHelper.getInstance().setTargetAddress(toAddress);
                    AddressHelper.getInstance().setLastTargetAddressBySug(toAddress);

                    PoiInfo poiInfo = PoiInfo.build(result.address.currentPoi, CollecttionAbility.checkPoiCollected(result.address.currentPoi));
                    // Tracking values: source 3 for a normal pick and 4 for a collection pick; the
                    // parent flag is 2 with a parent POI and 1 without, and the voice flag is 1
                    // only for "voice_assistant".
                    int from = 3;
                    if (result.isCollection) {
                        from = 4;
                    }
                    boolean hasParent = result.address.parentPoi == null ? false : true;
                    SelfDrivingOmega.trackPoiDetailPagePick(from, poiInfo.id, poiInfo.cityId, hasParent ? 2 : 1,
                            TextUtils.equals(result.openType, "voice_assistant") ? 1 : 0);
                    MR2Log.i(TAG, "onRequestAddressResult jumpType=" + result.jumpType);
                    // 出行直达的流转
                    if (TextUtils.equals(result.jumpType, "line")) {
                        // "line" results go to route selection with routeFrom 9 for
                        // recommendations and 10 for typed searches, using request code 4100.
                        // onActivityResult answers that code with a zoom-resetting best view and
                        // by hiding the restore card.
                        int routeFrom;
                        String fromPage;
                        if (result.isRec) {
                            routeFrom = 9;
                            fromPage = "recommend";
                        } else {
                            routeFrom = 10;
                            fromPage = "textsearch";
                        }
                        EntranceNaviAbility.startRouteSelect(mAbility.getFragment(), poiInfo, 0, routeFrom,
                                fromPage, 4100, result.address.getParentPoiBaseInfo(), null);

                    } else {
                        PoiInfo parentPoi;
                        // A parent POI is passed only when both the parent and its base info
                        // exist; otherwise the detail page gets null.
                        if (result.address.parentPoi != null && result.address.getParentPoiBaseInfo() != null) {
                            parentPoi = PoiInfo.build(result.address.parentPoi, CollecttionAbility.checkPoiCollected(result.address.parentPoi));
                        } else {
                            parentPoi = null;
                        }

                        String fromPage = null;
                        if (result.isRec) {
                            fromPage = "recommend";
                        } else {
                            fromPage = "textsearch";
                        }
                        // Opens the POI detail page with request code 4098 and uses the POI name
                        // as the title.
                        SelfDrivingBizActivity.startPoiDetail(
                                mAbility.getFragment(),
                                poiInfo,
                                PoiDetailParams.parseFromPage(result),
                                fromPage,
                                4098,
                                parentPoi,
                                null,
                                poiInfo.name,
                                false,
                                null
                        );
                    }
                }
            }
        }

        // While the search page's view exists, the entrance runs through onPause, which hides
        // bubbles and pauses the assistant and navigation; onSearchDestroyView resumes all of
        // these.
        @Override
        public void onSearchCreateView() {
            // 隐藏泡泡
            SelfDrivingEntrancePanelPresenter.this.onPause();
        }

        @Override
        public void onSearchDestroyView() {
            // 展示泡泡
            SelfDrivingEntrancePanelPresenter.this.onResume();
        }
    };

    /**
     * Receives the result of the home/company picker opened by doHomeAndCompanyGo. A "nav" result
     * starts navigation; a null result, meaning input was cancelled, shows the
     * add-collection-failed toast and is tracked; any other result updates the home panel entry
     * selected by request code, with 4101 as type 3, 4102 as type 4, and anything else as -1.
     */
    private ISearchCallback homeAndCompanyResultCallback = new ISearchCallback() {

        @Override
        public void onSearchFinished(SearchResult result) {
            Context context = ContextStore.getContext();
            // Null is checked before jumpType here, so the next branch is reached only when result
            // is null.
            if (null != result && result.jumpType.equals("nav")) {
                if (result.address != null && result.address.currentPoi!=null && result.address.currentPoi.base_info!=null) {
                    PoiInfo poiInfo = PoiInfo.build(result.address.currentPoi, false);
                    EntranceNaviAbility.startNavi(mAbility.getFragment(), "recommend",
                            2, poiInfo, null, "", "");
                    MR2Log.i(TAG, "Result jumpType=" + result.jumpType);
                } else {
                    MR2Log.i(TAG, "Result is null, jumpType=" + result.jumpType);
                }
            } else if (result == null) { // 取消输入
                if (context != null) {
                    SelfDrivingProvider.getToastProvider().showShortInfoToast(context.getResources().getString(R.string.selfdriving_add_collection_fail));
                    // 埋点
                    SelfDrivingOmega.trackHomeAndCompanyOpera(result != null && result.requestCode == 4101 ? 0 : 1,
                            0, 0);
                }
            } else {
                // The update needs the where-to-go presenter; the POI is built with its current
                // collected state taken from CollecttionAbility.
                if (result.address != null && result.address.currentPoi != null && mWhereToGoPresenter != null) {
                    int type = -1;
                    PoiInfo poiInfo = PoiInfo.build(result.address.currentPoi, CollecttionAbility.checkPoiCollected(result.address.currentPoi));
                    if (result.requestCode == 4101) {
                        type = 3;
                    }
                    else if (result.requestCode == 4102) {
                        type = 4;
                    }
                    mWhereToGoPresenter.updateHomeAndCompanyInfo(poiInfo, type);
                }

            }
        }

        @Override
        public void onSearchCreateView() {
            // 隐藏泡泡
            SelfDrivingEntrancePanelPresenter.this.onPause();
        }

        @Override
        public void onSearchDestroyView() {
            // 展示泡泡
            SelfDrivingEntrancePanelPresenter.this.onResume();
        }
    };

    /**
     * Tags of the current and previous parent POIs picked in the web page. updateParentTagCache
     * shifts current into last, and clearParentTagCache empties both on return to the home layout.
     */
    private String lastParentTag = "";
    private String curParentTag = "";

    /**
     * Forwards only while the top search-box presenter exists; that presenter is released for good
     * once a panel slide starts or the POI detail style is entered.
     */
    public void setFromPage(String page) {
        if (null != mSearchBoxTopActPresenter) {
            mSearchBoxTopActPresenter.setFromPage(page);
        }
    }

    /**
     * Must run before any other method here. It stores the ability, registers this object with the
     * fragment lifecycle and EventBus, and builds the panel. The order matters: initView reads
     * views inflated by initPanel, and the assistant binds to a view owned by the where-to-go
     * presenter that initView creates.
     */
    void onCreateView(MapWebPanel panel, ViewGroup assistantContainer, EntrancePanelAbility ability) {
        this.mAbility = ability;
        mAbility.getFragment().getLifecycle().addObserver(this);
        // navigation is created only when the fragment is attached to a manager.
        if (mAbility.getFragment().getFragmentManager() != null) {
            navigation = new NavigationImp(mAbility.getFragment().getFragmentManager());
        }

        mapWebPanel = panel;
        initPanel(panel);
        initPanelJsBridge();
        initView();

        // The assistant is created and bound here but started only once the entrance page is in;
        // see onEntrancePageIn.
        assistantOrangePresenter = OrangePresenterFactory.makePresenter(mAbility.getFragment().getContext(), "main_page");
        assistantOrangePresenter.bindView(mWhereToGoPresenter.getAssistOrangeView());
        this.assistantContainer = assistantContainer;
        if (onEntrancePageIn) {
            initVoiceAssistant(assistantContainer);
        }

        // This registration is what delivers onAccountEvent; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Starts the assistant in the given container. The host callback ties assistant state to the
     * where-to-go tips and bubble. The action executor maps assistant actions onto this page:
     * spoken words open the where-to-go search with the voice reason, a POI opens the detail
     * layout, and map type and see-through changes are delegated to the ability.
     */
    private void initVoiceAssistant(ViewGroup assistantContainer) {

        assistantOrangePresenter.onCreate(IOrangeAssistantPresenter.InitParamsBuilder
                .create()
                .container(assistantContainer)
                .hostCallBack(new HostCallBack() {
                    @Override
                    public void onWakeup() {
                        mWhereToGoPresenter.hideAssistantTips();
                        if (null != mAbility) {
                            mAbility.onAssistantWakeUp();
                        }
                    }

                    @Override
                    public void onStatusChanged(int state) {
                        // The tips are hidden whenever the assistant leaves a visible state.
                        if (!OrangeViewState.isVisibleState(state)) {
                            mWhereToGoPresenter.hideAssistantTips();
                        }
                    }

                    @Override
                    public void onInitFinish() {
                        // Bubble content is requested only after the assistant has finished
                        // initializing.
                        mWhereToGoPresenter.requestBubbleContent();
                    }

                    @Override
                    public Latlng getHostMapCenter() {
                        // The best-view center is reported as the host map center; null is
                        // returned when the ability or the center is unavailable.
                        if (null != mAbility) {
                            LatLng latLng = mAbility.getBestViewCenterLatLng();
                            if (null != latLng) {
                                return new Latlng(latLng.latitude, latLng.longitude);
                            }
                        }

                        return null;
                    }
                })
                .actionExecutor(new IActionExecutorWithResult() {
                    @Override
                    public ActionExecResult executeAction(ActionResult actionResult) {
                        MR2Log.i("EntrancePanelPresenter", "ActionResult=" + actionResult);
                        return ActionExecutor.executeAction(actionResult, new DefaultActionExecutorCallback(mAbility.getFragment(), 0, "homepage") {

                            @Override
                            public void startSugPage(String words) {
                                doWhereToGo(words, DO_WHERETOGO_REASON_VOICEASSISTANT, "homepage");
                            }

                            @Override
                            public void showPoiInfo(EndPoiData.BaseInfo info) {
                                // Assistant POIs open as bizType 0 with an empty source and link
                                // version, which gives the detail layout its bottom action bar.
                                // The pick is tracked with source 0, parent flag 0 and voice flag
                                // 1.
                                showPoiInfoLayout(0, info.lat, info.lng, info.poi_id, "", false, "");
                                SelfDrivingOmega.trackPoiDetailPagePick(0, info.poi_id, info.city_id, 0, 1);
                            }

                            @Override
                            public IMap getMap() {
                                return null == mAbility ? null : mAbility.getMap();
                            }

                            @Override
                            public boolean changeMapType(ActionResult actionResult, MapThemeAction mapThemeAction) {
                                if (null != mAbility) {
                                    return mAbility.changeMapType(actionResult, mapThemeAction);
                                }
                                return false;
                            }

                            @Override
                            public boolean changeClairvoyanceState(ActionResult actionResult, ClairyanceChange clairyanceChange) {
                                if (null != mAbility) {
                                    return mAbility.changeClairvoyanceState(actionResult, clairyanceChange);
                                }
                                return false;
                            }
                        });
                    }
                })
                .build());
    }

    /**
     * Mirrors onCreateView. It removes the lifecycle observer and the EventBus registration, then
     * destroys the child presenters that hold resources. It dereferences mAbility, so it must come
     * after onCreateView.
     */
    void onDestroyView() {
        mAbility.getFragment().getLifecycle().removeObserver(this);

        EventBus.getDefault().unregister(this);
        if (null != assistantOrangePresenter) {
            assistantOrangePresenter.onDestroy();
        }

        if (null != mSearchBoxTopActPresenter) {
            mSearchBoxTopActPresenter.onDestroy();
        }

        if (null != pageTimePresenter) {
            pageTimePresenter.onDestroy();
        }

        if (null != mBestViewPresenterWhereToGo) {
            mBestViewPresenterWhereToGo.destroy();
        }

        if (null != mBestViewPresenterPoiDetail) {
            mBestViewPresenterPoiDetail.destroy();
        }

        if (null != locationPermissionHelper) {
            locationPermissionHelper.hidePermissionDialog();
        }
    }

    /**
     * Only the active style's best-view presenter is started; the page timer resumes counting.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (null != mBestViewPresenter) {
            mBestViewPresenter.onStart();
        }

        if (null != pageTimePresenter) {
            pageTimePresenter.onStart();
        }
    }

    /**
     * Runs from the fragment lifecycle and also when a search page view is destroyed. Each call
     * re-checks whether the restore-last-navigation card should show.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (null != mPoiActionPresenter) {
            mPoiActionPresenter.onResume();
        }
        if (null != mWhereToGoPresenter) {
            mWhereToGoPresenter.onResume();
        }
        if (null != assistantOrangePresenter) {
            assistantOrangePresenter.onResume();
        }

        if (null != navigation) {
            navigation.resume();
        }

        showRestoreNaviCard();
    }

    /**
     * Also runs when a search page view is created. Before pausing the children, it reports a
     * visible sub-page to the ability by passing true.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (mAbility != null) {
            mAbility.onSubPageVisible(true);
        }
        if (null != mWhereToGoPresenter) {
            mWhereToGoPresenter.onPause();
        }
        if (null != assistantOrangePresenter) {
            assistantOrangePresenter.onPause();
        }
        if (null != mSearchBoxTopActPresenter) {
            mSearchBoxTopActPresenter.onPause();
        }

        if (null != navigation) {
            navigation.pause();
        }
    }

    /**
     * The assistant is paused here, not destroyed. The posted check hides the restore card only
     * when the app is still in the foreground, so the card is not hidden when the stop was caused
     * by the app going to the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (null != mBestViewPresenter) {
            mBestViewPresenter.onStop();
        }

        if (null != pageTimePresenter) {
            pageTimePresenter.onStop();
        }

        if (null != assistantOrangePresenter) {
            assistantOrangePresenter.onPause();
        }

        MainHandler.post(() -> {
            if (AppStateMonitor.getInstance().getAppState() == AppStateMonitor.AppState.FOREGROUND) {
                hideRestoreNaviCardIfShow();
            }
        });
    }

    public void onHiddenChanged(boolean hidden) {
        if (null != pageTimePresenter) {
            pageTimePresenter.onHiddenChanged(hidden);
        }
    }

    /**
     * showPanel and hidePanel require mapWebPanel, which is set in onCreateView.
     */
    public void showPanel() {
        mapWebPanel.setVisibility(View.VISIBLE);
    }

    public void hidePanel() {
        mapWebPanel.setVisibility(View.GONE);
    }

    /**
     * Returns to the home layout and animates the panel to its default height.
     */
    void onBackToHome() {
        showWhereToGoLayout(true);
    }

    /**
     * Handles results of pages started from here. The work is posted to MainHandler rather than
     * run inline. Every request code, handled or not, ends by re-entering the page timer, which
     * doWhereToGo, doHomeAndCompanyGo and favorites exit when they leave.
     */
    void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (requestCode) {
                    // Codes 8193/8194 and 4100/4102 get the same handling: a best view with zoom
                    // reset, then hiding the restore card.
                    case 8193:
                    case 8194:
                        mAbility.doBestView(0, true);
                        hideRestoreNaviCardIfShow();
                        break;
                    case 4100:
                    case 4102:
                        mAbility.doBestView(0, true);
                        hideRestoreNaviCardIfShow();
                        break;
                    case 4101:
                        // Code 4101 carries a collection pick under "collection_selected". A
                        // SearchResult with only isCollection set is passed to
                        // PoiDetailParams.parseFromPage, and the detail page opens with request
                        // code 4102, whose result comes back to the branch above.
                        if (null != data && null != data.getSerializableExtra("collection_selected")) {
                            // 将address转换为PoiInfo
                            RpcPoi address = (RpcPoi) data.getSerializableExtra("collection_selected");
                            PoiInfo poiInfo = PoiInfo.build(address, CollecttionAbility.checkPoiCollected(address));
                            // 构造result
                            SearchResult result = new SearchResult();
                            result.isCollection = true;
                            // 进入POI详情页
                            EntranceNaviAbility.startPoiDetail(mAbility.getFragment(), poiInfo,
                                    PoiDetailParams.parseFromPage(result), "favorites", 4102,
                                    null, null, poiInfo.name, false, null);
                        }
                        break;

                    default: {
                        break;
                    }
                }

                if (null != pageTimePresenter) {
                    pageTimePresenter.manualPageEnter();
                }
            }
        });
    }

    /**
     * Runs on the main thread. A login makes the where-to-go content request again; other account
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        if (event.isLogined()) {
            if (null != mWhereToGoPresenter) {
                mWhereToGoPresenter.doRequest();
            }
        }
    }

    /**
     * Shows or removes the POI detail bottom action bar and is ignored outside the POI detail
     * style. The bar is set or cleared only when its presence actually changes, and the collect
     * and share buttons are toggled only when showing.
     */
    private void switchPanelBottomViewVisibility(boolean show, boolean enableActionCollect, boolean enableActionShare) {
        if (mPanelStyle != STYLE_POI_DETAIL) {
            return;
        }
        if (show) {
            if (mPoiActionPresenter != null) {
                mPoiActionPresenter.showCollect(enableActionCollect);
                mPoiActionPresenter.showShare(enableActionShare);
            }
            if (!mWebPanelPresenter.isHasPanelBottomView()) {
                mWebPanelPresenter.setPanelBottomView(mPanelBottomPoiDetail);
            }
        } else {
            if (mWebPanelPresenter.isHasPanelBottomView()) {
                mWebPanelPresenter.setPanelBottomView(null);
            }
        }
    }

    private void switchPanelStyle(@PanelState int style, boolean hasPanelBottomView) {
        // Both flags are taken from the old style before it is overwritten; a call with the
        // current style changes nothing else, and its hasPanelBottomView is then ignored.
        boolean isChanged = mPanelStyle != style;
        boolean poiDetailExited = isChanged && mPanelStyle == STYLE_POI_DETAIL;

        mPanelStyle = style;

        // Leaving POI detail sends message 203 to the web page through the bridge, when there is
        // one.
        if (poiDetailExited) { // poiDetail exited
            BaseMapWebModule bridge = mWebPanelPresenter.getFusionBridge();
            if (bridge != null) {
                bridge.sendMessageToH5(203, null);
            }
        }

        if (isChanged) {
            switch (style) {
                case STYLE_WHERE_TO_GO:
                case STYLE_NONE: { // 首页默认模式
                    mBestViewPresenter = mBestViewPresenterWhereToGo;
                    mWebTop = mWebTopWhereToGo;
                    mWebBottom = mPanelBottomWhereToGo;
                    mPanelBottom = mPanelBottomWhereToGo;

                    // The home style is native only: web view, JS bridge, full screen and top
                    // animation are off, the title is emptied, sliding is automatic and the
                    // minimum web height is 0.
                    mWebPanelPresenter.setWebViewEnabled(false);
                    mWebPanelPresenter.setJsBridgeEnabled(false);
                    mWebPanelPresenter.setFullScreenModeAllowed(false);
                    mWebPanelPresenter.setWebTopAnimEnabled(false);
                    mWebPanelPresenter.setTitleText("");
                    mWebPanelPresenter.setTitleAction(0);
                    mWebPanelPresenter.setWebTopView(mWebTopWhereToGo);
                    mWebPanelPresenter.setWebBottomView(mWebBottomWhereToGo);
                    // mPanelBottomWhereToGo is null (see initPanel), so this clears any bottom bar
                    // left over from POI detail.
                    mWebPanelPresenter.setPanelBottomView(mPanelBottomWhereToGo);
                    mWebPanelPresenter.setSlideMode(MapWebPanel.SlideMode.AUTO);
                    mWebPanelPresenter.setMinWebHeight(0);
                    break;
                }
                case STYLE_POI_DETAIL: {
                    mBestViewPresenter = mBestViewPresenterPoiDetail;
                    mWebTop = mWebTopPoiDetail;
                    mWebBottom = mPanelBottomPoiDetail;
                    mPanelBottom = mPanelBottomPoiDetail;

                    mWebPanelPresenter.setWebViewEnabled(true);
                    mWebPanelPresenter.setJsBridgeEnabled(true);
                    mWebPanelPresenter.setFullScreenModeAllowed(true);
                    mWebPanelPresenter.setWebTopAnimEnabled(true);
                    mWebPanelPresenter.setWebTopView(mWebTopPoiDetail);
                    mWebPanelPresenter.setWebBottomView(mWebBottomPoiDetail);
                    mWebPanelPresenter.setPanelBottomView(hasPanelBottomView ? mPanelBottomPoiDetail : null);
                    // The panel can be dragged only after the web page has initialized; until then
                    // sliding is disabled. mPoiDetailPageLoaded copies the same flag so selectPoi
                    // knows whether to load the page or select within it.
                    mWebPanelPresenter.setSlideMode(mWebPanelPresenter.isPageInited() ? MapWebPanel.SlideMode.MANUAL : MapWebPanel.SlideMode.DISABLED);
                    mWebPanelPresenter.setMinWebHeight(ContextStore.getContext()
                            .getResources().getDimensionPixelSize(com.didi.nav.driving.sdk.R.dimen.selfdriving_poidetail_panel_web_height));
                    mPoiDetailPageLoaded = mWebPanelPresenter.isPageInited();
                    hideRestoreNaviCardIfShow();

                    // Entering POI detail releases the top search-box presenter; initView is its
                    // only creator, so it is not recreated on returning home.
                    if (null != mSearchBoxTopActPresenter) {
                        mSearchBoxTopActPresenter.removeViewModelSource();
                        mSearchBoxTopActPresenter = null;
                    }

                    break;
                }
                default: {
                    break;
                }
            }

            // The ability is notified only when the style actually changed.
            mAbility.onPanelStyleChanged();
        }
    }

    int getPanelStyle() {
        return mPanelStyle;
    }

    boolean isWhereToGoSytle() {
        return getPanelStyle() == STYLE_WHERE_TO_GO;
    }

    boolean isPoiDetailSytle() {
        return getPanelStyle() == STYLE_POI_DETAIL;
    }

    void slideToMinHeight() {
        mWebPanelPresenter.smoothSlideToMinHeight();
    }

    /**
     * Returns null only before initPanel; otherwise it wraps the POI the web panel presenter
     * currently holds.
     */
    PoiInfo getCurrentPoiInfo() {
        if (null != mPoiPanelPresenter) {
            WebPoiInfo info = mPoiPanelPresenter.getCurrentPoiInfo();
            return PoiInfo.build(info);
        }

        return null;
    }

    PoiInfo getCurrentParentInfo() {
        if (null != mPoiPanelPresenter) {
            WebPoiBaseInfo info = mPoiPanelPresenter.getCurrentPoiParentInfo();
            return PoiInfo.build(info);
        }

        return null;
    }

    /**
     * These height getters return 0 before initPanel has created the web panel presenter.
     */
    int getPanelHeight() {
        return null == mWebPanelPresenter ? 0 : mWebPanelPresenter.getCurrentHeight();
    }

    int getCurrentBottomHeight() {
        return null == mWebPanelPresenter ? 0 : mWebPanelPresenter.getPanelBottomHeight();
    }

    boolean isFullScreenMode() {
        return null == mWebPanelPresenter ? false : mWebPanelPresenter.isFullScreenMode();
    }

    private int getPanelMinHeight() {
        return null == mWebPanelPresenter ? 0 : mWebPanelPresenter.getMinPanelHeight();
    }

    int getPanelTitleHeight() {
        return null == mWebPanelPresenter ? 0 : mWebPanelPresenter.getTitleHeight();
    }

    private int getWebTopHeight() {
        return null == mWebTop ? 0 : mWebTop.getHeight();
    }

    int getWebBottomHeight() {
        return null == mWebBottom ? 0 : mWebBottom.getHeight();
    }

    /**
     * Reports the bottom bar height only while a bottom bar view is attached, and 0 otherwise.
     */
    int getPanelBottomHeight() {
        return mWebPanelPresenter.isHasPanelBottomView() ? mWebPanelPresenter.getPanelBottomHeight() : 0;
    }

    /**
     * Vertical space the panel covers, used as the map's best-view margin. In the home style, the
     * panel minimum is used when the middle state is unusable (middle height -1 or not below max)
     * or the panel is at or below its minimum; otherwise the middle height is used, and the top
     * view's height is subtracted in both cases. Example: min 600, middle 900, current 1200, top
     * 120 gives 900 - 120 = 780.
     */
    int getBestViewMarginHeight() {
        int ret = 0, reduceHeight = 0;

        if (getPanelStyle() == STYLE_WHERE_TO_GO) {
            if (null == mWebPanelPresenter) {
                return 0;
            }

            int height = 0;

            // selectPanel 不可滑动的情况
            if (mWebPanelPresenter.getMiddlePanelHeight() == -1
                    || mWebPanelPresenter.getMiddlePanelHeight() >= mWebPanelPresenter.getMaxPanelHeight()
            ) {
                // 获取 selectPanel的高度
                height = getPanelMinHeight();
                reduceHeight = getWebTopHeight();
            } else { // selectPanel  可滑动的情况
                // 判断当前SelectPanel 当前高度
                if (mWebPanelPresenter.getCurrentHeight() > getPanelMinHeight()) {
                    // selectPanel 滑动状态下的 height皆是中态
                    height = mWebPanelPresenter.getMiddlePanelHeight();
                    reduceHeight = getWebTopHeight();
                } else {
                    // selectPanel 滑动到底
                    height = getPanelMinHeight();
                    reduceHeight = getWebTopHeight();
                }
            }
            ret = height - reduceHeight;
        } else {
            // Other styles: current panel height plus the bottom bar, minus the best-view button's
            // own height, or minus 0 when there is no button.
            reduceHeight = mBestViewPresenter != null && mBestViewPresenter.getView() != null ? mBestViewPresenter.getView().getHeight() : 0;
            ret = getPanelHeight() + getPanelBottomHeight() - reduceHeight;
        }
        return ret;
    }

    MapWebPanelPresenter getPresenter() {
        return mWebPanelPresenter;
    }

    /**
     * Builds the title back icon from the application context and returns null when the fragment
     * has no context.
     */
    private MapWebImage getHomeBackImage() {
        Context context = mAbility.getFragment().getContext();
        if (context != null) {
            return new MapWebImage(context.getApplicationContext(), R.dimen.selfdriving_entrance_titlebar_back_width,
                    R.dimen.selfdriving_entrance_titlebar_back_height, R.drawable.selfdriving_entrance_titlebar_back);
        }
        return null;
    }

    @Override
    public void onPanelSlideAnimationStart() {
    }

    /**
     * Any drag hides the logo and content area and permanently releases the top search-box
     * presenter.
     */
    @Override
    public void onPanelSlideStart(VelocityInfo info) {
        mAbility.onHideLogoAndContentArea();

        if (null != mSearchBoxTopActPresenter) {
            mSearchBoxTopActPresenter.removeViewModelSource();
            mSearchBoxTopActPresenter = null;
        }
    }

    /**
     * Slide stops, animation ends and sliding all ask the ability to follow the panel.
     */
    @Override
    public void onPanelSlideStop(VelocityInfo info) {
        mAbility.onPanelSlideAnim();
    }

    @Override
    public void onPanelSlideAnimationStop() {
        mAbility.onPanelSlideAnim();
    }

    /**
     * Runs when the panel settles. The home style updates the handle style and tracks the resting
     * state. Other styles relayout and refit the map without zoom reset, unless the panel is at
     * max height or a POI changed within the last 250 ms. Example: a POI change at t and a settle
     * at t+100 gives no best view; a settle at t+300 gives one.
     */
    @Override
    public void onPanelSlideStable() {
        if (getPanelStyle() == STYLE_WHERE_TO_GO) {
            switchPanelHandleStyle();
            trackHomePanelState();
        } else {
            mAbility.onPanelLayoutChanged();
            // 非全屏且距上次poi变化超过250ms时才触发bestview
            if (mWebPanelPresenter != null && mWebPanelPresenter.getCurrentHeight() != mWebPanelPresenter.getMaxPanelHeight() &&
                    System.currentTimeMillis() - mLastPoiChangeTime > 250) {
                mAbility.doBestView(0, false);
            }
        }
        mAbility.onShowLogoAndContentArea();
    }

    @Override
    public void onPanelSliding(float slideOffset) {
        mAbility.onPanelSlideAnim();
    }

    /**
     * Every layout change recomputes the home heights with animation; setPanelWhereToGoHeight
     * returns at once outside the home style.
     */
    @Override
    public void onPanelLayoutChanged() {
        setPanelWhereToGoHeight(true);
        mAbility.onPanelLayoutChanged();
        mAbility.onShowLogoAndContentArea();
    }

    /**
     * Passing isFromH5 false skips the parent tag cache and the order event report that
     * web-originated changes trigger.
     */
    @Override
    public void onPageInit() {
        // web页面加载完成后，同步当前poi
        onPoiChanged(mPoiPanelPresenter.getCurrentPoiInfo(), false);
    }

    @Override
    public void onPanelRetry() {
        MapWebTrack.trackPoiRefreshCK(mPoiPanelPresenter.getPoiDetailParams());
    }

    /**
     * On a web load error, the current POI's pin bubble is replaced with the pick-bubble layout,
     * the map is refit and the detail view is tracked. Nothing happens when the context, map or
     * current POI is missing.
     */
    @Override
    public void onPanelLoadError(int errCode, String content) {
        // 更新pin点气泡
        Context context = ContextStore.getContext();
        IMap map = mAbility.getMap();
        WebPoiInfo info = mPoiPanelPresenter.getCurrentPoiInfo();
        if (context == null || map == null || info == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View marker = inflater.inflate(com.didi.nav.driving.sdk.R.layout.mapweb_pin_pick_bubble, null);
        if (marker == null) {
            return;
        }

        map.updateMarkerBubble(context, info.tag, marker);

        // 触发bestview
        mAbility.doBestView(0, false);

        MapWebTrack.trackPoiDetailSW(mPoiPanelPresenter.getPoiDetailParams());
    }

    /**
     * In an initialized POI detail page with a bridge, back is passed to the web page as message
     * 105 and consumed. Otherwise the panel slides to its minimum, and that call's result decides
     * whether back was consumed.
     */
    @Override
    public boolean onTitleBack(int backSource) {
        final int style = getPanelStyle();
        boolean inited = mWebPanelPresenter.isPageInited();
        BaseMapWebModule bridge = mWebPanelPresenter.getFusionBridge();
        MR2Log.i(TAG, "onTitleBack source=" + backSource + " style=" + style + " inited=" + inited + " bridge=" + bridge);
        if (style == STYLE_POI_DETAIL && inited && bridge != null) {
            bridge.sendMessageToH5(105, null);
            return true;
        }
        // 其他状态的回退操作
        return mWebPanelPresenter.smoothSlideToMinHeight();
    }

    /**
     * The title action opens the report-POI-error page.
     */
    @Override
    public boolean onTitleAction() {
        return mPoiPanelPresenter.loadReportPoiErrorPage();
    }

    @Override
    public boolean onTitleDoubleTap() {
        return false;
    }

    /**
     * Close returns home only from POI detail; in any other style it is not consumed.
     */
    @Override
    public boolean onTitleClose() {
        if (getPanelStyle() == STYLE_POI_DETAIL) {
            showWhereToGoLayout(true);
            return true;
        }

        return false;
    }

    @Override
    public void onPanelBottomActionBarChanged(boolean shown, boolean hasCollect, boolean hasShare) {
        switchPanelBottomViewVisibility(shown, hasCollect, hasShare);
    }

    /**
     * Called when the web panel shows a new POI, after page init or when the web side changes it.
     * Calls before init or with a null POI are ignored. Otherwise it shows the action bar for the
     * POI and its parent, gives start and end to the assistant, and refits the map. Zoom is reset
     * only for "web_nearby" or "search" sources. The time is recorded for the 250 ms check in
     * onPanelSlideStable.
     */
    @Override
    public void onPoiChanged(WebPoiInfo info, boolean isFromH5) {
        MR2Log.i(TAG, "onPoiChanged isFromH5=" + isFromH5);

        if (!mWebPanelPresenter.isPageInited() || info == null) {
            return;
        }

        // The back image is set again each time a POI is shown.
        mWebPanelPresenter.setTitleBackImage(getHomeBackImage());

        PoiInfo ownerInfo = PoiInfo.build(info);
        PoiInfo parentInfo = PoiInfo.build(info.parentPoi);
        mPoiActionPresenter.show(ownerInfo, parentInfo);

        setStartEndPoiToAssistant(info);

        // Only changes that came from the web page update the parent tag cache and send the order
        // event report.
        if (isFromH5) {
            updateParentTagCache(info);
            SelfDrivingProvider.getBIProvider().reportSendOrderEvent();
        }

        MR2Log.i(TAG, "onPoiChanged doBestView ");
        // mPoiSource must be set before isNeedResetZoomLevelByPoiSource reads it.
        mPoiSource = info.poiRefer;
        boolean needResetZoomLevel = isNeedResetZoomLevelByPoiSource();
        mAbility.doBestView(0, needResetZoomLevel);
        mLastPoiChangeTime = System.currentTimeMillis();
    }

    /**
     * 初始化Panel
     */
    private void initPanel(MapWebPanel webPanel) {
        // Builds the POI panel presenter on the panel and takes its web panel presenter; both get
        // this object as listener, so POI, panel and title callbacks arrive in the overrides here.
        // The web view starts disabled, and the title bar starts enabled with empty text and no
        // action.
        Context context = webPanel.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // poi
        mPoiPanelPresenter = new MapWebPoiPanelPresenter(webPanel);
        mPoiPanelPresenter.setPoiListener(this);
        // panel
        mWebPanelPresenter = mPoiPanelPresenter.getWebPanelPresenter();
        mWebPanelPresenter.setWebViewEnabled(false);
        mWebPanelPresenter.setPanelListener(this);
        // title
        mWebPanelPresenter.setTitleBarEnabled(true);
        mWebPanelPresenter.setTitleListener(this);
        mWebPanelPresenter.setTitleText("");
        mWebPanelPresenter.setTitleAction(0);
        mWebPanelPresenter.setTitleHeight(context.getResources().getDimensionPixelSize(R.dimen.selfdriving_entrance_titlebar_panel_height));
        mWebPanelPresenter.setTitleShadowVisible(true);

        // 加载layout
        mWebTopWhereToGo = inflater.inflate(R.layout.selfdriving_entrance_web_top_wheretogo, null, false);
        mWebBottomWhereToGo = inflater.inflate(R.layout.selfdriving_entrance_web_bottom_wheretogo, null, false);
        // The home style has no bottom bar and POI detail has no web bottom view; switchPanelStyle
        // installs these nulls.
        mPanelBottomWhereToGo = null;
        mWebTopPoiDetail = inflater.inflate(R.layout.selfdriving_entrance_web_top_poidetail, null, false);
        mWebBottomPoiDetail = null;
        mPanelBottomPoiDetail = inflater.inflate(R.layout.selfdriving_entrance_panel_bottom_poidetail, null, false);

        mWebPanelPresenter.setTitleBackImage(getHomeBackImage());
    }

    /**
     * Gives the web page map functions that fetch the map through the ability at call time. It
     * also registers a handler for message 1003, which re-selects the current POI with the loaded
     * params' poiSource and answers "succ", or "fail" when no params exist yet. Without a bridge
     * nothing is registered and an error is logged.
     */
    private void initPanelJsBridge() {
        BaseMapWebModule bridge = mWebPanelPresenter.getFusionBridge();
        if (bridge != null) {
            bridge.enableJsMapFunctions(() -> { return mAbility.getMap(); }, mAbility.getMapMarkerClickListener());
            bridge.addJsMessageHandler(
                    1003,
                    new BaseMapWebModule.JsMessageHandler<String, String>() {
                        @Override
                        protected String handleMessage(int messageId, String msgBody) {
                            PoiDetailParams currentParams = mPoiPanelPresenter.getPoiDetailParams();
                            if (currentParams != null) {
                                selectPoi(mPoiPanelPresenter.getCurrentPoiInfo(), "homepage", currentParams.poiSource);
                                return "succ";
                            }
                            return "fail";
                        }
                    });
        } else {
            MR2Log.e(TAG, "initPoiPanelJsBridge fail bridge=null");
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Wires the child presenters to views inflated in initPanel, so it must run after
        // initPanel. Both best-view presenters share one ability, and the restore card's
        // navigation start is gated on location permission.
        BestView wtgBottomLayout = (BestView) mWebTopWhereToGo.findViewById(R.id.selfdriving_entrance_bestview);
        BestView detailBottomLayout = (BestView) mWebTopPoiDetail.findViewById(R.id.selfdriving_poidetail_bestview);
        RestoreLastNaviView restoreLastNaviView = mWebTopWhereToGo.findViewById(R.id.restore_navi_view);
        mRestoreLastNaviPresenter = new RestoreLastNaviPresenter(restoreLastNaviView, mAbility.getFragment(), new RestoreLastNaviPresenter.IRestoreLastNavAbility() {
            @Override
            public void startNavi(PoiInfo poiInfo, int fromUmo, int relatedIds) {
                // Without location permission the prompt is shown and navigation is not started on
                // this tap.
                if (!LocationPermissionHelper.isHasLocationPermission(mAbility.getFragment().getActivity())) { // 定位权限检查
                    locationPermissionHelper.checkPermissionAndPrompt(mAbility.getFragment().getActivity(), true);
                    return;
                }

                EntranceNaviAbility.startNavi(mAbility.getFragment(), "homepage", fromUmo, poiInfo, null, "", "");
            }

            @Override
            public String getPageId() {
                return "homepage";
            }
        });
        SearchBoxTopActView searchBoxTopActView = mWebTopWhereToGo.findViewById(R.id.bottom_act_view);
        mSearchBoxTopActPresenter = new SearchBoxTopActPresenter(searchBoxTopActView, mAbility.getFragment());
        mSearchBoxTopActPresenter.onCreate();

        BestViewPresenter.IBestViewAbility bestViewAbility = new BestViewPresenter.IBestViewAbility() {
            @Override
            public void doBestView(int bestviewType) {
                // 类型3不响应
                if(bestviewType == 3) {
                    // Type 3 requests are dropped; all other types refit the map with zoom reset.
                    return;
                }
                mAbility.doBestView(bestviewType, true);
            }
        };
        // Both best-view presenters also refit the map automatically on returning to the
        // foreground and on global layout.
        mBestViewPresenterWhereToGo = new BestViewPresenter(wtgBottomLayout, bestViewAbility);
        mBestViewPresenterWhereToGo.setAutoBestViewWhenForegroundEnabled(true);
        // 开启OnGlobalLayout时触发Bestview()
        mBestViewPresenterWhereToGo.setAutoBestViewOnGlobalLayoutEnabled(true);
        mBestViewPresenterPoiDetail = new BestViewPresenter(detailBottomLayout, bestViewAbility);
        mBestViewPresenterPoiDetail.setAutoBestViewWhenForegroundEnabled(true);
        // 开启OnGlobalLayout时触发Bestview()
        mBestViewPresenterPoiDetail.setAutoBestViewOnGlobalLayoutEnabled(true);

        WhereToGoView whereToGoView = mWebBottomWhereToGo.findViewById(R.id.selfdriving_entrance_wheretogo);
        // Home panel actions: search, home/company picking and favorites. Favorites exits the page
        // timer only when startFavorites reports that it redirected.
        mWhereToGoPresenter = new WhereToGoPresenter(whereToGoView, mAbility.getFragment(), new WhereToGoAbility(mAbility.getFragment()) {
            @Override
            public void doWhereToGo() {
                SelfDrivingOmega.trackHomePageSearchCK();
                SelfDrivingEntrancePanelPresenter.this.doWhereToGo("homepage");
            }

            @Override
            public void startCollectionRecPage(int type, int homeOrCompany) {
                doHomeAndCompanyGo(type, homeOrCompany, "homepage");
            }

            @Override
            public void startFavorites() {
                boolean isRedirect = EntranceNaviAbility.startFavorites(
                                        mAbility.getFragment(), "homepage",
                                        2, "homepage");
                SelfDrivingOmega.trackCommonEntranceCK();
                if (isRedirect) {
                    pageTimePresenter.manualPageExit();
                }
            }
        });
        // The first card height of this operation panel feeds the home middle height in
        // setPanelWhereToGoHeight.
        homeActPanel = mWebBottomWhereToGo.findViewById(R.id.selfdriving_entrance_operation);

        // PoiDetail
        SearchView searchView = (SearchView) mWebTopPoiDetail.findViewById(R.id.selfdriving_poidetail_search);
        // The POI detail search box opens the same where-to-go search as the home page and tracks
        // the current POI when there is one.
        mSearchPresenter = new SearchPresenter(searchView, new SearchPresenter.ISearchAbility() {
            @Override
            public void doSearch() {
                SelfDrivingEntrancePanelPresenter.this.doSearch();

                PoiInfo currentPoi = getCurrentPoiInfo();
                if (null != currentPoi) {
                    SelfDrivingOmega.trackPoiSugRecCK(currentPoi.id, currentPoi.name, currentPoi.address);
                }
            }
        });

        PoiDetailActionView poiActionView = mPanelBottomPoiDetail.findViewById(R.id.selfdriving_entrance_poiaction);
        mPoiActionPresenter = new PoiDetailActionPresenter(mWebPanelPresenter, poiActionView, new PoiDetailActionAbility(mAbility.getFragment()) {
            @Override
            public boolean isViolateParking() {
                // Reads the web panel's current POI, where bizType 1 alone answers true.
                return mPoiPanelPresenter.getCurrentPoiInfo().bizType == 1 ? true : false;
            }
        });

        // Page timer for "homepage" with an empty referrer. It is exited manually when search or
        // favorites open and re-entered in onActivityResult.
        pageTimePresenter = new PageTimePresenter(new IPageTimeAbility() {
            @Override
            public String getPageId() {
                return "homepage";
            }

            @Override
            public String getReferPageId() {
                return "";
            }
        });
    }

    /**
     * Marks the entrance page as entered and starts the assistant if onCreateView already created
     * it; otherwise onCreateView starts it later.
     */
    void onEntrancePageIn() {
        onEntrancePageIn = true;
        if (null != assistantOrangePresenter) {
            initVoiceAssistant(assistantContainer);
        }
    }

    /**
     * Resets to the home layout. It clears the parent tags, switches style, rebinds the assistant
     * to the home orange view with no end POI, and recomputes heights. It then removes pins and
     * polygons from the map and lifts the web bottom view by the top inset of the where-to-go
     * shadow.
     */
    void showWhereToGoLayout(boolean isAnimated) {
        clearParentTagCache();
        // 切换到首页样式
        switchPanelStyle(STYLE_WHERE_TO_GO, false);

        if (assistantOrangePresenter != null) {
            assistantOrangePresenter.bindView(mWhereToGoPresenter.getAssistOrangeView());
            assistantOrangePresenter.setEndPoi(null);
        }

        setPanelWhereToGoHeight(isAnimated);

        // 清除标志物
        removeMapElements();

        if (mWebPanelPresenter != null && mWhereToGoPresenter != null) {
            // 底部footer不展示时的边距调整
            mWebPanelPresenter.setWebBottomLayoutParams(0, -mWhereToGoPresenter.getShadowSize().top, 0, 0);
        }
    }

    /**
     * Opens or updates the POI detail layout. The bottom bar is shown for bizType 0, and for
     * bizType 1 only when isNoParking is false; other types get none. Example: bizType 1 with
     * isNoParking true gives no bar. If the detail layout is already showing, only the POI is
     * reselected; the panel is not reset and the assistant is not rebound.
     */
    void showPoiInfoLayout(int bizType, double lat, double lng, String id, String source, boolean isNoParking, String linkVersion) {
        boolean hasPanelBottomView = false;

        if (bizType == 0) {
            hasPanelBottomView = true;
        } else if (bizType == 1) {
            if (!isNoParking) {
                hasPanelBottomView = true;
            }
        }

        if (mPanelStyle == STYLE_POI_DETAIL) {
            // has been shown, change it
            selectPoi(bizType, lat, lng, id, null, "homepage", source, isNoParking, linkVersion);

            return;
        }
        // The panel is collapsed before the style switch, so the detail layout starts from its
        // collapsed state.
        if (mWebPanelPresenter != null) {
            mWebPanelPresenter.resetToStateCollapsed();
        }
        // 切换到poi选点的样式
        switchPanelStyle(STYLE_POI_DETAIL, hasPanelBottomView);

        if (assistantOrangePresenter != null) {
            // The assistant moves to the orange view of the POI detail search box.
            assistantOrangePresenter.bindView(mSearchPresenter.getAssistOrangeView());
        }
        
        if (mWebPanelPresenter != null) {
            // The web bottom gets a top margin of 1 here, instead of the negative shadow offset
            // used by the home layout.
            mWebPanelPresenter.setWebBottomLayoutParams(0, 1, 0, 0);
        }

        selectPoi(bizType, lat, lng, id, null, "homepage", source, isNoParking, linkVersion);
    }

    /**
     * Runs the height computation immediately rather than deferred.
     */
    public void setPanelWhereToGoHeight(boolean isAnimated) {
        setPanelWhereToGoHeight(isAnimated, false);
    }

    /**
     * 调整首页panel展示高度
     */
    private void setPanelWhereToGoHeight(boolean isAnimated, boolean deferred) {
        // Sets the home minimum and middle heights and is ignored outside the home style or before
        // the presenters exist. The minimum is the top view plus the where-to-go view minus its
        // top shadow. The middle is the minimum plus the first operation card plus 52 dp, or 199
        // dp on small screens. The middle state is enabled only when that height is positive and
        // below the maximum.
        MR2Log.i(TAG, "setPanelWhereToGoHeight slideToDefaultHeight=" + isAnimated + " delayed=" + deferred);

        if (getPanelStyle() != STYLE_WHERE_TO_GO) {
            MR2Log.i(TAG, "setPanelWhereToGoHeight ignore curPageStyle=" + getPanelStyle());
            return;
        }

        if (mBestViewPresenter != null && mWhereToGoPresenter != null && mWebPanelPresenter != null) {
            // A pending deferred run is cancelled first, so at most one is queued; a deferred call
            // re-posts itself 250 ms later as an immediate call.
            MainHandler.removeCallbacks(MSG_SET_PANEL_HEIGHT);

            if (deferred) {
                MainHandler.postDelayed(
                        MSG_SET_PANEL_HEIGHT,
                        () -> { setPanelWhereToGoHeight(isAnimated,false); },
                        250L);

                return;
            }

            int whereToGoMaxHeight = mWebTopWhereToGo.getHeight()
                    + (mWhereToGoPresenter.getView().getHeight() - mWhereToGoPresenter.getShadowSize().top);
            mWebPanelPresenter.setMinPanelHeight(whereToGoMaxHeight);
            // Example: top 200, where-to-go 500 with shadow 20, first card 300, and 52 dp = 156 px
            // give min 680 and middle 1136, which is enabled if the maximum is 1800.
            int dialogHeight = whereToGoMaxHeight + homeActPanel.getFirstCardHeight() + DisplayUtils.dip2px(mAbility.getFragment().getContext(), 52);
            int maxAnchorHeight = mWebPanelPresenter.getMaxPanelHeight();
            if (SelfDisplayUtils.getScreenHeight(mAbility.getFragment().getContext()) < SMALL_SCREEN_HEIGHT_THRESHOLD) {
                final int dialogHeightFix = DisplayUtils.dip2px(mAbility.getFragment().getContext(), SMALL_SCREEN_MIDDLE_HEIGHT);
                if (dialogHeightFix > whereToGoMaxHeight && dialogHeightFix < maxAnchorHeight) {
                    dialogHeight = dialogHeightFix;
                }
            }

            if (dialogHeight > 0 && dialogHeight < maxAnchorHeight) {
                mWebPanelPresenter.setMiddleStateEnabled(true);
                mWebPanelPresenter.setMiddlePanelHeight(dialogHeight);

                if (isAnimated) {
                    // The slide is posted, so it starts after this method has set the heights and
                    // returned.
                    MainHandler.post(() -> {
                        mWebPanelPresenter.smoothSlideToMiddleHeight();
                    });
                }
            } else {
                mWebPanelPresenter.setMiddleStateEnabled(false);

                if (isAnimated) {
                    MainHandler.post(() -> {
                        mWebPanelPresenter.smoothSlideToMinHeight();
                    });
                }
            }
        } else {
            MR2Log.i(TAG, "setPanelWhereToGoHeight ignore presenter=null");
        }
    }

    /**
     * Plain where-to-go search with no preset words and the default reason.
     */
    void doWhereToGo(String fromPage) {
        doWhereToGo("", 0, fromPage);
    }

    /**
     *
     * @param doWhereToGoReason       正常流程               - {@link SelfDrivingEntrancePanelPresenter#DO_WHERETOGO_REASON_DEFAULT}
     *                                语音助手搜索结果页         - {@link SelfDrivingEntrancePanelPresenter#DO_WHERETOGO_REASON_VOICEASSISTANT}
     */
    void doWhereToGo(String words, int doWhereToGoReason, String fromPage) {
        // Opens the where-to-go search page. Fast repeat taps and a missing panel, ability,
        // fragment, manager or transaction abort it. It hides an open vote sheet, clears the saved
        // navigation to restore, and builds an address request using whereToGoResultCallback and
        // request code 4097. The search fragment is then added over the panel, on the back stack,
        // and committed through safePost with state loss allowed.
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "doWhereToGo fail isFastClick");
            return;
        }

        if (mapWebPanel == null) {
            return;
        }
        if (mAbility == null || mAbility.getFragment() == null) {
            MR2Log.i(TAG, "mAbility == null || mAbility.getFragment() == null");
            return;
        }
        FragmentManager fragmentManager = mAbility.getFragment().getFragmentManager();
        if (fragmentManager == null) {
            MR2Log.i(TAG, "doWhereToGo fragmentManager == null");
            return;
        }
        FragmentTransaction  fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentTransaction == null) {
            MR2Log.i(TAG, "doWhereToGo fragmentTransaction == null");
            return;
        }
        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false);
        }
        RestoreNaviManager.getInstance().clearNaviPref();
        Context context = ContextStore.getContext();
        String from = null;
        if (context != null) {
            from = context.getString(R.string.selfdriving_widget_wheretogo_hint);
        }

        RequestSugAddressHelper sugAddressHelper = new RequestSugAddressHelper();
        // The voice-assistant reason sets the request's open way to "voice".
        if (doWhereToGoReason == DO_WHERETOGO_REASON_VOICEASSISTANT) {
            sugAddressHelper.setOpenWay("voice");
        }
        sugAddressHelper.setSearchResult(true);
        AddressParam addressParam = sugAddressHelper.getAddressParam(context, from ,
                String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId()),
                SelfDrivingProvider.getBaseProvider().getCityName(), words, "homepage", 2,
                mAbility.getBestViewCenterLatLng(), fromPage, "end", null,0, whereToGoResultCallback,
                4097, false);

        // A null parameter object means no request could be built, so nothing is opened.
        if (addressParam == null) {
            return;
        }

        addressParam.isActivityMode = false;
        // Voice assistant support is turned on for this search; the home/company picker only turns
        // off activity mode.
        addressParam.isSupportVoiceAssistant = true;

        Bundle data = new Bundle();
        data.putSerializable("ExtraAddressParam", addressParam);

        Fragment searchAddressFragment = SearchAddressFragment.Companion.newInstance(data);
        if (searchAddressFragment == null)
            return;

        String tag = SearchAddressFragment.class.getSimpleName();
        fragmentTransaction.addToBackStack(tag);
        // The fragment is added into the panel's own container id, so the search page overlays the
        // panel; the class-name tag names the back-stack entry.
        fragmentTransaction.add(mapWebPanel.getId(), searchAddressFragment, tag);
        ((NavigationImp)navigation).safePost(() -> {
            fragmentTransaction.commitAllowingStateLoss();
        });

        // The page timer exits now, even though the commit is posted and may run later.
        pageTimePresenter.manualPageExit();
    }

    /**
     * Opens the address picker for home (type 3) or company (type 4) with
     * homeAndCompanyResultCallback, using the same guards and fragment steps as doWhereToGo. The
     * hint text depends on type, with a generic hint for other values. The given requestCode comes
     * back in the result and selects which entry the callback updates.
     */
    public void doHomeAndCompanyGo(int requestCode, int type, String fromPage) {
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "doHomeAndCompanyGo fail isFastClick");
            return;
        }
        if (mAbility == null || mAbility.getFragment() == null) {
            MR2Log.i(TAG, "doHomeAndCompanyGo mAbility == null || mAbility.getFragment() == null");
            return;
        }
        FragmentManager fragmentManager = mAbility.getFragment().getFragmentManager();
        if (fragmentManager == null) {
            MR2Log.i(TAG, "doHomeAndCompanyGo fragmentManager == null");
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentTransaction == null) {
            MR2Log.i(TAG, "doHomeAndCompanyGo fragmentTransaction == null");
            return;
        }
        RestoreNaviManager.getInstance().clearNaviPref();
        Context context = ContextStore.getContext();
        String from = "";
        if (context != null) {
            if (type == 3) {
                from = context.getString(R.string.home_input_home_address_hint);
            } else if (type == 4) {
                from = context.getString(R.string.home_input_company_address_hint);
            } else {
                from = context.getString(R.string.selfdriving_add_home_and_company_hint);
            }
        }

        RequestSugAddressHelper sugAddressHelper = new RequestSugAddressHelper();
        sugAddressHelper.setSearchResult(true);
        AddressParam addressParam = sugAddressHelper.getAddressParam(context, from,
                String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId()),
                SelfDrivingProvider.getBaseProvider().getCityName(), "", "homecompany_selection",
                type, mAbility.getBestViewCenterLatLng(), fromPage, "end", null,
                0, homeAndCompanyResultCallback, requestCode, true);
        if (addressParam == null) {
            return;
        }
        addressParam.isActivityMode = false;

        Bundle data = new Bundle();
        data.putSerializable("ExtraAddressParam", addressParam);

        Fragment searchAddressFragment = SearchAddressFragment.Companion.newInstance(data);
        if (searchAddressFragment == null)
            return;

        String tag = SearchAddressFragment.class.getSimpleName();
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.add(mapWebPanel.getId(), searchAddressFragment, tag);
        ((NavigationImp)navigation).safePost(() -> {
            fragmentTransaction.commitAllowingStateLoss();
        });

        pageTimePresenter.manualPageExit();
    }

    /**
     * Adds the selected pin as a collision marker of type 4 with priority 99 and a tag built from
     * its coordinates; isViolateParking sets its avoid-annotation flag. It logs and skips when the
     * context or map is missing.
     */
    private void addOrUpdatePickMarker(double lat, double lng, String poiId, boolean isViolateParking) {
        Context context = ContextStore.getContext();
        IMap map = mAbility.getMap();
        if (context == null) {
            MR2Log.i(TAG, "addOrUpdatePickMarker fail context=null");
            return;
        }
        if (map == null) {
            MR2Log.i(TAG, "addOrUpdatePickMarker fail mMap=null");
            return;
        }

        // 添加pin点
        MarkerInfo markerInfo = new MarkerInfo();
        markerInfo.type = 4;
        markerInfo.latitude = lat;
        markerInfo.longitude = lng;
        markerInfo.priority = 99;
        markerInfo.poiId = poiId;
        markerInfo.selected = true;
        markerInfo.tag = MarkerInfo.buildDefaultTag(markerInfo.longitude, markerInfo.latitude);
        markerInfo.isAvoidAnnocation = isViolateParking;
        map.addCollisionIconTextMarker(context, markerInfo.tag, markerInfo.latitude, markerInfo.longitude, markerInfo.getAnchorX(),
                markerInfo.getAnchorY(), markerInfo.getDefaultZIndex(), "", markerInfo.getMarkerIcon(), markerInfo.priority, "", false, markerInfo.isAvoidAnnocation, mAbility.getMapMarkerClickListener(), markerInfo);
    }

    /**
     * Removes every cached marker and polygon from the map; for each marker, the base-map POI with
     * the same id is shown again. Other element types stay.
     */
    private void removeMapElements() {
        IMap map = mAbility.getMap();
        if (map == null) {
            return;
        }

        for (Map.Entry<String, MapElementInfo> node : map.getElementCache().getAll().entrySet()) {
            Object elementData = node.getValue().data;
            if (elementData instanceof MarkerInfo) {
                map.removeMarker(node.getKey());
                map.setPoiHidden(((MarkerInfo) elementData).poiId, false);
            } else if (elementData instanceof PolygonInfo) {
                map.removePolygon(node.getKey());
            }
        }
    }

    /**
     * Packs the raw fields into a WebPoiInfo and selects it; the parent POI stays unset.
     */
    private void selectPoi(int bizType, double lat, double lng, String id, String tag
            , String fromPage, String source, boolean isViolateNoParking
            ,String linkVersion) {
        if (mPoiPanelPresenter != null) {
            WebPoiInfo info = new WebPoiInfo();
            info.bizType = bizType;
            info.latitude = lat;
            info.longitude = lng;
            info.id = id;
            info.tag = tag;
            info.isNoParking = isViolateNoParking;
            info.linkVersion = linkVersion;
            selectPoi(info, fromPage, source);
        } else {
            MR2Log.e(TAG, "selectPoi fail mPoiPanelPresenter=null");
        }

    }

    /**
     * Selects a POI in the detail page. The bottom bar shows for bizType 0, or for bizType 1
     * without no-parking, and collect and share are shown only when not violate-parking. Example:
     * bizType 1 with isNoParking false shows the bar without collect or share. An already loaded
     * page selects in place; the first call instead places the pick pin, stores the POI and loads
     * the page.
     */
    private void selectPoi(WebPoiInfo info, String fromPage, String poiSource) {
        Context context = ContextStore.getContext();
        MR2Log.i(TAG, "selectPoi fromPage=" + fromPage + " poiSource=" + poiSource + " context=" + context);
        if (context == null || info == null) {
            MR2Log.e(TAG, "selectPoi fail context/webPoiInfo=null");
            return;
        }

        boolean isHost = info.bizType == 1;
        boolean isViolateParking = isHost && !info.isNoParking;
        switchPanelBottomViewVisibility(info.bizType == 0 || isViolateParking, !isViolateParking, !isViolateParking);

        PoiInfo poiInfo = PoiInfo.build(info);

        // Either flag is enough. mPoiDetailPageLoaded is set before loading finishes, so a second
        // select during loading goes through selectPoi instead of reloading the page.
        if (mPoiDetailPageLoaded || mWebPanelPresenter.isPageInited()) {
            mPoiPanelPresenter.selectPoi(info, new PoiDetailParams(context, info, fromPage, poiSource,
                    "end", "poi_detail", null, info.parentPoi,
                    poiInfo.getDistance(), poiInfo.getDeepInfoList(), null, 6, 1, "dolphin"));

        } else {
            mPoiDetailPageLoaded = true;

            // isHost is passed as the pin's violate-parking flag, so every bizType 1 POI gets it
            // whatever its isNoParking value.
            addOrUpdatePickMarker(info.latitude, info.longitude, info.id, isHost);

            mPoiPanelPresenter.setCurrentPoiInfo(info, false);
            mPoiPanelPresenter.loadPoiDetailPage(new PoiDetailParams(context, info, fromPage, poiSource,
                    "end", "poi_detail", null, info.parentPoi,
                    poiInfo.getDistance(), poiInfo.getDeepInfoList(), null, 6, 1, "dolphin"));
        }
    }

    /**
     * The POI detail search box reuses the home where-to-go search.
     */
    private void doSearch() {
        doWhereToGo("homepage");
    }

    void doReport() {
        if (null != mPoiPanelPresenter) {
            mPoiPanelPresenter.loadReportPoiErrorPage();
        }
    }

    /**
     * Host-side services this presenter needs: map access, best-view fitting and the fragment,
     * plus callbacks for panel changes, assistant wake-up and sub-page visibility.
     */
    public interface EntrancePanelAbility {
        void doBestView(int bestViewType, boolean zoomReset);

        LatLng getBestViewCenterLatLng();

        Fragment getFragment();
        void onPanelStyleChanged();
        void onPanelLayoutChanged();
        void onPanelSlideAnim();
        IMap getMap();
        OnMapMarkerClickListener getMapMarkerClickListener();
        void onHideLogoAndContentArea();
        void onShowLogoAndContentArea();

        void onAssistantWakeUp();
        boolean changeClairvoyanceState(ActionResult fromAsr, ClairyanceChange info);
        boolean changeMapType(ActionResult fromAsr, MapThemeAction mapThemeAction);

        void onSubPageVisible(boolean visible);

        int getHomeBottomActPanelHeight();
    }

    /**
     * Gives the assistant the last known device location as start, when one exists, and the shown
     * POI as end; it does nothing when no assistant exists.
     */
    private void setStartEndPoiToAssistant(WebPoiInfo info) {
        if (null == assistantOrangePresenter) {
            return;
        }

        DIDILocationManager locationManager = DIDILocationManager.getInstance(mAbility.getFragment().getContext());
        DIDILocation location = locationManager.getLastKnownLocation();
        if (null != location) {
            RpcPoiBaseInfo startPoiInfo = new RpcPoiBaseInfo();
            startPoiInfo.lat = location.getLatitude();
            startPoiInfo.lng = location.getLongitude();
            assistantOrangePresenter.setStartPoi(startPoiInfo);
        }

        RpcPoiBaseInfo endPoiInfo = PoiTransformUtils.transformWebPoi2RpcPoi(info);
        assistantOrangePresenter.setEndPoi(endPoiInfo);
    }

    public HomeActPanel getHomeActPanel() {
        return homeActPanel;
    }

    /**
     * Shows the restore-last-navigation card when RestoreNaviManager reports one to restore, and
     * hides it otherwise.
     */
    private void showRestoreNaviCard() {
        if (RestoreNaviManager.getInstance().shouldRestoreLastNavi()) {
            if (null != mRestoreLastNaviPresenter) {
                mRestoreLastNaviPresenter.show();
            }
        } else {
            hideRestoreNaviCardIfShow();
        }
    }

    private void hideRestoreNaviCardIfShow() {
        if (null != mRestoreLastNaviPresenter && mRestoreLastNaviPresenter.isViewVisible()) {
            mRestoreLastNaviPresenter.hide();
        }
    }

    /**
     * True only when the assistant presenter exists and reports state 1.
     */
    public boolean isAssistantActive() {
        return assistantOrangePresenter != null
                && assistantOrangePresenter.getCurrentState() == 1;
    }

    /**
     * Moves the current parent tag to last, then stores the parent's tag, or the POI's own tag
     * when it has no parent.
     */
    private void updateParentTagCache(WebPoiInfo info) {
        if (info == null) {
            return;
        }
        lastParentTag = curParentTag;
        if (info.parentPoi == null) {
            curParentTag = info.tag;
        } else {
            curParentTag = info.parentPoi.tag;
        }
    }

    private void clearParentTagCache() {
        lastParentTag = "";
        curParentTag = "";
    }

    /**
     * True for "web_nearby" and "search"; null and any other source keep the zoom.
     */
    private boolean isNeedResetZoomLevelByPoiSource() {
        return TextUtils.equals("web_nearby", mPoiSource)
                || TextUtils.equals("search", mPoiSource);
    }

    public void performOrangeViewClick() {
        if (assistantOrangePresenter != null) {
            assistantOrangePresenter.performOrangeViewClick();
        }
    }

    public void performOrangeViewWake() {
        if (assistantOrangePresenter != null) {
            assistantOrangePresenter.performOrangeViewWake();
        }
    }

    /**
     * Maps the resting state to a handle style: expanded is 2, collapsed is 1, middle is 0.
     */
    private void switchPanelHandleStyle() {
        int panelState = getPanelStayState();
        if (null != mWhereToGoPresenter) {
            int style;
            if (panelState == PanelState.PANEL_STATE_EXPANDED) {
                style = 2;
            } else if (panelState == PanelState.PANEL_STATE_COLLAPSED) {
                style = 1;
            } else {
                style = 0;
            }

            mWhereToGoPresenter.switchHandleStyle(style);
        }
    }

    /**
     * Classifies the current height. Exactly max is expanded, and exactly the middle height with
     * the middle state enabled is middle; everything else is collapsed, including heights between
     * states and a missing panel presenter. Example: max 1800, middle 1100 but disabled, and
     * current 1100 gives collapsed.
     */
    public @PanelState int getPanelStayState() {
        @PanelState int state = PanelState.PANEL_STATE_COLLAPSED;
        if (null == mWebPanelPresenter) {
            return state;
        }

        int curHeight = mWebPanelPresenter.getCurrentHeight();

        if (curHeight == mWebPanelPresenter.getMaxPanelHeight()) {
            state = PanelState.PANEL_STATE_EXPANDED;
        } else if (curHeight == mWebPanelPresenter.getMiddlePanelHeight()
                   && mWebPanelPresenter.isMiddleStateEnabled()) {
            state = PanelState.PANEL_STATE_MIDDLE;
        }

        return state;
    }

    /**
     * Tracks "full", "mini" or "middle" for the resting state.
     */
    private void trackHomePanelState() {
        int state = getPanelStayState();
        String panelState = "middle";

        if (state == PanelState.PANEL_STATE_EXPANDED) {
            panelState = "full";
        } else if (state == PanelState.PANEL_STATE_COLLAPSED) {
            panelState = "mini";
        } else {
            panelState = "middle";
        }

        SelfDrivingOmega.trackHomePanelState(panelState);
    }

    /**
     * Dragging the map collapses the home panel when it can slide (max differs from min) and is
     * not already collapsed; the stable callback that follows updates the handle style.
     */
    public void onMapDrag() {
        if (getPanelStyle() == SelfDrivingEntrancePanelPresenter.STYLE_WHERE_TO_GO
                && !(mWebPanelPresenter.getMaxPanelHeight() == mWebPanelPresenter.getMinPanelHeight())
                && getPanelStayState() != PanelState.PANEL_STATE_COLLAPSED) {

            if (null != mAbility) {
                mAbility.onHideLogoAndContentArea();
            }

            slideToMinHeight(); //触发switchPanelHandleStyle
        }
    }

    /**
     * Resting positions returned by getPanelStayState. It is also applied as an annotation to the
     * STYLE_* constants and to mPanelStyle.
     */
    public @interface PanelState {
        int PANEL_STATE_COLLAPSED = 0;
        int PANEL_STATE_MIDDLE = 1;
        int PANEL_STATE_EXPANDED = 2;
    }
}
