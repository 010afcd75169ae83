/*
 * Keeps the navigation markers this screen draws on a DidiMap: start and end pins, route-snapped
 * start and end dots, one traffic marker, a pin shown while adding a pass-way point, and
 * per-waypoint droplets with optional round dots. Each single marker has its own field. Show
 * methods move and reset an existing marker or create it; remove methods take it off the map and
 * null the field, so the next show creates it again. Every marker is built by the resource
 * addMarker, which scales the bitmap for screen density, and then by the descriptor addMarker,
 * which adds a flat, non-clickable marker. Waypoint markers build up in two lists until
 * removePassPointMarkers or removeAllMarkers clears them.
 */
package com.didi.nav.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.ui.R;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.sdk.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public final class DidiNaviMarkerDrawer {

    private final Context context;

    /**
     * 途径点mark显示的层级
     */
    private static final int POI_STARTEND_MARKER_ZINDEX = 95;

    /**
     * Traffic markers sit far below the other markers here, which all use 70 or higher.
     */
    private static final int TRAFFIC_MARKER_ZINDEX = 14;

    /**
     * 途径点吸附路线上的点
     */
    private static final int BIND_ROUTE_MARKER_ZINDEX = 70;

    private static final int END_ETA_MARKER_ZINDEX = 94;

    private final DidiMap didiMap;

    private Marker endMarker;

    private Marker startMarker;

    private Marker bindRoadEndMarker;

    private Marker bindRoadStartMarker;

    private Marker trafficMarker;

    // 途径点icon
    private List<Marker> mPassWayPointMarkers = new ArrayList<>();

    /**
     * Round dots placed at each waypoint's targetPoint when requested; they are kept apart from
     * the droplets so each list can be fetched on its own.
     */
    private List<Marker> mPassWayPointRoundMarkers = new ArrayList<>();

    // 拖拽状态地图中心点icon
    private Marker passwayAddingMarker;

    public DidiNaviMarkerDrawer(Context context, DidiMap didiMap) {
        this.context = context;
        this.didiMap = didiMap;
    }

    /**
     * Z-index 99 keeps this pin above every other marker drawn here. An existing pin is moved and
     * its rotation reset to 0 instead of being recreated.
     */
    public void showPasswayAddingMarker(LatLng latLng) {
        if (passwayAddingMarker != null) {
            passwayAddingMarker.setPosition(latLng);
            passwayAddingMarker.setZIndex(99);
            passwayAddingMarker.setRotateAngle(0);
        } else {
            passwayAddingMarker = addMarker(R.drawable.selfdriving_passway_marker_adding, latLng,
                    0, 0.5f, 1.f, 99, false);
        }
    }

    public void removePasswayAddingMarker() {
        safeRemove(passwayAddingMarker);
        passwayAddingMarker = null;
    }


    /**
     * Returns null and adds nothing unless the descriptor, its targetPoint and its poiLatLng are
     * all non-null, even when no round dot is wanted. The droplet is anchored at its bottom centre
     * on poiLatLng with z-index 95 minus index, so index 0 gives 95 and index 2 gives 93. The
     * round dot is centred on targetPoint.
     */
    public Marker addPassWayPointMarkers(int count, int index, NavigationNodeDescriptor nodeDescriptor, boolean isShowRoundMarkerForDroplet) {
        Marker marker = null;
        if (nodeDescriptor != null && nodeDescriptor.targetPoint != null && nodeDescriptor.poiLatLng != null) {
            marker = addMarker(getPassPointResId(count, index), nodeDescriptor.poiLatLng, 0, 0.5f, 1.f, POI_STARTEND_MARKER_ZINDEX - index, false);
            mPassWayPointMarkers.add(marker);
            if (isShowRoundMarkerForDroplet) {
                Marker roundMarker = addMarker(R.drawable.selfdriving_passway_marker_round, nodeDescriptor.targetPoint, 0, 0.5f, 0.5f, BIND_ROUTE_MARKER_ZINDEX, false);
                mPassWayPointRoundMarkers.add(roundMarker);
            }
        }
        return marker;
    }

    /**
     * Hands out the live internal list, not a copy, so changes made by a caller affect what
     * removePassPointMarkers later removes.
     */
    public List<Marker> getPassWayPointMarkers() {
        return mPassWayPointMarkers;
    }

    /**
     * Collects the droplets whose position exactly equals the poiLatLng of a node that has not
     * been reached; nodes that are null or lack poiLatLng are skipped. A marker that matches
     * several nodes is added once per match. Nothing is taken off the map or out of the list here.
     */
    public List<Marker> getNotPasswdPassWayPointMarkers(List<NavigationNodeDescriptor> nodes) {
        List<Marker> removeMarkers = new ArrayList<>();

        if (nodes != null && mPassWayPointMarkers != null) {
            for (NavigationNodeDescriptor navigationNodeDescriptor : nodes) {
                if (navigationNodeDescriptor == null || navigationNodeDescriptor.poiLatLng == null) {
                    continue;
                }
                if (!navigationNodeDescriptor.hasArrived) {
                    for (Marker marker : mPassWayPointMarkers) {
                        if (navigationNodeDescriptor.poiLatLng.equals(marker.getPosition())) {
                            removeMarkers.add(marker);
                        }
                    }
                }
            }
        }
        return removeMarkers;
    }

    public List<Marker> getPassWayPointRoundMarkers() {
        return mPassWayPointRoundMarkers;
    }

    /**
     * Removes every droplet and round dot from the map, then empties both lists so later adds
     * start fresh.
     */
    public void removePassPointMarkers() {
        if (mPassWayPointMarkers != null) {
            for (Marker marker : mPassWayPointMarkers) {
                safeRemove(marker);
            }
            mPassWayPointMarkers.clear();
        }
        if (mPassWayPointRoundMarkers != null) {
            for (Marker marker : mPassWayPointRoundMarkers) {
                safeRemove(marker);
            }
            mPassWayPointRoundMarkers.clear();
        }
    }


    /**
     * With at most one waypoint the plain icon is used. Otherwise indexes 0 to 2 get numbered
     * icons 1 to 3, and any other index falls back to the plain one; for example, count 4 with
     * index 3 gives marker_0.
     */
    private int getPassPointResId(int count, int index) {
        if (count <= 1) {
            return R.drawable.selfdriving_passway_marker_0;
        }
        switch (index) {
            case 0:
                return R.drawable.selfdriving_passway_marker_1;
            case 1:
                return R.drawable.selfdriving_passway_marker_2;
            case 2:
                return R.drawable.selfdriving_passway_marker_3;
            default:
                return R.drawable.selfdriving_passway_marker_0;
        }
    }

    /**
     * 添加路况点标记
     *
     * @param point 坐标点
     * @param type  路况点类型
     */
    public Marker addTrafficMarker(LatLng point, int type) {
        int markerIcon = MapDrawMarker.getTrafficIcon(type);
        // The field keeps only the newest traffic marker. An earlier one is not removed here, so
        // removeTrafficMarker reaches only the latest.
        trafficMarker = addMarker(markerIcon, point, 0, 0.5f, 1.f, TRAFFIC_MARKER_ZINDEX, false);
        return trafficMarker;
    }

    /**
     * 清除路况点标记
     */
    public void removeTrafficMarker() {
        safeRemove(trafficMarker);
        trafficMarker = null;
    }

    /**
     * Centre-anchored and reused like the other single markers; each call moves it and resets its
     * z-index and rotation.
     */
    public void showBindRoadStartMarker(LatLng latLng) {
        if (bindRoadStartMarker != null) {
            bindRoadStartMarker.setPosition(latLng);
            bindRoadStartMarker.setZIndex(BIND_ROUTE_MARKER_ZINDEX);
            bindRoadStartMarker.setRotateAngle(0);
        } else {
            bindRoadStartMarker = addMarker(R.drawable.nav_selfdriving_start_marker_icon, latLng,
                    0, 0.5f, 0.5f, BIND_ROUTE_MARKER_ZINDEX, false);
        }
    }

    public void removeBindRoadStartMarker() {
        safeRemove(bindRoadStartMarker);
        bindRoadStartMarker = null;
    }


    /**
     * Same reuse rule as the snapped start marker, with the route-end icon.
     */
    public void showBindRoadEndMarker(LatLng latLng) {
        if (bindRoadEndMarker != null) {
            bindRoadEndMarker.setPosition(latLng);
            bindRoadEndMarker.setZIndex(BIND_ROUTE_MARKER_ZINDEX);
            bindRoadEndMarker.setRotateAngle(0);
        } else {
            bindRoadEndMarker = addMarker(R.drawable.selfdriving_route_end_marker, latLng,
                    0, 0.5f, 0.5f, BIND_ROUTE_MARKER_ZINDEX, false);
        }
    }

    public void removeBindRoadEndMarker() {
        safeRemove(bindRoadEndMarker);
        bindRoadEndMarker = null;
    }


    /**
     * Start and end pins are bottom-anchored at z 95 and pass true for collideRouteLabel, which
     * addMarker forwards to setCollideRouteLableBubble. In this class only removeAllMarkers takes
     * the end pin off the map.
     */
    @Deprecated
    public void showEndMarker(LatLng latLng) {
        if (endMarker != null) {
            endMarker.setPosition(latLng);
            endMarker.setZIndex(POI_STARTEND_MARKER_ZINDEX);
            endMarker.setRotateAngle(0);
        } else {
            endMarker = addMarker(R.drawable.didinavi_end_marker_icon, latLng, 0, 0.5f, 1f,
                    POI_STARTEND_MARKER_ZINDEX, true);
        }
    }

    public Marker getEndMarker() {
        return endMarker;
    }


    public void showStartMarker(LatLng latLng) {
        if (startMarker != null) {
            startMarker.setPosition(latLng);
            startMarker.setZIndex(POI_STARTEND_MARKER_ZINDEX);
            startMarker.setRotateAngle(0);
        } else {
            startMarker = addMarker(R.drawable.didinavi_start_marker_icon, latLng, 0, 0.5f, 1f,
                    POI_STARTEND_MARKER_ZINDEX, true);
        }
    }

    public Marker getStartMarker() {
        return startMarker;
    }

    public void removeStartMarker() {
        safeRemove(startMarker);
        startMarker = null;
    }

    /**
     * Each marker is removed from the map before its field is nulled; nulling first would lose the
     * reference and leave the marker drawn.
     */
    public void removeAllMarkers() {
        safeRemove(endMarker);
        safeRemove(startMarker);
        safeRemove(bindRoadStartMarker);
        safeRemove(bindRoadEndMarker);
        safeRemove(trafficMarker);
        safeRemove(passwayAddingMarker);
        removePassPointMarkers();

        passwayAddingMarker = null;
        trafficMarker = null;
        bindRoadEndMarker = null;
        bindRoadStartMarker = null;
        endMarker = null;
        startMarker = null;
    }

    /**
     * Only takes the marker off the map; it stays in any waypoint list or field that holds it.
     */
    public void removeMarker(Marker marker) {
        safeRemove(marker);
    }

    /**
     * Accepts null. The click listener is cleared before the marker is removed.
     */
    private void safeRemove(Marker marker) {
        if (marker != null) {
            marker.setOnClickListener(null);
            marker.remove();
        }
    }

    /**
     * Loads the drawable as a bitmap, scales it for screen density, then wraps the result again as
     * a descriptor for the other overload.
     */
    private Marker addMarker(int resId, LatLng latlng, float rotateAngle, float anchorX,
                             float anchorY, int zIndex, boolean collideRouteLabel) {
        Bitmap source = BitmapDescriptorFactory.fromResource(resId).getBitmap(context);
        return addMarker(BitmapDescriptorFactory.fromBitmap(bitmapResize(source)),
                latlng, rotateAngle, anchorX, anchorY, zIndex, collideRouteLabel);
    }

    private Marker addMarker(BitmapDescriptor icon, LatLng latlng, float rotateAngle, float anchorX,
                             float anchorY, int zIndex, boolean collideRouteLabel) {

        // zIndex is reused as displayLevel, so draw order and display level always match. Markers
        // are flat because is3D is false.
        MarkerOptions options = new MarkerOptions(latlng).anchor(anchorX, anchorY).icon(icon)
                .rotateAngle(rotateAngle).is3D(false)
                .zIndex(zIndex).displayLevel(zIndex)
                .setCollideRouteLableBubble(collideRouteLabel);
        Marker marker = didiMap.addMarker(options);
        // No marker created by this class responds to taps.
        marker.setClickable(false);
        return marker;
    }

    /**
     * The target size is density / 3 times the source. At density 3 the bitmap is returned
     * untouched; at density 2 a 90x90 icon becomes 60x60.
     */
    private Bitmap bitmapResize(Bitmap bitmap) {
        float scale = context.getResources().getDisplayMetrics().density / 3;
        if (scale == 1.f) {
            return bitmap;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            return ImageUtil.scale(bitmap, width * scale, height * scale, ImageView.ScaleType.CENTER_CROP, true);
        }
    }

}
