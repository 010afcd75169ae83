/*
 * Static helpers that each build one named tracking event with MapNavOmega.add, chain key and
 * value pairs onto it and send it with report(). Every event carries the passenger id, read from
 * SelfDrivingProvider's base provider at call time.
 */
package com.didi.nav.ui.utils;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.sdk.common.utils.MapNavOmega;

public class PassWayOmegaReport {

    /**
     * Unlike the other events, this one also sends product_id, plus orderId as trip_id and poiId
     * as poi_id.
     */
    public static void trackSelfDrivingAlongWayAddPasswayCk(final String orderId, final String poiId) {
        MapNavOmega.add("pub_map_selfdriving_routeselection_alongway_waypointentrance_ck")
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("trip_id", orderId)
                .add("poi_id", poiId)
                .report();
    }

    public static void gotoPassway(int refer) {
        MapNavOmega.add("pub_map_selfdriving_waypointentrance_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())//乘客id
                .add("refer", refer)//途经点入口来源
                .report();
    }

    /**
     * Carries only the passenger id.
     */
    public static void showAddPassWayDialog() {
        MapNavOmega.add("pub_map_selfdriving_waypoint_add_sw")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())//乘客id
                .report();
    }

    /**
     * clickType is forwarded unchanged under click_type.
     */
    public static void clickAddPassWayDialog(int clickType) {
        MapNavOmega.add("pub_map_selfdriving_waypoint_add_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())//乘客id
                .add("click_type", clickType)
                .report();
    }

    /**
     * dialogType is sent as refer and from as pattern; the click event below reuses both keys and
     * adds click_type.
     */
    public static void showDelPassWayDialog(int dialogType, String from) {
        MapNavOmega.add("pub_map_selfdriving_waypoint_delete_sw")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())//乘客id
                .add("refer", dialogType)
                .add("pattern", from)
                .report();
    }

    /**
     * 点击删除途经点弹窗
     *
     * @param dialogType
     * @param from
     * @param clickType
     */
    public static void clickDelPassWayDialog(int dialogType, String from, int clickType) {
        MapNavOmega.add("pub_map_selfdriving_waypointcard_confirm_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())//乘客id
                .add("refer", dialogType)//弹窗来源
                .add("pattern", from)
                .add("click_type", clickType)
                .report();
    }

    /**
     * orderStatus is sent under navi_type and from under pattern.
     */
    public static void onPassWayPointComplete(String orderStatus, String from) {
        MapNavOmega.add("pub_map_selfdriving_completewaypoint")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())//乘客id
                .add("navi_type", orderStatus)
                .add("pattern", from)
                .report();
    }

}
