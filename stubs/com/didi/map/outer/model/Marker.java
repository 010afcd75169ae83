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
        return title != null ? title : options.getTitle();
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

    // Members the common map's DiDi adapter reads.
    private String snippet;
    private boolean draggable;
    private boolean infoWindowEnable = true;
    private boolean bubbleInfoWindow;
    private int infoWindowGravity;
    private DidiMap.MultiPositionInfoWindowAdapter infoWindowAdapter;
    private float alpha = 1f;
    private com.didi.map.outer.model.animation.Animation animation;
    private com.didi.map.outer.model.animation.Animation.AnimationListener animationListener;
    private boolean autoOverturnInfoWindow;
    private MarkerInfoWindowOption markerInfoOption;
    private DidiMap.OnMarkerDragListener onDragListener;
    private boolean fixingPointEnable;
    private android.graphics.Point fixingPoint;
    private boolean tapMapViewBubbleHidden;
    private android.graphics.PointF offset;
    private android.graphics.PointF scale;
    private String touchableContent;
    private LatLngBounds groundBounds;
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /** A marker whose bubble is off shows none, whatever it is asked. */
    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        if (!enable) {
            hideInfoWindow();
        }
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public void setBubbleInfoWindow(boolean bubble) {
        bubbleInfoWindow = bubble;
    }

    public boolean isBubbleInfoWindow() {
        return bubbleInfoWindow;
    }

    /** Shows the information window on the given side (android.view.Gravity TOP or BOTTOM). */
    public void showInfoWindowWithGravity(int gravity) {
        infoWindowGravity = gravity;
        showInfoWindow();
    }

    public void setInfoWindowAdapter(DidiMap.MultiPositionInfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Kept in the marker's options, where the map reads the icon's anchor. */
    public void setAnchor(float u, float v) {
        options.anchor(u, v);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setAnimation(com.didi.map.outer.model.animation.Animation animation) {
        this.animation = animation;
    }

    public void setAnimationListener(com.didi.map.outer.model.animation.Animation.AnimationListener listener) {
        animationListener = listener;
    }

    /** Plays the animation set last: nothing moves here, its listener hears the start and the end. */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        if (animationListener != null) {
            animationListener.onAnimationStart();
            animationListener.onAnimationEnd();
        }
        return true;
    }

    public void setAutoOverturnInfoWindow(boolean overturn) {
        autoOverturnInfoWindow = overturn;
    }

    public boolean isInfoWindowAutoOverturn() {
        return autoOverturnInfoWindow;
    }

    /** Takes the position, icon, anchor, title, visibility, clickability and rotation of the options. */
    public void setMarkerOptions(MarkerOptions options) {
        if (options == null) {
            return;
        }
        if (options.getPosition() != null) {
            setPosition(options.getPosition());
        }
        if (options.getIcon() != null) {
            setIcon(options.getIcon());
        }
        setAnchor(options.getAnchorU(), options.getAnchorV());
        title = options.getTitle();
        setVisible(options.isVisible());
        setClickable(options.isClickable());
        setRotateAngle(options.getRotation());
        setZIndex(options.getZIndex());
    }

    public void setMarkerInfoOption(MarkerInfoWindowOption option) {
        markerInfoOption = option;
    }

    public void setOnDragListener(DidiMap.OnMarkerDragListener listener) {
        onDragListener = listener;
    }

    public void setFixingPointEnable(boolean enable) {
        fixingPointEnable = enable;
    }

    public void setFixingPoint(int x, int y) {
        fixingPoint = new android.graphics.Point(x, y);
    }

    public void setOnTapMapViewBubbleHidden(boolean hidden) {
        tapMapViewBubbleHidden = hidden;
    }

    public void setOffset(android.graphics.PointF offset) {
        this.offset = offset;
    }

    public android.graphics.PointF getOffset() {
        return offset;
    }

    public void setScale(android.graphics.PointF scale) {
        this.scale = scale;
    }

    public void setTouchableContent(String content) {
        touchableContent = content;
    }

    /** Nothing is drawn, so the marker has no place on the screen. */
    public android.graphics.Rect getScreenRect() {
        return null;
    }

    /** Nothing is drawn, so the information window has no place on the screen. */
    public android.graphics.RectF getInfoWindowScreenRect() {
        return null;
    }

    /** Lays the icon flat over the given area instead of standing at the position. */
    public void setGroundIcon(LatLngBounds bounds, BitmapDescriptor icon) {
        groundBounds = bounds;
        if (bounds != null) {
            setPosition(bounds.getCenter());
        }
        setIcon(icon);
    }

}
