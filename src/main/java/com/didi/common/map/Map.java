package com.didi.common.map;

import android.content.Context;
import android.view.View;

import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * The vendor-neutral map: the vendor's map (found by SPI through MapDelegateFactory) does the
 * work, this class hands the calls on and wraps what it returns in the common models.
 */
public class Map {
    private final Context mContext;
    private final IMapDelegate mMapDelegate;

    public Map(Context context, MapVendor vendor) {
        mContext = context;
        // The vendor is chosen once, here. The delegate is final, so this Map never changes
        // engine.
        mMapDelegate = MapDelegateFactory.create(vendor, context);
    }

    public Context getContext() {
        return mContext;
    }

    public MapVendor getMapVendor() {
        return mMapDelegate.getMapVendor();
    }

    /** Told when the map changes to another vendor's engine. */
    public interface OnMapVendorChangeListener {
        void onMapVendorChange(MapVendor mapVendor);
    }

    /**
     * Listeners are only stored. Nothing in this class ever calls them.
     */
    private final java.util.List<OnMapVendorChangeListener> mVendorChangeListeners = new java.util.ArrayList<>();

    /** Kept; this map's vendor is fixed when it is made, so they are not told. */
    public void addOnMapVendorChangeListener(OnMapVendorChangeListener listener) {
        mVendorChangeListeners.add(listener);
    }

    public void removeOnMapVendorChangeListener(OnMapVendorChangeListener listener) {
        mVendorChangeListeners.remove(listener);
    }

    /** The vendor's own map view (null for the empty map). */
    public Object getRealMapView() {
        return mMapDelegate.getView();
    }

    /**
     * Returns null when the vendor makes no marker or lacks the call; the missing call is only
     * logged. Callers must check for null.
     */
    public Marker addMarker(MarkerOptions options) {
        try {
            IMarkerDelegate delegate = mMapDelegate.addMarker(options);
            // The Marker keeps these same options, and its position starts as theirs.
            return delegate == null ? null : new Marker(delegate, options);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
            return null;
        }
    }

    public Projection getProjection() {
        // A new Projection is made on each call. Its delegate is null for a map without a
        // projection, and then every conversion gives null.
        return new Projection(mMapDelegate.getProjectionDelegate());
    }

    /** Places a view over the map so that its point (anchorX, anchorY) stands on the map's centre. */
    public void setTopViewToCenter(View view, float anchorX, float anchorY) {
        // Handed on as is. The in-house map keeps one top view at a time, and the empty map
        // ignores the call.
        mMapDelegate.setTopViewToCenter(view, anchorX, anchorY);
    }

    public void removeTopView() {
        mMapDelegate.removeTopView();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        void onInfoWindowClickLocation(int left, int top, int right, int bottom);
    }

    public interface OnLineClickListener {
        void onLineClick(Line line);
    }

    public interface InfoWindowAdapter {
        enum Position {
            TOP, BOTTOM
        }

        View[] getInfoWindow(Marker marker, Position position);

        View getInfoContents(Marker marker, Position position);
    }

    public interface InfoWindowAnimationAdapter {
        Animation getAppearAnimation(Marker marker);

        Animation getDisappearAnimation(Marker marker);

        Animation getMovingAnimation(Marker marker);

        Animation getAnimation(Marker marker);

        AnimationListener getAnimationListener(Marker marker);
    }
}
