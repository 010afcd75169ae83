/*
 * Wraps one DidiMap and exposes it through IMap, so callers handle markers, polylines and polygons
 * by string tags and plain lat/lng values instead of map objects. Each add method first removes
 * whatever is stored under the same tag, then creates the map element and records it, with caller
 * data, in the element cache; later update, show, hide and remove calls find the element again
 * through that tag. Collision markers all live in one collision group that is created on first
 * use, and icon-text markers may also keep a remote icon loader per tag. Every map call is skipped
 * once the map reference is null, which destroy() causes after clear() has detached listeners and
 * removed elements.
 */
package com.didi.nav.driving.sdk.base.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapExtendIcon;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.element.VioParkContent;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.LocationSource;
import com.didi.map.outer.map.UiSettings;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.MyLocationOption;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.nav.driving.sdk.base.R;
import com.didi.nav.driving.sdk.base.map.marker.IMarkerIconLoader;
import com.didi.nav.driving.sdk.base.map.marker.MarkerIconLoader;
import com.didi.nav.driving.sdk.base.utils.Anchor;
import com.didi.nav.driving.sdk.base.utils.AnchorUtils;
import com.didi.nav.driving.sdk.base.utils.BitmapUtils;
import com.didi.nav.driving.sdk.base.utils.DrivingLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MapAdapterOuterImpl implements IMap {

    /**
     * Log tag used for every DrivingLog call in this class.
     */
    private static final String TAG = "MapAdapterOuterImpl";

    //Map Object
    private DidiMap mMap;
    /**
     * Set together with mMapClickListener by setOnMapClickListener; clear() detaches it from the
     * map only when it is non-null.
     */
    private OnMapElementClickListener mMapElementClickListener;
    /**
     * Gesture adapter registered by setOnMapGestureListener; held so clear() can pass the same
     * instance to removeMapGestureListener.
     */
    private MapAllGestureListenerAdapter mMapAllGestureListenerAdapter;

    /**
     * Kept so clear() knows whether a long-click listener was installed and must be reset on the
     * map.
     */
    private DidiMap.OnMapLongClickListener mMapLongClickListener;

    /**
     * Kept so clear() knows whether a click listener was installed and must be reset on the map.
     */
    private DidiMap.OnMapClickListener mMapClickListener;

    //map element cache
    private MapElementCache mElementCache = new MapElementCache();

    /**
     * Per-tag remote icon loaders for icon-text collision markers, keyed by the same tag as the
     * element cache; entries are added when a URL is given and removed when a loader is destroyed.
     */
    private Map<String, IMarkerIconLoader> mIconLoaderCache = new ConcurrentHashMap<>();
    /**
     * Single collision group shared by every collision marker; created lazily by getCollisionGroup
     * or setCollisionGroupPadding and removed in clear().
     */
    private CollisionGroup mCollisionGroup;

    /**
     * Text size for textSizeType 2; TextView.setTextSize(float) reads it as sp, so selected labels
     * render at 14sp.
     */
    private static final float TEXT_SIZE_SELECTED = 14.f;
    /**
     * Text size for every textSizeType other than 2, i.e. 13sp labels.
     */
    private static final float TEXT_SIZE_UNSELECTED = 13.f;

    /**
     * Package-private, so instances come from elsewhere in this package; the map may be null, and
     * every method then does nothing or returns a neutral value.
     */
    MapAdapterOuterImpl(DidiMap map) {
        mMap = map;
    }

    @Override
    public DidiMap getDidiMap() {
        return mMap;
    }

    @Override
    public UiSettings getUiSettings() {
        // Returns null rather than throwing when the map has been released by destroy().
        return mMap == null ? null : mMap.getUiSettings();
    }

    @Override
    public MapElementCache getElementCache() {
        return mElementCache;
    }

    /**
     * Tear-down in a fixed order: reset each installed listener on the map first, then remove
     * every cached element from the map, then empty both caches. The element and loader caches are
     * cleared only while the map is still present, so calling this after destroy() leaves them
     * untouched; the collision group is removed regardless.
     */
    @Override
    public void clear() {
        if(mMap != null) {
            if(mMapClickListener != null) {
                mMap.setOnMapClickListener(null);
                mMapClickListener = null;
            }
            if(mMapElementClickListener != null) {
                mMap.setMapElementClickListener(null);
                mMapElementClickListener = null;
            }
            if(mMapLongClickListener != null) {
                mMap.setOnMapLongClickListener(null);
                mMapLongClickListener = null;
            }
            if (mMapAllGestureListenerAdapter != null) {

                mMap.removeMapGestureListener(mMapAllGestureListenerAdapter);
                mMapAllGestureListenerAdapter = null;
            }


            // Walks every tag in the cache; each entry can hold several elements, e.g. an icon
            // marker and its text marker.
            Set<Map.Entry<String, MapElementInfo>> entries = mElementCache.getAll().entrySet();
            for (Map.Entry<String, MapElementInfo> entry : entries) {
                List<IMapElement> elements;
                // Skips entries whose element list is null or empty, so the iterator is never
                // built on a missing list.
                if (entry.getValue().elements != null && !(elements = entry.getValue().elements).isEmpty()) {
                    Iterator<IMapElement> it = elements.iterator();
                    while (it.hasNext()) {
                        IMapElement elem = it.next();
                        // Each element is tested against DMarker, Polyline and Polygon separately,
                        // so an element of none of these types stays on the map and is only
                        // dropped from the cache below.
                        if (elem instanceof DMarker) {
                            ((DMarker) elem).remove();
                        }
                        if (elem instanceof Polyline) {
                            ((Polyline) elem).remove();
                        }
                        if (elem instanceof Polygon) {
                            ((Polygon) elem).remove();
                        }
                    }
                }
            }
            // Cache is emptied after removal so later tag lookups cannot hand out elements that
            // are no longer on the map.
            mElementCache.clear();
            mIconLoaderCache.clear();
        }
        // Runs even without a map so a group created earlier is always released and a later call
        // builds a fresh one.
        if (mCollisionGroup != null) {
            mCollisionGroup.remove();
            mCollisionGroup = null;
        }
    }



    @Override
    public void destroy() {
        // clear() needs mMap to detach listeners and remove elements, so it must run before the
        // reference is dropped.
        clear();
        mMap = null;
    }

    @Override
    public void setOnMapClickListener(final OnMapClickListener listener) {
        if(mMap != null && listener != null) {

            mMapClickListener = new DidiMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Null positions are dropped so the callback always receives real coordinates.
                    if (latLng != null) {
                        listener.onMapClick(latLng.latitude, latLng.longitude);
                    }

                }
            };
            mMap.setOnMapClickListener(mMapClickListener);

            mMapElementClickListener = new OnMapElementClickListener() {
                @Override
                public void onAnnoClick(MapAnnotation anno) {
                    if(anno != null) {
                        LatLng latlng = anno.getPosition();
                        long poiid = anno.getPoiId();
                        String poiIdStr = poiid != 0L ? String.valueOf(poiid) : null;
                        if (poiIdStr == null) {
                            DrivingLog.d(TAG, "onAnnoClick latlng=" + latlng + " poiid=" + poiid);
                        }
                        if (latlng != null) {
                            listener.onMapElementClick(latlng.latitude, latlng.longitude, poiIdStr);
                        }
                    }
                }

                @Override
                public void onExtendIconClick(MapExtendIcon extendIcon) {
                    // ignore
                }

                // Traffic icon and VioPark clicks are forwarded unchanged, including a null
                // argument, because these paths do no null check.
                @Override
                public void onTrafficIconClick(MapTrafficIcon trafficIcon) {
                    listener.onTrafficIconClick(trafficIcon);
                }

                @Override
                public void onPoiIconClick(String poiId) {
                    // ignore
                }

                @Override
                public void onClickVioPark(VioParkContent vioParkContent) {
                    listener.onVioParkClick(vioParkContent);
                }
            };
            mMap.setMapElementClickListener(mMapElementClickListener);
        }
    }

    @Override
    public void setOnMapLongClickListener(final OnMapLongClickListener listener) {
        if(mMap != null && listener != null) {
            mMapLongClickListener = new DidiMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    if (latLng != null) {
                        listener.onMapLongClick(latLng.latitude, latLng.longitude);
                    }
                }
            };

            mMap.setOnMapLongClickListener(mMapLongClickListener);
        }
    }

    @Override
    public void setOnMapGestureListener(final OnMapGestureListener listener) {
        if(mMap != null && listener != null) {

            mMapAllGestureListenerAdapter = new MapAllGestureListenerAdapter() {
                @Override
                public boolean onMove(float x, float y) {
                    // The listener's return value decides what the map receives for moves.
                    return listener.onMapMove(x, y);
                }

                @Override
                public void onMapStable() {
                    listener.onMapStable();
                }

                @Override
                public boolean onUp(float x, float y) {
                    // The base adapter is called first so its own handling of the up event still
                    // runs before the listener is told.
                    super.onUp(x, y);
                    listener.onUp();
                    return false;
                }

                @Override
                public boolean onDown(float x, float y) {
                    // Base handling runs first; the listener's result is what the map receives for
                    // the down event.
                    super.onDown(x, y);
                    return listener.onMapDown(x, y);
                }

                @Override
                public void onDrag() {
                    super.onDrag();
                    listener.onDrag();
                }

                @Override
                public boolean onDoubleTap(float x, float y) {
                    // The listener is told about double taps but the result is fixed to false,
                    // regardless of what the listener does.
                    listener.onDoubleTap(x, y);
                    return false;
                }

                @Override
                public boolean onSingleTap(float x, float y) {
                    return false;
                }

                @Override
                public boolean onFling(float velocityX, float velocityY) {
                    return false;
                }

                @Override
                public boolean onScroll(float x, float y) {
                    return false;
                }

                @Override
                public boolean onLongPress(float x, float y) {
                    return false;
                }

                @Override
                public boolean onDoubleTapDown(float x, float y) {
                    return false;
                }

                @Override
                public boolean onDoubleTapMove(float x, float y) {
                    return false;
                }

                @Override
                public boolean onDoubleTapUp(float x, float y) {
                    return false;
                }

                @Override
                public boolean onTwoFingerSingleTap(float x, float y) {
                    return false;
                }

                @Override
                public boolean onTwoFingerMoveVertical(float distanceY) {
                    return false;
                }

                @Override
                public boolean onTwoFingerMoveHorizontal(float distanceX) {
                    return false;
                }

                @Override
                public boolean onTwoFingerMoveAgainst(PointF p1, PointF p2, double d1, double d2) {
                    return false;
                }

                @Override
                public boolean onTwoFingerRotate(PointF p1, PointF p2, float angle) {
                    return false;
                }

                @Override
                public boolean onTwoFingerDown() {
                    return false;
                }

                @Override
                public boolean onTwoFingerUp() {
                    return false;
                }
            };

            mMap.addMapAllGestureListener(mMapAllGestureListenerAdapter);
        }
    }

    @Override
    public void setMapTheme(int type){
        if(mMap != null)
            mMap.setTheme(type);
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        if(mMap != null)
            mMap.setMapPadding(left, top, right, bottom);
    }

    @Override
    public void setExtendIconVisible(boolean enable) {
        if(mMap != null)
            mMap.setExtendIconVisible(false);
    }

    @Override
    public void setPoiHidden(String poiId, boolean hidden) {
        if(mMap != null && !TextUtils.isEmpty(poiId)) {
            try {
                BigInteger bigInt = new BigInteger(poiId);
                mMap.setPoiHidden(bigInt, hidden);
            } catch (Exception e) {
                DrivingLog.e(TAG, "setPoiHidden new BigInteger() failed!" + e.toString());
            }
        }
    }

    @Override
    public void setTrafficEventIconCustomSize(int iconWidthPixel) {
        if(mMap != null)
            mMap.setTrafficEventIconCustomSize(iconWidthPixel);
    }

    @Override
    public void clearTrafficEventData() {
        if(mMap != null)
            mMap.clearTrafficEventData();
    }

    @Override
    public boolean addMarker(Context context, String tag, double lat, double lng, float anchorU, float anchorV, int zIndex,
                             int resId, final OnMapMarkerClickListener listener, Object object) {
        if(mMap != null && !TextUtils.isEmpty(tag)) {
            removeMarker(tag);
            MarkerOptions markerOptions = new MarkerOptions();
            Bitmap bitmap = BitmapDescriptorFactory.fromResource(resId).getBitmap(context);
            markerOptions.position(new LatLng(lat, lng));
            markerOptions.anchor(anchorU, anchorV);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.bitmapResize(context, bitmap)));
            markerOptions.is3D(false);
            markerOptions.zIndex(zIndex);
            markerOptions.flat(false);
            Marker marker = mMap.addMarker(markerOptions);
            // The built-in info window is turned off; bubbles are shown only through
            // updateMarkerBubble, which re-enables it.
            marker.setInfoWindowEnable(false); // 不需要默认气泡
            if(listener != null) {
                // One wrapper serves both icon and bubble clicks and reports the tag, not the
                // marker object.
                OnMarkerClickListenerWrapper wrapper = new OnMarkerClickListenerWrapper(tag, listener);
                marker.setOnClickListener(wrapper);
                marker.setOnInfoWindowClickListener(wrapper);
            }
            //update marker cache
            mElementCache.put(tag, marker, object);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeMarker(String tag) {
        List<IMapElement> elements = mElementCache.getAllElements(tag);
        if(elements != null && !elements.isEmpty()) {
            for(int i = 0; i< elements.size(); i ++) {
                IMapElement mapElement = elements.get(i);
                if(mapElement instanceof DMarker) {
                    DMarker marker = (DMarker)mapElement;
                    marker.remove();
                }
            }
            mElementCache.remove(tag);
            return true;
        }

        return false;
    }

    @Override
    public boolean removeMarkerBubble(String tag) {
        // Looks only at the first element for the tag, so for an icon-text pair only the icon's
        // bubble is hidden.
        DMarker marker = getDMarkerCached(tag);
        if(marker != null) {
            marker.hideInfoWindow();
        }

        return false;
    }

    @Override
    public boolean updateMarker(String tag, double lat, double lng, Object object) {
        Marker marker = getMarkerCached(tag);
        if(mMap != null && marker != null) {
            marker.setPosition(new LatLng(lat, lng));
            //update marker cache
            MapElementInfo info = mElementCache.get(tag);
            info.data = object;

            return true;
        }
        return false;
    }

    @Override
    public boolean updateMarkerClickListener(String tag, final OnMapMarkerClickListener listener) {
        if (mMap != null && tag != null) {
            List<IMapElement> elements = mElementCache.getAllElements(tag);
            if (elements != null && elements.size() > 0) {
                for (IMapElement e : elements) {
                    if (e instanceof Marker) {
                        Marker marker = (Marker) e;
                        OnMarkerClickListenerWrapper wrapper = new OnMarkerClickListenerWrapper(tag, listener);
                        marker.setOnClickListener(wrapper);
                        marker.setOnInfoWindowClickListener(wrapper);
                    } else if (e instanceof CollisionMarker) {
                        CollisionMarker marker = (CollisionMarker) e;
                        OnCollisionMarkerClickListenerWrapper wrapper = new OnCollisionMarkerClickListenerWrapper(tag, listener);
                        marker.setOnClickListener(wrapper);
                        marker.setOnInfoWindowClickListener(wrapper);
                    }
                }
            }

        }

        return false;
    }

    @Override
    public boolean updateMarkerBubble(final Context context, String tag, int res) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(res);

        return updateMarkerBubble(context, tag, imageView);
    }

    @Override
    public boolean updateMarkerBubble(final Context context, String tag, final View view) {
        if(view == null) {
            return false;
        }

        IMapElement element = mElementCache.getElement(tag);

        if (element instanceof Marker) {
            Marker marker = (Marker) element;

            if (context != null && marker != null) {
                marker.setInfoWindowAdapter(new DidiMap.MultiPositionInfoWindowAdapter() {
                    @Override
                    public View[] getInfoWindow(Marker marker) {
                        View[] views = {view};
                        return views;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }


                    @Override
                    public View[] getOverturnInfoWindow(Marker marker) {
                        return new View[0];
                    }
                });

                // Enabling is needed because markers are created with the info window disabled;
                // showInfoWindow then displays the adapter's view at once.
                marker.setInfoWindowEnable(true);
                //show bubble
                marker.showInfoWindow();
            }
        } else if (element instanceof CollisionMarker) {
            CollisionMarker marker = (CollisionMarker) element;

            if (context != null && marker != null) {
                marker.setInfoWindowAdapter(new DidiMap.CollisionMarkerInfoWindowAdapter() {
                    @Override
                    public View[] getInfoWindow(CollisionMarker marker) {
                        View[] views = {view};
                        return views;
                    }

                    @Override
                    public View getInfoContents(CollisionMarker collisionMarker) {
                        return null;
                    }


                    @Override
                    public View[] getOverturnInfoWindow(CollisionMarker collisionMarker) {
                        return new View[0];
                    }
                });

                marker.setInfoWindowEnable(true);
                //show bubble
                marker.showInfoWindow();
            }

        }
        return false;
    }

    @Override
    public boolean showMarker(String tag) {
        DMarker marker = getDMarkerCached(tag);
        if(mMap != null && marker != null) {
            marker.setVisible(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean hideMarker(String tag) {
        DMarker marker = getDMarkerCached(tag);
        if(mMap != null && marker != null) {
            marker.setVisible(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean isMarkerVisible(String tag) {
        DMarker marker = getDMarkerCached(tag);
        if(mMap != null && marker != null) {
            return marker.isVisible();
        }
        return false;
    }

    @Override
    public boolean isMarkerBubbleVisible(String tag) {
        DMarker marker = getDMarkerCached(tag);
        if(marker != null) {

            return marker.isInfoWindowShown();
        }
        return false;
    }

    @Override
    public boolean addCollisionMarker(Context context, String tag, double lat, double lng, int zIndex, List<AnchorBitmapDescriptor> list, int displayPriority, boolean isCollision, int type, OnMapMarkerClickListener listener, Object data) {
        if(mMap != null && !TextUtils.isEmpty(tag) && list != null && !list.isEmpty()) {
            CollisionGroup collisionGroup = getCollisionGroup();
            if(collisionGroup == null) {
                return false;
            }

            // Removal happens only after the group check, so a failing call leaves the old marker
            // in place.
            removeMarker(tag);
            CollisionMarkerOption collisionMarkerOption = new CollisionMarkerOption(new LatLng(lat, lng));
            collisionMarkerOption.setNeedCollision(isCollision);
            collisionMarkerOption.position(new LatLng(lat, lng));
            collisionMarkerOption.is3D(false)    //2D marker
                    .zIndex(zIndex)
                    .flat(false);

                    //设置优先级
            collisionMarkerOption.setPriority(displayPriority);
            // Only the marker tagged exactly "end" gets this animation setting.
            if(tag.equals("end"))
                collisionMarkerOption.setAnimatiomSetting(1, 500L, 2);
            // The collision type is only meaningful when collision is enabled, so it is left unset
            // otherwise.
            if(isCollision) {
                collisionMarkerOption.setType(type);
            }
            for(AnchorBitmapDescriptor anchorBitmapDescriptor: list) {
                collisionMarkerOption.addAnchorBitmap(anchorBitmapDescriptor);
            }
            CollisionMarker collisionMarker = collisionGroup.addCollisionOverlay(collisionMarkerOption);
            if(collisionMarker == null) {
                DrivingLog.e(TAG,"addCollisionMarker collisionMarker is null");
                return false;
            }

            collisionMarker.setInfoWindowEnable(false); // 不需要默认气泡

            if(listener != null) {
                OnCollisionMarkerClickListenerWrapper wrapper = new OnCollisionMarkerClickListenerWrapper(tag, listener);
                collisionMarker.setOnClickListener(wrapper);
                collisionMarker.setOnInfoWindowClickListener(wrapper);
            }
            //update element cache
            mElementCache.put(tag, collisionMarker, data);
            return true;
        }

        return false;
    }

    @Override
    public boolean updateCollisionMarker(Context context, String tag, double lat, double lng, List<AnchorBitmapDescriptor> list, int displayPriority, boolean isCollision, int type, Object data) {
        if(mMap != null && !TextUtils.isEmpty(tag) && context != null && list != null && !list.isEmpty()) {
            CollisionGroup collisionGroup = getCollisionGroup();
            CollisionMarker collisionMarker = getCollisionMarkerCached(tag);
            if(collisionGroup == null || collisionMarker == null) {
                return false;
            }

            LatLng latLng = new LatLng(lat, lng);

            CollisionMarkerOption collisionMarkerOption = collisionMarker.getOptions();
            collisionMarkerOption.position(latLng);
            collisionMarkerOption.setPriority(displayPriority);
            collisionMarkerOption.setNeedCollision(isCollision);
            // Old anchor bitmaps are cleared first; without this, the new list would be appended
            // to the previous images on each update.
            collisionMarkerOption.clearAllAnchorBitmap();
            if(isCollision) {
                collisionMarkerOption.setType(type);
            }
            for (AnchorBitmapDescriptor anchorBitmapDescriptor : list) {
                collisionMarkerOption.addAnchorBitmap(anchorBitmapDescriptor);
            }
            collisionMarker.setCollisionOption(collisionMarkerOption);
            //update marker cache
            MapElementInfo info = mElementCache.get(tag);
            info.data = data;

            return true;
        }

        return false;
    }

    @Override
    public boolean addCollisionIconTextMarker(Context context, String tag, double lat, double lng, float anchorU, float anchorV, int zIdx, String url, int defIconRes, int priority, String text, boolean needCollision, boolean avoidAnnocation, OnMapMarkerClickListener listener, Object data) {
        // 默认文字大小类型1（未选中字号）
        return addCollisionIconTextMarker(context, tag, lat, lng, anchorU, anchorV,
                zIdx, url, defIconRes, priority, text, needCollision, avoidAnnocation, 1,
                COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW,
                COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW, listener, data);
    }

    @Override
    public boolean addCollisionIconTextMarker(Context context, String tag, double lat, double lng, float anchorU, float anchorV,
                                              int zIdx, String url, int defIconRes, int priority, String text, boolean needCollision,
                                              boolean avoidAnnocation, int textSizeType, int iconCollisionType, int textCollisionType,
                                              OnMapMarkerClickListener listener, Object data) {
        if(mMap != null && !TextUtils.isEmpty(tag) && context != null) {
            CollisionGroup collisionGroup = getCollisionGroup();
            if(collisionGroup == null) {
                return false;
            }
            //先移除再添加
            removeMarker(tag);

            LatLng latLng = new LatLng(lat, lng);
            Anchor anchorIcon = new Anchor(anchorU, anchorV);
            // Both markers share this id so the collision group treats icon and text as one group.
            int groupId = tag.hashCode();
            //icon marker
            CollisionMarkerOption collisionMarkerOption = new CollisionMarkerOption(new LatLng(lat, lng));
            collisionMarkerOption.position(latLng);
            collisionMarkerOption.setGroupId(groupId);
            collisionMarkerOption.setNeedCollision(needCollision);
            collisionMarkerOption.is3D(false)    //2D marker
                    .zIndex(zIdx)
                    .flat(false);

            collisionMarkerOption.setPriority(priority);
            collisionMarkerOption.avoidAnnocation(avoidAnnocation);
            if (needCollision) {
                collisionMarkerOption.setType(iconCollisionType);
            }
            // The default icon bitmap is also measured below to place the label around it.
            AnchorBitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResourceWithAnchor(defIconRes, anchorU, anchorV);
            collisionMarkerOption.addAnchorBitmap(bitmapDescriptor);
            final CollisionMarker iconMarker = collisionGroup.addCollisionOverlay(collisionMarkerOption);
            if(iconMarker == null) {
                DrivingLog.e(TAG,"addCollisionIconTextMarker collisionMarker is null");
                return false;
            }
            iconMarker.setInfoWindowEnable(false); // 不需要默认气泡
            // Used only for measuring; if it is null the text marker is not built.
            Bitmap iconBitmap = bitmapDescriptor.getBitmap(context);

            // text marker
            CollisionMarker textMarker = null;
            if(!TextUtils.isEmpty(text) && iconBitmap != null) {
                CollisionMarkerOption textMarkerOption = new CollisionMarkerOption(latLng);
                //设置优先级
                textMarkerOption.setPriority(getTextMarkerPriority(priority));
                textMarkerOption.setGroupId(groupId);
                textMarkerOption.zIndex(zIdx);
                textMarkerOption.setNeedCollision(needCollision);
                textMarkerOption.avoidAnnocation(avoidAnnocation);
                if(needCollision) {
                    textMarkerOption.setType(textCollisionType);
                }

                // Returns null for empty text, in which case no text marker is created.
                Bitmap textBitmap = createTextBitmap(context, text, textSizeType);
                if(textBitmap != null) {
                    int textW = textBitmap.getWidth();
                    int textH = textBitmap.getHeight();

                    int iconW = iconBitmap.getWidth();
                    int iconH = iconBitmap.getHeight();

                    // Three anchors place the same label bitmap below, left of and right of the
                    // icon; they are added as bottom, right, left.
                    Anchor anchorUU = AnchorUtils.Companion.getBottomAnchor(anchorIcon, iconW, iconH, textW, textH, textSizeType);
                    Anchor anchorL = AnchorUtils.Companion.getLeftAnchor(anchorIcon, iconW, iconH, textW, textH, textSizeType);
                    Anchor anchorR = AnchorUtils.Companion.getRightAnchor(anchorIcon, iconW, iconH, textW, textH, textSizeType);

                    AnchorBitmapDescriptor textBitmapDescriptor1 = BitmapDescriptorFactory.fromBitmapWithAnchor(textBitmap, anchorUU.getAnchorU(), anchorUU.getAnchorV());
                    AnchorBitmapDescriptor textBitmapDescriptor2 = BitmapDescriptorFactory.fromBitmapWithAnchor(textBitmap, anchorR.getAnchorU(), anchorR.getAnchorV());
                    AnchorBitmapDescriptor textBitmapDescriptor3 = BitmapDescriptorFactory.fromBitmapWithAnchor(textBitmap, anchorL.getAnchorU(), anchorL.getAnchorV());
                    textMarkerOption.addAnchorBitmap(textBitmapDescriptor1);
                    textMarkerOption.addAnchorBitmap(textBitmapDescriptor2);
                    textMarkerOption.addAnchorBitmap(textBitmapDescriptor3);

                    textMarker = mCollisionGroup.addCollisionOverlay(textMarkerOption);
                }
            }

            // A loader may already exist for this tag from an earlier call and is reused so one
            // tag never owns two loaders.
            final IMarkerIconLoader iconLoader = mIconLoaderCache.get(tag);
            // Without a URL the marker keeps its default icon and any leftover loader is destroyed
            // and forgotten.
            if (TextUtils.isEmpty(url)) {
                if (iconLoader != null) {
                    iconLoader.destroy();
                    mIconLoaderCache.remove(tag);
                }
            } else {
                // The callback swaps in the downloaded icon and, if a label exists, rebuilds its
                // three placements using the new icon's size. A null bitmap destroys the loader
                // and drops it from the cache; on success the loader stays cached.
                final IMarkerIconLoader finalIconLoader = iconLoader == null ? new MarkerIconLoader() : iconLoader;
                mIconLoaderCache.put(tag, finalIconLoader);
                final CollisionMarker finalTextMarker = textMarker;
                finalIconLoader.with(context).defIcon(defIconRes)
                        .loadListener(bitmap -> {
                            if(bitmap != null) {
                                AnchorBitmapDescriptor loadedDescriptor = BitmapDescriptorFactory.fromBitmapWithAnchor(bitmap, anchorU, anchorV);
                                Bitmap bmp = loadedDescriptor.getBitmap(context);
                                List<AnchorBitmapDescriptor> bitmapList = new ArrayList<>();
                                bitmapList.add(loadedDescriptor);
                                iconMarker.setAnchorBitmap(bitmapList);
                                // Hiding and showing again makes an open bubble follow the new
                                // icon image.
                                if (iconMarker.isInfoWindowShown()) {
                                    iconMarker.hideInfoWindow();
                                    iconMarker.showInfoWindow();
                                }

                                // 更新文字
                                if (finalTextMarker != null && !TextUtils.isEmpty(text)) {
                                    // Anchors are recomputed because the downloaded icon can
                                    // differ in size from the default one; collision off or
                                    // textSizeType 2 yields three identical bottom placements.
                                    List<AnchorBitmapDescriptor> bitmapDescriptors = getTextMarkerAnchorBitmapByIconMarker(context, text, new Anchor(anchorU, anchorV), bmp.getWidth(), bmp.getHeight(), needCollision, textSizeType);
                                    if (bitmapDescriptors != null && !bitmapDescriptors.isEmpty()) {
                                        finalTextMarker.setAnchorBitmap(bitmapDescriptors);
                                    }
                                }
                            } else { // 下载图片失败就销毁加载器
                                finalIconLoader.destroy();
                                mIconLoaderCache.remove(tag);
                            }

                        })
                        .loadIcon(url);
            }
            // The text marker gets only the icon-click side of the wrapper; bubble clicks are
            // wired on the icon alone.
            if(listener != null) {
                OnCollisionMarkerClickListenerWrapper wrapper = new OnCollisionMarkerClickListenerWrapper(tag, listener);
                iconMarker.setOnClickListener(wrapper);
                iconMarker.setOnInfoWindowClickListener(wrapper);

                if(textMarker != null) {
                    textMarker.setOnClickListener(wrapper);
                }
            }
            //对icon和text element进行缓存
            List<IMapElement> elements = new ArrayList<>();
            elements.add(iconMarker);
            if(textMarker != null) {
                elements.add(textMarker);
            }
            mElementCache.put(tag, elements, data);

            return true;
        }

        return false;
    }


    @Override
    public boolean updateCollisionIconTextMarker(Context context, String tag, double lat, double lng, float anchorU, float anchorV, int zIdx, String url, int defIconRes, int priority, String text, boolean needCollision, boolean avoidAnnocation, OnMapMarkerClickListener listener, Object object) {
        // 默认文字大小类型2（选中字号）
        return updateCollisionIconTextMarker(context, tag, lat, lng, anchorU, anchorV,
                zIdx, url, defIconRes, priority, text, needCollision, avoidAnnocation, 2,
                COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW,
                COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW, listener, object);
    }


    @Override
    public boolean updateCollisionIconTextMarker(Context context, String tag, double lat, double lng, float anchorU, float anchorV,
                                                 int zIdx, String url, int defIconRes, int priority, String text, boolean needCollision,
                                                 boolean avoidAnnocation, int textSizeType, int iconCollisionType, int textCollisionType,
                                                 OnMapMarkerClickListener listener, Object object) {
        if(mMap != null && !TextUtils.isEmpty(tag) && context != null) {
            CollisionGroup collisionGroup = getCollisionGroup();
            if(collisionGroup == null) {
                return false;
            }
            // Returns false when the tag was not added through a collision path, since only a
            // CollisionMarker at index 0 qualifies.
            CollisionMarker iconMarker = getCollisionMarkerCached(tag, 0);
            if(iconMarker == null) {
                return false;
            }
            LatLng latLng = new LatLng(lat, lng);
            iconMarker.setPosition(latLng);
            iconMarker.setNeedCollision(needCollision);
            iconMarker.setPriority(priority);
            iconMarker.setZIndex(zIdx);
            iconMarker.setAvoidAnnocation(avoidAnnocation);
            if (needCollision) {
                iconMarker.setCollisionType(iconCollisionType);
            }

            // A null listener clears both click paths, unlike the add method, which leaves them
            // unset.
            if(listener != null) {
                OnCollisionMarkerClickListenerWrapper wrapper = new OnCollisionMarkerClickListenerWrapper(tag, listener);
                iconMarker.setOnClickListener(wrapper);
                iconMarker.setOnInfoWindowClickListener(wrapper);
            } else {
                iconMarker.setOnClickListener(null);
                iconMarker.setOnInfoWindowClickListener(null);
            }
            //search text marker
            CollisionMarker textMarker = getCollisionMarkerCached(tag, 1);
            //no text marker, create it first
            if(textMarker == null){
                if(!TextUtils.isEmpty(text)) {
                    //获取iconmarker bitmap信息
                    Bitmap iconBitmap = iconMarker.getOptions().getAnchorBitmap(0).getBitmap(context);
                    if(!TextUtils.isEmpty(text) && iconBitmap != null) {
                        Anchor anchorIcon = new Anchor(anchorU, anchorV);

                        CollisionMarkerOption textMarkerOption = new CollisionMarkerOption(new LatLng(lat, lng));
                        textMarkerOption.setPriority(getTextMarkerPriority(priority));
                        // Reuses the icon's group id so the new label joins the icon's collision
                        // group.
                        textMarkerOption.setGroupId(iconMarker.getOptions().getGroupId());
                        textMarkerOption.zIndex(zIdx);
                        textMarkerOption.setNeedCollision(needCollision);
                        textMarkerOption.avoidAnnocation(avoidAnnocation);
                        if (needCollision) {
                            textMarkerOption.setType(textCollisionType);
                        }

                        Bitmap textBitmap = createTextBitmap(context, text, textSizeType);
                        if(textBitmap != null) {
                            int textW = textBitmap.getWidth();
                            int textH = textBitmap.getHeight();

                            int iconW = iconBitmap.getWidth();
                            int iconH = iconBitmap.getHeight();

                            Anchor anchorUU = AnchorUtils.Companion.getBottomAnchor(anchorIcon, iconW, iconH, textW, textH, textSizeType);
                            Anchor anchorL = AnchorUtils.Companion.getLeftAnchor(anchorIcon, iconW, iconH, textW, textH, textSizeType);
                            Anchor anchorR = AnchorUtils.Companion.getRightAnchor(anchorIcon, iconW, iconH, textW, textH, textSizeType);


                            AnchorBitmapDescriptor textBitmapDescriptor1 = BitmapDescriptorFactory.fromBitmapWithAnchor(textBitmap, anchorUU.getAnchorU(), anchorUU.getAnchorV());
                            AnchorBitmapDescriptor textBitmapDescriptor2 = BitmapDescriptorFactory.fromBitmapWithAnchor(textBitmap, anchorR.getAnchorU(), anchorR.getAnchorV());
                            AnchorBitmapDescriptor textBitmapDescriptor3 = BitmapDescriptorFactory.fromBitmapWithAnchor(textBitmap, anchorL.getAnchorU(), anchorL.getAnchorV());
                            textMarkerOption.addAnchorBitmap(textBitmapDescriptor1);
                            textMarkerOption.addAnchorBitmap(textBitmapDescriptor2);
                            textMarkerOption.addAnchorBitmap(textBitmapDescriptor3);

                            textMarker = mCollisionGroup.addCollisionOverlay(textMarkerOption);
                            //update cache
                            List<IMapElement> elements = new ArrayList<IMapElement>();
                            elements.add(iconMarker);
                            elements.add(textMarker);
                            // The cache is rewritten as [icon, text] while keeping the previously
                            // stored data, which is replaced at the end of this method.
                            mElementCache.put(tag, elements, mElementCache.get(tag).data);

                            //set click listener
                            if(listener != null && textMarker != null) {
                                OnCollisionMarkerClickListenerWrapper wrapper = new OnCollisionMarkerClickListenerWrapper(tag, listener);
                                textMarker.setOnClickListener(wrapper);
                            }
                        }
                    }
                }
            }
            else {
                if(TextUtils.isEmpty(text)) {
                    // The listener is detached before removal, and the cache is rewritten to hold
                    // only the icon so index 1 no longer resolves.
                    textMarker.setOnClickListener(null);
                    //remove
                    textMarker.remove();
                    List<IMapElement> elements = new ArrayList<IMapElement>();
                    elements.add(iconMarker);
                    mElementCache.put(tag, elements, mElementCache.get(tag).data);
                    textMarker = null;
                }
                else { //update text marker
                    // Label properties mirror the icon's, with the priority lowered by 100000 as
                    // in the add path.
                    textMarker.setPosition(latLng);
                    textMarker.setPriority(getTextMarkerPriority(priority));
                    textMarker.setZIndex(zIdx);
                    textMarker.setNeedCollision(needCollision);
                    textMarker.setAvoidAnnocation(avoidAnnocation);
                    if (needCollision) {
                        textMarker.setCollisionType(textCollisionType);
                    }
                    if(listener != null) {
                        OnCollisionMarkerClickListenerWrapper wrapper = new OnCollisionMarkerClickListenerWrapper(tag, listener);
                        textMarker.setOnClickListener(wrapper);
                    } else {
                        textMarker.setOnClickListener(null);
                    }
                }
            }

            //update icon bitmap
            IMarkerIconLoader iconLoader = mIconLoaderCache.get(tag);
            // With no URL the icon returns to defIconRes, the label anchors are recomputed for
            // that image's size, and any loader for the tag is destroyed.
            if (TextUtils.isEmpty(url)) {
                AnchorBitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResourceWithAnchor(defIconRes, anchorU, anchorV);
                Bitmap bmp = bitmapDescriptor.getBitmap(context);
                List<AnchorBitmapDescriptor> list = new ArrayList<>();
                list.add(bitmapDescriptor);
                iconMarker.setAnchorBitmap(list);

                // 更新文字icon
                if (textMarker != null && bmp != null) {
                    List<AnchorBitmapDescriptor> bitmapDescriptors = getTextMarkerAnchorBitmapByIconMarker(context, text, new Anchor(anchorU, anchorV), bmp.getWidth(), bmp.getHeight(), needCollision, textSizeType);
                    if (bitmapDescriptors != null && !bitmapDescriptors.isEmpty()) {
                        textMarker.setAnchorBitmap(bitmapDescriptors);
                    }
                }
                if (iconLoader != null) {
                    iconLoader.destroy();
                    mIconLoaderCache.remove(tag);
                }
            } else {
                // Unlike the add path, the loader is destroyed and dropped after every callback,
                // whether the image loaded or not.
                IMarkerIconLoader finalIconLoader = iconLoader == null ? new MarkerIconLoader() : iconLoader;
                mIconLoaderCache.put(tag, finalIconLoader);
                final CollisionMarker finalTextMarker = textMarker;
                finalIconLoader.with(context).defIcon(defIconRes)
                        .loadListener(bitmap -> {
                            if(bitmap != null) {
                                AnchorBitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmapWithAnchor(bitmap, anchorU, anchorV);
                                Bitmap bmp = bitmapDescriptor.getBitmap(context);
                                List<AnchorBitmapDescriptor> list = new ArrayList<>();
                                list.add(bitmapDescriptor);
                                iconMarker.setAnchorBitmap(list);
                                if (iconMarker.isInfoWindowShown()) {
                                    iconMarker.hideInfoWindow();
                                    iconMarker.showInfoWindow();
                                }

                                // 更新文字
                                if (finalTextMarker != null && !TextUtils.isEmpty(text) && bmp != null) {
                                    List<AnchorBitmapDescriptor> bitmapDescriptors = getTextMarkerAnchorBitmapByIconMarker(context, text, new Anchor(anchorU, anchorV), bmp.getWidth(), bmp.getHeight(), needCollision, textSizeType);
                                    if (bitmapDescriptors != null && !bitmapDescriptors.isEmpty()) {
                                        finalTextMarker.setAnchorBitmap(bitmapDescriptors);
                                    }
                                }
                            }

                            //destroy
                            finalIconLoader.destroy();
                            mIconLoaderCache.remove(tag);
                        })
                        .loadIcon(url);
            }
            //update marker cache
            MapElementInfo info = mElementCache.get(tag);
            info.data = object;

            return true;
        }
        return false;
    }

    @Override
    public void setCollisionGroupPadding(Rect rect) {
        if(mMap == null) {
            return;
        }
        if(mCollisionGroup == null) {
            CollisionGroupOption groupOption = new CollisionGroupOption();
            groupOption.setScreenPadding(rect);
            mCollisionGroup = mMap.addCollisionGroup(groupOption);
        } else {
            mCollisionGroup.setPadding(rect);
        }
    }

    @Override
    public boolean addPolyline(final String tag, int mapPolylineType, List<LatLng> pointList, float width, int color, float zIndex, boolean isNeedArrow, boolean isMainRoute, boolean isRoad, final OnMapPolylineClickListener listener, Object data) {
        if(mMap != null && !TextUtils.isEmpty(tag)) {
            removePolyline(tag);

            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.setLineType(mapPolylineType);
            polylineOptions.setLatLngs(pointList);
            polylineOptions.width(width);
            polylineOptions.color(color);
            polylineOptions.zIndex(zIndex);
            polylineOptions.arrow(isNeedArrow);
            polylineOptions.setMainRoute(isMainRoute);
            polylineOptions.road(isRoad);
            Polyline polyline = mMap.addPolyline(polylineOptions);
            if(listener != null) {
                polyline.setOnPolylineClickListener(new DidiMap.OnPolylineClickListener(){
                    @Override
                    public void onPolylineClick(Polyline polyline, LatLng latLng) {
                        listener.onPolylineClick(tag);
                    }

                });
            }
            mElementCache.put(tag, polyline, data);
            return true;
        }

        return false;
    }

    /**
     * Returns the element the cache gives for the tag only when it is a Polyline, so other element
     * types under the tag yield null.
     */
    private Polyline getPolylineCahced(String tag) {
        if(tag != null) {
            IMapElement element = mElementCache.getElement(tag);
            if(element instanceof Polyline) {
                return (Polyline) element;
            }
        }
        return null;
    }

    @Override
    public boolean removePolyline(String tag) {
        Polyline polyline = getPolylineCahced(tag);
        if(mMap != null && polyline != null) {
            polyline.remove();
            mElementCache.remove(tag);
            return true;
        }

        return false;
    }

    @Override
    public boolean addPolygon(String tag, List<LatLng> pointList, float strokeWidth, int strokeColor, int fillColor, float zIndex, Object data) {

        // Defaults bellowRoute to false.
        return addPolygon(tag, pointList, strokeWidth, strokeColor, fillColor, zIndex, false, data);
    }

    @Override
    public boolean addPolygon(String tag, List<LatLng> pointList, float strokeWidth, int strokeColor, int fillColor, float zIndex, boolean bellowRoute, Object data) {
        if(mMap != null && !TextUtils.isEmpty(tag)) {
            removePolygon(tag);
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.fillColor(fillColor);
            polygonOptions.strokeColor(strokeColor);
            polygonOptions.strokeWidth(strokeWidth);
            polygonOptions.setPoints(pointList);
            polygonOptions.zIndex(zIndex);
            polygonOptions.bellowRoute(bellowRoute);
            Polygon polygon = mMap.addPolygon(polygonOptions);
            mElementCache.put(tag, polygon, data);

            return true;
        }
        return false;
    }

    @Override
    public boolean removePolygon(String tag) {
        Polygon polygon = getPolygonCahced(tag);
        if(mMap != null && polygon != null) {
            polygon.remove();
            mElementCache.remove(tag);
            return true;
        }

        return false;
    }

    /**
     * Returns the element the cache gives for the tag only when it is a Polygon.
     */
    private Polygon getPolygonCahced(String tag) {
        if(tag != null) {
            IMapElement element = mElementCache.getElement(tag);
            if(element instanceof Polygon) {
                return (Polygon) element;
            }
        }
        return null;
    }


    @Override
    public void doBestView(double lat, double lng, Rect boundPadding, boolean isAnim, final BestViewCallback callback) {
        doBestView(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)), boundPadding, isAnim, true, callback);
    }

    @Override
    public void doBestView(double lat, double lng, Rect boundPadding, float zoom, boolean isAnim, final BestViewCallback callback) {
        doBestView(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom), boundPadding, isAnim, true, callback);

    }

    @Override
    public void doBestView(double lat, double lng, Rect boundPadding, boolean isAnim, boolean isResetSkew, final BestViewCallback callback) {
        doBestView(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)), boundPadding, isAnim, isResetSkew, callback);
    }

    @Override
    public void doBestView(double lat, double lng, Rect boundPadding, float zoom, boolean isAnim, boolean isResetSkew, final BestViewCallback callback) {
        doBestView(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom), boundPadding, isAnim, isResetSkew, callback);

    }

    /**
     * Uses resetSkew true.
     */
    @Override
    public boolean doBestView(double lat, double lng, List<LatLng> pointList, Rect boundPadding, Rect renderPadding, Rect collisionPadding, boolean isAnimation, float maxZoom, final BestViewCallback callback) {
        return doBestView(lat, lng, pointList, boundPadding, renderPadding, collisionPadding, isAnimation, maxZoom, true, callback);
    }

    @Override
    public boolean doBestView(double lat, double lng, List<LatLng> pointList, Rect boundPadding, Rect renderPadding, Rect collisionPadding, boolean isAnimation, float maxZoom, boolean resetSkew, final BestViewCallback callback) {
        if(boundPadding == null) {
            boundPadding = new Rect(0, 0, 0, 0);
        }
        if(renderPadding == null) {
            renderPadding = new Rect(0, 0, 0, 0);
        }
        if(collisionPadding == null) {
            collisionPadding = new Rect(0, 0, 0, 0);
        }
        // Called even without a map; setCollisionGroupPadding returns early in that case.
        setCollisionGroupPadding(collisionPadding);

        if(mMap != null) {
            // 重置旋转和倾斜
            mMap.setRotateAngle(0);
            if (resetSkew) {
                mMap.setSkewAngle(0);
            }
            // Any running animation is stopped so it cannot override the new camera.
            mMap.stopAnimation();
            mMap.setMapPadding(boundPadding.left, boundPadding.top, boundPadding.right, boundPadding.bottom);

            CameraPosition cameraPosition = null;
            // Exactly (0, 0) means no centre: the span is fitted from the points with bound and
            // render padding added per side, e.g. left 20 + 10 = 30. Any other pair fixes the
            // centre and uses render padding only.
            if (Double.compare(lat, 0d) == 0 && Double.compare(lng, 0d) == 0) {
                cameraPosition = mMap.calculateZoomToSpanLevel(null, pointList, boundPadding.left + renderPadding.left,
                        boundPadding.right + renderPadding.right, boundPadding.top + renderPadding.top, boundPadding.bottom + renderPadding.bottom);
            }
            else {
                cameraPosition = mMap.calculateZoomToSpanLevel(null, pointList, renderPadding.left,
                        renderPadding.right, renderPadding.top, renderPadding.bottom, new LatLng(lat, lng));
            }

            if (cameraPosition != null) {
                // Zoom above maxZoom is clamped, e.g. computed 18.5 with maxZoom 17 becomes 17,
                // keeping target, tilt and bearing.
                cameraPosition = cameraPosition.zoom > maxZoom ? new CameraPosition(cameraPosition.target, maxZoom, cameraPosition.tilt, cameraPosition.bearing) : cameraPosition;
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPositionV2(cameraPosition);
                if(isAnimation) {
                    // Caller's callback, if any, gets finish or cancel from the animation;
                    // moveCamera below gives no callback at all.
                    mMap.animateCamera(cameraUpdate, 250, new DidiMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            if(callback != null) {
                                callback.onFinish();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if(callback != null) {
                                callback.onCancel();
                            }
                        }

                    });

                }
                else {
                    mMap.moveCamera(cameraUpdate);
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public boolean doBestView(double lat, double lng, List<LatLng> pointList, Rect boundPadding, Rect renderPadding, Rect collisionPadding, boolean isAnimation, final BestViewCallback callback) {
        // Uses a maxZoom of 20.
        return doBestView(lat, lng, pointList, boundPadding, renderPadding, collisionPadding, isAnimation, 20, callback);
    }

    @Override
    public void updateTrafficItemShowState(long id, int type, boolean state) {
        if (mMap != null) {
            mMap.updateTrafficItemShowState(id, type, state);
        }
    }

    @Override
    public void setParkMapVisible(boolean isVisible) {
        if (mMap != null) {
            mMap.setParkMapVisible(isVisible);
        }
    }

    @Override
    public void setTrafficMapVisible(boolean isVisible) {
        if (mMap != null) {
            mMap.setTrafficMapVisible(isVisible);
        }
    }

    @Override
    public void clearTrafficMapCache() {
        if (mMap != null) {
            mMap.clearTrafficMapCache();
        }
    }

    @Override
    public void setDynamicMapAutoRefresh(boolean autoRefresh) {
        if (mMap != null) {
            mMap.setDynamicMapAutoRefresh(autoRefresh);
        }
    }

    /**
     * Shared body of the single-point doBestView overloads: resets rotation, optionally skew,
     * applies bound padding, stops running animations, then animates or jumps to the camera
     * update.
     */
    private void doBestView(CameraUpdate cameraUpdate, Rect boundPadding, boolean isAnim, boolean isResetSkew, final BestViewCallback callback) {
        if(boundPadding == null) {
            boundPadding = new Rect(0, 0, 0, 0);
        }
        if(mMap != null) {
            mMap.setRotateAngle(0);
            if (isResetSkew) {
                mMap.setSkewAngle(0);
            }
            mMap.setMapPadding(boundPadding.left, boundPadding.top, boundPadding.right, boundPadding.bottom);

            mMap.stopAnimation();
            if(isAnim) {
                mMap.animateCamera(cameraUpdate, 250, new DidiMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        if(callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if(callback != null) {
                            callback.onCancel();
                        }
                    }

                });

            }
            else {
                mMap.moveCamera(cameraUpdate);
            }
        }
    }

    /**
     * First element only, matching how single-element tags are stored.
     */
    private Marker getMarkerCached(String tag) {
        return getMarkerCached(tag, 0);
    }

    /**
     * Type-checked lookup; returns null for a null tag, a missing index or an element that is not
     * a Marker.
     */
    private Marker getMarkerCached(String tag, int index) {
        if(tag != null) {
            IMapElement element = mElementCache.getElement(tag, index);
            if(element instanceof Marker) {
                return (Marker) element;
            }
        }
        return null;
    }

    private CollisionMarker getCollisionMarkerCached(String tag) {
        return getCollisionMarkerCached(tag, 0);
    }

    /**
     * Index 0 is the icon and index 1 the text for icon-text tags; any other type at the index
     * yields null.
     */
    private CollisionMarker getCollisionMarkerCached(String tag, int index) {
        if(tag != null) {
            IMapElement element = mElementCache.getElement(tag, index);
            //cast need check
            if (element instanceof CollisionMarker) {
                return (CollisionMarker) element;
            }
        }


        return null;
    }

    private DMarker getDMarkerCached(String tag) {

        return getDMarkerCached(tag, 0);
    }

    /**
     * DMarker covers whatever marker types implement it, so show, hide and visibility checks work
     * through this lookup.
     */
    private DMarker getDMarkerCached(String tag, int index) {
        if(tag != null) {
            IMapElement element = mElementCache.getElement(tag, index);
            if(element instanceof DMarker) {
                return (DMarker) element;
            }
        }
        return null;
    }

    /**
     * Creates the shared group with default options on first use; returns null when there is no
     * map and no group yet.
     */
    private CollisionGroup getCollisionGroup() {
        if(mMap != null) {
            if(mCollisionGroup == null) {
                CollisionGroupOption groupOption = new CollisionGroupOption();
                mCollisionGroup = mMap.addCollisionGroup(groupOption);
            }
        }
        return mCollisionGroup;
    }

    /**
     * Rebuilds the label's anchor bitmaps for a given icon size. With collision on and
     * textSizeType other than 2, the list is bottom, right, left, matching the add path; otherwise
     * all three entries use the bottom anchor. Empty text or missing context returns an empty
     * list, which callers check before applying.
     */
    private List<AnchorBitmapDescriptor> getTextMarkerAnchorBitmapByIconMarker(Context context, String text, Anchor iconAnchor, int iconW, int iconH, boolean needCollision, int textSizeType) {
        Bitmap textBitmap= createTextBitmap(context, text, textSizeType);
        if (textBitmap == null) {
            DrivingLog.i(TAG,"getTextMarkerAnchorBitmapByIconMarker textBitmap is null");
            return Collections.emptyList();
        }
        List<AnchorBitmapDescriptor> anchorBitmapDescriptors = new ArrayList<>();
        int textW = textBitmap.getWidth();
        int textH = textBitmap.getHeight();
        Anchor anchorUU = AnchorUtils.Companion.getBottomAnchor(iconAnchor, iconW, iconH, textW, textH, textSizeType);
        Anchor anchorL = anchorUU;
        Anchor anchorR = anchorUU;
        if (needCollision && textSizeType != 2) {
            anchorL = AnchorUtils.Companion.getLeftAnchor(iconAnchor, iconW, iconH, textW, textH, textSizeType);
            anchorR = AnchorUtils.Companion.getRightAnchor(iconAnchor, iconW, iconH, textW, textH, textSizeType);
        }
        AnchorBitmapDescriptor descriptor1 = BitmapDescriptorFactory.fromBitmapWithAnchor(textBitmap, anchorUU.getAnchorU(), anchorUU.getAnchorV());
        AnchorBitmapDescriptor descriptor2 = BitmapDescriptorFactory.fromBitmapWithAnchor(textBitmap, anchorL.getAnchorU(), anchorL.getAnchorV());
        AnchorBitmapDescriptor descriptor3 = BitmapDescriptorFactory.fromBitmapWithAnchor(textBitmap, anchorR.getAnchorU(), anchorR.getAnchorV());
        anchorBitmapDescriptors.add(descriptor1);
        anchorBitmapDescriptors.add(descriptor3);
        anchorBitmapDescriptors.add(descriptor2);
        return anchorBitmapDescriptors;
    }

    /**
     * Inflates the label layout, runs the text through DefaultTextStrategy and renders the view to
     * a bitmap; returns null for a null context or empty text.
     */
    private Bitmap createTextBitmap(Context context, String text, int textSizeType) {
        if(context != null && !TextUtils.isEmpty(text)) {

            View textView = LayoutInflater.from(context).inflate(R.layout.driving_base_text_marker_view, null);
            TextView tvText = (TextView) textView.findViewById(R.id.tv_marker_text);
            DefaultTextStrategy strategy = new DefaultTextStrategy();
            tvText.setText(strategy.transform(text));
            // 文字大小类型2为选中字号
            tvText.setTextSize(textSizeType == 2 ? TEXT_SIZE_SELECTED : TEXT_SIZE_UNSELECTED);

            return BitmapUtil.convertViewToBitmap(textView);

        }

        return null;
    }

    @Override
    public void set3DBuildingEnable(boolean need3D) {
        if(mMap != null) {
            mMap.set3DBuildingEnable(need3D);
        }
    }

    @Override
    public float getSkewAngle() {
        // Returns 0 when no map is attached.
        if(mMap != null) {
            return mMap.getMapSkew();
        }
        return 0;
    }

    /**
     * 设置地图倾斜角
     */
    @Override
    public void setSkewAngle(float angle) {
        if(mMap != null) {
            mMap.setSkewAngle(angle);
        }
    }

    @Override
    public float getRotateAngle() {
        // Returns 0 when no map is attached.
        if(mMap != null) {
            return mMap.getMapRotate();
        }
        return 0;
    }

    @Override
    public void setRotateAngle(float angle) {
        if(mMap != null) {
            mMap.setRotateAngle(angle);
        }
    }

    @Override
    public void moveCamera(double lat, double lng) {

        if(mMap != null) {
            // Keeps the current zoom and only moves the centre, with no animation.
            CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(lat, lng));
            mMap.moveCamera(update);
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (mMap != null) {
           mMap.setMyLocationEnabled(enabled);
        }
    }

    @Override
    public void setLocationSource(LocationSource source) {
        if(mMap != null) {
           mMap.setLocationSource(source);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enable) {
        if(mMap != null) {
            mMap.setTrafficEnabled(enable);
        }
    }

    @Override
    public void setMyLocationOption(MyLocationOption option, float scale, float hue, float saturation) {
        if(mMap != null) {
            mMap.setMyLocationOption(option, scale, hue, saturation);
        }
    }

    @Override
    public CameraPosition getCameraPosition() {
        if(mMap != null) {
            return mMap.getCameraPosition();
        }

        // Without a map, an empty builder result is returned instead of null.
        return CameraPosition.builder().build();
    }

    @Override
    public Location getMyLocation() {
        if(mMap != null) {
            return mMap.getMyLocation();
        }

        return null;
    }

    /**
     * 文字marker的优先级低于对应的icon marker
     *
     * @param displayPriority icon marker的优先级
     * @return displayPriority - 100000
     */
    private int getTextMarkerPriority(int displayPriority) {
        // Lowers the icon's priority by 100000, e.g. 0 becomes -100000; values within 100000 of
        // Integer.MIN_VALUE wrap around to large positive numbers.
        return displayPriority - 100000;
    }

    /**
     * Adapts plain marker clicks to tag-based callbacks: icon clicks call onMapMarkerIconClick and
     * bubble clicks call onMapMarkerBubbleClick, both with the stored tag.
     */
    private static class OnMarkerClickListenerWrapper implements DidiMap.OnMarkerClickListener, DidiMap.OnInfoWindowClickListener {
        private final String mTag;
        private final OnMapMarkerClickListener mListener;

        OnMarkerClickListenerWrapper(String tag, OnMapMarkerClickListener listener) {

            mTag = tag;
            mListener = listener;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            if(mTag != null && mListener != null) {
                mListener.onMapMarkerIconClick(mTag);
            }

            return false;
        }

        @Override
        public void onInfoWindowClick(Marker marker) {
            if(mTag != null && mListener != null) {
                mListener.onMapMarkerBubbleClick(mTag);
            }
        }

        @Override
        public void onInfoWindowClickLocation(int x, int y, int width, int height) {

        }
    }

    /**
     * Same tag-based adaptation for collision markers; the overload with touch coordinates and the
     * click-location callback do nothing.
     */
    private static class OnCollisionMarkerClickListenerWrapper implements DidiMap.OnCollisionMarkerClickListener, DidiMap.OnCollisionInfoWindowClickListener {
        private final String mTag;
        private final OnMapMarkerClickListener mListener;

        OnCollisionMarkerClickListenerWrapper(String tag, OnMapMarkerClickListener listener) {

            mTag = tag;
            mListener = listener;
        }

        @Override
        public boolean onMarkerClick(CollisionMarker marker) {
            if(mTag != null && mListener != null) {
                mListener.onMapMarkerIconClick(mTag);
            }
            return false;
        }

        @Override
        public void onInfoWindowClick(CollisionMarker marker) {
            if(mTag != null && mListener != null) {
                mListener.onMapMarkerBubbleClick(mTag);
            }
        }

        @Override
        public void onInfoWindowClickLocation(int x, int y, int width, int height) {

        }

        @Override
        public boolean onMarkerClick(CollisionMarker collisionMarker, float x, float y) {
            return false;
        }
    }

}
