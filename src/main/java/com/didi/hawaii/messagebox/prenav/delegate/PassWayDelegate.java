/*
 * Tracks the planned route's pass-way points and lets the user pick a new one on the map.
 * addPassWayMarkers redraws every pass-way marker from the route and replaces the cached list, and
 * removePassWayPoint drops one point from both. handleSelectPoi shows a pending marker and centers
 * the camera, capped by the cached count. Only the first two change the cache, so a pending point
 * does not count toward the cap until the route is rebuilt.
 */
package com.didi.hawaii.messagebox.prenav.delegate;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.messagebox.prenav.overlay.map.OnMapMarkerClickListener;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;
import java.util.List;

class PassWayDelegate extends BasePreNavOverlayDelegate {
    private static final int MAX_PASSWAY_COUNT = 3;

    private List<NavigationNodeDescriptor> passwayPoints;

    PassWayDelegate(PreNavManagerImpl preNavManagerImpl) {
        super(preNavManagerImpl);
    }

    void addPassWayMarkers(NavigationPlanDescriptor plannedRoute) {
        if (null == plannedRoute) {
            HWLog.i(TAG, "addPassWayMarkers route == null and return");
            return;
        }

        // 移除所有已存在的 passway marker
        preNavDrawer.removePassPointMarkers();

        List<NavigationNodeDescriptor> tmpWayPoints = plannedRoute.getWayPoints();

        HWLog.i(TAG, "addPassWayMarkers getWayPoints size = "
                + (tmpWayPoints == null ? "0" : tmpWayPoints.size()));
        if (null == tmpWayPoints || tmpWayPoints.size() == 0) {

            // 移除已存在的 passway points
            if (passwayPoints != null && passwayPoints.size() > 0) passwayPoints.clear();

            HWLog.i(TAG, "rm all pw marker, ret");
            return;
        }

        // Created lazily, then refilled with a copy of the route's list so later removals leave
        // the route's own list untouched.
        if (passwayPoints == null) {
            passwayPoints = new ArrayList<>();
        }
        passwayPoints.clear();
        passwayPoints.addAll(tmpWayPoints);

        for (int i = 0; i < passwayPoints.size(); i++) {
            final NavigationNodeDescriptor tmpPassWayPoi = passwayPoints.get(i);
            // Null entries are skipped, though they still count in the total passed to the drawer.
            if (tmpPassWayPoi == null) {
                HWLog.i(TAG, "passWayPoint == null and continue");
                continue;
            }

            OnMapMarkerClickListener onMapMarkerClickListener = new OnMapMarkerClickListener() {
                @Override
                public void onMapMarkerIconClick(String markerId) {
                    preNavManager.preNavClickHandler.handlePassWayPointClick(tmpPassWayPoi);
                }

                @Override
                public void onMapMarkerBubbleClick(String markerId) {
                }
            };

            // Each marker gets the total point count and its own passPointIndex; taps on its icon
            // go to the click handler with that point.
            boolean rst = preNavDrawer.addPassWayPointMarkers(passwayPoints.size(), tmpPassWayPoi.passPointIndex,
                    tmpPassWayPoi, true, onMapMarkerClickListener);
            HWLog.i(TAG, "addPassWayMarkers ,add res = " + rst + " ,i = " + i
                    + " ,passPointIndex = " + tmpPassWayPoi.passPointIndex);

        }
    }

    /**
     * 移除单个途经点
     */
    void removePassWayPoint(NavigationNodeDescriptor passWayPoint) {

        // passWayPoint must be non-null; the drawer removes by index, while the cache removes by
        // equality.
        preNavDrawer.removePassWayPoint(passWayPoint.passPointIndex);

        if (passwayPoints != null) {
            passwayPoints.remove(passWayPoint);
        }
    }

    void handleSelectPoi(LatLng latLng, String id) {
        HWLog.i(TAG, "onSelectPoi,latLng:" + latLng + ", source:" + id);

        // No pending point is placed while the traffic icon is showing.
        if (preNavParamHolder.isTrafficIconShowing()) {
            HWLog.i(TAG, "onSelectPoi, mIsTrafficIconShowing:true,ret:");
            return;
        }
        // Asks the manager to reset marker states before the pending marker appears.
        preNavManager.resetMarkerState();

        if (passwayPoints == null) {
            passwayPoints = new ArrayList<>();
        }

        // With MAX_PASSWAY_COUNT at 3, a fourth point is refused: with three cached points the
        // method returns here without a marker.
        if (passwayPoints.size() >= MAX_PASSWAY_COUNT) {
            // 添加途经点个数超过3个时不能添加
            HWLog.i(TAG, "onSelectPoi, but size is full " + passwayPoints.size() + ", ret");
            return;
        }

        preNavDrawer.showPasswayAddingMarker(latLng);
        // Centers on the picked point at the current zoom, passing zero for the camera's last two
        // values.
        mDidiMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latLng, mDidiMap.getCameraPosition().zoom, 0, 0)), null);

    }
}
