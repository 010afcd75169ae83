/*
 * Links the one-key traffic report flow to the route-selection map. It opens the report page,
 * listens to local broadcasts so that successful reports are added to the traffic layer, and turns
 * taps on map traffic and extend icons into vote popups through ReportManagerV2. A report click
 * broadcast caches the item's type and coordinates in static fields, and the later notify
 * broadcast reads them. So registerTrafficBroadcast must run before reporting, and
 * unRegisterTrafficBroadcast when done. For each popup, the tap listener builds a vote-view
 * listener that closes the map icon and forwards show, hide, layout and avoid events to the outer
 * UI listener.
 */
package com.didi.nav.driving.sdk.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.hawaii.messagebox.prenav.PreNavManager;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapExtendIcon;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.StringUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.ui.R;
import com.didi.nav.ui.utils.ReportManagerV2;
import com.didi.nav.ui.utils.SelfDrivingReportFunctions;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.sdk.keyreport.KeyReportDialogCallBack;
import com.didi.sdk.keyreport.pb.RisEventDetail;
import com.didi.sdk.keyreport.pb.RisEventType;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.squareup.wire.Wire;

public class MultiRoutesReportFunctions {
    /**
     * Opens the report page with no dialog callback and with automatic reporting turned on.
     */
    public static void openReportActivity(Context context, boolean isLightNavi, String driverState, boolean isMulti) {
        openReportActivity(context, isLightNavi, driverState, isMulti, null, true);
    }

    /**
     * context must be an Activity, since it is cast before the report page opens. The light-navi
     * flag is set on the shared ReportManagerV2 before report runs. The begin-upload event reads
     * the manager's page ID and order status only after report has been called.
     */
    public static void openReportActivity(Context context, boolean isLightNavi, String driverState, boolean isMulti, KeyReportDialogCallBack callback, boolean autoReport) {
        ReportManagerV2.getInstance().setLightNavi(isLightNavi);
        ReportManagerV2.getInstance().report((Activity) context, driverState, isMulti, callback, autoReport, 0, 0);
        NavigationOmegaReport.openReportReport();
        CommonUtil.omegaMapReportUploadBeginCk(true, ReportManagerV2.getInstance().getmCurrentPageID(), ReportManagerV2.getInstance().getmOrderStatus() + "", isLightNavi, "1");
        // The nav card click event is sent only when isLightNavi is false.
        if (!isLightNavi) {
            NavigationOmegaReport.navCardClickReport("10_2");
        }
    }

    /**
     * Last reported item's type and position, written by the click broadcast and read by the
     * notify broadcast. The defaults stay until a click arrives, so a notify with no earlier click
     * reports type -1, at the car position or else at 0,0.
     */
    private static String iconEventID = "-1", iconLatitude = "0", iconLongitude = "0";
    /**
     * Receiver set by registerTrafficBroadcast; it is reset to null on unregister, so a second
     * unregister does nothing.
     */
    private static BroadcastReceiver trafficBroadcastReceiver;

    public static void registerTrafficBroadcast(Context context) {
        // Each call builds a new receiver and overwrites the field, so each register needs its own
        // matching unRegisterTrafficBroadcast.
        trafficBroadcastReceiver = new BroadcastReceiver() {//注册接受气泡事件广播
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents with no action are dropped here, which also keeps a null action out of
                // the string switch below, where it would throw.
                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    return;
                }
                String action = intent.getAction();
                switch (action) {
                    case "one_key_report_click_action":
                        // Click: remember the item's report type and map coordinates. A missing
                        // showInfo or mapParameter keeps the earlier values, so the fields can mix
                        // data from different clicks.
                        ReportItem reportItem = (ReportItem) intent.getSerializableExtra("one_key_report_item_data");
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
                        ReportResult reportResult = (ReportResult) intent.getSerializableExtra("one_key_report_notify_result");
                        // Only a successful result (errno 0) adds the event to the traffic layer.
                        // Stored strings that are not numeric, for example when the item's
                        // report_type was null, skip the event instead of throwing.
                        if (reportResult != null && reportResult.errno == 0) {
                            // The car position is used first; the cached latitude and longitude
                            // are parsed only when there is none. Example: iconEventID "5", no car
                            // position, cached "30.1" and "120.2" puts event 5 at (30.1, 120.2)
                            // with the result's report_id.
                            LatLng latLng = NavigationGlobal.getCarPos();
                            try {
                                if (latLng != null) {
                                    TrafficEventManager.getInstance().reportTrafficEvent(Integer.valueOf(iconEventID), reportResult.report_id, latLng);
                                } else {
                                    TrafficEventManager.getInstance().reportTrafficEvent(Integer.valueOf(iconEventID), reportResult.report_id,
                                            new LatLng(Double.valueOf(iconLatitude), Double.valueOf(iconLongitude)));
                                }
                            } catch (NumberFormatException e) {
                                MR2Log.i(TAG, "notify action, invalid icon data, e = " + e.getMessage());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Both actions go through LocalBroadcastManager, so only broadcasts sent in-process
        // through it reach this receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("one_key_report_click_action");
        filter.addAction("one_key_report_notify_action");
        LocalBroadcastManager.getInstance(context).registerReceiver(trafficBroadcastReceiver, filter);
    }

    public static void unRegisterTrafficBroadcast(Context context) {
        if (trafficBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(trafficBroadcastReceiver);
            trafficBroadcastReceiver = null;
        }
    }

    /**
     * Returns the listener for taps on route-selection map elements; only traffic and extend icon
     * taps act, and POI and annotation taps do nothing. On the popup paths, routeInfoCallback must
     * be non-null because its route id is read, and context must be an Activity for the cast.
     * tripIdGetter may be null, in which case an empty plan trip id is reported.
     */
    public static OnMapElementClickListener getTrafficIconClickListener(final MapView mapView,
                                                                        final PreNavManager mapDrawMarker,
                                                                        final Context context,
                                                                        final DidiMap didiMap,
                                                                        final RouteInfoCallback routeInfoCallback,
                                                                        final SelfDrivingReportFunctions.OuterUIReportVoteViewChangedListener
                                                                                voteViewChangedListener,
                                                                        final ReportManagerV2.ITripIdGetter tripIdGetter,
                                                                        final String planTripId) {

        return new OnMapElementClickListener() {

            @Override
            public void onTrafficIconClick(MapTrafficIcon mapTrafficIcon) {
                if (mapTrafficIcon == null) {
                    return;
                }
                // Blocked bubbles only report the click, no popup
                if (mapTrafficIcon.getBlockBubbleStatus() == 3 || mapTrafficIcon.getBlockBubbleStatus() == 4) {
                    MR2Log.i(TAG, "onTrafficIconClick, SCHOOL or HOSPITAL, return and omega click event");
                    ReportManagerV2.omegaTrafficEventClick(2,
                            2, tripIdGetter != null ? tripIdGetter.getPlanTripId() : "",
                            mapTrafficIcon);
                    return;
                }

                MR2Log.i(TAG, "onTrafficIconClick:" + mapTrafficIcon);
                // A second tap on the icon whose popup is already open is ignored. The stored
                // popup's event id must equal this icon's id as a string, its subId must match,
                // and it must not be an extend icon.
                IBottomPopupWindowDialog.EventInfo lastEventVoteBottomViewEventInfo = ReportManagerV2
                        .getInstance().getEventVoteBottomViewEventInfo();
                if (lastEventVoteBottomViewEventInfo != null) {
                    MR2Log.i(TAG, "onTrafficIconClick before:eventInfo:" + lastEventVoteBottomViewEventInfo);
                    if (lastEventVoteBottomViewEventInfo.eventId.equals(String.valueOf(mapTrafficIcon.getId()))
                            && mapTrafficIcon.getSubId() == lastEventVoteBottomViewEventInfo.subId
                            && !lastEventVoteBottomViewEventInfo.isExtendIcon) {
                        MR2Log.i(TAG, "onTrafficIconClick click the same ret");
                        return;
                    }
                }

                // An icon whose state is false shows a reviewing toast and opens no popup. With a
                // null context this check is skipped and the popup path goes on.
                if (!mapTrafficIcon.getState() && null != context) {
                    SelfDrivingProvider.getToastProvider().showShortInfoToast(
                            context.getString(R.string.didinavi_map_icon_reviewing));
                    return;
                }
                // The icon counts as reportable only when it has an image URL; this is sent as 1
                // or 0 in the popup attributes.
                boolean canReport = false;
                if (!TextUtils.isEmpty(mapTrafficIcon.getImgUrl())) {
                    canReport = true;
                }
                String iconUrl = mapTrafficIcon.getImgUrl();
                // The avoid button shows only when the icon lies on the route whose id the
                // callback returns at tap time.
                boolean isShowAvoidButton = TrafficEventRoutePoint.isTrafficIconOnTheRoute(
                        didiMap, mapTrafficIcon, routeInfoCallback.getRouteId());
                MR2Log.i(TAG, "isShowAvoidButton:" + isShowAvoidButton
                        + ", currentRouteId=" + routeInfoCallback.getRouteId()
                        + ", mapTrafficIconRouteId=" + mapTrafficIcon.getRouteId()
                        + ",, distributeType=" + mapTrafficIcon.getDistributeType());
                // The vote-view listener made here captures the icon's position, type and subId
                // and is flagged as not an extend icon, so hiding the popup closes a traffic icon.
                ReportManagerV2.getInstance().reportPopupShow((Activity) context, mapView, false, 1,
                        mapTrafficIcon.getType(), mapTrafficIcon.getId(), mapTrafficIcon.getSubId(),
                        mapTrafficIcon.getImgUrl(), routeInfoCallback.getRouteId(),
                        createOnEventVoteViewChangedListener(mapDrawMarker, didiMap,
                                mapTrafficIcon.getLatLng(), mapTrafficIcon.getType(),
                                mapTrafficIcon.getSubId(), voteViewChangedListener,
                                false),
                        false, false, false, false,
                        false, 0, false, null,
                        ReportManagerV2.getTrafficAttrsForNew(2,
                                2,
                                tripIdGetter != null ? tripIdGetter.getPlanTripId() : "",
                                mapTrafficIcon.getType(),
                                mapTrafficIcon.getId(),
                                "routeselection",
                                canReport ? 1 : 0,
                                0,
                                iconUrl,
                                1,
                                ""),
                        0, 0, isShowAvoidButton, mapTrafficIcon.getCoorIndex());
                // Sent after the popup request; the blocked-bubble branch sends the same event
                // without a popup.
                ReportManagerV2.omegaTrafficEventClick(2,
                        2,
                        tripIdGetter != null ? tripIdGetter.getPlanTripId() : "",
                        mapTrafficIcon);
            }

            @Override
            public void onPoiIconClick(String s) {

            }

            @Override
            public void onExtendIconClick(MapExtendIcon mapExtendIcon) {
                if (mapExtendIcon == null) {
                    return;
                }

                // Parsed with 0 as the fallback value; this long id goes to the popup and the
                // events for both item types.
                long eventId = StringUtils.safe2Long(mapExtendIcon.getEventId(), 0);

                // Item type 5 opens a popup with event type 3 and subId 0, and passes the icon's
                // raw data as extend data.
                if (mapExtendIcon.getItemType() == 5) {
                    MR2Log.i(TAG, "onExtendIconClick mapExtendIcon:" + mapExtendIcon);
                    LatLng latLng = mapExtendIcon.getLatLng();
                    IBottomPopupWindowDialog.EventInfo lastEventVoteBottomViewEventInfo = ReportManagerV2
                            .getInstance().getEventVoteBottomViewEventInfo();
                    if (lastEventVoteBottomViewEventInfo != null) {
                        MR2Log.i(TAG, "onExtendIconClick before:eventInfo:" + lastEventVoteBottomViewEventInfo);
                        // This duplicate check compares the open popup's id with the icon's getId,
                        // while the popup below is keyed by the parsed event id.
                        if (lastEventVoteBottomViewEventInfo.eventId.equals(String.valueOf(mapExtendIcon.getId()))
                                && lastEventVoteBottomViewEventInfo.subId == 0
                                && lastEventVoteBottomViewEventInfo.isExtendIcon) {
                            MR2Log.i(TAG, "onExtendIconClick click the same ret");
                            return;
                        }
                    }

                    IBottomPopupWindowDialog.ExtendData extendData = new IBottomPopupWindowDialog.ExtendData();
                    extendData.data = mapExtendIcon.getData();

                    ReportManagerV2.getInstance().reportPopupShow((Activity) context, mapView, false, 1,
                            3, eventId, 0,
                            "", routeInfoCallback.getRouteId(), createOnEventVoteViewChangedListener(mapDrawMarker,
                                    didiMap, latLng, 3, 0, voteViewChangedListener, true),
                            false, false, false, false,
                            false, 2, false, extendData, ReportManagerV2.getTrafficAttrsForNew(2,
                                    2,
                                    tripIdGetter != null ? tripIdGetter.getPlanTripId() : "",
                                    3,
                                    eventId,
                                    "routeselection",
                                    0,
                                    0,
                                    "",
                                    1,
                                    ""), 0, 0, false, -1);
                    ReportManagerV2.omegaTrafficEventClick(2,
                            2,
                            tripIdGetter != null ? tripIdGetter.getPlanTripId() : "",
                            3, eventId, false, 0, 0, 0);

                } else if (mapExtendIcon.getItemType() == 6) {
                    // Item type 6 holds a risk event. The icon data is decoded as a RisEventDetail
                    // protobuf, and its rise_type picks popup type 1001, 1002 or 1003. Any other
                    // rise_type, or a decode failure, returns without a popup.
                    int type = 0;
                    IBottomPopupWindowDialog.ExtendData extendData = new IBottomPopupWindowDialog.ExtendData();
                    extendData.data = mapExtendIcon.getData();
                    Wire wire = new Wire();
                    try {
                        // Malformed bytes throw here, and any exception in this block is logged
                        // and ends the tap.
                        extendData.risEventDetail = wire.parseFrom(mapExtendIcon.getData(), RisEventDetail.class);
                        MR2Log.i(TAG, "onExtendIconClick mapExtendIcon:" + mapExtendIcon + ", risEventDetail = "
                                + extendData.risEventDetail);
                        if (extendData.risEventDetail.rise_type == RisEventType.RISE_MIRY.getValue()) {
                            type = 1001;
                        } else if (extendData.risEventDetail.rise_type == RisEventType.RISE_NARROW.getValue()) {
                            type = 1002;
                        } else if (extendData.risEventDetail.rise_type == RisEventType.RISE_DARK.getValue()) {
                            type = 1003;
                        } else {
                            MR2Log.i(TAG, "onExtendIconClick mapExtendIcon:" + mapExtendIcon
                                    + ", type = 1001"
                                    + ", risEventDetail.rise_type = " + extendData.risEventDetail.rise_type
                                    + ", return");
                            return;
                        }
                    } catch (Exception e) {
                        MR2Log.i(TAG, "onExtendIconClick mapExtendIcon:" + mapExtendIcon
                                + ", e = " + e.getMessage() + ", return");
                        e.printStackTrace();
                        return;
                    }

                    LatLng latLng = mapExtendIcon.getLatLng();
                    IBottomPopupWindowDialog.EventInfo lastEventVoteBottomViewEventInfo = ReportManagerV2
                            .getInstance().getEventVoteBottomViewEventInfo();
                    if (lastEventVoteBottomViewEventInfo != null) {
                        MR2Log.i(TAG, "onExtendIconClick before:eventInfo:" + lastEventVoteBottomViewEventInfo);
                        // Unlike type 5, this duplicate check compares against the parsed event
                        // id.
                        if (lastEventVoteBottomViewEventInfo.eventId.equals(String.valueOf(eventId))
                                && lastEventVoteBottomViewEventInfo.subId == 0
                                && lastEventVoteBottomViewEventInfo.isExtendIcon) {
                            MR2Log.i(TAG, "onExtendIconClick click the same ret");
                            return;
                        }
                    }
                    // This local shadows the planTripId parameter, so the risk attributes and
                    // click event take the id from tripIdGetter, or empty when it is null.
                    String planTripId = "";
                    if (tripIdGetter != null) {
                        planTripId = tripIdGetter.getPlanTripId();
                    }
                    // Both the popup and its vote-view listener use the mapped risk type, and the
                    // attributes come from the risk-event builder, not the generic traffic one.
                    ReportManagerV2.getInstance().reportPopupShow((Activity) context, mapView, false, 1,
                            type, eventId, 0,
                            "", routeInfoCallback.getRouteId(), createOnEventVoteViewChangedListener(mapDrawMarker,
                                    didiMap, latLng, type, 0, voteViewChangedListener, true),
                            false, false, false, false,
                            false, 3, false, extendData,
                            ReportManagerV2.getTrafficAttrsForRiskEvent(planTripId), 0, 0, false, -1);
                    ReportManagerV2.omegaTrafficRiskEventClick(planTripId);
                }
            }

            @Override
            public void onAnnoClick(MapAnnotation mapAnnotation) {

            }
        };
    }

    /**
     * Builds the popup's vote-view listener. The int named eventId receives the icon type from
     * callers. mapDrawMarker must be non-null because the hide callbacks call it directly.
     */
    private static IBottomPopupWindowDialog.OnEventVoteViewChangedListener createOnEventVoteViewChangedListener(final
                                                                                                                PreNavManager mapDrawMarker,
                                                                                                                final DidiMap didiMap,
                                                                                                                final LatLng latLng,
                                                                                                                final int eventId,
                                                                                                                final int
                                                                                                                        subId,
                                                                                                                final SelfDrivingReportFunctions
                                                                                                                        .OuterUIReportVoteViewChangedListener
                                                                                                                        voteViewChangedListener,
                                                                                                                final boolean isExtendIcon) {
        return new IBottomPopupWindowDialog.OnEventVoteViewChangedListener() {

            @Override
            public void onShowNew(String eventId, int marginTop) {
                if (voteViewChangedListener != null) {
                    voteViewChangedListener.show(latLng, marginTop);
                }
            }

            @Override
            public void onHideOld(IBottomPopupWindowDialog.EventInfo lastEventInfo) {
                // Closes the earlier icon with that popup's own extend flag, not this listener's,
                // so a traffic-icon popup can close an earlier extend icon and the other way
                // round.
                mapDrawMarker.closeTrafficIcon(lastEventInfo.eventId, lastEventInfo.isExtendIcon);
            }

            @Override
            public void onHideAll(String eventId) {
                MR2Log.i("onTrafficIconClick", "onHideAll eventId:" + eventId);
                // Closes this popup's icon with the captured extend flag, then hides the outer
                // vote view if one was given.
                mapDrawMarker.closeTrafficIcon(eventId, isExtendIcon);
                if (voteViewChangedListener != null) {
                    voteViewChangedListener.hide();
                }
            }

            @Override
            public void onLayoutHeightChanged(String eventId, int totalHeight) {
                MR2Log.i("onTrafficIconClick", "onLayoutHeightChanged eventId:" + eventId + ", height:" + totalHeight);
                if (voteViewChangedListener != null) {
                    // Forwards the new height with the captured icon position and false as the
                    // third argument.
                    voteViewChangedListener.onLayoutHeightChanged(latLng, totalHeight, false);
                }
            }

            @Override
            public void onAvoidEventClick(String eventId, int mainIndex, String mainTitle) {
                MR2Log.i("onTrafficIconClick", "onAvoidEventClick eventId:" + eventId + ", eventIconIndex = " + mainIndex
                        + ", eventTitle:" + mainTitle);
                if (voteViewChangedListener != null) {
                    // With no outer listener, an avoid tap is only logged.
                    voteViewChangedListener.onTryAvoidEvent(eventId, mainIndex, mainTitle);
                }
            }
        };
    }

    private static final String TAG = "MultiRoutesReportFunctions";

    /**
     * Supplies the id of the currently selected route; it is read on each icon tap, so it matches
     * the route at tap time.
     */
    public interface RouteInfoCallback {
        String getRouteId();
    }
}
