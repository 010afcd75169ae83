/*
 * Stand-in for the map SDK's marker: its position, icon and listeners kept as state on the
 * DidiMap stand-in, nothing drawn.
 */
package com.didi.map.outer.model;

import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;

import java.util.Collection;

public class Marker extends MapElement implements DMarker {
    private final MarkerOptions options;
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotateAngle;
    private boolean clickable;
    private Object tag;
    private boolean infoWindowShown;
    private DidiMap.OnMarkerClickListener onClickListener;
    private DidiMap.OnInfoWindowClickListener onInfoWindowClickListener;

    public Marker(String id, MarkerOptions options, Collection<? extends IMapElement> owner) {
        super(id, owner);
        this.options = options;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.rotateAngle = options.getRotation();
        this.clickable = options.isClickable();
        setVisible(options.isVisible());
        setZIndex(options.getZIndex());
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchorBitmap(AnchorBitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setOnClickListener(DidiMap.OnMarkerClickListener listener) {
        this.onClickListener = listener;
    }

    public DidiMap.OnMarkerClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnInfoWindowClickListener(DidiMap.OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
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

    // part: drive6
    private boolean infoWindowEnable = true;
    private com.didi.map.outer.map.DidiMap.MultiPositionInfoWindowAdapter infoWindowAdapter;

    /** A marker whose bubble is off shows none, whatever it is asked. */
    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        if (!enable) {
            hideInfoWindow();
        }
    }

    public void setInfoWindowAdapter(com.didi.map.outer.map.DidiMap.MultiPositionInfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }
    // end part: drive6
}
