/*
 * Adapts the common-map marker interface onto a marker of the underlying map SDK, forwarding each
 * call after converting model types through Converter. Nearly every method first checks the
 * wrapped marker and, when it is absent, silently does nothing or returns a neutral value such as
 * null or false. setFlat, setInfoWindowAnchor, setFixedX and setFixedY instead always throw
 * MapNotExistApiException. Listener and adapter setters wrap the caller's callbacks in SDK-side
 * anonymous classes that report the caller-supplied common Marker rather than the SDK marker. The
 * z-index and the click and drag listeners are also cached locally, so their getters answer
 * without querying the marker, while info-window animations are set on the map's shared
 * InfoWindowAnimationManager.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.InfoWindowAnimationManager;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class MarkerDelegate implements IMarkerDelegate {
    /**
     * Map that owns the marker; it is used only to reach the info-window animation manager and to
     * look up the marker's boundary points.
     */
    private DidiMap                      mTencentMap;
    /**
     * Wrapped SDK marker; it may be null, which is what the null checks throughout the class guard
     * against, and getElement hands it out as is.
     */
    private Marker                       mMarker;
    /**
     * Last listener passed to setOnMarkerClickListener, stored even when the marker is null, so
     * the getter reflects what was requested rather than what the SDK holds.
     */
    private Map.OnMarkerClickListener    mOnClickListener;
    /**
     * Last listener passed to setOnMarkerDragListener, stored before the null check just like the
     * click listener.
     */
    private Map.OnMarkerDragListener     mOnDragListener;
    /**
     * Holds the z-index from the creation options, and is updated by setZIndex whenever a new
     * value is applied to the marker.
     */
    private int                          mZIndex = 0;

    /**
     * markerOptions must be non-null because its z-index is read directly; the float is truncated
     * to int, so a z-index of 2.9 is cached as 2.
     */
    public MarkerDelegate(Marker marker, MarkerOptions markerOptions, DidiMap didiMap) {
        this.mTencentMap = didiMap;
        this.mMarker = marker;
        mZIndex = (int) markerOptions.getZIndex();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        if (mMarker.isInfoWindowShown()) {
            mMarker.hideInfoWindow();
        }
        mMarker.remove();
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (mMarker == null) {
            return null;
        }
        return mMarker.getId();
    }


    @Override
    public void setPosition(LatLng latlng) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // Converter turns the common LatLng into the SDK's LatLng type before it is applied.
        mMarker.setPosition(Converter.convertToDidiLatLng(latlng));
    }

    @Override
    public void setTitle(String title) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setTitle(title);
    }

    @Override
    public void setSnippet(String snippet) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setSnippet(snippet);
    }

    @Override
    public void setDraggable(boolean isDraggable) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setDraggable(isDraggable);
    }

    @Override
    public boolean isInfoWindowEnabled() throws MapNotExistApiException {
        if (mMarker == null) {
            return false;
        }
        return mMarker.isInfoWindowEnable();
    }

    @Override
    public void setBubblesInfoWindow(boolean bubblesInfoWindow)
            throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setBubbleInfoWindow(bubblesInfoWindow);
    }

    @Override
    public boolean isBubblesInfoWindow() throws MapNotExistApiException {
        if (mMarker == null) {
            return false;
        }
        return mMarker.isBubbleInfoWindow();
    }

    /**
     * Always returns null, even after the window is shown, so callers never get an InfoWindow
     * object from this adapter.
     */
    @Override
    public InfoWindow showInfoWindow() throws MapNotExistApiException {
        if (mMarker == null) {
            return null;
        }
        mMarker.showInfoWindow();
        return null;
    }

    @Override
    public InfoWindow showInfoWindowWithGravity(Map.InfoWindowAdapter.Position position) throws MapNotExistApiException {
        if (mMarker == null) {
            return null;
        }
        // The common Position is converted to the SDK's gravity value, and the method again
        // returns null rather than an InfoWindow.
        mMarker.showInfoWindowWithGravity(Converter.convertToDidiInfoWindowGravity(position));
        return null;
    }

    @Override
    public void hideInfoWindow() throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.hideInfoWindow();
    }

    @Override
    public boolean isInfoWindowShown() throws MapNotExistApiException {
        if (mMarker == null) {
            return false;
        }
        return mMarker.isInfoWindowShown();
    }

    @Override
    public void setInfoWindowAdapter(final Map.InfoWindowAdapter adapter, final com.didi.common.map.model.Marker m)
            throws MapNotExistApiException {
        // A null adapter or marker returns early and leaves any adapter already set in place, so
        // this method cannot be used to clear one.
        if (adapter == null || m == null) {
            return;
        }
        if (mMarker == null) {
            return;
        }
        // The SDK adapter asks for the normal window with Position.TOP, the overturned window with
        // Position.BOTTOM and the contents with Position.TOP; the SDK marker argument is ignored
        // and the common marker m is passed instead.
        mMarker.setInfoWindowAdapter(new DidiMap.MultiPositionInfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(com.didi.map.outer.model.Marker arg0) {
                return adapter.getInfoWindow(m, Map.InfoWindowAdapter.Position.TOP);
            }

            @Override
            public View[] getOverturnInfoWindow(com.didi.map.outer.model.Marker arg0) {
                return adapter.getInfoWindow(m, Map.InfoWindowAdapter.Position.BOTTOM);
            }

            @Override
            public View getInfoContents(com.didi.map.outer.model.Marker m1) {
                return adapter.getInfoContents(m, Map.InfoWindowAdapter.Position.TOP);
            }
        });
    }

    @Override
    public void setInfoWindowAnimationAdapter(
            final Map.InfoWindowAnimationAdapter adapter, final com.didi.common.map.model.Marker m)
            throws MapNotExistApiException {
        // A null adapter or marker leaves the animation manager untouched.
        if (adapter == null || m == null) {
            return;
        }

        // The manager comes from the map, not the marker, so the animations set here are held by
        // the map's manager; a null manager ends the call with nothing set.
        InfoWindowAnimationManager infoWindowAnimationManager = mTencentMap
                .getInfoWindowAnimationManager();
        if (infoWindowAnimationManager == null) {
            return;
        }

        // The appear, disappear and moving animations are each fetched from the adapter for marker
        // m and converted to the SDK animation type before being set.
        infoWindowAnimationManager
                .setInfoWindowAppearAnimation(Converter
                        .convertToDidiAnimation(adapter.getAppearAnimation(m)));
        infoWindowAnimationManager
                .setInfoWindowDisappearAnimation(Converter
                        .convertToDidiAnimation(adapter.getDisappearAnimation(m)));
        infoWindowAnimationManager
                .setInfoWindowMovingAnimation(Converter
                        .convertToDidiAnimation(adapter.getMovingAnimation(m)));

        // 需要处理回调的转换
        final AnimationListener listener = adapter.getAnimationListener(m);
        // The general animation is set together with a wrapper that forwards SDK start and end
        // events to the common listener; when the adapter gives no listener, null is passed
        // instead.
        infoWindowAnimationManager.setInfoWindowAnimation(
                Converter.convertToDidiAnimation(adapter.getAnimation(m)),
                listener == null ? null : new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart() {
                        listener.onAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd() {
                        listener.onAnimationEnd();
                    }
                });
    }

    @Override
    public void setOnInfoWindowClickListener(final Map.OnInfoWindowClickListener listener,
            final com.didi.common.map.model.Marker m) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // A null listener clears the SDK listener and stops there, so no wrapper is installed.
        if (listener == null) {
            mMarker.setOnInfoWindowClickListener(null);
            return;
        }
        // The wrapper reports the common marker m on a click and forwards the left, top, right and
        // bottom values of a click location unchanged.
        mMarker.setOnInfoWindowClickListener(new DidiMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(com.didi.map.outer.model.Marker arg0) {
                if (listener == null && arg0 == null && m == null) {
                    return;
                }
                listener.onInfoWindowClick(m);
            }

            @Override
            public void onInfoWindowClickLocation(int l, int t, int r, int b) {
                if (listener != null)
                    listener.onInfoWindowClickLocation(l, t, r, b);
            }
        });
    }

    @Override
    public void setVisible(boolean isVisible) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setVisible(isVisible);
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (mMarker == null) {
            return false;
        }
        return mMarker.isVisible();
    }

    @Override
    public void setAnchor(float anchorU, float anchorV)
            throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setAnchor(anchorU, anchorV);
    }

    @Override
    public void setFlat(boolean flat) throws MapNotExistApiException {
        // Not supported by this adapter; every call throws.
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setIcon(Context ctx, BitmapDescriptor descriptor)
            throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setIcon(Converter.convertToDidiBitmapDescriptor(descriptor));
    }

    @Override
    public void setInfoWindowAnchor(float anchorU, float anchorV)
            throws MapNotExistApiException {
        // Not supported by this adapter; every call throws, whatever the anchor values.
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setRotation(float rotation) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // Rotation is applied through the SDK's rotate-angle setter.
        mMarker.setRotateAngle(rotation);
    }

    @Override
    public void setAlpha(float alpha) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setAlpha(alpha);
    }

    @Override
    public void setAnimationListener(final AnimationListener listener)
            throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // A null listener clears the SDK listener; otherwise the start and end events are
        // forwarded to the common listener.
        mMarker.setAnimationListener(listener == null ? null : new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd() {
                listener.onAnimationEnd();
            }
        });
    }

    @Override
    public void startAnimation(com.didi.common.map.model.animation.Animation animation)
            throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // The converted animation must be set before startAnimation, because startAnimation takes
        // no argument and runs whatever animation the marker currently holds.
        mMarker.setAnimation(Converter.convertToDidiAnimation(animation));
        mMarker.startAnimation();
    }

    @Override
    public void setInfoWindowDodgeEnabled(boolean enable) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // Dodging is expressed through the SDK's auto-overturn setting.
        mMarker.setAutoOverturnInfoWindow(enable);
    }

    @Override
    public boolean isInfoWindowDodgeEnabled() throws MapNotExistApiException {
        if (mMarker == null) {
            return false;
        }
        return mMarker.isInfoWindowAutoOverturn();
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // The cache is updated only after the value has been forwarded, so when the marker is null
        // neither step runs and getZIndex keeps returning the old value.
        mMarker.setZIndex(zIndex);
        mZIndex = zIndex;
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        // Answers from the cached value rather than the marker, so it still returns a number when
        // the marker is null.
        return mZIndex;
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        if (mMarker == null) {
            return false;
        }
        return mMarker.isClickable();
    }

    @Override
    public Object getElement() {
        // Returns the raw SDK marker, which may be null.
        return mMarker;
    }
    @Override
    public void setMarkerOptions(com.didi.common.map.model.MarkerOptions markerOptions) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setMarkerOptions(Converter.convertToDidiMarkerOption(markerOptions));
    }

    @Override
    public void setMarkerInfoWindowOptions(MarkerInfoWindowOptions markerInfoWindowOptions) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setMarkerInfoOption(Converter.convertToDidiMarkerInfoWindowOption(markerInfoWindowOptions));
    }


    @Override
    public void setOnMarkerClickListener(final Map.OnMarkerClickListener listener, final com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        // Stored before the null check, so getOnMarkerClickListener returns this listener even if
        // the marker is absent.
        mOnClickListener = listener;
        if (mMarker == null) {
            return;
        }
        if (listener == null) {
            mMarker.setOnClickListener(null);
            return;
        }
        mMarker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.didi.map.outer.model.Marker arg0) {
                // The wrapper reports the common marker and always returns false to the SDK.
                listener.onMarkerClick(marker);
                return false;
            }
        });
    }

    /**
     * @return mOnClickListener;
     */
    @Override
    public Map.OnMarkerClickListener getOnMarkerClickListener(com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        return mOnClickListener;
    }

    @Override
    public void setOnMarkerDragListener(Map.OnMarkerDragListener listener, final com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        mOnDragListener = listener;
        if (mMarker == null) {
            return;
        }
        if (listener == null) {
            mMarker.setOnDragListener(null);
            return;
        }
        // Each of the three drag phases is forwarded to the same phase of the common listener,
        // together with the common marker.
        mMarker.setOnDragListener(new DidiMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(com.didi.map.outer.model.Marker arg0) {
                listener.onMarkerDragStart(marker);
            }

            @Override
            public void onMarkerDrag(com.didi.map.outer.model.Marker arg0) {
                listener.onMarkerDrag(marker);
            }

            @Override
            public void onMarkerDragEnd(com.didi.map.outer.model.Marker arg0) {
                listener.onMarkerDragEnd(marker);
            }
        });
    }

    @Override
    public Map.OnMarkerDragListener getOnMarkerDragListener(com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        return mOnDragListener;
    }

    @Override
    public void setFixedPointOnScreenEnabled(boolean isEnabled) throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        // Turns the fixed screen position on or off; the position itself is set with
        // setFixedPointOnScreen.
        mMarker.setFixingPointEnable(isEnabled);
    }

    @Override
    public void setFixedX(int x) throws MapNotExistApiException {
        // Not supported; x and y can only be set together through setFixedPointOnScreen.
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setFixedY(int y) throws MapNotExistApiException {
        // Not supported; use setFixedPointOnScreen, which takes both coordinates.
        throw new MapNotExistApiException("not support");
    }
    @Override
    public void setFixedPointOnScreen(int x, int y)
            throws MapNotExistApiException {
        if (mMarker == null) {
            return;
        }
        mMarker.setFixingPoint(x, y);
    }

    @Override
    public void setInfoWindowOnTapMapHidden(boolean isHidden) {
        if (mMarker == null) {
            return;
        }
        mMarker.setOnTapMapViewBubbleHidden(isHidden);
    }

    @Override
    public void setInfoWindowEnabled(boolean enable) {
        if (mMarker == null) {
            return;
        }
        mMarker.setInfoWindowEnable(enable);
    }

    @Override
    public List<LatLng > getBounderPoints() throws MapNotExistApiException {
        // Asks the map for the marker's boundary points, then copies each non-null one into a
        // common LatLng, so a list of p1, null, p2 becomes two points, and a null list from the
        // map gives null.
        List<com.didi.map.outer.model.LatLng> tencentLatLngs = mTencentMap.getBounderPoints(mMarker);

        if (tencentLatLngs != null) {
            List<LatLng> didiLatlngs = new ArrayList<>();

            for (com.didi.map.outer.model.LatLng tencentLatLng : tencentLatLngs) {
                if (tencentLatLng == null) {
                    continue;
                }
                didiLatlngs.add(new LatLng(tencentLatLng.latitude, tencentLatLng.longitude));
            }

            return didiLatlngs;
        }

        return null;
    }

    @Override
    public void setOffset(PointF anchor) {
        // Like the other setters below, this does nothing when the marker is null.
        if(mMarker != null) {
            mMarker.setOffset(anchor);
        }
    }

    @Override
    public PointF getOffset() throws MapNotExistApiException {
        // Stays null when there is no marker, so callers must handle a null offset.
        PointF point = null;
        if(mMarker != null) {
            point = mMarker.getOffset();
        }

        return point;
    }

    @Override
    public void setScale(PointF scale) {
        if (mMarker != null) {
            mMarker.setScale(scale);
        }
    }

    @Override
    public void setTouchableContent(String touchContent) {
        if (mMarker != null) {
            mMarker.setTouchableContent(touchContent);
        }
    }

    @Override
    public Rect getScreenRect() throws MapNotExistApiException {
        Rect rect = null;
        if (mMarker != null) {
            rect = mMarker.getScreenRect();
        }

        return rect;
    }

    @Override
    public Rect getInfoWindowScreenRect() throws MapNotExistApiException{
        // The float rectangle is cast to int, which truncates each edge toward zero, so left 10.7
        // and right 99.9 become 10 and 99; the result is null when there is no marker or no
        // rectangle.
        if (mMarker != null) {
            RectF rect = mMarker.getInfoWindowScreenRect();
            if (rect != null) {
                return new Rect((int)rect.left, (int)rect.top, (int)rect.right, (int) rect.bottom);
            }
        }
        return null;
    }

    @Override
    public void setGroundIcon(LatLngBounds latLngBounds , BitmapDescriptor bitmapDescriptor) {
        if(mMarker != null) {
            // Both the bounds and the bitmap descriptor are converted to SDK types before being
            // set.
            mMarker.setGroundIcon(Converter.convertToDidiLatLngBounds(latLngBounds),Converter.convertToDidiBitmapDescriptor(bitmapDescriptor));
        }
    }
}
