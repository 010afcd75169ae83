/*
 * Loads the main route's traffic-event data into the map and keeps at most one selected
 * traffic-event marker and one selected extend-event marker. addTrafficEventMarker clears the
 * map's event data, then feeds in the first plan's traffic-event bytes (only when that feature
 * switch is on) and its extend bytes. The show methods hide the engine's own icon, draw a marker
 * through preNavDrawer at its position, center the map and remember the icon. The close methods
 * undo this using the remembered icon. resetMarkerState and clear close both kinds, and the
 * getters expose the remembered ids.
 */
package com.didi.hawaii.messagebox.prenav.delegate;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.messagebox.common.MapNavOmega;
import com.didi.hawaii.messagebox.common.PreNavApolloUtils;
import com.didi.hawaii.messagebox.common.PreNavOmegaUtils;
import com.didi.hawaii.messagebox.prenav.overlay.map.OnMapMarkerClickListener;
import com.didi.hawaii.messagebox.prenav.overlay.model.RisEventDetail;
import com.didi.hawaii.messagebox.prenav.overlay.model.RisEventType;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.element.MapExtendIcon;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

class TrafficEventDelegate extends BasePreNavOverlayDelegate {
    /**
     * Icon currently shown as the selected traffic marker, or null. It drives the close path, the
     * same-icon check and getCurrentTrafficEventId.
     */
    private MapTrafficIcon currentMapTrafficIcon = null;
    /**
     * Extend icon currently shown as the selected marker, or null, used the same way for extend
     * events.
     */
    private MapExtendIcon curExtendData = null;

    TrafficEventDelegate(PreNavManagerImpl preNavManager) {
        super(preNavManager);
    }

    /**
     * Does nothing on a null or empty list; only index 0 is treated as the main route.
     */
    void addTrafficEventMarker(ArrayList<NavigationPlanDescriptor> navigationPlanDescriptors) {
        if (navigationPlanDescriptors != null && navigationPlanDescriptors.size() > 0) {
            // Both data sets are cleared first. When the switch is off or the main descriptor is
            // null, the map is left without the earlier data.
            mDidiMap.clearTrafficEventData();
            mDidiMap.clearExtendTrafficEventData();

            NavigationPlanDescriptor mainRouteDescriptor;
            mainRouteDescriptor = navigationPlanDescriptors.get(0);
            if (mainRouteDescriptor != null) {

                if (PreNavApolloUtils.isTrafficEventOpen()) {
                    byte[] trafficEventData = mainRouteDescriptor.getTrafficEvent();

                    // The size is only logged; null bytes are still passed to setTrafficEventData.
                    int trafficEventDataSize = 0;
                    if (trafficEventData != null) {
                        trafficEventDataSize = trafficEventData.length;
                    }
                    HWLog.i(TAG, "setTrafficEventData trafficEventDataSize = " + trafficEventDataSize);
                    mDidiMap.setTrafficEventData(trafficEventData);

                    // The route points are read back from the map after the data is set, which
                    // relies on mDidiMap being a DidiMapExt.
                    List<TrafficEventRoutePoint> trafficEventRoutePoints =
                            ((DidiMapExt) mDidiMap).getTrafficEventRoutePointInfo();

                    // onIconOnTheRoute fires at most once, at the first point whose mRouteId
                    // equals the main route id. Long.parseLong throws NumberFormatException if
                    // that id is not numeric.
                    if (ApolloHawaii.isAvoidBtnOpen && trafficEventRoutePoints != null
                            && trafficEventRoutePoints.size() > 0) {
                        long mainRouteId =
                                Long.parseLong(mainRouteDescriptor.getRouteId());
                        for (TrafficEventRoutePoint mTrafficEventRoutePoint : trafficEventRoutePoints) {
                            if (mTrafficEventRoutePoint != null) {
                                if (mTrafficEventRoutePoint.mRouteId == mainRouteId) {
                                    if (preNavManager.externalMapEventCallback != null) {
                                        preNavManager.externalMapEventCallback.onIconOnTheRoute();
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // The report runs whenever the switch is on, even with null or empty points or
                    // the avoid switch off.
                    PreNavOmegaUtils.omegaTrafficEventOnDrvRoutePage(trafficEventRoutePoints,
                            mainRouteDescriptor.getPlanTripId(),
                            preNavParamHolder.getUserId(),
                            preNavParamHolder.getNavigationType());
                }

                // Extend data is set whether or not the traffic-event switch is on, and null bytes
                // are passed through as well.
                byte[] extendData = mainRouteDescriptor.getExtendData();
                int extendDataSize = 0;
                if (extendData != null) {
                    extendDataSize = extendData.length;
                }
                HWLog.i(TAG, "setTrafficEventData extendDataSize = " + extendDataSize);

                ((DidiMapExt) mDidiMap).setExtendEventData(extendData);
            }
        }
    }

    void showTrafficIcon(MapTrafficIcon mapTrafficIcon) {
        handleTrafficIconInternal(mapTrafficIcon, true);
    }

    void closeTrafficIcon() {
        handleTrafficIconInternal(null, false);
    }

    /**
     * Show uses the given icon; close uses the remembered one, so closing with nothing selected
     * returns silently.
     */
    private void handleTrafficIconInternal(MapTrafficIcon mapTrafficIconTmp, boolean show) {
        MapTrafficIcon mapTrafficIcon = show ? mapTrafficIconTmp : currentMapTrafficIcon;
        if (mapTrafficIcon == null) {
            if (show) {
                HWLog.i(TAG, "handleTrafficIconInternal " + "mapTrafficIcon == null and return");
            }
            return;
        }

        HWLog.i(TAG, "handleTrafficIconInternal " + "isShow = " + show);
        if (show) {
            int blockBubBleStatus = mapTrafficIcon.getBlockBubbleStatus();
            // On show only, these statuses are reported as a click but draw no marker and leave
            // currentMapTrafficIcon unchanged.
            if (blockBubBleStatus == 3 || blockBubBleStatus == 4) {
                // 学校3 医院4
                HWLog.i(TAG, "onTrafficIconClick, SCHOOL or HOSPITAL, return and omega click event");
                PreNavOmegaUtils.omegaTrafficEventClick(2, 2, getTripId(), mapTrafficIcon,
                        preNavParamHolder.getUserId());
                return;
            }
        }

        // Checked on both the show and close paths. An icon whose state is false only triggers
        // onClickFakeTrafficEventIcon and changes no marker.
        if (!mapTrafficIcon.getState()) {
            if (preNavManager.externalMapEventCallback != null) {
                preNavManager.externalMapEventCallback.onClickFakeTrafficEventIcon();
            }
            return;
        }

        long eventId = mapTrafficIcon.getId();
        LatLng position = mapTrafficIcon.getLatLng();
        int subId = mapTrafficIcon.getSubId();
        int type = mapTrafficIcon.getType();
        HWLog.i(TAG, "handleTrafficIconInternal eventId = " + eventId + ","
                + "latLng = " + position + "," + "subId = " + subId + "," + "type = " + type);

        // 点同一个不再触发
        if (show && currentMapTrafficIcon != null) {
            if (eventId == currentMapTrafficIcon.getId()
                    && subId == currentMapTrafficIcon.getSubId()) {
                HWLog.i(TAG, "handleTrafficIconInternal click the same and return");
                return;
            }
        }

        // 上一个图标未关闭时上报异常
        if (show && currentMapTrafficIcon != null) {
            HWLog.i(TAG, "handleTrafficIconInternal show should after close");
            MapNavOmega.add("tech_hawaii_sdk_bad_case")
                    .add("case_type", 4)
                    .report();
        }

        // The previous marker is removed first. Passing !show hides the engine's own icon while
        // our marker covers it and restores it on close.
        preNavDrawer.removeTrafficMarker();
        mDidiMap.updateTrafficItemShowState(eventId, subId, !show);
        if (show) {
            preNavDrawer.addTrafficMarker(position, type, new OnMapMarkerClickListener() {
                @Override
                public void onMapMarkerIconClick(String markerId) {
                }

                @Override
                public void onMapMarkerBubbleClick(String markerId) {
                }
            });

            preNavManager.moveMarkerToCenter(position);
            // The argument is stored here, and the close branch sets the field to null.
            currentMapTrafficIcon = mapTrafficIconTmp;

            PreNavOmegaUtils.omegaTrafficEventClick(2, 2, getTripId(), mapTrafficIconTmp,
                    preNavParamHolder.getUserId());
        } else {
            currentMapTrafficIcon = null;
        }
    }

    void showExtendTrafficIcon(MapExtendIcon mapExtendIcon) {
        handleExtendTrafficIconInternal(mapExtendIcon, true);
    }

    void closeExtendTrafficIcon() {
        handleExtendTrafficIconInternal(null, false);
    }

    /**
     * Follows the traffic-icon flow, but a repeat click is detected by id alone.
     */
    private void handleExtendTrafficIconInternal(MapExtendIcon mapExtendIconTmp,
                                                 boolean isShow) {
        MapExtendIcon mapExtendIcon = isShow ? mapExtendIconTmp : curExtendData;
        if (mapExtendIcon == null) {
            if (isShow) {
                HWLog.i(TAG, "mapExtendIcon == null and return");
            }
            return;
        }

        HWLog.i(TAG, "handleExtendTrafficIconInternal " + "isShow = " + isShow);

        long eventId = mapExtendIcon.getId();
        LatLng latLng = mapExtendIcon.getLatLng();

        if (isShow) {
            if (curExtendData != null) {
                if (eventId == curExtendData.getId()) {
                    HWLog.i(TAG, "handleExtendTrafficIconInternal click the same and return");
                    return;
                }
            }
        }

        // Item type 5 maps to marker type 3. Item type 6 decodes a RisEventDetail from the icon's
        // bytes with Wire and maps its rise_type to 1001, 1002 or 1003. Other item types keep -1.
        int type = -1;
        if (mapExtendIcon.getItemType() == 5) {
            HWLog.i(TAG, "onExtendIconClick mapExtendIcon:" + mapExtendIcon);
            type = 3;
            PreNavOmegaUtils.omegaTrafficEventClick(2, 2, getTripId(),
                    3, mapExtendIcon.getId(),
                    false, 0, 0, 0, preNavParamHolder.getUserId());
        } else if (mapExtendIcon.getItemType() == 6) {
            try {
                Wire wire = new Wire();
                RisEventDetail risEventDetail =
                        wire.parseFrom(mapExtendIcon.getData(), RisEventDetail.class);
                HWLog.i(TAG, "onExtendIconClick mapExtendIcon:" + mapExtendIcon
                        + ", risEventDetail = " + risEventDetail);

                // An unknown rise_type returns before any marker change, so the current selection
                // stays as it was.
                if (risEventDetail.rise_type == RisEventType.RISE_MIRY.getValue()) {
                    type = 1001;
                } else if (risEventDetail.rise_type == RisEventType.RISE_NARROW.getValue()) {
                    type = 1002;
                } else if (risEventDetail.rise_type == RisEventType.RISE_DARK.getValue()) {
                    type = 1003;
                } else {
                    HWLog.i(TAG, "onExtendIconClick mapExtendIcon:" + mapExtendIcon
                            + ", type = 1001, risEventDetail.rise_type = "
                            + risEventDetail.rise_type + ", return");
                    return;
                }
            } catch (Exception e) {
                HWLog.i(TAG, "onExtendIconClick mapExtendIcon:" + mapExtendIcon
                        + ", e = " + e.getMessage() + ", return");
                e.printStackTrace();
                return;
            }

            // The risk-event click is reported only after a rise_type was mapped successfully.
            PreNavOmegaUtils.omegaTrafficRiskEventClick(getTripId());
        }

        HWLog.i(TAG, "handleExtendTrafficIconInternal " + "type = " + type);
        preNavDrawer.removeTrafficMarker();
        // Passing !isShow hides the engine's extend icon while the marker is shown and restores it
        // on close.
        mDidiMap.setExtendIconVisible(eventId, !isShow);

        if (isShow) {
            preNavDrawer.addTrafficMarker(latLng, type, new OnMapMarkerClickListener() {
                @Override
                public void onMapMarkerIconClick(String markerId) {
                }

                @Override
                public void onMapMarkerBubbleClick(String markerId) {
                }
            });

            curExtendData = mapExtendIconTmp;

            preNavManager.moveMarkerToCenter(latLng);
        } else {
            curExtendData = null;
        }
    }

    /**
     * Closes both the traffic and the extend selection, each a no-op when nothing is remembered.
     */
    @Override
    public void resetMarkerState() {
        closeTrafficIcon();
        closeExtendTrafficIcon();
    }

    @Override
    public void clear() {
        resetMarkerState();
    }

    /**
     * Returns an empty string when no traffic icon is selected; otherwise the id in decimal form.
     */
    String getCurrentTrafficEventId() {
        if (currentMapTrafficIcon == null) {
            return "";
        }

        return String.valueOf(currentMapTrafficIcon.getId());
    }

    /**
     * Returns an empty string when no extend icon is selected; otherwise the id in decimal form.
     */
    String getCurrentExtendEventId() {
        if (curExtendData == null) {
            return "";
        }

        return String.valueOf(curExtendData.getId());
    }
}
