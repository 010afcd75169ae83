/*
 * No-op IMap that MapAdapter returns when it cannot resolve a DidiMap. Every boolean method
 * returns false and both angle getters return 0. getDidiMap, getUiSettings and getMyLocation
 * return null, and void methods do nothing, so no call reaches a real map. Callbacks and listeners
 * passed in are never stored or invoked.
 */
package com.didi.nav.driving.sdk.base.map;

import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.view.View;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.LocationSource;
import com.didi.map.outer.map.UiSettings;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MyLocationOption;

import java.util.List;

/**
 * 空实现
 */
public class MapAdapterEmptyImpl implements IMap {

    /**
     * Returns a new empty cache on each call, so anything put into it is not seen by the next
     * getElementCache call.
     */
    @Override
    public MapElementCache getElementCache() {
        return new MapElementCache();
    }

    /**
     * Returns a default-built position rather than null, so it can be read without a null check.
     * Its fields hold the builder's defaults, not a real camera state.
     */
    @Override
    public CameraPosition getCameraPosition() {
        return CameraPosition.builder().build();
    }

    /**
     * Both icon-text marker overloads add nothing and report failure, whatever the tag or
     * collision settings.
     */
    @Override
    public boolean addCollisionIconTextMarker(Context context, String tag, double lat, double lng, float anchorU, float anchorV, int zIndex, String url, int defIconRes, int priority, String text, boolean needCollision, boolean avoidAnnocation, int textSizeType, int iconCollisionType, int textCollisionType, OnMapMarkerClickListener listener, Object extraData) {
        return false;
    }

    @Override
    public boolean addCollisionIconTextMarker(Context context, String tag, double lat, double lng, float anchorU, float anchorV, int zIndex, String url, int defIconRes, int priority, String text, boolean needCollision, boolean avoidAnnocation, OnMapMarkerClickListener listener, Object extraData) {
        return false;
    }

    /**
     * No collision marker is created, so the given adsorbAnchor descriptors and listener are left
     * unused.
     */
    @Override
    public boolean addCollisionMarker(Context context, String markerTag, double lat, double lng, int zIndex, List<AnchorBitmapDescriptor> adsorbAnchor, int displayPriority, boolean isCollision, int collisionType, OnMapMarkerClickListener markerListener, Object extraData) {
        return false;
    }


    /**
     * Returns false without loading resId, and the context is not touched.
     */
    @Override
    public boolean addMarker(Context context, String tag, double lat, double lng, float anchorU, float anchorV, int zIndex, int resId, OnMapMarkerClickListener listener, Object extraData) {
        return false;
    }

    /**
     * The update overloads return false as if the tag were unknown, since nothing was ever added
     * here.
     */
    @Override
    public boolean updateCollisionIconTextMarker(Context context, String tag, double lat, double lng, float anchorU, float anchorV, int zIndex, String url, int defIconRes, int priority, String text, boolean needCollision, boolean avoidAnnocation, int textSizeType, int iconCollisionType, int textCollisionType, OnMapMarkerClickListener listener, Object extraData) {
        return false;
    }

    @Override
    public boolean updateCollisionIconTextMarker(Context context, String tag, double lat, double lng, float anchorU, float anchorV, int zIndex, String url, int defIconRes, int priority, String text, boolean needCollision, boolean avoidAnnocation, OnMapMarkerClickListener listener, Object extraData) {
        return false;
    }

    @Override
    public boolean updateCollisionMarker(Context context, String markerTag, double lat, double lng, List<AnchorBitmapDescriptor> bitmapDescriptors, int displayPriority, boolean isCollision, int collisionType, Object extraData) {
        return false;
    }

    /**
     * The listener is dropped, so later marker clicks cannot reach it.
     */
    @Override
    public boolean updateMarkerClickListener(String markerTag, OnMapMarkerClickListener onMapMarkerClickListener) {
        return false;
    }

    /**
     * Polygons are neither drawn nor recorded, with or without the dottedLine flag of the other
     * overload.
     */
    @Override
    public boolean addPolygon(String tag, List<LatLng> points, float strokeWidth, int strokeColor, int fillColor, float zIndex, Object extraData) {
        return false;
    }

    @Override
    public boolean addPolygon(String tag, List<LatLng> points, float strokeWidth, int strokeColor, int fillColor, float zIndex, boolean dottedLine, Object extraData) {
        return false;
    }

    /**
     * Position updates always fail, and newLat and newLng are ignored.
     */
    @Override
    public boolean updateMarker(String markerTag, double newLat, double newLng, Object extraData) {
        return false;
    }

    /**
     * Neither the view id overload nor the View overload inflates or attaches a bubble.
     */
    @Override
    public boolean updateMarkerBubble(Context bubbleContext, String markerTag, int bubbleViewId) {
        return false;
    }

    @Override
    public boolean updateMarkerBubble(Context bubbleContext, String markerTag, View bubbleView) {
        return false;
    }

    /**
     * Removal reports false because no element exists to remove.
     */
    @Override
    public boolean removePolygon(String tag) {
        return false;
    }

    @Override
    public boolean removeMarker(String tag) {
        return false;
    }

    /**
     * No polyline is drawn, so OnMapPolylineClickListener is never called.
     */
    @Override
    public boolean addPolyline(String name, int mapPolylineType, List<LatLng> points, float width, int color, float zIndex, boolean isNeedArrow, boolean isMainRoute, boolean isRoad, OnMapPolylineClickListener listener, Object extraData) {
        return false;
    }

    @Override
    public boolean removePolyline(String tag) {
        return false;
    }

    /**
     * Setting rotation or skew has no effect, and the getters keep reporting 0.
     */
    @Override
    public void setRotateAngle(float degree) {

    }

    @Override
    public void setSkewAngle(float degree) {

    }

    /**
     * Fixed at 0 regardless of any earlier setRotateAngle call.
     */
    @Override
    public float getRotateAngle() {
        return 0;
    }

    @Override
    public float getSkewAngle() {
        return 0;
    }

    /**
     * Bubble removal and the bubble visibility check both return false, since no bubble exists.
     */
    @Override
    public boolean removeMarkerBubble(String tag) {
        return false;
    }

    @Override
    public boolean isMarkerBubbleVisible(String tag) {
        return false;
    }

    /**
     * Visibility is false for every tag, and showMarker and hideMarker both report failure.
     */
    @Override
    public boolean isMarkerVisible(String tag) {
        return false;
    }

    @Override
    public boolean showMarker(String tag) {
        return false;
    }

    @Override
    public boolean hideMarker(String tag) {
        return false;
    }

    /**
     * Nothing is cleared, because no element or traffic state is held here.
     */
    @Override
    public void clear() {

    }

    @Override
    public void setDynamicMapAutoRefresh(boolean auto) {

    }

    @Override
    public void clearTrafficMapCache() {

    }

    @Override
    public void clearTrafficEventData() {

    }

    /**
     * Traffic icon highlighting is ignored for any id and type.
     */
    @Override
    public void updateTrafficItemShowState(long id, int type, boolean needShow) {

    }

    /**
     * The long-click listener is discarded, so onMapLongClick never fires.
     */
    @Override
    public void setOnMapLongClickListener(OnMapLongClickListener onMapLongClickListener) {

    }

    @Override
    public void setCollisionGroupPadding(Rect rect) {

    }

    @Override
    public void setTrafficEventIconCustomSize(int type) {

    }

    @Override
    public void setParkMapVisible(boolean show) {

    }

    /**
     * The three boolean fitting overloads return false and never call onFinish or onCancel on the
     * callback.
     */
    @Override
    public boolean doBestView(double start_latitude, double start_longitude, List<LatLng> points, Rect boundPadding, Rect renderPadding, Rect collisionPadding, boolean isAnimation, BestViewCallback callback) {
        return false;
    }

    @Override
    public boolean doBestView(double start_latitude, double start_longitude, List<LatLng> points, Rect boundPadding, Rect renderPadding, Rect collisionPadding, boolean isAnimation, float maxZoom, BestViewCallback callback) {
        return false;
    }

    @Override
    public boolean doBestView(double start_latitude, double start_longitude, List<LatLng> points, Rect boundPadding, Rect renderPadding, Rect collisionPadding, boolean isAnimation, float maxZoom, boolean resetSkew, BestViewCallback callback) {
        return false;
    }

    /**
     * The void fitting overloads return without moving the camera and without invoking the
     * callback. Code waiting for onFinish or onCancel gets neither.
     */
    @Override
    public void doBestView(double startLatitude, double startLongitude, Rect padding, boolean animated, BestViewCallback callback) {

    }

    @Override
    public void doBestView(double startLatitude, double startLongitude, Rect padding, boolean animated, boolean resetSkew, BestViewCallback callback) {

    }

    @Override
    public void doBestView(double startLatitude, double startLongitude, Rect padding, float zoom, boolean animated, BestViewCallback callback) {

    }

    @Override
    public void doBestView(double startLatitude, double startLongitude, Rect padding, float zoom, boolean animated, boolean resetSkew, BestViewCallback callback) {

    }

    /**
     * Returns null, so a caller using the DidiMap directly needs a null check.
     */
    @Override
    public DidiMap getDidiMap() {
        return null;
    }

    /**
     * Holds no resources, so destroy does nothing.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void setPoiHidden(String id, boolean hidden) {

    }

    @Override
    public void setTrafficMapVisible(boolean trafficShow) {

    }

    @Override
    public void setExtendIconVisible(boolean visible) {

    }

    @Override
    public void set3DBuildingEnable(boolean need3D) {

    }

    /**
     * The camera does not move, and getCameraPosition still returns its default-built value.
     */
    @Override
    public void moveCamera(double latitude, double longitude) {

    }

    @Override
    public void setTrafficEnabled(boolean showTraffic) {

    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {

    }

    @Override
    public void setLocationSource(LocationSource locationSource) {

    }

    /**
     * Returns null, unlike getCameraPosition, so a caller changing UI settings needs a null check.
     */
    @Override
    public UiSettings getUiSettings() {
        return null;
    }

    /**
     * Click and gesture listeners are not stored, so no map events are delivered.
     */
    @Override
    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {

    }

    @Override
    public void setOnMapGestureListener(OnMapGestureListener onMapGestureListener) {

    }

    @Override
    public void setMapTheme(int mapTheme) {

    }

    /**
     * No location is available, so this returns null.
     */
    @Override
    public Location getMyLocation() {
        return null;
    }

    @Override
    public void setMyLocationEnabled(boolean showed) {

    }

    /**
     * The location icon option and its scale, hue and saturation are all ignored.
     */
    @Override
    public void setMyLocationOption(MyLocationOption option, float scale, float hue, float saturation) {

    }
}
