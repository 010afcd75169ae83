/*
 * Routes map clicks from the pre-navigation overlay to the manager's external listeners, after
 * gating on state and resetting markers. Several handlers return early when the manager's
 * currentPreNavState equals 1, and most call preNavManager.resetMarkerState before notifying a
 * listener. Traffic and extend icon clicks first look up a matching message in messageManager,
 * then hand the icon to trafficEventDelegate to be drawn as the selected marker. The showFlag
 * parameters suppress the listener callback while the marker is still redrawn. Most handlers do
 * nothing when the matching listener is null.
 */
package com.didi.hawaii.messagebox.prenav.delegate;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.messagebox.common.MapNavOmega;
import com.didi.hawaii.messagebox.common.PreNavOmegaUtils;
import com.didi.hawaii.messagebox.msg.IAliveJamPicTrafficMessage;
import com.didi.hawaii.messagebox.msg.ITrafficEventMessage;
import com.didi.hawaii.messagebox.msg.ITrafficJamMessage;
import com.didi.hawaii.messagebox.prenav.overlay.model.AlongRouteInfo;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapExtendIcon;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.Collections;

class PreNavClickHandler extends BasePreNavOverlayDelegate {

    PreNavClickHandler(PreNavManagerImpl preNavManager) {
        super(preNavManager);
    }

    /**
     * Registers the tapped annotation's position as the selected POI, tagged "MapElementClick",
     * before forwarding the annotation; both steps are skipped when no overlay listener is set.
     */
    void handleAnnoClick(MapAnnotation mapAnnotation) {
        HWLog.i(TAG, "onAnnoClick: currentPreNavState =" + getCurrentPreNavState());

        // prenav 状态下屏蔽地址选中刷新
        if (getCurrentPreNavState() == 1) {
            return;
        }

        LatLng position = mapAnnotation.getPosition();
        if (preNavManager.externalMapOverlayClickListener != null) {
            preNavManager.onSelectPoi(position, "MapElementClick");
            preNavManager.externalMapOverlayClickListener.onAnnoClick(mapAnnotation);
        }
    }

    /**
     * Has three outcomes, depending on the message stored under this icon's route id and icon id:
     * none found, found without a route point, or found with one.
     */
    void handleTrafficIconClick(MapTrafficIcon mapTrafficIcon, boolean showTrafficIconFlag) {
        HWLog.i(TAG, "onTrafficIconClick: icon = " + mapTrafficIcon + ", currentPreNavState = "
                + getCurrentPreNavState());

        if (mapTrafficIcon == null) {
            return;
        }

        if (preNavManager.externalMapOverlayClickListener != null) {
            // Per the log, a route id of 0 marks an icon the map engine drew by itself; it is
            // reported as bad case type 3, but handling goes on.
            if (mapTrafficIcon.getRouteId() == 0) {
                HWLog.i(TAG, "map engine draw icon");
                MapNavOmega.add("tech_hawaii_sdk_bad_case")
                        .add("case_type", 3)
                        .report();
            }

            // Both keys are passed as decimal strings, so the lookup relies on messages stored
            // under the same string form.
            ITrafficEventMessage foundTrafficEventMsg =
                    messageManager.getMessageByEventIdAndType(
                            String.valueOf(mapTrafficIcon.getRouteId()),
                            String.valueOf(mapTrafficIcon.getId()),
                            ITrafficEventMessage.class
                    );
            // With no message, the raw icon is still selected and passed to onClickTrafficIcon,
            // except while in state 1. A message without a route point ends the click silently.
            if (foundTrafficEventMsg == null || foundTrafficEventMsg.getTrafficEventRoutePoint() == null) {
                if (foundTrafficEventMsg == null) {
                    if (getCurrentPreNavState() == 1) {
                        return;
                    }
                    HWLog.i(TAG, "onTrafficIconClick: find no msg");
                    preNavManager.resetMarkerState();
                    preNavManager.trafficEventDelegate.showTrafficIcon(mapTrafficIcon);
                    preNavManager.externalMapOverlayClickListener.onClickTrafficIcon(mapTrafficIcon);
                }
                return;
            }

            // Marker state is reset through the manager before the new icon is shown.
            preNavManager.resetMarkerState();
            preNavManager.trafficEventDelegate.showTrafficIcon(mapTrafficIcon);

            // A true showTrafficIconFlag only redraws the selected marker and does not notify the
            // listener.
            if (!showTrafficIconFlag) {
                preNavManager.externalMapOverlayClickListener.onTrafficIconClick(foundTrafficEventMsg);
            }
        }
    }

    /**
     * Unlike traffic icons, the lookup always uses "0" as the route key, with the icon's event id.
     * There is no state-1 gate. Without a listener, a message, or an extend route point, the click
     * is dropped before any marker changes.
     */
    void handleExtendIconClick(MapExtendIcon mapExtendIcon, boolean showFlag) {
        HWLog.i(TAG, "onExtendIconClick: ");

        if (mapExtendIcon == null) {
            return;
        }

        ITrafficJamMessage foundMessage =
                messageManager.getMessageByEventIdAndType(
                        "0", mapExtendIcon.getEventId(),
                        ITrafficJamMessage.class);

        if (preNavManager.externalMapOverlayClickListener == null || foundMessage == null
                || foundMessage.getExtendRouteEventPoint() == null) {
            HWLog.i(TAG, "onExtendIconClick: find no msg");
            return;
        }

        preNavManager.resetMarkerState();
        preNavManager.trafficEventDelegate.showExtendTrafficIcon(mapExtendIcon);

        if (!showFlag) {
            preNavManager.externalMapOverlayClickListener.onExtendIconClick(foundMessage);
        }
    }

    /**
     * Registers the pressed point as the selected POI, tagged "MapLongClick", before forwarding
     * it; this is skipped when no long-click listener is set.
     */
    void handleMapLongClick(LatLng latLng) {
        HWLog.i(TAG, "onMapLongClick: currentPreNavState = " + getCurrentPreNavState());

        // prenav 状态下屏蔽长按
        if (getCurrentPreNavState() == 1) {
            return;
        }

        if (preNavManager.outMapLongClickListener != null) {
            preNavManager.onSelectPoi(latLng, "MapLongClick");
            preNavManager.outMapLongClickListener.onMapLongClick(latLng);

        }
    }

    /**
     * Ignored while the overlay is hidden. If the polyline's route id matches an entry in
     * originRoutes, that route is selected and the selection is reported. The overlay listener is
     * notified even when no route matches or polyline is null.
     */
    void handlePolylineClick(Polyline polyline, LatLng position) {
        if (preNavParamHolder.isHidden()) {
            HWLog.i(TAG, "onPolylineClick return for isHidden");
            return;
        }

        if (preNavManager.externalMapOverlayClickListener != null) {

            if (preNavManager.originRoutes != null && polyline != null) {
                int index = preNavManager.getIndexByRouteId(String.valueOf(polyline.getRouteId()));
                // A negative index means no plan has this route id. The report uses a 1-based
                // position, so the first plan, at index 0, is reported as 1.
                if (index >= 0) {
                    preNavManager.selectRoute(String.valueOf(polyline.getRouteId()));
                    NavigationPlanDescriptor descriptor = preNavManager.originRoutes.get(index);
                    PreNavOmegaUtils.multiRouterSelectRouteByMap(preNavParamHolder.getUserId(), polyline.getRouteId(), index + 1, descriptor.getRouteTag(), descriptor.getPlanTripId());
                } else {
                    HWLog.i(TAG, "onPolylineClick: no such route");
                }
            }

            preNavManager.externalMapOverlayClickListener.onPolylineClick(polyline, position);
        }
    }

    /**
     * Selected markers are reset before the click reaches the outer listener, so a tap on empty
     * map deselects whatever was shown.
     */
    void handleMapClick(LatLng latLng) {
        HWLog.i(TAG, "onMapClick: currentPreNavState = " + getCurrentPreNavState());

        // prenav 状态下屏蔽地图点击
        if (getCurrentPreNavState() == 1) {
            return;
        }

        if (preNavManager.outMapClickListener != null) {
            preNavManager.resetMarkerState();
            preNavManager.outMapClickListener.onMapClick(latLng);
        }
    }

    /**
     * Centers the map on the bubble's latLng after resetting markers. A true showFlag skips the
     * listener callback.
     */
    void handleAliveJamClick(IAliveJamPicTrafficMessage msg, boolean showFlag) {
        if (preNavManager.externalMapOverlayClickListener != null) {
            ClickBlockBubbleParam param = msg.getClickBlockBubbleParam();

            preNavManager.resetMarkerState();
            preNavManager.moveMarkerToCenter(param.latLng);

            if (!showFlag) {
                preNavManager.externalMapOverlayClickListener.onClickBlockBubble(msg);
            }
        }
    }

    /**
     * Unlike the jam bubble, this always notifies the listener once it is set; there is no flag to
     * suppress it.
     */
    void handleAccidentBubbleClick(ITrafficEventMessage msg) {
        if (preNavManager.externalMapOverlayClickListener != null) {
            TrafficEventRoutePoint param = msg.getTrafficEventRoutePoint();
            preNavManager.resetMarkerState();
            preNavManager.moveMarkerToCenter(param.pos);
            preNavManager.externalMapOverlayClickListener.onClickAccidentBubble(msg);

        }
    }

    /**
     * Reads currentPreNavState directly, which is the same value getCurrentPreNavState returns.
     */
    void handlePassWayPointClick(NavigationNodeDescriptor navigationNodeDescriptor) {
        HWLog.i(TAG, "click pass way point, currentPreNavState = " + preNavManager.currentPreNavState);

        // prenav 状态下屏蔽途径地点点击
        if (preNavManager.currentPreNavState == 1) {
            return;
        }

        if (preNavManager.externalMapOverlayClickListener != null) {
            preNavManager.resetMarkerState();
            preNavManager.externalMapOverlayClickListener.onClickPassWayPoint(navigationNodeDescriptor);
        }
    }

    /**
     * Only a non-null info, as judged by AlongRouteInfo.isNull, is handled. It is removed from the
     * drawn along-route set and redrawn as the selected one. This marker work runs even when no
     * listener is registered.
     */
    void handleAlongRoutePointClick(AlongRouteInfo alongRouteInfo) {
        HWLog.i(TAG, "handleAlongRoutePointClick " + AlongRouteInfo.simpleToString(alongRouteInfo));
        if (!AlongRouteInfo.isNull(alongRouteInfo)) {
            preNavManager.resetMarkerState();
            preNavManager.alongRouteDelegate.removeAlongRouteInfos(Collections.singletonList(alongRouteInfo));
            preNavManager.alongRouteDelegate.showSelectedAlongRouteInfo(alongRouteInfo);

            if (preNavManager.externalMapOverlayClickListener != null) {
                preNavManager.externalMapOverlayClickListener.onClickAlongRouteIcon(alongRouteInfo);
            }
        }
    }

    private int getCurrentPreNavState() {
        return preNavManager.currentPreNavState;
    }

}
