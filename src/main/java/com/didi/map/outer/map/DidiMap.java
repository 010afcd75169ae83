/*
 * Stand-in for the map SDK's map: the camera, markers, lines, areas, settings and listeners are
 * kept as state and projected with plain Web-Mercator onto the MapView's pixels; nothing is drawn.
 */
package com.didi.map.outer.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.didi.map.alpha.maps.internal.CamerParameter;
import com.didi.map.alpha.maps.internal.IProjectionDelegate;
import com.didi.map.base.ExtendRouteEventPoint;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.map.outer.model.MaskLayer;
import com.didi.map.outer.model.MaskLayerOptions;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.MyLocationOption;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.VisibleRegion;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the whole map as plain state: one camera, a shared list of added elements, listener slots
 * and many display switches. Screen and map points are related only through the projection defined
 * at the bottom, which reads the current camera on every call. The camera changes only by being
 * replaced, through moveCamera, setRotateAngle or setSkewAngle.
 */
public class DidiMap implements DidiMapExt {
    /**
     * moveCamera and calculateZoomToSpanLevel clamp every zoom they produce into this range, and
     * the zoom limit getters report the same two values.
     */
    public static final float MIN_ZOOM = 3f;
    public static final float MAX_ZOOM = 22f;
    /**
     * World width in pixels at zoom 0; at zoom z one world unit (the full 0..1 Mercator span)
     * covers 256 * 2^z pixels, e.g. 1048576 at zoom 12.
     */
    private static final double TILE = 256;
    /**
     * Equator length in metres, used by metersPerPixel; at zoom 0 on the equator it gives about
     * 156543 m per pixel.
     */
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    /**
     * Returning true consumes the tap: performMarkerClick returns true and the map-wide listener
     * is not asked.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * The location callback has an empty default, so implementers need only onInfoWindowClick.
     */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        /** The screen rectangle of the window that was tapped. */
        default void onInfoWindowClickLocation(int left, int top, int right, int bottom) {
        }
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    /** Gives a marker's information window for above it, for below it (overturned) and its contents. */
    public interface MultiPositionInfoWindowAdapter {
        android.view.View[] getInfoWindow(Marker marker);

        android.view.View[] getOverturnInfoWindow(Marker marker);

        android.view.View getInfoContents(Marker marker);
    }

    public interface OnCollisionInfoWindowClickListener {
        /**
         * Same contract as OnInfoWindowClickListener, but for collision markers.
         */
        void onInfoWindowClick(CollisionMarker marker);

        default void onInfoWindowClickLocation(int left, int top, int right, int bottom) {
        }
    }

    public interface CollisionMarkerInfoWindowAdapter {
        android.view.View[] getInfoWindow(CollisionMarker marker);

        android.view.View getInfoContents(CollisionMarker marker);

        android.view.View[] getOverturnInfoWindow(CollisionMarker marker);
    }

    /**
     * Called from moveCamera after every move, even one that leaves the camera unchanged;
     * setRotateAngle and setSkewAngle do not call it.
     */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /**
     * performCollisionMarkerClick calls only the one-argument form, and its boolean becomes that
     * method's result.
     */
    public interface OnCollisionMarkerClickListener {
        boolean onMarkerClick(CollisionMarker marker);

        boolean onMarkerClick(CollisionMarker marker, float x, float y);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline, LatLng latLng);
    }

    public interface OnCompassClickedListener {
        void onCompassClicked();
    }

    /**
     * animateCamera calls onFinish as soon as the move has been applied; nothing in this class
     * calls onCancel.
     */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** A screen rectangle that content must stay clear of (or inside). */
    public static class ViewBounds {
        /**
         * Values for position; the plain one-argument constructor stores 0, meaning no corner.
         */
        public static final int P_LEFT_TOP = 1;
        public static final int P_CENTER_TOP = 2;
        public static final int P_RIGHT_TOP = 3;
        public static final int P_LEFT_BOTTOM = 4;
        public static final int P_RIGHT_BOTTOM = 5;

        /**
         * The rectangle is kept as given and not copied, so later edits through it show through
         * getRect.
         */
        public final Rect rect;
        /** Which corner of the map the area covers (P_*), 0 for none. */
        public final int position;

        public ViewBounds(Rect rect) {
            this(rect, 0);
        }

        public ViewBounds(Rect rect, int position) {
            this.rect = rect;
            this.position = position;
        }

        public Rect getRect() {
            return rect;
        }
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    /**
     * Every kind of added element sits in this one list in insertion order. Its copy-on-write form
     * means loops over it see a fixed snapshot, so adding or removing during iteration does not
     * throw.
     */
    private final List<IMapElement> elements = new CopyOnWriteArrayList<>();
    /**
     * Extra click listeners, called after the single onMapClickListener slot.
     */
    private final List<OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();
    private final Projection projection;
    private final InfoWindowAnimationManager infoWindowAnimationManager = new InfoWindowAnimationManager();
    /**
     * Camera used until the first move: zoom 12, no tilt, no bearing.
     */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.9042, 116.4074), 12, 0, 0);
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private LocationSource locationSource;
    private MyLocationOption myLocationOption;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    /**
     * Kept only as a value; getMapPadding returns a copy, so callers cannot change it through the
     * result.
     */
    private final Rect padding = new Rect();
    /**
     * One counter shared by all element kinds, so ids are unique across kinds, e.g. a first marker
     * "marker0" and then a polyline "polyline1".
     */
    private int nextId;
    private boolean destroyed;
    private final List<MapAllGestureListener> gestureListeners = new CopyOnWriteArrayList<>();
    private final List<TrafficEventRoutePoint> trafficEventPoints = new CopyOnWriteArrayList<>();
    private final List<ExtendRouteEventPoint> extendEventPoints = new CopyOnWriteArrayList<>();
    private final Set<BigInteger> hiddenPois = new HashSet<>();
    private OnMapElementClickListener mapElementClickListener;
    private OnPolylineClickListener onPolylineClickListener;
    private OnCompassClickedListener onCompassClickedListener;
    private SurfaceChangeListener surfaceChangeListener;
    private byte[] trafficEventData;
    private android.location.Location myLocation;
    private byte[] restrictArea;
    private int theme;
    private boolean navMode;
    private boolean darkMode;
    private boolean extendIconVisible = true;
    /**
     * Proportions of the view stored by setMapScreenCenterProportion; 0.5 and 0.5 are the middle
     * of the view.
     */
    private float centerX = 0.5f;
    private float centerY = 0.5f;

    /**
     * The projection wraps the inner Mercator delegate, which reads cameraPosition live, so it
     * tracks every later camera change without being rebuilt.
     */
    DidiMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(new MercatorProjection());
    }

    public MapView getMapView() {
        return mapView;
    }

    public int getWidth() {
        return mapView.getWidth();
    }

    public int getHeight() {
        return mapView.getHeight();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Builds a new camera from the current one: each update type replaces only its own fields, the
     * zoom is clamped, then scale listeners run only on a real zoom change and the camera listener
     * runs on every call.
     */
    public void moveCamera(CameraUpdate update) {
        CamerParameter p = update.getParams();
        CameraPosition now = cameraPosition;
        LatLng target = now.target;
        float zoom = now.zoom;
        switch (p.type) {
            // Relative change; e.g. zoomIn at 21.5 gives 22.5, which the clamp below turns into
            // 22.
            case CamerParameter.ZOOM_BY:
                zoom += p.zoom;
                break;
            case CamerParameter.ZOOM_TO:
                zoom = p.zoom;
                break;
            // Only this type carries a full camera; it is also the only case that copies tilt and
            // bearing below.
            case CamerParameter.POSITION:
                target = p.cameraPosition.target;
                zoom = p.cameraPosition.zoom;
                break;
            case CamerParameter.LATLNG:
                target = p.latLng;
                break;
            case CamerParameter.LATLNG_ZOOM:
                target = p.latLng;
                zoom = p.zoom;
                break;
            // Centres the bounds and picks the largest zoom that fits them inside the view less
            // the same padding on all four sides.
            case CamerParameter.BOUNDS:
                target = p.bounds.getCenter();
                zoom = zoomToSpan(p.bounds, p.padding);
                break;
            case CamerParameter.BOUNDS_RECT: {
                // the bounds' centre stands at the centre of the view less the margins
                zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomToSpan(p.bounds, getWidth() - p.left - p.right,
                        getHeight() - p.top - p.bottom, now.zoom)));
                // The zoom is clamped before the offset is worked out, so the pixel shift uses the
                // zoom that is actually applied and the clamp below has no further effect.
                double scale = TILE * Math.pow(2, zoom);
                // Shifts the target by half the margin difference in world units so the bounds'
                // centre sits mid-way between the margins. E.g. left 100 and right 300 move the
                // target 100 px east, so the bounds' centre is drawn 100 px left of the view
                // centre, halfway between the two margins.
                double x = mercatorX(p.bounds.getCenter().longitude) + (p.right - p.left) / 2.0 / scale;
                double y = mercatorY(p.bounds.getCenter().latitude) + (p.bottom - p.top) / 2.0 / scale;
                // Inverse Mercator: y back to latitude via atan(sinh(pi(1-2y))), x back to
                // longitude via x*360-180.
                target = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
                break;
            }
            default:
                break;
        }
        // Single clamp for every case; e.g. zoomTo(30) gives 22 and zoomBy(-20) from 12 gives 3.
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        // Non-position updates keep the present tilt and bearing.
        float tilt = p.type == CamerParameter.POSITION ? p.cameraPosition.tilt : now.tilt;
        float bearing = p.type == CamerParameter.POSITION ? p.cameraPosition.bearing : now.bearing;
        cameraPosition = new CameraPosition(target, zoom, tilt, bearing);
        // Compares the clamped zoom, so a zoomIn at 22 leaves the zoom at 22 and fires no scale
        // listener.
        if (zoom != now.zoom) {
            for (com.didi.map.core.base.OnMapScaleChangedListener listener : scaleChangedListeners) {
                listener.onScaleChanged(com.didi.map.core.base.OnMapScaleChangedListener.ScaleChangedType.SCALE_CHANGED);
            }
        }
        // Receives the new camera object after it has been stored, so getCameraPosition inside the
        // callback already returns it.
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    /**
     * The move is applied at once through moveCamera, whatever durationMs is; the callback's
     * onFinish runs on the caller's thread before this method returns.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Camera moves finish inside moveCamera, so no animation is ever running here.
     */
    public void stopAnimation() {
    }

    /** The largest zoom at which the bounds fit the view less the padding. */
    private float zoomToSpan(LatLngBounds bounds, int pad) {
        // Padding is taken off both sides, e.g. padding 50 on a 1080-wide view leaves 980 px; the
        // current zoom is the fallback for point bounds.
        return zoomToSpan(bounds, getWidth() - 2 * pad, getHeight() - 2 * pad, cameraPosition.zoom);
    }

    /** The zoom at which the bounds fill the given screen size; the fallback when they are a point. */
    private float zoomToSpan(LatLngBounds bounds, int screenWidth, int screenHeight, float fallback) {
        // At least one pixel, so margins as large as the view cannot cause a division by zero.
        int width = Math.max(1, screenWidth);
        int height = Math.max(1, screenHeight);
        // Extents in world units; abs lets the corners come in either order.
        double dx = Math.abs(mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude));
        double dy = Math.abs(mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude));
        // World units one pixel must cover so the span fits both ways; the tighter axis wins.
        double span = Math.max(dx / width, dy / height);
        // Zero only when the bounds are a single point, where every zoom fits.
        if (span <= 0) {
            return fallback;
        }
        // Solves 256 * 2^zoom * span = 1 for zoom. E.g. dx 0.01 on 1000 px gives span 1e-5 and
        // zoom log2(1/0.00256), about 8.61; the result is fractional and not clamped here.
        return (float) (Math.log(1 / (span * TILE)) / Math.log(2));
    }

    public InfoWindowAnimationManager getInfoWindowAnimationManager() {
        return infoWindowAnimationManager;
    }

    /** The map points of the corners of a marker's icon, as the projection places them now. */
    public List<LatLng> getBounderPoints(Marker marker) {
        // Returns null, not an empty list, for a missing marker or position.
        if (marker == null || marker.getPosition() == null) {
            return null;
        }
        List<LatLng> points = new ArrayList<>();
        // The icon's bitmap is produced with the map view's context; without one, the marker's
        // position alone stands for its outline.
        android.graphics.Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(mapView.getContext());
        if (icon == null) {
            points.add(marker.getPosition());
            return points;
        }
        // Depends on the current camera, so after any move the same marker gives different points.
        Point anchor = projection.toScreenLocation(marker.getPosition());
        // Anchor fractions place the icon around the position; e.g. a 40x60 icon with anchor (0.5,
        // 1) gives left = x - 20 and top = y - 60, so the icon stands above its point.
        int left = anchor.x - Math.round(icon.getWidth() * marker.getOptions().getAnchorU());
        int top = anchor.y - Math.round(icon.getHeight() * marker.getOptions().getAnchorV());
        // Corners in order top-left, top-right, bottom-right, bottom-left, each rounded through
        // whole pixels.
        points.add(projection.fromScreenLocation(new Point(left, top)));
        points.add(projection.fromScreenLocation(new Point(left + icon.getWidth(), top)));
        points.add(projection.fromScreenLocation(new Point(left + icon.getWidth(), top + icon.getHeight())));
        points.add(projection.fromScreenLocation(new Point(left, top + icon.getHeight())));
        return points;
    }

    public Marker addMarker(MarkerOptions options) {
        // The element gets the same list it is added to.
        Marker marker = new Marker("marker" + (nextId++), options, elements);
        elements.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline("polyline" + (nextId++), options, elements);
        elements.add(line);
        return line;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon("polygon" + (nextId++), options, elements);
        elements.add(polygon);
        return polygon;
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        // Filters the shared list by type at call time; the result is a new list each call, so
        // editing it does not touch the map.
        for (IMapElement element : elements) {
            if (element instanceof Marker) {
                markers.add((Marker) element);
            }
        }
        return markers;
    }

    /**
     * Drops every kind of element at once; listeners and camera stay.
     */
    public void clear() {
        elements.clear();
    }

    /** Hands a tap on a marker to its own listener, then the map's; false when neither took it. */
    public boolean performMarkerClick(Marker marker) {
        // The marker's own listener goes first; only when it is absent or returns false is the
        // map-wide listener asked. The marker must not be null.
        if (marker.getOnClickListener() != null && marker.getOnClickListener().onMarkerClick(marker)) {
            return true;
        }
        // False when no map-wide listener is set.
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    /** Hands a tap on the map at the given point to the map's click listeners. */
    public void performMapClick(LatLng latLng) {
        // The single slot is called first, then the added listeners in the order they were added.
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
        for (OnMapClickListener listener : mapClickListeners) {
            listener.onMapClick(latLng);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.remove(listener);
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        // The old source is deactivated before replacement, even when the same source is set
        // again, which then gets a fresh activate.
        if (locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null) {
            // Each fix the source reports overwrites myLocation; the last fix stays after the
            // source is replaced or set to null.
            source.activate(location -> myLocation = location);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationOption(MyLocationOption option) {
        myLocationOption = option;
    }

    /** Kept with the option; the icon's scale and colour shifts are a renderer's business. */
    public void setMyLocationOption(MyLocationOption option, float scale, float hue, float saturation) {
        // Only the option is stored; scale, hue and saturation are not kept anywhere.
        this.myLocationOption = option;
    }

    // Layers the self-driving map adapter switches, kept as state
    private boolean parkMapVisible;
    private boolean trafficMapVisible;
    private boolean dynamicMapAutoRefresh;
    private boolean buildings3D;

    public void setParkMapVisible(boolean visible) {
        parkMapVisible = visible;
    }

    public void setTrafficMapVisible(boolean visible) {
        trafficMapVisible = visible;
    }

    /**
     * Clears only the stored event data; the route points list stays, unlike
     * clearTrafficEventData.
     */
    public void clearTrafficMapCache() {
        trafficEventData = null;
    }

    public void setDynamicMapAutoRefresh(boolean refresh) {
        dynamicMapAutoRefresh = refresh;
    }

    public void set3DBuildingEnable(boolean enable) {
        buildings3D = enable;
    }

    /**
     * The camera that shows all the points inside the view less the paddings (centred on them, or
     * on {@code center} with the span measured both ways from it); the elements are not measured.
     */
    public CameraPosition calculateZoomToSpanLevel(List<IMapElement> elements, List<LatLng> points, int left, int right, int top, int bottom) {
        return calculateZoomToSpanLevel(elements, points, left, right, top, bottom, null);
    }

    public CameraPosition calculateZoomToSpanLevel(List<IMapElement> elements, List<LatLng> points, int left, int right, int top, int bottom, LatLng center) {
        // Null or empty points give null, not a default camera.
        if (points == null || points.isEmpty()) {
            return null;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
            // Adds each point's mirror image through center, 2c - p, so the bounds are symmetric
            // about it. E.g. center (10, 10) and point (12, 13) add (8, 7), giving latitudes 8..12
            // and longitudes 7..13.
            if (center != null) {
                builder.include(new LatLng(2 * center.latitude - point.latitude, 2 * center.longitude - point.longitude));
            }
        }
        LatLngBounds bounds = builder.build();
        // Margins are taken off once per side as given. A single point, or all points equal to
        // center, has zero span and falls back to MAX_ZOOM.
        float zoom = zoomToSpan(bounds, getWidth() - left - right, getHeight() - top - bottom, MAX_ZOOM);
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        // Keeps the current tilt and bearing; the current camera itself is not changed.
        LatLng target = center != null ? center : bounds.getCenter();
        return new CameraPosition(target, zoom, cameraPosition.tilt, cameraPosition.bearing);
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
    }

    public Rect getMapPadding() {
        // A copy, so callers cannot alter the stored padding through it.
        return new Rect(padding);
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public CollisionGroup addCollisionGroup(CollisionGroupOption option) {
        // Shares the id counter, so a group's id follows whatever element was added before it.
        CollisionGroup group = new CollisionGroup("collision" + (nextId++), option, elements);
        elements.add(group);
        return group;
    }

    /** Hands a tap on a collision marker to its listener; false when it did not take it. */
    public boolean performCollisionMarkerClick(CollisionMarker marker) {
        // Only the collision marker's own listener decides; there is no map-wide fallback, and a
        // missing listener gives false.
        return marker.getOnClickListener() != null && marker.getOnClickListener().onMarkerClick(marker);
    }

    public MaskLayer addMaskLayer(MaskLayerOptions options) {
        MaskLayer layer = new MaskLayer("mask" + (nextId++), options, elements);
        elements.add(layer);
        return layer;
    }

    public List<IMapElement> getElements() {
        // A snapshot copy; later additions or removals do not show up in it.
        return new ArrayList<>(elements);
    }

    public void addMapAllGestureListener(MapAllGestureListener listener) {
        gestureListeners.add(listener);
    }

    public void removeMapGestureListener(MapAllGestureListener listener) {
        gestureListeners.remove(listener);
    }

    public void setMapElementClickListener(OnMapElementClickListener listener) {
        mapElementClickListener = listener;
    }

    public OnMapElementClickListener getMapElementClickListener() {
        return mapElementClickListener;
    }

    @Override
    public List<OnMapElementClickListener> getOnMapElementClickListenerList() {
        // Holds zero or one listener, the one set by setMapElementClickListener.
        List<OnMapElementClickListener> list = new ArrayList<>();
        if (mapElementClickListener != null) {
            list.add(mapElementClickListener);
        }
        return list;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    public void setOnCompassClickedListener(OnCompassClickedListener listener) {
        onCompassClickedListener = listener;
    }

    public void setSurfaceChangeListener(SurfaceChangeListener listener) {
        surfaceChangeListener = listener;
    }

    public void clearOnMapClickListener() {
        onMapClickListener = null;
        mapClickListeners.clear();
    }

    /** The whole zoom level the map shows. */
    public int getCurScaleLevel() {
        // Truncates toward zero, e.g. zoom 12.9 reports 12.
        return (int) cameraPosition.zoom;
    }

    public float getMapRotate() {
        return cameraPosition.bearing;
    }

    public float getMapSkew() {
        return cameraPosition.tilt;
    }

    public void setRotateAngle(float angle) {
        // Replaces the camera without calling the camera or scale listeners, and the angle is not
        // normalised or clamped.
        cameraPosition = new CameraPosition(cameraPosition.target, cameraPosition.zoom, cameraPosition.tilt, angle);
    }

    public void setSkewAngle(float angle) {
        cameraPosition = new CameraPosition(cameraPosition.target, cameraPosition.zoom, angle, cameraPosition.bearing);
    }

    /** The last fix the location source handed to the map, or null before one came. */
    public android.location.Location getMyLocation() {
        return myLocation;
    }

    public void setMapScreenCenterProportion(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }

    public void setModNav(boolean nav) {
        navMode = nav;
    }

    public void setModDark(boolean dark) {
        darkMode = dark;
    }

    public boolean isModDark() {
        return darkMode;
    }

    /**
     * Ids are kept in a set, so hiding the same id twice equals hiding it once, and showing an id
     * never hidden does nothing.
     */
    public void setPoiHidden(BigInteger poiId, boolean hidden) {
        if (hidden) {
            hiddenPois.add(poiId);
        } else {
            hiddenPois.remove(poiId);
        }
    }

    public void setExtendIconVisible(boolean visible) {
        extendIconVisible = visible;
    }

    // The my-location option and extend-icon switch read back
    public boolean isExtendIconVisible() {
        return extendIconVisible;
    }

    public MyLocationOption getMyLocationOption() {
        return myLocationOption;
    }

    /** Which layer the traffic line is drawn on: a renderer's business. */
    public void setTrafficLineIndex(int index) {
    }

    // One extend icon shown or hidden, traffic items shown, icon size, locator, clip area
    private final Set<Long> hiddenExtendIcons = new java.util.HashSet<>();
    private final Set<String> shownTrafficItems = new java.util.HashSet<>();
    private int trafficEventIconCustomSize;
    private final com.didi.map.outer.model.Locator locator = new com.didi.map.outer.model.Locator();
    private int clipArea;

    /**
     * Keeps a set of hidden ids apart from the map-wide extendIconVisible switch; visible removes
     * the id.
     */
    public void setExtendIconVisible(long id, boolean visible) {
        if (visible) {
            hiddenExtendIcons.remove(id);
        } else {
            hiddenExtendIcons.add(id);
        }
    }

    public void updateTrafficItemShowState(long id, int subId, boolean show) {
        if (show) {
            // Key joins both ids with "_" so pairs stay distinct, e.g. (1, 23) gives "1_23" and
            // (12, 3) gives "12_3".
            shownTrafficItems.add(id + "_" + subId);
        } else {
            shownTrafficItems.remove(id + "_" + subId);
        }
    }

    public void setTrafficEventIconCustomSize(int size) {
        trafficEventIconCustomSize = size;
    }

    @Override
    public com.didi.map.outer.model.Locator getLocator() {
        return locator;
    }

    @Override
    public void setClipArea(int height) {
        clipArea = height;
    }

    public void setTrafficEventData(byte[] data) {
        trafficEventData = data;
    }

    @Override
    public void setTrafficEventData(byte[] data, Set<Long> routeIds) {
        // Only the data is stored; routeIds is not kept.
        trafficEventData = data;
    }

    /**
     * Clears both the raw data and the route points, so isAvoidTrafficSuccess then returns true.
     */
    public void clearTrafficEventData() {
        trafficEventData = null;
        trafficEventPoints.clear();
    }

    public void clearExtendTrafficEventData() {
        extendEventPoints.clear();
    }

    /** Puts an engine-reported traffic event on the map's routes (the engine's part). */
    public void addTrafficEventRoutePoint(TrafficEventRoutePoint point) {
        trafficEventPoints.add(point);
    }

    @Override
    public List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo() {
        return new ArrayList<>(trafficEventPoints);
    }

    @Override
    public List<ExtendRouteEventPoint> getExtendRouteEventPoints() {
        return new ArrayList<>(extendEventPoints);
    }

    public void showRestrictArea(byte[] area) {
        restrictArea = area;
    }

    public void hideRestrictArea() {
        restrictArea = null;
    }

    /** The screen area (and corner radius) the enlarged junction picture takes; kept as state. */
    public void setVecEnlargeVisibleArea(int x, int y, int width, int height, float radius) {
        // Packed in order x, y, width, height, radius; the ints are widened to float.
        vecEnlargeVisibleArea = new float[]{x, y, width, height, radius};
    }

    private float[] vecEnlargeVisibleArea;

    // The pre-navigation overlays: camera over the route elements, traffic drawer
    private boolean trafficDrawerOn;
    private byte[] extendEventData;
    /**
     * -1 is the starting value, under which every route's icons show.
     */
    private long trafficIconRouteId = -1L;

    /** Whether the route traffic icons are drawn (kept). */
    @Override
    public void switchTrafficDrawer(boolean on) {
        trafficDrawerOn = on;
    }

    /** The avoided events were avoided: no traffic event lies on the routes shown. */
    @Override
    public boolean isAvoidTrafficSuccess() {
        // Also true before any point has been added.
        return trafficEventPoints.isEmpty();
    }

    @Override
    public void setExtendEventData(byte[] data) {
        extendEventData = data;
    }

    /** Shows the traffic icons of that route only; -1 shows those of every route again. */
    public void setTrafficIconInRouteVisible(long routeId) {
        trafficIconRouteId = routeId;
    }

    /** The bounds of the restricted areas of the given events; the area data is the engine's, so none. */
    public LatLngBounds getLimitRegitionRect(Set<Integer> eventIds) {
        return null;
    }

    /**
     * The camera that shows the given lines and markers (their points and positions) and the
     * points inside the view less the edge margins; null when there is nothing to show. The
     * screen areas covered by views are not measured.
     */
    public CameraPosition calculateCameraPosition(List<? extends IMapElement> elements, List<LatLng> points, List<ViewBounds> viewBounds, int left, int top, int right, int bottom) {
        // Gathers the loose points first, then one or more points per element, into a fresh list.
        List<LatLng> all = new ArrayList<>();
        if (points != null) {
            all.addAll(points);
        }
        if (elements != null) {
            for (IMapElement element : elements) {
                if (element instanceof Polyline) {
                    all.addAll(((Polyline) element).getPoints());
                } else if (element instanceof CollisionMarker && ((CollisionMarker) element).getPosition() != null) {
                    all.add(((CollisionMarker) element).getPosition());
                } else if (element instanceof Marker && ((Marker) element).getPosition() != null) {
                    all.add(((Marker) element).getPosition());
                }
            }
        }
        // This method takes margins as left, top, right, bottom while the callee takes left,
        // right, top, bottom, so they are reordered here; no center is passed, so the result is
        // centred on the bounds.
        return calculateZoomToSpanLevel(null, all, left, right, top, bottom);
    }

    /**
     * Declared down here but, as a field initialiser, filled before the constructor body runs, so
     * moveCamera can use it from the start.
     */
    private final List<com.didi.map.core.base.OnMapScaleChangedListener> scaleChangedListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addScaleChangeListener(com.didi.map.core.base.OnMapScaleChangedListener listener) {
        scaleChangedListeners.add(listener);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Package-private; marks the map destroyed and drops the elements, but listeners and camera
     * stay and no other method checks the flag.
     */
    void destroy() {
        destroyed = true;
        elements.clear();
    }

    /**
     * Longitude to a 0..1 world fraction: -180 gives 0, 0 gives 0.5, 180 gives 1.
     */
    private static double mercatorX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        // Web-Mercator y growing southward: the equator gives 0.5, northern latitudes give less.
        // At exactly plus or minus 90 degrees the log term is infinite, so poles have no finite
        // value.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Projects the camera state onto the view with plain Web-Mercator. */
    private final class MercatorProjection implements IProjectionDelegate {
        private double scale() {
            // Recomputed on every call from the live zoom, so the projection always matches the
            // latest camera.
            return TILE * Math.pow(2, cameraPosition.zoom);
        }

        @Override
        public LatLng fromScreenLocation(Point point) {
            double scale = scale();
            // Pixel offset from the view's middle divided by scale; e.g. at zoom 12, 100 px to the
            // right is 100/1048576 world, about 0.0343 degrees of longitude.
            double x = mercatorX(cameraPosition.target.longitude) + (point.x - getWidth() / 2.0) / scale;
            double y = mercatorY(cameraPosition.target.latitude) + (point.y - getHeight() / 2.0) / scale;
            double lng = x * 360 - 180;
            // Same inverse Mercator as in moveCamera's bounds-rect case; bearing and tilt do not
            // enter the projection.
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
            return new LatLng(lat, lng);
        }

        @Override
        public Point toScreenLocation(LatLng latLng) {
            double scale = scale();
            // Exact inverse of fromScreenLocation before rounding, so a point that goes to the
            // screen and back can move by up to half a pixel.
            double x = (mercatorX(latLng.longitude) - mercatorX(cameraPosition.target.longitude)) * scale + getWidth() / 2.0;
            double y = (mercatorY(latLng.latitude) - mercatorY(cameraPosition.target.latitude)) * scale + getHeight() / 2.0;
            // Rounded to the nearest whole pixel and narrowed to int.
            return new Point((int) Math.round(x), (int) Math.round(y));
        }

        @Override
        public double metersPerPixel(double zoom) {
            // Uses the camera's latitude with the given zoom, not the camera's zoom; metres per
            // pixel shrink with cos(latitude), about halving at 60 degrees.
            double lat = Math.toRadians(cameraPosition.target.latitude);
            return EARTH_CIRCUMFERENCE * Math.cos(lat) / (TILE * Math.pow(2, zoom));
        }

        @Override
        public VisibleRegion getVisibleRegion() {
            // Near corners are the bottom of the view, far corners the top; with no rotation or
            // tilt the four points form a rectangle.
            LatLng nearLeft = fromScreenLocation(new Point(0, getHeight()));
            LatLng nearRight = fromScreenLocation(new Point(getWidth(), getHeight()));
            LatLng farLeft = fromScreenLocation(new Point(0, 0));
            LatLng farRight = fromScreenLocation(new Point(getWidth(), 0));
            // The bounds are built from the four corners, so they enclose the whole region.
            LatLngBounds bounds = LatLngBounds.builder().include(nearLeft).include(nearRight)
                    .include(farLeft).include(farRight).build();
            return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
        }
    }

    // The self-driving pages' map settings
    private boolean zoomInTapCenter;
    /**
     * Stored only, like its zoom-in counterpart, for the two-finger tap setting.
     */
    private boolean zoomOutTapCenter;

    /** Whether a double tap zooms in about the view's centre rather than the tapped point. */
    public void setZoomInTapCenterSwitch(boolean on) {
        zoomInTapCenter = on;
    }

    /** Whether a two-finger tap zooms out about the view's centre. */
    public void setZoomOutTapCenterSwitch(boolean on) {
        zoomOutTapCenter = on;
    }

    /** Applies the style chosen by setModNav/setModDark/setTheme; held as state, drawn by no renderer. */
    public void setMapMode() {
    }

}
