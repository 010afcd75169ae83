/*
 * Stand-in for the map SDK's collision marker: kept as state on the DidiMap stand-in, nothing
 * drawn; its click listeners are called by DidiMap.performCollisionMarkerClick.
 */
package com.didi.map.outer.model;

import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollisionMarker extends MapElement implements DMarker {
    private CollisionMarkerOption options;
    private LatLng position;
    private List<AnchorBitmapDescriptor> anchorBitmaps;
    private int priority;
    private int collisionType;
    private boolean needCollision;
    private boolean avoidAnnocation;
    private boolean infoWindowEnable = true;
    private boolean infoWindowShown;
    private DidiMap.OnCollisionMarkerClickListener onClickListener;
    private DidiMap.OnCollisionMarkerClickListener onInfoWindowClickListener;

    public CollisionMarker(String id, CollisionMarkerOption options, Collection<? extends IMapElement> owner) {
        super(id, owner);
        setCollisionOption(options);
        setZIndex(options.getZIndex());
    }

    public CollisionMarkerOption getOptions() {
        return options;
    }

    public void setCollisionOption(CollisionMarkerOption options) {
        this.options = options;
        this.position = options.getPosition();
        this.anchorBitmaps = new ArrayList<>(options.getAnchorBitmaps());
        this.priority = options.getPriority();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public List<AnchorBitmapDescriptor> getAnchorBitmaps() {
        return anchorBitmaps;
    }

    public void setAnchorBitmap(List<AnchorBitmapDescriptor> anchorBitmaps) {
        this.anchorBitmaps = new ArrayList<>(anchorBitmaps);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCollisionType(int collisionType) {
        this.collisionType = collisionType;
    }

    public void setNeedCollision(boolean needCollision) {
        this.needCollision = needCollision;
    }

    public void setAvoidAnnocation(boolean avoidAnnocation) {
        this.avoidAnnocation = avoidAnnocation;
    }

    public void setZIndex(int zIndex) {
        super.setZIndex(zIndex);
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
    }

    public void showInfoWindow() {
        infoWindowShown = infoWindowEnable;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setOnClickListener(DidiMap.OnCollisionMarkerClickListener listener) {
        this.onClickListener = listener;
    }

    public DidiMap.OnCollisionMarkerClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnInfoWindowClickListener(DidiMap.OnCollisionMarkerClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    private com.didi.map.outer.map.DidiMap.CollisionMarkerInfoWindowAdapter infoWindowAdapter;

    public void setInfoWindowAdapter(com.didi.map.outer.map.DidiMap.CollisionMarkerInfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // Size of its first image, alpha, whether it takes taps
    private float alpha = 1f;

    public int getWidth(android.content.Context context) {
        android.graphics.Bitmap bitmap = anchorBitmaps.isEmpty() ? null : anchorBitmaps.get(0).getBitmap(context);
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight(android.content.Context context) {
        android.graphics.Bitmap bitmap = anchorBitmaps.isEmpty() ? null : anchorBitmaps.get(0).getBitmap(context);
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /** Where it shows on the screen; not laid out here (no renderer), so null. */
    public android.graphics.Rect getScreenRect() {
        return null;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isClickable() {
        return onClickListener != null;
    }
}
