/*
 * Wraps one ReportEntry from the key-report library so navigation screens can open the one-key
 * report dialog, the mission verification dialog and the traffic-event vote popup, and adds static
 * helpers that send click and show events through MapNavOmega. Instance methods share one lazily
 * built entry tied to the last activity passed in. Each show or fetch method installs a default
 * listener if none is set, rebuilds the entry when the activity changed or the entry was dropped,
 * and returns early if the entry has no FixInfo. Product id, access key and the light-navi flag
 * are read when the entry is built, while order status and page id are read each time the entry
 * asks, so the first group of setters should run before the first show call. forceClose and clear
 * drop the entry, and none of the static helpers touch instance state.
 */
package com.didi.nav.ui.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.BlockAccidentApolloManager;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.nav.driving.sdk.base.spi.AppType;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.DeviceUtils;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.MapNavOmega;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.sdk.keyreport.KeyReportDialogCallBack;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.callback.FetchEventVoteDetailCallBack;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.verification.MapVerifyCallBack;
import com.didi.sdk.keyreport.verification.VerifyButton;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 路况事件上报、事件详情展示、任务弹框及相关埋点
 */
public class ReportManagerV2 {
    private static final String TAG = "ReportManagerV2";
    /** 上报页面ID：热点图 */
    public static final String REPORT_PAGE_HOTMAP = "3";
    /** 上报页面ID：订单页 */
    public static final String REPORT_PAGE_ORDER = "5";
    /** 上报页面ID：自驾导航页 */
    public static final String REPORT_PAGE_SELF_NAVI = "9";
    /** 订单状态：接乘客前的导航状态 */
    public static final int REPORT_STATUS_PICKUP = 1;
    /** 订单状态：乘客上车后（行程中，去目的地导航） */
    public static final int REPORT_STATUS_TRIP = 2;
    /** 订单状态：订单结束 */
    public static final int REPORT_STATUS_END = 3;

    /**
     * Singleton slot filled by getInstance and reset to null by clear, after which the next
     * getInstance creates a fresh manager with default field values.
     */
    public static ReportManagerV2 mInstance;
    /**
     * Product id copied into every FixInfo the default listener builds; setProductIdAccKey
     * replaces it, and showMissionDialog prefers it over the FixInfo's value unless it is empty.
     */
    private String mProductId = "260";
    /**
     * Access key paired with mProductId and handled the same way: copied into FixInfo by the
     * default listener and preferred by showMissionDialog when non-empty.
     */
    private String mAccKey = "YOUR_ACC_KEY";
    /** 一键上传监听器 */
    private OnOnekeyReportListener mListener;
    /** 当前页面ID（默认热点图），上报时使用 */
    private String mCurrentPageID = REPORT_PAGE_HOTMAP;
    /** 轻量化 或者自驾 */
    private boolean isLightNavi = true;
    /** 订单状态 */
    private int mOrderStatus = REPORT_STATUS_PICKUP;
    /** 用来页面展示的activity */
    private Activity mCurActivity;
    /**
     * Entry shared by every dialog and query method; built by getReportEntry, reused while the
     * same activity is passed in, and set to null by forceClose, so each reader null-checks it.
     */
    private ReportEntry mReportEntry;

    /**
     * Creates the manager lazily under a class lock, checking for null again inside the lock so
     * two threads that both pass the first check do not each create an instance.
     */
    public static ReportManagerV2 getInstance() {
        if (mInstance == null) {
            synchronized (ReportManagerV2.class) {
                if (mInstance == null) {
                    mInstance = new ReportManagerV2();
                }
            }
        }
        return mInstance;
    }

    /**
     * forceClose runs first, while the listener is still set, because it only finishes the entry
     * when mListener is non-null; afterwards the singleton is dropped so later getInstance calls
     * start from defaults.
     */
    public static void clear() {
        if (mInstance != null) {
            mInstance.forceClose();
            mInstance.mCurActivity = null;
            mInstance.mReportEntry = null;
            mInstance.mListener = null;
            mInstance = null;
        }
    }

    /**
     * @param isLightNavi true  轻量化
     *                 false  自驾
     */
    public void setLightNavi(boolean isLightNavi) {
        // Read only in getReportEntry, so a change affects the next entry built, not the current
        // one.
        this.isLightNavi = isLightNavi;
    }

    /**
     * for事件上报，设置productId和AccKey
     */
    public void setProductIdAccKey(String productId, String accKey) {
        MR2Log.i(TAG, "setProductIdAccKey,productId:" + productId);
        // The default listener reads these fields each time it builds a FixInfo, but an existing
        // entry keeps the FixInfo it received when created; showMissionDialog reads the fields
        // directly on every call.
        mProductId = productId;
        mAccKey = accKey;
    }

    public void setOnOnekeyReportListener(OnOnekeyReportListener listener) {
        // A listener set here replaces the default one; the entry's RealTimeInfo reads mListener
        // on every call, so order, city and travel values follow the newest listener even for an
        // entry built earlier.
        mListener = listener;
    }

    public void removeOnekeyReportListener() {
        // forceClose must run before the listener is cleared, since it only finishes the entry
        // while mListener is non-null; the next show call installs the default listener again.
        forceClose();
        mListener = null;
    }

    public void report(Activity activity,
                       String routeId,
                       boolean isNightMode,
                       KeyReportDialogCallBack delegate,
                       boolean isFullScreen,
                       int landscapeDialogWidth,
                       int landscapeDialogLeftMargin) {
        // The default listener is installed so getReportEntry can obtain a FixInfo; without a
        // listener the entry is created with a null FixInfo and the check below returns without
        // showing anything.
        if (mListener == null) {
            initListener(activity);
        }

        MR2Log.i(TAG, " call report!");
        // The entry is rebuilt only when the activity differs or the entry was dropped; the route
        // id is captured at build time, so a later call with the same activity and another route
        // id keeps reporting the earlier route.
        if (mCurActivity != activity || mReportEntry == null) {
            mCurActivity = activity;
            mReportEntry = getReportEntry(activity, routeId);
        }

        if (mReportEntry.getFixInfo() == null) {
            MR2Log.e(TAG, " report mReportEntry.getFixInfo() == null");
            return;
        }

        // A null delegate leaves any dialog listener already set on the shared FixInfo in place.
        if (delegate != null) {
            mReportEntry.getFixInfo().setReportdialogListener(delegate);
        }
        // Night mode and landscape sizing are written into the shared FixInfo on each call, so the
        // dialog uses the latest caller's values.
        mReportEntry.getFixInfo().setNightMode(isNightMode);
        mReportEntry.getFixInfo().setLandscapeDialogWidth(landscapeDialogWidth);
        mReportEntry.getFixInfo().setLandscapeDialogLeftMargin(landscapeDialogLeftMargin);
        mReportEntry.showReportDialog(MapNavApollo.isShowCustomStatusBar(), isFullScreen);
    }

    /**
     * 显示导航任务弹框
     */
    public void showMissionDialog(Activity activity,
                                  String route_id,
                                  boolean isNightMode,
                                  NaviMissionListener.NaviMissionInfo missionInfo,
                                  MapVerifyCallBack delegate) {
        if (mListener == null) {
            initListener(activity);
        }

        MR2Log.i(TAG, " call report!");
        if (mCurActivity != activity || mReportEntry == null) {
            mCurActivity = activity;
            mReportEntry = getReportEntry(activity, route_id);
        }

        if (mReportEntry.getFixInfo() == null) {
            MR2Log.e(TAG, " report mReportEntry.getFixInfo() == null");
            return;
        }
        FixInfo fixInfo = mReportEntry.getFixInfo();
        // 需要的参数都在fixInfo里
        VerificationEventParam param = new VerificationEventParam();
        param.route_id = route_id;
        param.order_id = "";
        param.userId = fixInfo.getUserid();
        // FixInfo holds the user type as text; if it does not parse, userType keeps its default
        // and the dialog is still shown. The default listener supplies "1", which parses to 1.
        try {
            param.userType = Integer.valueOf(fixInfo.getUsertype());
        } catch (Exception e) {
        }

        // A null missionInfo sends only the user and app fields, and a null missionPos leaves the
        // location fields at their defaults.
        if (missionInfo != null) {
            if (missionInfo.missionPos != null) {
                param.userLocLat = missionInfo.missionPos.latitude;
                param.userLocLng = missionInfo.missionPos.longitude;
            }
            param.mid = (int) missionInfo.missionId;
            param.mType = missionInfo.missionType;
            param.mDialogTitilValue = missionInfo.missionTitle;
            param.mDialogTitileIconUrl = missionInfo.missionTitlePicUrl;
            // Buttons are copied one by one into VerifyButton objects after clearing the list, so
            // the dialog gets the mission's buttons in their original order; a null buttonList
            // leaves the list as the new param created it.
            if (missionInfo.buttonList != null) {
                param.buttonList.clear();
                for (NaviMissionListener.Button item : missionInfo.buttonList) {
                    VerifyButton button = new VerifyButton();
                    button.buttonTitle = item.buttonTitle;
                    button.buttonType = (int) item.buttonType;
                    button.buttonPicUrl = item.buttonPicUrl;
                    button.buttonValue = (int) item.buttonValue;
                    param.buttonList.add(button);
                }
            }
        }

        param.phone = fixInfo.getPhonenum();
        // The manager's own values win unless empty; for example after setProductIdAccKey("x", "")
        // the request carries product id x and the access key stored in the FixInfo.
        param.productId = !TextUtils.isEmpty(mProductId) ? mProductId : fixInfo.getProductid();
        param.accKey = !TextUtils.isEmpty(mAccKey) ? mAccKey : fixInfo.getAccKey();
        param.appVersion = fixInfo.getAppver();
        param.requesterType = fixInfo.getRequesterType();
        param.token = fixInfo.getToken();
        param.isNightMode = isNightMode;

        mReportEntry.showVerifyDialog(param);
        mReportEntry.setMapVerifyCallBackListener(delegate);
    }

    public void hideMissionDialog() {
        if (mReportEntry != null) {
            mReportEntry.forceCloseVerifyDialog(-1);
        }
    }

    public boolean isMissionDialogShowing() {
        // False without an entry, so it can be polled before any dialog was shown.
        return mReportEntry != null && mReportEntry.isVerifyDialogShow();
    }

    public void resetCountdownTime() {
        if (mReportEntry != null) {
            mReportEntry.resetCountdownTime();
        }
    }

    private void initListener(final Activity activity) {
        // Default listener used when the host sets none: order and travel values are empty, order
        // type is 0, the city comes from NavigationGlobalInfo, and the activity is the one from
        // the call that created this listener.
        mListener = new OnOnekeyReportListener() {
            @Override
            public String getTravelID() {
                return "";
            }

            @Override
            public int getOrderType() {
                return 0;
            }

            @Override
            public String getOrderStartAddress() {
                return "";
            }

            @Override
            public String getOrderID() {
                return "";
            }

            @Override
            public String getOrderEndAddress() {
                return "";
            }

            @Override
            public String getCityCode() {
                return NavigationGlobalInfo.getInstance().getCityId();
            }

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public FixInfo getFixInfo() {
                // A new FixInfo is built on each call, reading mProductId and mAccKey at that
                // moment; getReportEntry then overwrites its light-navi flag and SDK version
                // string.
                return new FixInfo.Builder()
                        .appver(DeviceUtils.getVersionName())
                        .sdkver("-1")
                        .nickname("")
                        .phonenum(NavigationGlobalInfo.getInstance().getUserPhoneNumber())
                        .userid(NavigationGlobalInfo.getInstance().getUserId())
                        .usertype("1")
                        .requesterType("1")
                        .productid(mProductId)
                        .accKey(mAccKey)
                        .token(SelfDrivingProvider.getBaseProvider().getToken())
                        .forcecityid(NavigationGlobalInfo.getInstance().getCityId())
                        .build();
            }
        };
    }

    public void reportPopupShow(Activity mActivity, View parent,
                                boolean isCloseTovhOutside,
                                int naviStatus, int type, long event_id, int mapType,
                                String mapThum,
                                String route_id, IBottomPopupWindowDialog.OnEventVoteViewChangedListener listener,
                                boolean isNightMode,
                                boolean isGpsUnsettled,
                                boolean isCameraValid,
                                boolean isAutoClose,
                                boolean autoDismissWhenGotoEventDetailPage,
                                int mID,
                                boolean isFullScreen,
                                IBottomPopupWindowDialog.ExtendData extendData,
                                HashMap<String, String> omageAttrs,
                                int landscapeDialogWidth,
                                int landscapeDialogLeftMargin,
                                boolean isShowAvoidButton,
                                int eventIconIndex) {
        if (mListener == null) {
            initListener(mActivity);
        }
        MR2Log.i(TAG, " call report!");
        if (mCurActivity != mActivity || mReportEntry == null) {
            mCurActivity = mActivity;
            mReportEntry = getReportEntry(mActivity, route_id);
        }

        // The vote params are assembled before the FixInfo check, so when the entry has no FixInfo
        // they are discarded and no popup appears.
        EventVoteParams params = new EventVoteParams();
        params.eventId = String.valueOf(event_id);
        params.subId = mapType;
        params.type = type;
        params.thumbnail = mapThum;
        params.isCloseTouchOutside = isCloseTovhOutside;
        params.navi_status = naviStatus;
        params.listener = listener;
        params.isAutoClose = isAutoClose;
        params.autoDismissWhenGotoEventDetailPage = autoDismissWhenGotoEventDetailPage;
        params.useHaitunNewStyle = true;
        // Bubble and video close times come from BlockAccidentApolloManager and ApolloUtil on
        // every call; the detail-page close time is taken from there only when isAutoClose is true
        // and is 0 otherwise.
        params.window_autoclose_time = BlockAccidentApolloManager.getsBubbleCloseTime();
        params.window_video_autoclose_time = ApolloUtil.getWindowAutoCloseVideoTime();
        params.window_detail_autoclose_time = isAutoClose ? BlockAccidentApolloManager.getsWindowCloseTime() : 0;
        params.omageAttrs = omageAttrs;
        // isAutoShow is driven by isFullScreen rather than by a separate argument.
        params.isAutoShow = isFullScreen;
        params.isShowAvoidButton = isShowAvoidButton;
        params.eventIconIndex = eventIconIndex;

        if (mReportEntry.getFixInfo() == null) {
            MR2Log.e(TAG, "reportPopupShow mReportEntry.getFixInfo() == null");
            return;
        }

        mReportEntry.getFixInfo().setNightMode(isNightMode);
        mReportEntry.getFixInfo().setLandscapeDialogWidth(landscapeDialogWidth);
        mReportEntry.getFixInfo().setLandscapeDialogLeftMargin(landscapeDialogLeftMargin);
        mReportEntry.showEventVoteBottomView(parent, params, isGpsUnsettled, isCameraValid,
                mID, extendData);
    }

    /**
     * 获取路况事件的详情信息接口
     */
    public void fetchEventVoteDetail(Activity activity, String route_id, String eventId, String order_id,
                                     FetchEventVoteDetailCallBack callBack) {
        // Uses the same listener and entry setup as the show methods, so fetching details for an
        // activity also makes its entry the cached one for later dialogs; callBack is never handed
        // to the entry when the FixInfo is missing.
        MR2Log.i(TAG, " call fetchEventVoteDetail,routeId:" + route_id + ", eventId:" + eventId);
        if (mListener == null) {
            initListener(activity);
        }
        if (mCurActivity != activity || mReportEntry == null) {
            mCurActivity = activity;
            mReportEntry = getReportEntry(activity, route_id);
        }

        if (mReportEntry.getFixInfo() == null) {
            MR2Log.e(TAG, "fetchEventVoteDetail mReportEntry.getFixInfo() == null");
            return;
        }

        mReportEntry.fetchEventVoteDetail(eventId, order_id, callBack);
    }

    /**
     * 路况事件详情页（手动点icon）是否显示中
     */
    public boolean isShowingManualEventVoteBottomView() {
        if (mReportEntry != null) {
            return mReportEntry.isShowingManualEventVoteBottomView();
        }
        return false;
    }

    /**
     * 路况事件详情页创建状态（【包含】路况抽屉点icon 和 手动点icon)
     */
    public boolean isEventVoteBottomViewOpen() {
        return mReportEntry != null && mReportEntry.isEventVoteBottomViewOpen();
    }

    public void hideEventVoteBottomView(boolean isForce) {
        if (mReportEntry != null) {
            mReportEntry.hideEventVoteBottomView(isForce);
        }
    }

    public boolean isOneKeyReportDialogOpen() {
        return mReportEntry != null && mReportEntry.isReportDialogOpen();
    }

    public boolean isAllReportEntryShow() {
        return mReportEntry != null && mReportEntry.isReportEntryShow();
    }

    /**
     * Returns null when no entry exists, including after forceClose, so callers must handle null
     * even if a popup was shown earlier.
     */
    public IBottomPopupWindowDialog.EventInfo getEventVoteBottomViewEventInfo() {
        if (mReportEntry != null) {
            return mReportEntry.getEventVoteBottomViewEventInfo();
        }
        return null;
    }

    /**
     * Prefers the cached activity and falls back to the one held by the listener. Either way, the
     * entry and activity are dropped afterwards even if nothing could be finished, so the next
     * call builds a new entry.
     */
    public void forceClose() {
        if (mListener != null && mReportEntry != null) {
            if (mCurActivity != null) {
                mReportEntry.forceFinishReport(mCurActivity);
            } else if (mListener.getActivity() != null) {
                mReportEntry.forceFinishReport(mListener.getActivity());
            }
        }
        mReportEntry = null;
        mCurActivity = null;
    }

    private ReportEntry getReportEntry(final Activity activity, final String routeId) {
        // The last known location is read once here, so the direction and coordinates this entry
        // reports stay those from build time until the entry is rebuilt; without a fix each getter
        // returns "0.0".
        DIDILocation didiLocation = DIDILocationManager.getInstance(activity).getLastKnownLocation();
        // A null listener yields a null FixInfo, which every caller checks before using the entry.
        FixInfo fixInfo = mListener == null ? null : mListener.getFixInfo();
        if (fixInfo != null) {
            fixInfo.setLightNavi(isLightNavi);
            fixInfo.setSdkver("2.8.2.6800");
        }
        // The RealTimeInfo reads mListener, mOrderStatus and mCurrentPageID each time it is asked,
        // so later setter calls change what an existing entry reports, unlike the route id and
        // location captured above.
        return new ReportEntry(activity, fixInfo, new RealTimeInfo() {

            @Override
            public String getRouteID() {
                return routeId;
            }

            @Override
            public String getOrderID() {
                // A missing listener and an empty order id both become the literal text "null"
                // rather than a null reference.
                return mListener == null ? "null" :
                        TextUtils.isEmpty(mListener.getOrderID()) ? "null" : mListener.getOrderID();
            }

            @Override
            public String getDirection() {
                return String.valueOf(didiLocation == null ? "0.0" : didiLocation.getBearing());
            }

            @Override
            public String getLongitude() {
                return String.valueOf(didiLocation == null ? "0.0" : didiLocation.getLongitude());
            }

            @Override
            public String getLatitude() {
                return String.valueOf(didiLocation == null ? "0.0" : didiLocation.getLatitude());
            }

            @Override
            public String getCityCode() {
                return mListener == null ? null : mListener.getCityCode();
            }

            @Override
            public String getTravelID() {
                return mListener  == null ? null : mListener.getTravelID();
            }

            @Override
            public String getOrderAddressStart() {
                return mListener == null ? null : mListener.getOrderStartAddress();
            }

            @Override
            public String getOrderAddressEnd() {
                return mListener == null ? null : mListener.getOrderEndAddress();
            }

            @Override
            public String getOrderType() {
                // Without a listener the order type is "0"; the default listener also returns 0,
                // giving the same text.
                return mListener == null ? "0" : String.valueOf(mListener.getOrderType());
            }

            @Override
            public String getOrderStatus() {
                return String.valueOf(mOrderStatus);
            }

            @Override
            public String carpoolType() {
                // The carpool flag is "1" only when the listener returns a non-empty travel id, so
                // with the default listener it is always "0".
                return mListener != null && !TextUtils.isEmpty(mListener.getTravelID()) ? "1" : "0";
            }

            @Override
            public String getCurrentPageId() {
                return mCurrentPageID;
            }
        });
    }

    /**
     * 设置订单状态：1 接乘客之前的导航  2 接到乘客后的导航 3 订单结束
     */
    public void setOrderStatus(int mOrderStatus) {
        // Not checked against the REPORT_STATUS_* constants; any int is turned into text by the
        // entry's getOrderStatus.
        this.mOrderStatus = mOrderStatus;
    }

    public int getmOrderStatus() {
        return mOrderStatus;
    }

    /**
     * 获取当前页面ID
     */
    public String getmCurrentPageID() {
        return mCurrentPageID;
    }

    /**
     * 设置当前页面ID
     */
    public void setCurrentPageId(String pageId) {
        // Read at request time by the entry's getCurrentPageId, so switching pages takes effect
        // without rebuilding the entry; the REPORT_PAGE_* constants hold the values used in this
        // class.
        this.mCurrentPageID = pageId;
    }

    public void onPause() {
        // Forwards the host's pause to the entry and does nothing when no entry exists; onResume
        // below mirrors it.
        if (mReportEntry != null) {
            mReportEntry.onPause();
        }
    }

    public void onResume() {
        if (mReportEntry != null) {
            mReportEntry.onResume();
        }
    }

    /**
     * 上传路况事件的交互操作：点击
     */
    public static void omegaTrafficEventClick(int pageStatus, int naviStatus, String tripID, MapTrafficIcon mapTrafficIcon) {
        MR2Log.e(TAG, "omegaTrafficEventClick,mapTrafficIcon:" + mapTrafficIcon);
        // A null icon sends no event after logging.
        if (mapTrafficIcon == null) {
            return;
        }
        // Video wins over image: an icon with both a video thumbnail URL and an image URL gets
        // picStatus 2, one with only an image URL gets 1, and one with neither gets 0.
        int picStatus = 0; //1表示图片，2表示视频，0都不是
        if (!TextUtils.isEmpty(mapTrafficIcon.getVideoImgUrl())) {
            picStatus = 2;
        } else if (!TextUtils.isEmpty(mapTrafficIcon.getImgUrl())) {
            picStatus = 1;
        }
        omegaTrafficEventClick(pageStatus, naviStatus, tripID,
                mapTrafficIcon.getType() ,mapTrafficIcon.getId(), mapTrafficIcon.isFromBubble(),
                mapTrafficIcon.getBlockType(),
                picStatus, mapTrafficIcon.getBlockBubbleStatus());
    }

    /**
     * 上传路况事件的交互操作：点击
     * @param typeStatus (事件type)
     * @param isFromBubble 是否是气泡点击
     * @param picStatus 1图片，2视频，0都不是
     */
    public static void omegaTrafficEventClick(int pageStatus, int naviStatus, String tripID, int typeStatus, long event_id,
                                              boolean isFromBubble, int blocktype, int picStatus, int bubbleStatus) {
        // Bubble clicks split by blocktype: 0 sends map_report_qp_ck with pic_status, 1 sends
        // map_report_bubble_ck with pic_status and bubble_status, and any other blocktype sends
        // nothing; non-bubble clicks send map_report_icon_ck with neither field.
        if (isFromBubble) {
            if (blocktype == 0) {
                trafficReport("map_report_qp_ck", pageStatus, naviStatus, typeStatus, event_id, tripID)
                        .add("pic_status", picStatus)
                        .report();
            } else if (blocktype == 1) {
                trafficReport("map_report_bubble_ck", pageStatus, naviStatus, typeStatus, event_id, tripID)
                        .add("pic_status", picStatus)
                        .add("bubble_status", bubbleStatus)
                        .report();
            }
        } else {
            trafficReport("map_report_icon_ck", pageStatus, naviStatus, typeStatus, event_id, tripID)
                    .report();
        }
    }

    private static MapNavOmega.OmgEventAdder trafficReport(String eventId,
                                                           int pageStatus, int naviStatus, int typeStatus, long event_id, String tripID) {
        // Returns the builder without reporting so callers can append their own fields, so each
        // caller must finish with report(); order_id is always empty and type_status is mapped
        // through NavigationOmegaReport.
        return MapNavOmega.add(eventId)
                .add("page_status", pageStatus)
                .add("navi_status", naviStatus)
                .add("type_status", NavigationOmegaReport.getOmageTypeStatus(typeStatus))
                .add("event_id", event_id)
                .add("order_id", "")
                .add("trip_id", tripID)
                .add("user_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("navigation_type", getNavigationType());
    }

    public static HashMap<String, String> getTrafficAttrsForRiskEvent(String tripID) {
        // Holds only the trip id, under the key tripid used by the risk icon events below.
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("tripid", tripID);
        return attrs;
    }

    public static void omegaTrafficRiskEventClick(String tripID) {
        MR2Log.i(TAG, "pub_map_selfdriving_riskicon_ck,id:" + tripID);
        MapNavOmega.add("pub_map_selfdriving_riskicon_ck")
                .add("tripid", tripID)
                .report();
    }

    public static void omegaTrafficRiskEventShoww(int c, String tripID) {
        // A count of zero or less sends nothing and logs nothing.
        if (c > 0) {
            MR2Log.i(TAG, "pub_map_selfdriving_riskicon_sw,c:" + c + ", id:" + tripID);
            MapNavOmega.add("pub_map_selfdriving_riskicon_sw")
                    .add("risk_count", c)
                    .add("tripid", tripID)
                    .report();
        }
    }

    public static HashMap<String, String> getTrafficAttrsForNew(int pageStatus, int naviStatus, String tripID,
                                                                int typeStatus, long event_id, String pub_page_id,
                                                                int picStatus, int entranceStatus, String picUrls,
                                                                int showType, String videoUrls) {
        // Builds the same common fields as trafficReport but as a HashMap<String, String>, the
        // type reportPopupShow takes as omageAttrs, and adds page, picture, entrance, show type
        // and URL fields; numbers go through String.valueOf, so naviStatus 2 becomes "2".
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("page_status", String.valueOf( pageStatus));
        attrs.put("navi_status", String.valueOf( naviStatus));
        attrs.put("type_status", String.valueOf( NavigationOmegaReport.getOmageTypeStatus(typeStatus)));
        attrs.put("event_id", String.valueOf( event_id));
        attrs.put("order_id", "");
        attrs.put("trip_id", tripID);
        attrs.put("user_id", SelfDrivingProvider.getBaseProvider().getUserId());
        attrs.put("navigation_type", String.valueOf( getNavigationType()));

        attrs.put("pub_page_id", pub_page_id);
        attrs.put("pic_status", String.valueOf( picStatus));
        attrs.put("entrance_status", String.valueOf( entranceStatus));
        attrs.put("pic_urls", picUrls);
        attrs.put("show_type", String.valueOf( showType));

        attrs.put("video_urls", videoUrls);
        return attrs;
    }

    public static void omegaLivejamTrafficBubbleFirstCk(ClickBlockBubbleParam info, String tripID) {
        // A null info sends nothing; thumbnails are joined by listToString, so a null or empty
        // list becomes an empty string.
        if (info == null) {
            return;
        }
        MapNavOmega.add("map_selfdriving_fullnavi_trafficbubble_ck")
                .add("bubble_lat", info.latLng.latitude)
                .add("bubble_lng", info.latLng.longitude)
                .add("pic_thumburls", listToString(info.thumbUrl))
                .add("trip_id", tripID)
                .report();
    }

    public static void omegaLivejamRouteselectionTrafficBubbleSw(ClickBlockBubbleParam info, String mSpTripId,
                                                                 int routeRank, String routeId) {
        if (info == null) {
            return;
        }
        // Live-jam bubbles carry no event id, so "0" is sent with event_type 1; the accident-video
        // helpers below send their own event id with event_type 2.
        omegaRouteselectionLiveJamOrAccidentBubble("map_selfdriving_routeselection_trafficbubble_sw",
                info.latLng.latitude, info.latLng.longitude, info.thumbUrl, info.blockVideoThumbUrls,
                mSpTripId, routeRank, routeId, "0", 1);
    }

    public static void omegaLivejamRouteselectionTrafficBubbleCk(ClickBlockBubbleParam info, String mSpTripId,
                                                                 int routeRank, String routeId) {
        if (info == null) {
            return;
        }
        omegaRouteselectionLiveJamOrAccidentBubble("map_selfdriving_routeselection_trafficbubble_ck",
                info.latLng.latitude, info.latLng.longitude, info.thumbUrl, info.blockVideoThumbUrls,
                mSpTripId, routeRank, routeId, "0", 1);
    }

    public static void omegaRouteselectionAccidentVideoBubbleSw(TrafficEventRoutePoint info, String mSpTripId,
                                                                int routeRank, String routeId) {
        if (info == null) {
            return;
        }
        // Accident bubbles have no picture list, so null is passed and pic_thumburls becomes an
        // empty string; the single video thumbnail is wrapped in a one-element list, which
        // listToString turns into that URL alone.
        omegaRouteselectionLiveJamOrAccidentBubble("map_selfdriving_routeselection_trafficbubble_sw",
                info.pos.latitude, info.pos.longitude, null, Collections.singletonList(info.vThumbnailUrl),
                mSpTripId, routeRank, routeId, String.valueOf(info.eventId), 2);
    }

    public static void omegaRouteselectionAccidentVideoBubbleCk(TrafficEventRoutePoint info, String mSpTripId,
                                                                int routeRank, String routeId) {
        if (info == null) {
            return;
        }
        omegaRouteselectionLiveJamOrAccidentBubble("map_selfdriving_routeselection_trafficbubble_ck",
                info.pos.latitude, info.pos.longitude, null, Collections.singletonList(info.vThumbnailUrl),
                mSpTripId, routeRank, routeId, String.valueOf(info.eventId), 2);
    }

    public static void omegaRouteselectionLiveJamOrAccidentBubble(String eventName,
                                                                  double bubble_lat, double bubble_lng,
                                                                  List<String> pic_thumbUrls,
                                                                  List<String> video_thumbUrls,
                                                                  String tripId, int routeRank, String routeId,
                                                                  String event_id, int event_type) {
        // Shared by the four route-selection bubble helpers; their show and click variants differ
        // only in eventName.
        MapNavOmega.add(eventName)
                .add("bubble_lat", bubble_lat)
                .add("bubble_lng", bubble_lng)
                .add("pic_thumburls", listToString(pic_thumbUrls))
                .add("video_thumburls", listToString(video_thumbUrls))
                .add("trip_id", tripId)
                .add("route_id", routeId)
                .add("event_id", event_id)
                .add("event_type", event_type)
                .add("route_rank", routeRank)
                .report();
    }

    public static void omegaTrafficEventOnDrvRoutePage(List<TrafficEventRoutePoint> routePointList, String curTripId) {
        // A null or empty list sends nothing.
        if (routePointList == null || routePointList.size() == 0) {
            return;
        }
        // valid turns true as soon as the loop runs once, which the size check already ensures;
        // the check still guards deleteCharAt, which would throw on an empty builder.
        boolean valid = false;
        StringBuilder mapTypeStatus = new StringBuilder();
        StringBuilder eventIdStatus = new StringBuilder();
        for (TrafficEventRoutePoint item : routePointList) {
            eventIdStatus.append(item.eventId);
            eventIdStatus.append(",");
            mapTypeStatus.append(NavigationOmegaReport.getOmageTypeStatus(item.mType));
            mapTypeStatus.append(",");
            valid = true;
        }
        if (!valid) {
            return;
        }
        // Removes the trailing comma; for event ids 11 and 12 the builder holds "11,12," and ends
        // as "11,12", with type_status built in the same order so positions line up.
        eventIdStatus.deleteCharAt(eventIdStatus.length() - 1);
        mapTypeStatus.deleteCharAt(mapTypeStatus.length() - 1);

        // page_status and navi_status are fixed at 2, and user id and navigation type come from
        // NavigationGlobalInfo rather than from the provider and getNavigationType used by
        // trafficReport.
        MapNavOmega.add("map_report_icon_dp")
                .add("page_status", 2)
                .add("navi_status", 2)
                .add("type_status", String.valueOf(mapTypeStatus))
                .add("event_id", String.valueOf(eventIdStatus))
                .add("trip_id", curTripId)
                .add("user_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("navigation_type", NavigationGlobalInfo.getInstance().getNavigationType())
                .add("order_id", "")
                .report();
    }

    public static String listToString(List<String> list) {
        // Joins with commas and no spaces: ["a", "b", "c"] gives "a,b,c", a one-element list gives
        // that element, and null or empty gives an empty string; a null element is appended by
        // StringBuilder as the text null.
        String result = "";
        if (list != null && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                builder.append(list.get(i));
                if (i < size - 1) {
                    builder.append(",");
                }
            }
            return builder.toString();
        }
        return result;
    }

    public static int getNavigationType() {
        // Driver apps map to 3 and every other app type, including null, maps to 1; this value
        // fills navigation_type in trafficReport and getTrafficAttrsForNew.
        AppType appType = SelfDrivingProvider.getBaseProvider().getAppType();
        if (AppType.DRIVER.equals(appType)) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * 获取规划tripid
     */
    public interface ITripIdGetter {
        /**
         * Single-method callback through which a caller supplies the planned trip id.
         */
        public String getPlanTripId();
    }
}
