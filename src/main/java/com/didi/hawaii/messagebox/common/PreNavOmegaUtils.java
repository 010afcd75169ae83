/*
 * Builds and sends Omega analytics events for the route-selection page: traffic and accident
 * bubbles shown or clicked, traffic-event icon clicks, traffic events drawn on the route, map
 * route picks, AOI displays and the future-traffic bubble. Every method chains
 * MapNavOmega.add(eventName) with attribute pairs and ends in report(), and nothing is stored
 * between calls. listToString flattens lists to comma-separated strings, and getOmageTypeStatus
 * turns raw event type codes into coarser status buckets. Most entry points return without
 * reporting when their main argument is null.
 */
package com.didi.hawaii.messagebox.common;

import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.Arrays;
import java.util.List;

public final class PreNavOmegaUtils {
    public static final int NT_PASSENGER_SELF_DRIVING = 1;

    private PreNavOmegaUtils() {
    }


    /**
     * Logs the trip id before reporting; this event, like multiRouterSelectRouteByMap, stores it
     * under the key tripid rather than trip_id.
     */
    public static void omegaTrafficRiskEventClick(String tripId) {
        HWLog.i("omegaTrafficRiskEventClick", "pub_map_selfdriving_riskicon_ck,id:" + tripId);
        MapNavOmega.add("pub_map_selfdriving_riskicon_ck").add("tripid", tripId).report();
    }

    /**
     * Reports an accident bubble being shown with event_type 2. The event's single video thumbnail
     * becomes a one-element list, and no picture list is passed, so pic_thumburls is empty. A null
     * vThumbnailUrl still yields a one-element list, which listToString writes as the text null.
     */
    public static void omegaRouteselectionAccidentVideoBubbleSw(TrafficEventRoutePoint trafficEventRoutePoint, String tripId, int routeRank, String routeId) {
        if (trafficEventRoutePoint == null) {
            return;
        }
        List<String> videoUrls = Arrays.asList(new String[]{trafficEventRoutePoint.vThumbnailUrl});
        omegaRouteselectionLiveJamOrAccidentBubble("map_selfdriving_routeselection_trafficbubble_sw", trafficEventRoutePoint.pos.latitude, trafficEventRoutePoint.pos.longitude, null, videoUrls, tripId, routeRank, routeId, String.valueOf(trafficEventRoutePoint.eventId), 2);
    }

    /**
     * Reports a click on a live-jam bubble with event_type 1 and an empty event_id; the picture
     * and video lists come straight from the click parameters.
     */
    public static void omegaLivejamRouteselectionTrafficBubbleCk(ClickBlockBubbleParam eventData, String tripId, int routeRank, String routeId) {
        if (eventData == null) {
            return;
        }
        omegaRouteselectionLiveJamOrAccidentBubble("map_selfdriving_routeselection_trafficbubble_ck", eventData.latLng.latitude, eventData.latLng.longitude, eventData.thumbUrl, eventData.blockVideoThumbUrls, tripId, routeRank, routeId, "", 1);
    }

    /**
     * Sends the same attributes as the accident show event above and differs only in the event
     * name.
     */
    public static void omegaRouteselectionAccidentVideoBubbleCk(TrafficEventRoutePoint trafficEventRoutePoint, String tripId, int routeRank, String routeId) {
        if (trafficEventRoutePoint == null) {
            return;
        }
        List<String> videoUrls = Arrays.asList(new String[]{trafficEventRoutePoint.vThumbnailUrl});
        omegaRouteselectionLiveJamOrAccidentBubble("map_selfdriving_routeselection_trafficbubble_ck", trafficEventRoutePoint.pos.latitude, trafficEventRoutePoint.pos.longitude, null, videoUrls, tripId, routeRank, routeId, String.valueOf(trafficEventRoutePoint.eventId), 2);
    }

    /**
     * Shared builder for the bubble events: coordinates and numbers are boxed, both URL lists are
     * joined by listToString (null or empty gives an empty string), and the event is sent at once.
     */
    public static void omegaRouteselectionLiveJamOrAccidentBubble(String eventName, double lat, double lng, List<String> picThumbUrls, List<String> videoUrls, String tripId, int routeRank, String routeId, String eventId, int eventType) {
        MapNavOmega.add(eventName).add("bubble_lat", Double.valueOf(lat)).add("bubble_lng", Double.valueOf(lng)).add("pic_thumburls", PreNavOmegaUtils.listToString(picThumbUrls)).add("video_urls", PreNavOmegaUtils.listToString(videoUrls)).add("trip_id", tripId).add("route_id", routeId).add("event_id", eventId).add("event_type", Integer.valueOf(eventType)).add("route_rank", Integer.valueOf(routeRank)).report();
    }

    public static void omegaTrafficEventClick(int pageStatus, int naviStatus, String tripId, MapTrafficIcon icon, String userId) {
        if (icon == null) {
            return;
        }
        // 2: has video thumbnail, 1: has picture only, 0: neither
        int picStatus = TextUtils.isEmpty(icon.getVideoImgUrl()) ? TextUtils.isEmpty(icon.getImgUrl()) ? 0 : 1 : 2;
        omegaTrafficEventClick(pageStatus, naviStatus, tripId, icon.getType(), icon.getId(), icon.isFromBubble(), icon.getBlockType(), picStatus, icon.getBlockBubbleStatus(), userId);
    }

    /**
     * Picks the event by source. From a bubble, blockType 0 sends map_report_qp_ck with
     * pic_status, blockType 1 sends map_report_bubble_ck with pic_status and bubble_status, and
     * any other blockType sends nothing. A click not from a bubble sends map_report_icon_ck with
     * only the common fields, ignoring picStatus and bubbleStatus.
     */
    public static void omegaTrafficEventClick(int pageStatus, int naviStatus, String tripId, int type, long eventId, boolean fromBubble, int blockType, int picStatus, int bubbleStatus, String userId) {
        if (fromBubble) {
            if (blockType == 0) {
                trafficReport("map_report_qp_ck", pageStatus, naviStatus, type, eventId, tripId, userId).add("pic_status", Integer.valueOf(picStatus)).report();
            } else if (blockType == 1) {
                trafficReport("map_report_bubble_ck", pageStatus, naviStatus, type, eventId, tripId, userId).add("pic_status", Integer.valueOf(picStatus)).add("bubble_status", Integer.valueOf(bubbleStatus)).report();
            }
        } else {
            trafficReport("map_report_icon_ck", pageStatus, naviStatus, type, eventId, tripId, userId).report();
        }
    }

    /**
     * Fills the fields shared by the click events and returns the builder unsent, so callers can
     * append their own fields before report(). The raw type is converted with getOmageTypeStatus,
     * order_id is always empty and navigation_type is fixed at 1.
     */
    private static MapNavOmega.OmgEventAdder trafficReport(String eventName, int pageStatus, int naviStatus, int type, long eventId, String tripId, String userId) {
        return MapNavOmega.add(eventName).add("page_status", Integer.valueOf(pageStatus)).add("navi_status", Integer.valueOf(naviStatus)).add("type_status", Integer.valueOf(getOmageTypeStatus(type))).add("event_id", Long.valueOf(eventId)).add("order_id", "").add("trip_id", tripId).add("user_id", userId).add("navigation_type", Integer.valueOf(1));
    }

    public static void multiRouterSelectRouteByMap(String passengerId, long routeId, int routeRank, String routeTag, String tripId) {
        MapNavOmega.add("map_selfdriving_routeselection_map_route").add("passenger_id", passengerId).add("page_id", "routeselection").add("route_id", Long.valueOf(routeId)).add("route_rank", Integer.valueOf(routeRank)).add("route_tag", routeTag).add("tripid", tripId).report();
    }

    public static void multiRoutesShowAoi(int refer, String aoiPoiId, String passengerId, String productId) {
        MapNavOmega.add("map_selfdriving_routeselection_aoi_sw").add("page_id", "routeselection").add("passenger_id", passengerId).add("product_id", productId).add("refer", Integer.valueOf(refer)).add("aoi_poi_id", aoiPoiId).report();
    }

    /**
     * Reports all traffic events on the route as one event, with page_status and navi_status fixed
     * at 2. Ids and mapped type statuses are joined in the same order, so the nth entries match:
     * ids 7 and 9 with types 101 and 305 give event_id 7,9 and type_status 2,8. A null or empty
     * list reports nothing.
     */
    public static void omegaTrafficEventOnDrvRoutePage(List<TrafficEventRoutePoint> list, String tripId, String userId, String navigationType) {
        boolean hasEvent = false;
        if (list != null) {
            if (list.size() != 0) {
                StringBuilder eventIdsSb = new StringBuilder();
                StringBuilder typeStatusSb = new StringBuilder();
                for (TrafficEventRoutePoint eventRoutePoint : list) {
                    if (!hasEvent) {
                        hasEvent = true;
                    }
                    eventIdsSb.append(eventRoutePoint.eventId);
                    eventIdsSb.append(",");
                    typeStatusSb.append(getOmageTypeStatus(eventRoutePoint.mType));
                    typeStatusSb.append(",");
                }
                if (hasEvent) {
                    // Each append left a trailing comma, so one is dropped from each builder; this
                    // relies on hasEvent showing that at least one item was appended.
                    eventIdsSb.deleteCharAt(eventIdsSb.length() - 1);
                    typeStatusSb.deleteCharAt(typeStatusSb.length() - 1);
                    MapNavOmega.add("map_report_icon_dp").add("page_status", Integer.valueOf(2)).add("navi_status", Integer.valueOf(2)).add("type_status", typeStatusSb.toString()).add("event_id", eventIdsSb.toString()).add("trip_id", tripId).add("user_id", userId).add("navigation_type", navigationType).add("order_id", "").report();
                }
            }
        }
    }

    // Maps a traffic event type code to the status value reported to Omega
    private static int getOmageTypeStatus(int type){
        // Worked cases: 101 gives 2, 201 gives 3, 502 gives 4 and 403 gives 5. Any code from 300
        // to 399 gives 8 through integer division, and any other code, such as 150 or 600, falls
        // back to 1.
        int status = (type == 100 ||
                type == 101 ||
                type == 102 ||
                type == 103) ? 2
                : (type == 200 ||
                type == 201 ||
                type == 202) ? 3
                : (type == 400 ||
                type == 401 ||
                type == 402 ||
                type == 403) ? 5
                : (type == 500 ||
                type == 501 ||
                type == 502) ? 4 : type / 100 == 3 ? 8
                : 1;
        return status;
    }

    /**
     * Reports the future-traffic bubble only when the plan has future traffic data whose tagValue
     * is not -1; the trip id comes from the plan itself, not from a parameter.
     */
    public static void trackFutureTrafficBubble(NavigationPlanDescriptor navigationPlanDescriptor, String routeId) {
        if (navigationPlanDescriptor != null) {
            if (navigationPlanDescriptor.getFutureTrafficData() != null && !TextUtils.equals("-1", navigationPlanDescriptor.getFutureTrafficData().tagValue)) {
                String tagValue = navigationPlanDescriptor.getFutureTrafficData().tagValue;
                MapNavOmega.add("map_selfdriving_trafficchagntong_sw").add("bubletype_status", tagValue).add("page_id", "routeselection").add("trip_id", navigationPlanDescriptor.getPlanTripId()).add("route_id", routeId).report();
            }
        }
    }

    /**
     * Unlike the click variant, this show event sends only the picture thumbnails, without
     * video_urls, event_id or event_type.
     */
    public static void omegaLivejamRouteselectionTrafficBubbleSw(ClickBlockBubbleParam eventData, String tripId, int routeRank, String routeId) {
        if (eventData == null) {
            return;
        }
        MapNavOmega.add("map_selfdriving_routeselection_trafficbubble_sw").add("bubble_lat", Double.valueOf(eventData.latLng.latitude)).add("bubble_lng", Double.valueOf(eventData.latLng.longitude)).add("pic_thumburls", PreNavOmegaUtils.listToString(eventData.thumbUrl)).add("trip_id", tripId).add("route_id", routeId).add("route_rank", Integer.valueOf(routeRank)).report();
    }

    /**
     * Joins items with commas and no trailing separator, e.g. [a, b] gives a,b; a null or empty
     * list gives an empty string, and a null item is written as null.
     */
    public static String listToString(List<String> list) {
        if (list != null) {
            if (list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    sb.append(list.get(i));
                    if (i < list.size() - 1) {
                        sb.append(",");
                    }
                }
                return sb.toString();
            }
        }
        return "";
    }
}
