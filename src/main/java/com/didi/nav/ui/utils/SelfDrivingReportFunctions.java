package com.didi.nav.ui.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.bubble.TrafficHintShowBarn;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.core.element.BaseClickBubbleParam;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapExtendIcon;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.StringUtils;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.R;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.sdk.keyreport.KeyReportDialogCallBack;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.callback.FetchEventVoteDetailCallBack;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailLSDialog;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didi.sdk.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 一键事件上报，直播堵车，事故视频点聚合点等处理
 */
public class SelfDrivingReportFunctions {
    /**
     * Values for the action argument of handleTrafficIconData. A click opens a window, or stops if
     * that same icon is already open; an auto show fetches detail first and never replaces an open
     * window; an auto hide closes whatever vote window is open.
     */
    public static final int TRAFFIC_ICON_ACTION_CLICK = 0, TRAFFIC_ICON_ACTION_AUTO_SHOW = 1, TRAFFIC_ICON_ACTION_AUTO_HIDE = 2;

    private static final String TAG = "SelfDrivingReportFunctions";
    /**
     * Holds only the receiver from the most recent registerEventDetailBroadcast call, so
     * unRegisterEventDetailBroadcast can remove that one and no earlier one.
     */
    private static BroadcastReceiver eventDetailBroadcastReceiver;
    /**
     * Id of the icon whose vote detail is being fetched for an auto show. The fetch callback opens
     * a window only while this still equals the id it gets back, and stopLoadingAutoEvent sets it
     * to null so late responses are dropped.
     */
    private static String fetchingEventId;
    /**
     * Holds only the receiver from the most recent registerTrafficBroadcast call;
     * unRegisterTrafficBroadcast removes that one and then clears this field.
     */
    private static BroadcastReceiver trafficBroadcastReceiver;
    /**
     * Report type, latitude and longitude of the last one-key report item clicked, kept as strings
     * until a successful notify parses them. These defaults stay in use if no click broadcast has
     * arrived.
     */
    private static String iconEventID = "-1";
    private static String iconLatitude = "0";
    private static String iconLongitude = "0";
    /**
     * Preload outcome per picture URL from onNotifyTrafficDialogEvent: true on success, false on
     * failure, and absent while loading or never requested. A show action needs true, and
     * unRegisterMapElementForSelfDrivingClickListener clears the map.
     */
    private static Map<String, Boolean> preLoadPictureMap = new HashMap<>();
    /**
     * Outer UI listener saved on register and set to null on unregister. openReportPopupWindow's
     * callbacks and the show branch of onNotifyTrafficDialogEvent read this field when they run,
     * so once unregister has run they forward nothing.
     */
    private static OuterUIReportVoteViewChangedListener reportViewChangedListener;

    /**
     * Shortcut overload that passes no dialog callback and sets slideToOthers to true.
     */
    public static void openReportActivity(Context context, boolean isLight, String realPageId, boolean review,
                                          int pageId, int endPointSource) {
        SelfDrivingReportFunctions.openReportActivity(context, isLight, realPageId, review, null, true, pageId, endPointSource);
    }

    /**
     * context must be an Activity, since it is cast for ReportManagerV2.report. The
     * light-navigation flag is set on the shared manager before report runs. After that a
     * begin-upload click event is logged with the manager's current page id and order status, and
     * in non-light navigation a navigation card click is logged as well.
     */
    public static void openReportActivity(Context context, boolean isLight, String realPageId, boolean review,
                                          KeyReportDialogCallBack dialogCallBack, final boolean slideToOthers,
                                          int pageId, int endPointSource) {
        ReportManagerV2.getInstance().setLightNavi(isLight);
        ReportManagerV2.getInstance().report((Activity) context, realPageId, review,
                dialogCallBack, slideToOthers, pageId, endPointSource);
        NavigationOmegaReport.openReportReport();

        CommonUtil.omegaMapReportUploadBeginCk(true, ReportManagerV2.getInstance().getmCurrentPageID(), String.valueOf(ReportManagerV2.getInstance().getmOrderStatus()), isLight, "1");
        if (!isLight){
            NavigationOmegaReport.navCardClickReport("10_2");
        }

    }

    /**
     * Registers an in-process receiver for the one-key report click, notify and close actions. A
     * click stores the report item's type and coordinates in the static icon fields, a successful
     * notify turns them into a traffic event, and a close tells the presenter the dialog is gone.
     * np is used only by the close action and stays held by the receiver until
     * unRegisterTrafficBroadcast.
     */
    public static void registerTrafficBroadcast(Context context, final DiDiNavigationContract.INavigationPresenter np) {

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    return;
                }

                String broadcastAction = intent.getAction();

                switch (broadcastAction) {
                    case "one_key_report_click_action":
                        ReportItem reportItem = (ReportItem) intent.getSerializableExtra("one_key_report_item_data");
                        // Each part is read only when present, so a click whose item lacks
                        // showInfo or mapParameter keeps the earlier values in those fields.
                        if (reportItem != null) {
                            if (reportItem.showInfo != null) {
                                iconEventID = reportItem.showInfo.report_type;
                            }
                            if (reportItem.mapParameter != null) {
                                iconLatitude = reportItem.mapParameter.latitude;
                                iconLongitude = reportItem.mapParameter.longitude;
                            }
                        }
                        break;
                    case "one_key_report_notify_action":
                        ReportResult reportResult = (ReportResult) intent
                                .getSerializableExtra("one_key_report_notify_result");
                        // Only a result with errno 0 creates a traffic event, and it pairs the
                        // server's report_id with the type from the most recent click.
                        if (reportResult != null && reportResult.errno == 0) {
                            // The car position is preferred. The clicked item's coordinates are
                            // used only when getCarPos returns null; with no earlier click the
                            // default strings give a LatLng of 0, 0.
                            LatLng p = NavigationGlobal.getCarPos();
                            try {
                                if (p != null) {
                                    // report_type from the last click is parsed as an int. If no
                                    // click came before, the initial "-1" is used, and a
                                    // non-numeric value skips the event.
                                    TrafficEventManager.getInstance().reportTrafficEvent(Integer.valueOf(iconEventID),
                                            reportResult.report_id, p);

                                } else {
                                    TrafficEventManager.getInstance().reportTrafficEvent(Integer.valueOf(iconEventID),
                                            reportResult.report_id, new LatLng(Double.valueOf(iconLatitude), Double.valueOf(iconLongitude)));
                                }
                            } catch (NumberFormatException e) {
                                MR2Log.i(TAG, "notify action, invalid icon data, e = " + e.getMessage());
                            }
                        }
                        break;
                    case "one_key_report_close_action":
                        // Closing the one-key report releases the presenter's dialog state; this
                        // is the only action that uses np.
                        np.onDialogShow(false, 1, "closeReport");
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("one_key_report_click_action");
        intentFilter.addAction("one_key_report_notify_action");
        intentFilter.addAction("one_key_report_close_action");
        LocalBroadcastManager.getInstance(context).
                registerReceiver(broadcastReceiver, intentFilter);
        // Stored so unRegisterTrafficBroadcast can remove it; any receiver stored by an earlier
        // call is overwritten here.
        trafficBroadcastReceiver = broadcastReceiver;
    }

    /**
     * Does nothing when no receiver is stored. The field is cleared after unregistering, so a
     * second call is also a no-op.
     */
    public static void unRegisterTrafficBroadcast(Context context) {
        if (trafficBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context).
                    unregisterReceiver(trafficBroadcastReceiver);
            trafficBroadcastReceiver = null;
        }

    }

    /**
     * Undoes registerMapElementForSelfDrivingClickListener. It drops any pending auto-show fetch
     * result, detaches the map listener when a map is given, and forgets the outer listener and
     * the preload results, so later live-jam show actions need a fresh preload.
     */
    public static void unRegisterMapElementForSelfDrivingClickListener(DidiMap didiMap) {
        stopLoadingAutoEvent();
        if (didiMap != null) {
            didiMap.setMapElementClickListener(null);
        }
        reportViewChangedListener = null;
        preLoadPictureMap.clear();
    }

    /**
     * Clearing the token makes the fetch callback's equality check fail, so an in-flight
     * vote-detail response opens nothing. The request itself keeps running.
     */
    private static void stopLoadingAutoEvent() {
        fetchingEventId = null;
    }

    /**
     * Installs the map element click listener that drives the popups. didiMap is dereferenced
     * without a check, and its earlier listener is replaced. The listener parameter is stored in
     * the static field and is also captured directly by the bubble handler; dialogWidth and
     * dialogMarginLeft are passed through to each popup opened from here.
     */
    public static void registerMapElementForSelfDrivingClickListener(final MapView mapView, final DidiNaviMarkerDrawer markerDrawer,
                                                                     final Context context, final DidiMap didiMap,
                                                                     final DiDiNavigationContract.INavigationPresenter navigationPresenter,
                                                                     final String servicerId, OuterUIReportVoteViewChangedListener reportViewChangedListener, int endPointSource,
                                                                     final int dialogWidth, final int dialogMarginLeft) {

        SelfDrivingReportFunctions.reportViewChangedListener = reportViewChangedListener;
        didiMap.setMapElementClickListener(new OnMapElementClickListener() {

            // Annotation, POI and extend-icon taps are only logged.
            @Override
            public void onAnnoClick(MapAnnotation mapAnnotation) {
                MR2Log.i(TAG, "MapAnnotation:" + mapAnnotation);
            }

            @Override
            public void onPoiIconClick(String s) {
                MR2Log.i(TAG, "onPoiIconClick poiUrl:" + s);
            }

            @Override
            public void onExtendIconClick(MapExtendIcon mapExtendIcon) {
                MR2Log.i(TAG, "onExtendIconClick id:" + mapExtendIcon.getId());
            }

            @Override
            public void onTrafficIconClick(MapTrafficIcon mapTrafficIcon) {
                // Every traffic icon tap is passed as a user click, so the auto show and auto hide
                // actions come only from other callers of handleTrafficIconData.
                handleTrafficIconData(mapTrafficIcon, mapView, markerDrawer, context, didiMap,
                        navigationPresenter, servicerId, TRAFFIC_ICON_ACTION_CLICK,
                        dialogWidth, dialogMarginLeft);
            }

            @Override
            public void onClickBubble(BaseClickBubbleParam baseClickBubbleParam) {
                // Only live-jam bubbles are handled here; any other bubble type is ignored.
                if (!(baseClickBubbleParam instanceof ClickBlockBubbleParam)) {
                    return;
                }
                ClickBlockBubbleParam p = (ClickBlockBubbleParam) baseClickBubbleParam;

                // 直播堵车气泡点击埋点
                ReportManagerV2.omegaLivejamTrafficBubbleFirstCk(p, servicerId);

                // The navigation type goes into the traffic attributes: "fullnavi" in full
                // navigation, "lightnavi" with a presenter outside it, and "routeselection" with
                // no presenter.
                String navigationType;
                if (navigationPresenter != null) {
                    if (navigationPresenter.isInFullNav()) {
                        navigationType = "fullnavi";
                    } else {
                        navigationType = "lightnavi";
                    }
                } else {
                    navigationType = "routeselection";
                }

                if (baseClickBubbleParam instanceof ClickBlockBubbleParam) {
                    // A tap passes autoClose true, source 1 and isShowAction false; the false flag
                    // is also what the live-jam gate hands to allowShowEventReportWindow.
                    showLiveJamTrafficMarker("onClickBubble", context, mapView, didiMap,
                            navigationPresenter.getCurrentRouteId(), reportViewChangedListener, p, navigationPresenter,
                            true,
                            navigationType, servicerId,
                            1,
                            false, endPointSource, dialogWidth, dialogMarginLeft);
                }

            }

        });
    }

    /**
     * Opens the live-jam vote window for a block bubble. It returns early on a null param, when a
     * presenter exists but the live-jam gate refuses (permission plus full navigation), or when
     * the vote view already holds the same event id. Otherwise it marks the event's dialog state
     * on the presenter, builds extend data and an event detail from the bubble, and asks
     * ReportManagerV2 to show the popup with a listener from
     * createOnEventVoteViewChangedListenerForLiveJamOrVideoAccident. Without a presenter, night
     * mode and landscape stay false and itemClickType stays 2.
     */
    public static void showLiveJamTrafficMarker(String where, Context context, MapView mapView,
                                                DidiMap didiMap, String currentRouteId,
                                                OuterUIReportVoteViewChangedListener reportViewChangedListener,
                                                ClickBlockBubbleParam param, DiDiNavigationContract.INavigationPresenter navigationPresenter,
                                                boolean autoClose, String navigationType,
                                                String servicerId,
                                                int liveJamPointFromClickOrPreLoadOrIn,
                                                boolean isShowAction, int endPointSource, int dialogWidth, int dialogMarginLeft) {
        String logPrefix = where + ", Param:" + param + ", isAutoClose:" + autoClose + ",";
        if (param == null) {
            MR2Log.i(TAG, logPrefix + ", return");
            return;
        }
        MR2Log.i(TAG, logPrefix);

        if (navigationPresenter != null && !shouldOpenLivejamReportWindow("showLiveJamTrafficMarker", navigationPresenter, isShowAction)) {
            return;
        }

        IBottomPopupWindowDialog.EventInfo oldEventInfo = ReportManagerV2.getInstance().getEventVoteBottomViewEventInfo();
        // EventInfo keeps the id as a string, so the long event id is converted before comparing.
        boolean existTheSame = oldEventInfo != null && oldEventInfo.eventId.equals(String.valueOf(param.eventId));
        if (existTheSame) {
            MR2Log.i(TAG, logPrefix + ", return, existTheSame");
            return;
        }

        final long eventId = param.eventId;

        boolean isNightModeParam = false;
        boolean isLandscape;
        int itemClickType = 2;
        if (navigationPresenter != null) {
            // Set before the popup is shown; the listener's onHideOld and onHideAll set it back to
            // false for the event id they receive.
            navigationPresenter.setTrafficDialogState(param.eventId, true);
            isNightModeParam = navigationPresenter.isNightMode();
            itemClickType = 3;
        }
        isLandscape = navigationPresenter != null ? navigationPresenter.isLandscape() : false;

        IBottomPopupWindowDialog.ExtendData extendData = new IBottomPopupWindowDialog.ExtendData();
        extendData.showType = 4;

        // All block images are joined into one string with listToString, while only the first
        // video URL is used.
        String realUrl = ReportManagerV2.listToString(param.blockImgUrl);
        String introVideoUrl = "";
        if (param.blockVideoUrls != null && param.blockVideoUrls.size() > 0) {
            introVideoUrl = param.blockVideoUrls.get(0);
        }
        // A video wins over images. For example, a video with images gives 2, images without a
        // video give 1, and neither gives 0.
        int liveJamMarkerType = TextUtils.isEmpty(introVideoUrl) ?
                (TextUtils.isEmpty(realUrl) ? 0 : 1) : 2;

        // The event detail supplies the window's title, length and update-time text built from the
        // bubble.
        extendData.eventDetail = getEventDetailFromClickBlockBubbleParam(param);

        // context is cast to Activity here. The dialog width and left margin from the caller are
        // forwarded as the last layout values.
        ReportManagerV2.getInstance().reportPopupShow((Activity) context,
                mapView,
                false,
                1,
                6, param.eventId, 0,
                "", currentRouteId,
                createOnEventVoteViewChangedListenerForLiveJamOrVideoAccident(didiMap,
                        param.latLng, navigationPresenter, reportViewChangedListener,
                        servicerId,
                        navigationType,
                        endPointSource,
                        isShowAction, true, context),
                isNightModeParam, isLandscape, false, autoClose, autoClose, 4,
                isShowAction, extendData,
                ReportManagerV2.getTrafficAttrsForNew(2,
                        itemClickType,
                        servicerId, 3, eventId,
                        navigationType, liveJamMarkerType, 0, realUrl,
                        liveJamPointFromClickOrPreLoadOrIn,
                        introVideoUrl),
                dialogWidth, dialogMarginLeft, false, -1);
    }

    /**
     * Opens a vote window for an accident video point without any presenter. It returns on a null
     * param or when the vote view already holds the same event id, tests whether the point lies on
     * the current route, and shows the popup with the video thumbnail as its image URL. Night mode
     * and landscape are passed as false, and the dialog width and margin as 0.
     */
    public static void showAccidentVideoMarker(String where, Context context, MapView mapView,
                                               DidiMap didiMap, String currentRouteId,
                                               OuterUIReportVoteViewChangedListener reportViewChangedListener,
                                               TrafficEventRoutePoint param, boolean autoClose,
                                               String navigationType,
                                               String servicerId,
                                               int accidentPointFromClickOrPreLoadOrIn,
                                               boolean isShowAction, int endPointSource) {
        String logPrefix = where + ", Param:" + param + ", isAutoClose:" + autoClose + ",";
        if (param == null) {
            MR2Log.i(TAG, logPrefix + ", return");
            return;
        }

        MR2Log.i(TAG, logPrefix);
        final long eventId = param.eventId;

        IBottomPopupWindowDialog.EventInfo oldEventInfo = ReportManagerV2.getInstance().getEventVoteBottomViewEventInfo();
        boolean existTheSame = oldEventInfo != null && oldEventInfo.eventId.equals(String.valueOf(eventId));
        if (existTheSame) {
            MR2Log.i(TAG, logPrefix + ", return, existTheSame");
            return;
        }


        // This MapTrafficIcon is built only to ask isTrafficIconOnTheRoute. Its state flag is the
        // inverse of isFake, and route id and coordinate index come from the point; the result
        // goes to reportPopupShow as the avoid-button flag together with coorIdx.
        MapTrafficIcon mapTrafficIcon = new MapTrafficIcon(param.eventId, param.mSubId, param.mType, !param.isFake, param.pos);
        mapTrafficIcon.setRouteId(param.mRouteId);
        mapTrafficIcon.setCoorIndex(param.coorIdx);
        boolean isOnRoute = TrafficEventRoutePoint.isTrafficIconOnTheRoute(didiMap, mapTrafficIcon, currentRouteId);

        String realUrl;
        realUrl = param.vThumbnailUrl;

        IBottomPopupWindowDialog.OnEventVoteViewChangedListener listener;
        // With a null presenter the listener only updates the map extend icon and the outer
        // listener, and livejam false makes onShowEventDetail do nothing.
        listener = createOnEventVoteViewChangedListenerForLiveJamOrVideoAccident(didiMap,
                param.pos, null, reportViewChangedListener,
                servicerId,
                navigationType,
                endPointSource,
                isShowAction, false, context);

        ReportManagerV2.getInstance().reportPopupShow((Activity) context,
                mapView,
                false,
                1,
                1, param.eventId, 0,
                "", currentRouteId,
                listener,
                false, false, false,
                autoClose, autoClose, 0,
                isShowAction, null,
                ReportManagerV2.getTrafficAttrsForNew(2,
                        2,
                        servicerId, 3, eventId,
                        navigationType, 1, 0, realUrl,
                        accidentPointFromClickOrPreLoadOrIn,
                        ""),
                0, 0,
                isOnRoute, param.coorIdx);
    }

    /**
     * Decides what a traffic icon action does with the vote window, and needs a non-null icon,
     * presenter and context. School and hospital bubble statuses, for any action, only log a click
     * event. Otherwise auto hide closes the window. If a window is open, a click on the same id
     * and subId, or any auto show, stops there, while a click on another icon goes on to replace
     * it. A click then opens at once, and an auto show fetches vote detail and opens only if that
     * fetch is still current.
     */
    public static void handleTrafficIconData(MapTrafficIcon mapTrafficIcon,
                                             MapView mapView,
                                             DidiNaviMarkerDrawer markerDrawer,
                                             Context context,
                                             DidiMap didiMap,
                                             DiDiNavigationContract.INavigationPresenter navigationPresenter,
                                             String servicerId,
                                             final int clickOrShowOnTime,
                                             final int dialogWidth, final int dialogMarginLeft) {

        final String MSG_PRE = "handleTrafficIconData," + mapTrafficIcon + ",action=" +
                clickOrShowOnTime + ",";
        if (mapTrafficIcon == null) {
            MR2Log.i(TAG, MSG_PRE + " mapTrafficIcon==null");
            return;
        }
        if (navigationPresenter == null || context == null) {
            MR2Log.e(TAG, MSG_PRE + "return,np==null,context==null");
            return;
        }

        // Full navigation gives 3 and light navigation 4; here the value is only used by the
        // school or hospital click event.
        int itemClickType;
        if (navigationPresenter.isInFullNav()) {
            itemClickType = 3;
        } else {
            itemClickType = 4;
        }
        // 3: 学校，4: 医院
        if ((mapTrafficIcon.getBlockBubbleStatus() == 3 ||
                mapTrafficIcon.getBlockBubbleStatus() == 4)) {
            MR2Log.i(TAG, MSG_PRE + ", SCHOOL or HOSPITAL, return and omega click event");
            ReportManagerV2.omegaTrafficEventClick(2, itemClickType, servicerId, mapTrafficIcon);
            return;
        }
        MR2Log.i(TAG, MSG_PRE);

        // Hides whichever event is open and cancels a pending auto-show fetch before returning.
        if (clickOrShowOnTime == TRAFFIC_ICON_ACTION_AUTO_HIDE) {
            stopLoadingAutoEvent();
            ReportManagerV2.getInstance().hideEventVoteBottomView(true);
            MR2Log.e(TAG, MSG_PRE + "return,isopen,hide on auto");
            return;
        }

        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
            boolean existTheSame = false;
            IBottomPopupWindowDialog.EventInfo lastEventInfo = ReportManagerV2.getInstance()
                    .getEventVoteBottomViewEventInfo();
            // The same icon means an equal id string and an equal sub id. For example, with id 42
            // sub 1 open, a tap on id 42 sub 2 counts as different and replaces it.
            if (lastEventInfo != null
                    && lastEventInfo.eventId.equals(String.valueOf(mapTrafficIcon.getId()))
                    && mapTrafficIcon.getSubId() == lastEventInfo.subId) {
                existTheSame = true;
            }
            MR2Log.i(TAG, MSG_PRE + "before:eventInfo:" + lastEventInfo + ", existTheSame:" + existTheSame);
            if (clickOrShowOnTime == TRAFFIC_ICON_ACTION_CLICK) {
                if (existTheSame) {
                    MR2Log.e(TAG, MSG_PRE + "return,isopen,hide on click");
                    return;
                }
            } else if (clickOrShowOnTime == TRAFFIC_ICON_ACTION_AUTO_SHOW) {
                MR2Log.e(TAG, MSG_PRE + "return,isopen,donothing on auto");
                return;
            }
        }

        if (clickOrShowOnTime == TRAFFIC_ICON_ACTION_AUTO_SHOW) {

            // The token is set before the request so the callback can tell whether it is still the
            // latest one; a newer auto show overwrites it, and the older response is then dropped.
            fetchingEventId = String.valueOf(mapTrafficIcon.getId());

            // The fetch is asynchronous, so the callback may run after other actions have changed
            // the token or opened a window, which is why onSuccess checks both again. context is
            // cast to Activity.
            ReportManagerV2.getInstance()
                    .fetchEventVoteDetail((Activity) context,
                            navigationPresenter.getCurrentRouteId(),
                            fetchingEventId,
                            mapTrafficIcon.getImgUrl(),
                            new FetchEventVoteDetailCallBack() {

                                @Override
                                public void onFailure(String eventId, String msg) {
                                    MR2Log.e(TAG, MSG_PRE + "fetch(" + eventId + ")fail, fetchingEventId:" + fetchingEventId +
                                            ",e:" + msg);
                                }

                                @Override
                                public void onSuccess(String eventId, EventVoteDetail result) {
                                    // A null result or a non-zero errno goes to onFailure, which
                                    // only logs.
                                    if (result == null || result.errno != 0) {
                                        onFailure(eventId, result != null ? (result.errno + "-" + result.errmsg) : "result == null");
                                        return;
                                    }

                                    String logPrefix = MSG_PRE + "fetch(" + eventId + ")ok, fetchingEventId:" + fetchingEventId +
                                            "detail:" + result;
                                    // An empty token (cleared by a stop) or a different id means
                                    // this response is stale and nothing opens.
                                    if (!TextUtils.isEmpty(fetchingEventId) && fetchingEventId.equals(eventId)) {

                                        // A window opened by a click while the fetch was pending
                                        // is left as it is.
                                        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                                            MR2Log.i(TAG, logPrefix + ", but votewindow exist, return");
                                            return;
                                        }
                                        MR2Log.i(TAG, logPrefix + ", openReportPopupWindow");
                                        // The fetched detail is passed as extend data. Auto shows
                                        // use entry position 1 and autoClose true, against 0 and
                                        // false for clicks.
                                        IBottomPopupWindowDialog.ExtendData extendData = new IBottomPopupWindowDialog.ExtendData();
                                        extendData.showType = 1;
                                        extendData.eventVoteDetail = result;
                                        openReportPopupWindow(mapTrafficIcon, mapView, markerDrawer, context, didiMap,
                                                navigationPresenter, servicerId, clickOrShowOnTime, 1, extendData,
                                                true,
                                                dialogWidth, dialogMarginLeft);
                                    } else {
                                        MR2Log.i(TAG, logPrefix + ", but not equal, return");
                                    }
                                }
                            });
            MR2Log.i(TAG, MSG_PRE + "goto fetch data");
        } else if (clickOrShowOnTime == TRAFFIC_ICON_ACTION_CLICK) {
            // A click opens directly with no extend data, entry position 0 and autoClose false.
            openReportPopupWindow(mapTrafficIcon, mapView, markerDrawer, context, didiMap,
                    navigationPresenter, servicerId, clickOrShowOnTime, 0,
                    null, false, dialogWidth, dialogMarginLeft);
        }


    }

    /**
     * Shows the vote window for one traffic icon and builds the listener that keeps the map, the
     * drawn marker and the navigation UI in step with it. autoClose is used as the gate's auto
     * flag, picks the last traffic attribute (2 for auto, 1 for click), and turns on the
     * navigation-view shrink on layout changes. Icons whose getState is false get a reviewing
     * toast instead of a window. Opening hides the icon on the map and tells the presenter a
     * dialog is up; onHideOld and onHideAll undo that for the event they are given.
     */
    private static void openReportPopupWindow(final MapTrafficIcon mapTrafficIcon,
                                              MapView mapView,
                                              final DidiNaviMarkerDrawer markerDrawer,
                                              final Context context,
                                              final DidiMap didiMap,
                                              final DiDiNavigationContract.INavigationPresenter navigationPresenter,
                                              final String servicerId,
                                              final int clickOrShowOnTime,
                                              int reportEntryPosition,
                                              IBottomPopupWindowDialog.ExtendData extendData,
                                              boolean autoClose, final int dialogWidth,
                                              final int dialogMarginLeft) {
        final String MSG_PRE = "openReportPopupWindow," + mapTrafficIcon + ", action:" + clickOrShowOnTime + ",";
        MR2Log.i(TAG, MSG_PRE);
        String navigationType;
        int itemClickType;

        // The gate returns false for a null presenter, so the presenter is non-null from here on.
        if (!shouldOpenTrafficReportWindow("openReportPopupWindow", navigationPresenter, autoClose)
                || navigationPresenter == null) {
            return;
        }

        if (navigationPresenter.isInFullNav()) {
            itemClickType = 3;
        } else {
            itemClickType = 4;
        }

        // The click event is recorded before the review check, so icons still under review are
        // counted too.
        ReportManagerV2.omegaTrafficEventClick(2, itemClickType, servicerId, mapTrafficIcon);

        boolean isLandscape = false;

        isLandscape = navigationPresenter.isLandscape();

        if (!mapTrafficIcon.getState()) {
            SelfDrivingProvider.getToastProvider().showShortInfoToast(context.getString(com.didi.nav.ui.R.string.didinavi_map_icon_reviewing));
            return;
        }
        // The map item is hidden while its window is open, and the drawer marker added in
        // onShowNew marks its place; onHideOld or onHideAll restore its show state.
        didiMap.updateTrafficItemShowState(mapTrafficIcon.getId(), mapTrafficIcon.getSubId(), false);
        navigationPresenter.notifyTrafficDialogShow(mapTrafficIcon.getId(), true);
        navigationPresenter.setAccidentDialogState(mapTrafficIcon.getId(), true);
        if (navigationPresenter != null) {
            if (navigationPresenter.isInFullNav()) {
                navigationType = "fullnavi";
            } else {
                navigationType = "lightnavi";
            }
        } else {
            navigationType = "routeselection";
        }

        // 1 when the icon carries an image URL and 0 otherwise; it goes into the traffic
        // attributes.
        int isImageTrafficType = 0;
        if (!TextUtils.isEmpty(mapTrafficIcon.getImgUrl())) {
            isImageTrafficType = 1;
        }
        IBottomPopupWindowDialog.OnEventVoteViewChangedListener onEventVoteViewChangedListener;

        String realUrl;
        realUrl = mapTrafficIcon.getImgUrl();

        boolean isShowAvoidButton = false;
        // The avoid button shows only for navi type 2 in full, non-fast navigation, and only when
        // the icon lies on the current route.
        if (navigationPresenter.getNaviType() == 2
                && navigationPresenter.isInFullNav() && !navigationPresenter.isInFastNavi()) {
            isShowAvoidButton = TrafficEventRoutePoint.isTrafficIconOnTheRoute(didiMap, mapTrafficIcon, navigationPresenter.getCurrentRouteId());
        }
        MR2Log.i(TAG, "isShowAvoidButton:" + isShowAvoidButton + ", currentRouteId=" + navigationPresenter.getCurrentRouteId() + ", mapTrafficIconRouteId=" + mapTrafficIcon.getRouteId() + ",, distributeType=" + mapTrafficIcon.getDistributeType());
        onEventVoteViewChangedListener = new IBottomPopupWindowDialog.OnEventVoteViewChangedListener() {

            @Override
            public void onShowNew(String eventId, int actualBottomLayoutHeight) {

                MR2Log.i(TAG, MSG_PRE + "onShowNew eventId:" + eventId + ", height:" + actualBottomLayoutHeight);

                // Keeps a single drawn traffic marker: the old one is removed before one is added
                // at this icon's position and type.
                if (markerDrawer != null) {
                    markerDrawer.removeTrafficMarker();
                    markerDrawer.addTrafficMarker(mapTrafficIcon.getLatLng(), mapTrafficIcon.getType());
                }
                // Reads the static outer listener when the callback runs, not when the window was
                // built.
                if (reportViewChangedListener != null) {
                    reportViewChangedListener.show(mapTrafficIcon.getLatLng(), actualBottomLayoutHeight);
                }

                // setAutoSetNaviMode stays false while the window shows, and onHideAll sets it
                // back to true.
                navigationPresenter.setAutoSetNaviMode(false);
                // The event-detail close receiver and both onHideAll paths read this flag to
                // decide who reports the dialog as closed.
                EventDetailLSDialog.sEventDialogShow = true;
                navigationPresenter.onDialogShow(true, 3, "onShowNew:mapTrafficIcon");
            }

            @Override
            public void onHideOld(IBottomPopupWindowDialog.EventInfo eventInfo) {

                MR2Log.i(TAG, MSG_PRE + "onHideOld eventInfo:" + eventInfo);

                if (markerDrawer != null) {
                    markerDrawer.removeTrafficMarker();
                }
                // Uses the id and sub id from the outgoing window's EventInfo, which may belong to
                // a different icon than the one this listener was built for.
                long eventId = StringUtils.safe2Long(eventInfo.eventId, 0);
                didiMap.updateTrafficItemShowState(eventId, eventInfo.subId, true);
                navigationPresenter.notifyTrafficDialogShow(eventId, false);
                navigationPresenter.setAccidentDialogState(eventId, false);
            }

            @Override
            public void onHideAll(String eventId) {

                MR2Log.i(TAG, MSG_PRE + "onHideAll eventId:" + eventId);

                if (markerDrawer != null) {
                    markerDrawer.removeTrafficMarker();
                }

                // Here the sub id comes from this listener's icon and the id from the string
                // argument.
                long id = StringUtils.safe2Long(eventId, 0);
                didiMap.updateTrafficItemShowState(id, mapTrafficIcon.getSubId(), true);
                navigationPresenter.notifyTrafficDialogShow(id, false);
                navigationPresenter.setAccidentDialogState(id, false);

                // Restores the navigation UI: auto mode back on, fullScreen(2) only in full
                // navigation, road name shown again, and the bottom margin reset to -1 in place of
                // the value onLayoutHeightChanged set.
                navigationPresenter.setAutoSetNaviMode(true);

                if (navigationPresenter.isInFullNav()) {
                    navigationPresenter.fullScreen(2);
                }
                navigationPresenter.setCurRoadNameVisible(true);
                navigationPresenter.setNavigationViewBottomMargin(-1);

                EventDetailLSDialog.sEventDialogShow = false;
                // The presenter hears that the dialog closed only when the second-level detail
                // dialog is not showing; otherwise the detail dialog's close broadcast does it in
                // registerEventDetailBroadcast.
                if (!EventDetailLSDialog.sEventDetailDialogShow) {
                    navigationPresenter.onDialogShow(false, 3, "onHideAll:mapTrafficIcon");
                }
                if (reportViewChangedListener != null) {
                    reportViewChangedListener.hide();
                }
            }

            @Override
            public void onLayoutHeightChanged(String eventId, int height) {
                MR2Log.i(TAG, MSG_PRE + "onLayoutHeightChanged eventId:" + eventId + ", height:" + height);

                if (reportViewChangedListener != null) {
                    reportViewChangedListener.onLayoutHeightChanged(mapTrafficIcon.getLatLng(), height, autoClose);
                }

                // Only for automatic windows: the road name is hidden, and the bottom margin
                // becomes the window height minus UtilsFunction.dip(context, 10). For example, if
                // dip returns 20 and height is 300, the margin is 280.
                if (autoClose) {
                    navigationPresenter.setCurRoadNameVisible(false);
                    int MARGIN_BOTTOM_LAND = UtilsFunction.dip(context, 10);
                    navigationPresenter.setNavigationViewBottomMargin(height - MARGIN_BOTTOM_LAND);
                }
            }

            @Override
            public void onAvoidEventClick(String eventId, int index, String eventTitle) {
                MR2Log.i(TAG, MSG_PRE + "onAvoidEventClick eventId:" + eventId + ", index:" + index + ", eventTitle:" + eventTitle);
                // The avoid click calls refreshRoute with code 5 and an option carrying the event
                // id and index, then shows a long toast with the event title.
                INaviWrapper.RefreshOption option = new INaviWrapper.RefreshOption();
                option.eventIconId = eventId;
                option.eventIconIndex = index;
                navigationPresenter.refreshRoute(5, option);
                ToastHelper.showLongInfo(context, "躲避" + eventTitle + "，重新计算中");
            }

        };

        // Night mode and landscape come from the presenter. The last traffic attribute is 2 for
        // auto and 1 for click, and the avoid flag and the icon's coordinate index are passed
        // last.
        ReportManagerV2.getInstance()
                .reportPopupShow((Activity) context, mapView, false,
                navigationPresenter.isInFullNav() ? 2 : 1,
                mapTrafficIcon.getType(), mapTrafficIcon.getId(), mapTrafficIcon.getSubId(), mapTrafficIcon.getImgUrl(),
                navigationPresenter.getCurrentRouteId(),
                onEventVoteViewChangedListener,
                navigationPresenter.isNightMode(), isLandscape, false, true, true, reportEntryPosition,
                autoClose,
                extendData,
                ReportManagerV2.getTrafficAttrsForNew(2,
                        itemClickType,
                        servicerId, mapTrafficIcon.getType(), mapTrafficIcon.getId(),
                        navigationType, isImageTrafficType, 0, realUrl,
                        autoClose ? 2 : 1, ""),
                dialogWidth,
                dialogMarginLeft, isShowAvoidButton, mapTrafficIcon.getCoorIndex());
    }

    /**
     * Only the presenter's allowShowEventReportWindow decides, and a null presenter gives false;
     * the result is logged either way.
     */
    private static boolean shouldOpenTrafficReportWindow(String prefix, DiDiNavigationContract.INavigationPresenter navigationPresenter, boolean autoClose) {
        boolean allowShowEventReportWindow = navigationPresenter != null
                && navigationPresenter.allowShowEventReportWindow(autoClose);
        if (allowShowEventReportWindow) {
            MR2Log.i(TAG, prefix + ", shouldOpenTrafficReportWindow, true");
            return true;
        }
        MR2Log.w(TAG, prefix + ", shouldOpenTrafficReportWindow, false, isAuto:" + autoClose);
        return false;
    }

    /**
     * The same check as the traffic gate, plus full navigation is required, so live-jam windows
     * never pass this gate in light navigation.
     */
    private static boolean shouldOpenLivejamReportWindow(String prefix,
                                                         DiDiNavigationContract.INavigationPresenter navigationPresenter, boolean autoClose) {
        boolean allowShowEventReportWindow = navigationPresenter != null
                && navigationPresenter.allowShowEventReportWindow(autoClose) && navigationPresenter.isInFullNav();
        if (allowShowEventReportWindow) {
            MR2Log.i(TAG, prefix + ", shouldOpenLivejamReportWindow, true");
            return true;
        }
        MR2Log.w(TAG, prefix + ", shouldOpenLivejamReportWindow, false, infull:" + navigationPresenter.isInFullNav() + ", isAuto:" + autoClose);
        return false;
    }

    /**
     * Registers an in-process receiver for the event-detail close action. When the second-level
     * detail dialog closes and the vote-window flag is not set, the presenter is told the dialog
     * is gone, and full screen is restored in full navigation. If the vote window is still
     * showing, its own onHideAll does this later.
     */
    public static void registerEventDetailBroadcast(Context context, final DiDiNavigationContract.INavigationPresenter navigationPresenter) {

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    return;
                }

                if (!"event_detail_dialog_close_action".equals(intent.getAction())) {
                    return;
                }
                MR2Log.i(TAG, "receive 二级路况弹框消失回调");
                if (!EventDetailLSDialog.sEventDialogShow) {
                    navigationPresenter.onDialogShow(false, 3, "onHideAll:mapTrafficIcon");
                    if (navigationPresenter.isInFullNav()) {
                        navigationPresenter.fullScreen(2);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("event_detail_dialog_close_action");
        LocalBroadcastManager.getInstance(context).
                registerReceiver(broadcastReceiver, intentFilter);
        // Kept so unRegisterEventDetailBroadcast can remove it; an earlier stored receiver is
        // overwritten.
        eventDetailBroadcastReceiver = broadcastReceiver;
    }


    /**
     * Does nothing when no receiver is stored, and clears the field after removing it.
     */
    public static void unRegisterEventDetailBroadcast(Context context) {
        if (eventDetailBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context).
                    unregisterReceiver(eventDetailBroadcastReceiver);
            eventDetailBroadcastReceiver = null;
        }
    }

    /**
     * Handles live-jam notifications by param.action. Hide closes the vote window only when it
     * currently shows this event. Preload fetches the first block image and records the outcome
     * per URL. Show opens the live-jam window only when that URL's preload succeeded, using the
     * static outer listener, source 2 and isShowAction true. Other action values do nothing.
     */
    public static void onNotifyTrafficDialogEvent(Context context, MapView mapView, DidiMap didiMap,
                                                  DiDiNavigationContract.INavigationPresenter navigationPresenter,
                                                  ClickBlockBubbleParam param,
                                                  String servicerId, int endPointSource,
                                                  int dialogWidth, int dialogMarginLeft) {

        if (param == null) {
            MR2Log.e(TAG, "onNotifyTrafficDialogEvent, param is null, return");
            return;
        }

        // True only when a window is open and holds this event id; an open window for another
        // event leaves it false, so a hide action is ignored.
        boolean existTheSame = false;
        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
            IBottomPopupWindowDialog.EventInfo lastEventInfo = ReportManagerV2.getInstance()
                    .getEventVoteBottomViewEventInfo();
            if (lastEventInfo != null && lastEventInfo.eventId.equals(String.valueOf(param.eventId))) {
                existTheSame = true;
            }
        }

        final String MSG_PRE = "onNotifyTrafficDialogEvent:" + param + ", existTheSame:" + existTheSame + ",";

        // The first block image URL is the key for both the preload and the show check, so the
        // preload and show notifications must carry the same first image.
        String realUrl = "";
        if (param.blockImgUrl.size() > 0) {
            realUrl = param.blockImgUrl.get(0);
        }

        // action: 0 预加载，1 显示弹框，2 隐藏弹框
        if (param.action == 2) {
            if (existTheSame) {
                ReportManagerV2.getInstance().hideEventVoteBottomView(true);
                MR2Log.e(TAG, MSG_PRE + "ACTION_HIDE_DIALOG, hide the same, and return");
            } else {
                MR2Log.e(TAG, MSG_PRE + "ACTION_HIDE_DIALOG, ignore, and return");
            }
        } else if (param.action == 0) {

            if (TextUtils.isEmpty(realUrl)) {
                MR2Log.e(TAG, MSG_PRE + "ACTION_PRE_LOAD, return url null");
            } else {
                MR2Log.i(TAG, MSG_PRE + "ACTION_PRE_LOAD, do preLoadPicture");
                // dialogWidth is passed to the preload too. The callbacks run later and write the
                // map under the URL they report.
                ReportEntry.preLoadPicture(context, dialogWidth, realUrl, new ReportEntry.PreloadPictureStatusListener() {
                    @Override
                    public void onSuccess(String url) {
                        preLoadPictureMap.put(url, true);
                        MR2Log.e(TAG, MSG_PRE + "preLoadPicture:onSuccess");
                    }

                    @Override
                    public void onFailed(String url) {
                        preLoadPictureMap.put(url, false);
                        MR2Log.e(TAG, MSG_PRE + "preLoadPicture:onFailed");
                    }
                });
            }

        } else if (param.action == 1) {
            // Values stored by put(url, true) autobox to Boolean.TRUE, so the identity check
            // matches them. A null entry (never preloaded, still loading, or cleared on
            // unregister) and false both skip the show.
            Boolean pictureOK = preLoadPictureMap.get(realUrl);
            if (pictureOK == Boolean.TRUE) {
                MR2Log.i(TAG, MSG_PRE + "ACTION_SHOW_DIALOG, preloadUrl is TRUE, show");

                String navigationType;
                if (navigationPresenter != null) {
                    if (navigationPresenter.isInFullNav()) {
                        navigationType = "fullnavi";
                    } else {
                        navigationType = "lightnavi";
                    }
                } else {
                    navigationType = "routeselection";
                }

                // Uses the static outer listener, source 2 and isShowAction true, which also makes
                // the layout-height callback shrink the navigation view.
                showLiveJamTrafficMarker("ACTION_SHOW_DIALOG", context, mapView, didiMap, navigationPresenter.getCurrentRouteId(), reportViewChangedListener, param, navigationPresenter, true,
                        navigationType, servicerId,
                        2, true, endPointSource,
                        dialogWidth, dialogMarginLeft);
            } else {
                MR2Log.i(TAG, MSG_PRE + "ACTION_SHOW_DIALOG, preloadUrl is FALSE, return");
            }
        }
    }

    /**
     * Builds the listener for live-jam and accident video windows. navigationType, endPointSource
     * and servicerId go into the base class and are sent with BI operation events. Steps that
     * touch the presenter run only when it is non-null, so accident video windows only update the
     * map extend icon and the outer listener. livejam picks the log tag and whether detail views
     * are reported.
     */
    public static IBottomPopupWindowDialog.OnEventVoteViewChangedListener createOnEventVoteViewChangedListenerForLiveJamOrVideoAccident(DidiMap didiMap,
                                                                                                                                        LatLng latLng,
                                                                                                                                        DiDiNavigationContract.INavigationPresenter navigationPresenter,
                                                                                                                                        OuterUIReportVoteViewChangedListener reportViewChangedListener,
                                                                                                                                        String servicerId,
                                                                                                                                        String navigationType,
                                                                                                                                        int endPointSource,
                                                                                                                                        boolean isShowAction,
                                                                                                                                        boolean livejam,
                                                                                                                                        Context context) {
        String tag = livejam ? "ForLiveJam" : "ForAccidentVideo";
        return new EventVoteViewChangedListenerEx(navigationType, endPointSource, servicerId) {
            @Override
            public void onShowNew(String eventId, int actualBottomLayoutHeight) {
                MR2Log.i(tag, "onShowNew eventId:" + eventId + ", height:" + actualBottomLayoutHeight);
                if (reportViewChangedListener != null) {
                    reportViewChangedListener.show(latLng, actualBottomLayoutHeight);
                }
                // BI operation event type 1 is sent on each show; type 2 is sent only for live-jam
                // detail views in onShowEventDetail.
                reportOperationEvent(1, eventId);
                if (navigationPresenter != null) {
                    navigationPresenter.setAutoSetNaviMode(false);
                    EventDetailLSDialog.sEventDialogShow = true;
                    navigationPresenter.onDialogShow(true, 3, "onShowNew:LiveJamOrVideoAccident");
                }
            }

            @Override
            public void onShowEventDetail(String eventId) {
                if (!livejam) {
                    return;
                }
                MR2Log.i(tag, "onShowEventDetail eventId:" + eventId);
                reportOperationEvent(2, eventId);
            }

            @Override
            public void onHideOld(IBottomPopupWindowDialog.EventInfo eventInfo) {
                MR2Log.i(tag, "onHideOld eventInfo:" + eventInfo);
                if (eventInfo != null) {
                    // Makes the map extend icon for the outgoing event visible again.
                    didiMap.setExtendIconVisible(StringUtils.safe2Long(eventInfo.eventId, 0), true);
                }

                if (navigationPresenter != null) {
                    long id = StringUtils.safe2Long(eventInfo.eventId, 0);
                    navigationPresenter.setTrafficDialogState(id, false);
                }
            }

            @Override
            public void onHideAll(String eventId) {
                MR2Log.i(tag, "onHideAll eventId:" + eventId);
                // The extend icon and the outer listener are handled as in onHideOld; with a
                // presenter, the navigation UI is then restored the same way as in the
                // traffic-icon listener.
                didiMap.setExtendIconVisible(StringUtils.safe2Long(eventId, 0), true);

                if (reportViewChangedListener != null) {
                    reportViewChangedListener.hide();
                }

                if (navigationPresenter != null) {
                    long id = StringUtils.safe2Long(eventId, 0);
                    navigationPresenter.setTrafficDialogState(id, false);
                    navigationPresenter.setAutoSetNaviMode(true);
                    if (navigationPresenter.isInFullNav()) {
                        navigationPresenter.fullScreen(2);
                    }
                    navigationPresenter.setCurRoadNameVisible(true);
                    navigationPresenter.setNavigationViewBottomMargin(-1);
                    EventDetailLSDialog.sEventDialogShow = false;
                    // Only when the second-level detail dialog is not open; otherwise its close
                    // broadcast reports the dialog as gone.
                    if (!EventDetailLSDialog.sEventDetailDialogShow) {
                        navigationPresenter.onDialogShow(false, 3, "onHideAll:LiveJamOrVideoAccident");
                    }
                }
            }

            @Override
            public void onLayoutHeightChanged(String eventId, int height) {
                MR2Log.i(tag, "onLayoutHeightChanged eventId:" + eventId + ", height:" + height);
                if (reportViewChangedListener != null) {
                    reportViewChangedListener.onLayoutHeightChanged(latLng, height, isShowAction);
                }

                // The navigation view shrinks only for notify-driven shows (isShowAction true),
                // not for taps or accident videos.
                if (isShowAction && navigationPresenter != null) {
                    navigationPresenter.setCurRoadNameVisible(false);
                    int MARGIN_BOTTOM_LAND = UtilsFunction.dip(context, 10);
                    navigationPresenter.setNavigationViewBottomMargin(height - MARGIN_BOTTOM_LAND);
                }
            }

            // The type is sent with the base fields: pageId holds the navigationType and tripId
            // holds the servicerId given to the constructor above, and the context comes from
            // ContextStore.
            private void reportOperationEvent(int eventType, String eventId) {
                SelfDrivingProvider.getBIProvider()
                        .reportOperationEvent(ContextStore.getContext(), eventType,
                                pageId, endPointSource, tripId,
                                null);
            }

            @Override
            public void onAvoidEventClick(String eventId, int index, String eventTitle) {
                // Unlike the traffic-icon window, the avoid request goes to the outer listener,
                // and no route refresh happens here.
                if (reportViewChangedListener != null) {
                    reportViewChangedListener.onTryAvoidEvent(eventId, index, eventTitle);
                }
            }

        };
    }

    /**
     * Abstract listener base that carries three values for its subclasses' BI events; the creator
     * in this file fills them with navigationType, endPointSource and servicerId.
     */
    public abstract static class EventVoteViewChangedListenerEx implements IBottomPopupWindowDialog.OnEventVoteViewChangedListener {
        String pageId;
        int endPointSource;
        String tripId;

        public EventVoteViewChangedListenerEx(String pageId, int endPointSource, String tripId) {
            this.pageId = pageId;
            this.endPointSource = endPointSource;
            this.tripId = tripId;
        }
    }

    /**
     * Turns a live-jam bubble into the EventDetail shown in the vote window: status picks the type
     * and title, block length and update interval become text, and the first image, thumbnail and
     * video are picked. A null param gives null.
     */
    public static EventDetail getEventDetailFromClickBlockBubbleParam(ClickBlockBubbleParam param) {
        if (param == null) {
            return null;
        }
        EventDetail eventDetail = new EventDetail();

        int reportType = 6;//CONGESTION
        String reportTitle = "拥堵";
        // Status 2 means slow traffic; status 1 and any other value keep the congestion defaults.
        if (param.status == 2) {
            reportType = 8;//SLOWTRAFFIC
            reportTitle = "缓行";
        } else if (param.status == 1) {
            reportType = 6;//CONGESTION
            reportTitle = "拥堵";
        }

        eventDetail.reportType = reportType;
        eventDetail.reportTitle = reportTitle;

        eventDetail.reporterBrief = param.imgSource;
        eventDetail.direction = "";
        eventDetail.location = param.blockRoadName;
        // The first thumbnail is used, or an empty string when the list is empty.
        eventDetail.thumbnail = param.thumbUrl.size() > 0 ? param.thumbUrl.get(0) : "";


        eventDetail.startTime = 0;
        eventDetail.endTime = 0;
        String realUrl = "";
        if (param.blockImgUrl.size() > 0) {
            realUrl = param.blockImgUrl.get(0);
        }
        eventDetail.url = realUrl;

        // The list always holds exactly one entry, which is an empty string when there are no
        // block images.
        ArrayList<String> picUrlList = new ArrayList<>();
        picUrlList.add(realUrl);
        eventDetail.picUrlList = picUrlList;

        String suffixStr = "";
        if (param.blockLength < 1000) {
            suffixStr = reportTitle + param.blockLength + "米";// 800 --> 拥堵800米
        } else {
            // Lengths of 1000 and up are cut down to whole hundreds of meters before formatting.
            // For example 2560 gives 25 and then "2.5公里", and 1050 gives 10 with remainder 0, so
            // the text is "1公里" and the last 50 m drop out.
            int lenOrderByDecimeter = param.blockLength / 100;
            if (lenOrderByDecimeter % 10 > 0) {
                suffixStr = reportTitle + (lenOrderByDecimeter / 10f) + "公里";// 1234 --> 拥堵1.2公里
            } else {
                suffixStr = reportTitle + (lenOrderByDecimeter / 10) + "公里";// 1000 --> 拥堵1公里
            }
        }

        eventDetail.eventSubBrief = suffixStr;

        String timeDesc = "";
        // The interval is divided by 60 into minutes. For example 30 gives 0 minutes and "1分钟",
        // 3720 gives 62 and "1小时2分钟", 7200 gives 120 and "2小时"; zero or negative intervals leave
        // the text empty.
        int diffTimeMinute = param.updateInterval / 60;
        if (param.updateInterval > 0) {
            if (diffTimeMinute <= 0) {
                timeDesc += "1分钟";
            } else {
                int hour = diffTimeMinute / 60;
                int minute = diffTimeMinute % 60;
                if (hour > 0) {
                    timeDesc = hour + "小时";
                }
                if (minute > 0) {
                    timeDesc += minute + "分钟";
                }
                // 99 hours or more becomes "99小时" with the minutes dropped; for example 360000
                // gives 6000 minutes, which is 100 hours.
                if (hour >= 99) {
                    timeDesc = "99小时";
                }
            }
        }
        eventDetail.updateTime = timeDesc;
        eventDetail.updateSuffixBrief = "之前更新";

        // The video URL is set only from a non-null, non-empty list; otherwise the field keeps its
        // default.
        if (param.blockVideoUrls != null && param.blockVideoUrls.size() > 0) {
            eventDetail.videoUrl = param.blockVideoUrls.get(0);
        }
        return eventDetail;
    }

    /**
     * Computes the radius and two screen points for TrafficHintShowBarn. The radius is half the
     * speed background width. The speed point sits padding plus radius from the left and below the
     * status bar, card content, padding and one marker height. The car point sits padding plus
     * dip(18) from the right edge, with y = mapviewHeight - radius - bottomOffset; for example a
     * 60 px width gives radius 30, and a height of 1600 with offset 200 gives y 1370.
     */
    private static TrafficHintShowBarn getTrafficHintShowBarn(int bottomOffset, int mapviewHeight, Context context) {
        int viewTmpWidth = context.getResources().getDimensionPixelSize(R.dimen.nav_new_speed_bg_blue_width);
        int viewTmpHeight = viewTmpWidth;
        int padding = UtilsFunction.dip(context, 10);
        float radius = viewTmpWidth / 2f;

        PointF lastSpeedMarkerTopLeftPoint = new PointF();
        lastSpeedMarkerTopLeftPoint.x = padding + radius;
        lastSpeedMarkerTopLeftPoint.y = StatusBarUtils.getStatusBarHeight(context) +
                context.getResources().
                        getDimensionPixelSize(R.dimen.didinavi_full_normal_card_content_height) +
                padding + viewTmpHeight;

        PointF lastCarMarkerCenterPoint = new PointF();
        lastCarMarkerCenterPoint.x = UtilsFunction.getWindowWidth(context) - padding -
                UtilsFunction.dip(context, 18);
        lastCarMarkerCenterPoint.y = mapviewHeight - radius - bottomOffset;

        return TrafficHintShowBarn.makeBarn(radius, lastSpeedMarkerTopLeftPoint,
                lastCarMarkerCenterPoint, radius);
    }

    /**
     * Implemented by the outer UI to follow the vote window: a show with the event location and
     * initial bottom height, a hide when all windows close, height changes, and avoid requests
     * from live-jam or accident windows.
     */
    public interface OuterUIReportVoteViewChangedListener {
        void show(LatLng locationInView, int actualBottomLayoutHeight);

        void hide();

        /**
         * isAuto carries autoClose for traffic icon windows and isShowAction for live-jam and
         * accident video windows.
         */
        void onLayoutHeightChanged(LatLng locationInView, int height, boolean isAuto);

        void onTryAvoidEvent(String eventId, int index, String eventTitle);
    }
}
