/*
 * Describes one map marker received as JSON and turns its type, selection state and icon URL into
 * a drawable resource, anchor values, a default z-index and an optional bubble view. A static
 * table keyed by type holds each type's icon set. Only TYPE_SEARCH_MAIN, TYPE_PICK and
 * TYPE_SUB_POI have entries, so checkRequiredFields rejects every other type and the getters fall
 * back to 0, 0.5f or 1 for it. Transient fields are neither read from nor written to JSON.
 */
package com.didi.sdk.map.web.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.nav.driving.sdk.base.utils.Anchor;
import com.didi.sdk.map.web.R;
import com.didi.sdk.map.web.utils.MapWebLog;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MarkerInfo {
    public static final String TAG = "MarkerInfo";

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_PIN_DEST = 1;
    public static final int TYPE_SEARCH_MAIN = 2;
    public static final int TYPE_POI_SUB = 3;
    public static final int TYPE_PICK = 4;
    public static final int TYPE_SUB_POI = 5;

    public static final int SPEED_BUBBLE = 1;

    public static final int PRIORITY_PIN = 99;


    /**
     * Per-type resources: drawables for the selected state, the unselected state and markers that
     * carry an icon URL, plus the matching anchors and a default z-index.
     */
    private static class MarkerIconInfo {
        int iconSelectedResId;
        int iconUnSelectedResId;
        int iconNetLoadFailedResId;
        Anchor selectedAnchor;
        Anchor unselectedAnchor;
        int zIndex;

        MarkerIconInfo(int iconSelectedResId, int iconUnSelectedResId, int iconNetLoadFailedResId,
                       Anchor selectedAnchor, Anchor unselectedAnchor, int zIndex) {
            this.iconSelectedResId = iconSelectedResId;
            this.iconUnSelectedResId = iconUnSelectedResId;
            this.iconNetLoadFailedResId = iconNetLoadFailedResId;
            this.selectedAnchor = selectedAnchor;
            this.unselectedAnchor = unselectedAnchor;
            this.zIndex = zIndex;
        }
    }

    /**
     * Maps bubbleType to a layout. SPEED_BUBBLE is the only entry, so any other bubbleType,
     * including the default 0, produces no bubble view.
     */
    private static final SparseArray<Integer> BUBBLE_VIEW_INFOS = new SparseArray<Integer>() {{
        put(SPEED_BUBBLE, R.layout.mapweb_pin_pick_bubble);
    }};

    /**
     * All three types share the selected drawable and selected anchor. They differ in their
     * unselected and URL drawables, in the unselected anchor of TYPE_SUB_POI, and in z-index: 94
     * for TYPE_SEARCH_MAIN and 98 for the other two.
     */
    public static final Map<Integer, MarkerIconInfo> MARKER_ICON_INFOS = new HashMap<Integer, MarkerIconInfo>() {{
        put(TYPE_SEARCH_MAIN, new MarkerIconInfo(
                R.drawable.mapweb_pin_pick_marker,
                R.drawable.mapweb_pin_pick_unselected_marker,
                R.drawable.mapweb_pin_pick_unselected_marker,
                new Anchor(0.5f, 0.9508f),
                new Anchor(0.5f, 0.9403f),
                96 - 2));
        put(TYPE_PICK, new MarkerIconInfo(
                R.drawable.mapweb_pin_pick_marker,
                R.drawable.mapweb_pin_pick_unselected_marker,
                R.drawable.mapweb_pin_pick_marker,
                new Anchor(0.5f, 0.9508f),
                new Anchor(0.5f, 0.9403f),
                96 + 2));
        put(TYPE_SUB_POI, new MarkerIconInfo(
                R.drawable.mapweb_pin_pick_marker,
                R.drawable.mapweb_pin_pick_loadfailed_marker,
                R.drawable.mapweb_pin_pick_loadfailed_marker,
                new Anchor(0.5f, 0.9508f),
                new Anchor(0.5f, 0.5f),
                96 + 2));
    }};

    @SerializedName("tag")
    public String tag;

    @SerializedName("type")
    public int type;

    @SerializedName("lat")
    public double latitude;

    @SerializedName("lng")
    public double longitude;

    @SerializedName("zindex")
    public int zIndex;

    /**
     * Transient, so Gson skips them; they stay 0 unless set in code.
     */
    public transient int iconCollisionType;
    public transient int textCollisionType;

    @SerializedName("priority")
    public int priority;

    @SerializedName("label")
    public String label;

    @SerializedName("poi_id")
    public String poiId;

    @SerializedName("bubble_type")
    public int bubbleType;

    @SerializedName("bubble_text")
    public String bubbleText;

    /**
     * Gson builds MarkerInfo through its implicit no-argument constructor, so JSON without
     * "selected" keeps the initializer's true.
     */
    @SerializedName("selected")
    public boolean selected = true;

    @SerializedName("icon_url")
    public String icon_url;

    @SerializedName("isAvoidAnnocation")
    public boolean isAvoidAnnocation;

    @SerializedName("collision")
    public boolean isCollision;

    /**
     * Transient slot for attaching any object to the marker; excluded from JSON.
     */
    public transient Object data;

    /**
     * Only types present in MARKER_ICON_INFOS pass, so 2, 4 and 5 do, while TYPE_DEFAULT,
     * TYPE_PIN_DEST and TYPE_POI_SUB do not. A latitude or longitude of exactly 0 counts as
     * missing, and a negative zIndex or bubbleType fails.
     */
    public boolean checkRequiredFields() {
        return !TextUtils.isEmpty(tag) && MARKER_ICON_INFOS.containsKey(type)
                && Double.compare(latitude ,0) !=0 && Double.compare(longitude ,0) !=0
                && zIndex >= 0  && bubbleType >= 0;
    }

    /**
     * Locale.ENGLISH keeps a period as the decimal separator whatever the device locale; for
     * example 39.9 and 116.4 become "39.900000,116.400000".
     */
    public static String buildDefaultTag(double latitude, double longitude) {
        return String.format(Locale.ENGLISH, "%.06f,%.06f", latitude, longitude);
    }

    public int getMarkerIcon() {
        MarkerIconInfo markerIconInfo = MARKER_ICON_INFOS.get(type);
        if (markerIconInfo == null) {
            return 0;
        }
        // A non-empty icon_url takes precedence over selection and returns the type's
        // iconNetLoadFailedResId: mapweb_pin_pick_marker for TYPE_PICK and the loadfailed drawable
        // for TYPE_SUB_POI.
        if (!TextUtils.isEmpty(icon_url)) {
            return markerIconInfo.iconNetLoadFailedResId;
        }
        // Example: TYPE_SEARCH_MAIN with selected false and no URL gives
        // mapweb_pin_pick_unselected_marker.
        return selected ? markerIconInfo.iconSelectedResId : markerIconInfo.iconUnSelectedResId;
    }

    /**
     * The same value for every marker; neither type nor selection affects it.
     */
    public int getMarkerStyle() {
        return 1;
    }

    /**
     * Logs and returns null when context is missing, when bubbleType has no layout or when
     * inflation yields nothing.
     */
    public View getBubbleView(Context context) {
        if (context == null) {
            MapWebLog.e(TAG, "context is null");
            return null;
        }
        Integer bubbleLayout = BUBBLE_VIEW_INFOS.get(bubbleType);
        if (bubbleLayout == null) {
            MapWebLog.e(TAG, "bubbleType is not yet defined, bubbleType is " + bubbleType);
            return null;
        }
        // Inflated without a parent, so the caller decides where the view is attached.
        View view = LayoutInflater.from(context).inflate(bubbleLayout, null);
        if (view == null) {
            MapWebLog.e(TAG, "LayoutInflater inflate view is failed, layoutId is" + bubbleLayout);
            return null;
        }
        TextView textView = view.findViewById(R.id.speed_bubble_text);
        // An empty bubbleText leaves whatever text the layout itself defines.
        if (!TextUtils.isEmpty(bubbleText)) {
            textView.setText(bubbleText);
        }
        return view;
    }

    /**
     * Unregistered types get 0.5f. Otherwise the type's selected or unselected Anchor is used, so
     * a deselected TYPE_SUB_POI reads the anchor built from 0.5f, 0.5f rather than 0.5f, 0.9403f.
     */
    public float getAnchorX() {
        MarkerIconInfo markerIconInfo = MARKER_ICON_INFOS.get(type);
        if (markerIconInfo == null) {
            return 0.5f;
        }
        return selected ? markerIconInfo.selectedAnchor.getAnchorU() : markerIconInfo.unselectedAnchor.getAnchorU();
    }

    /**
     * Same selection rule as getAnchorX, applied to the anchor's V value.
     */
    public float getAnchorY() {
        MarkerIconInfo markerIconInfo = MARKER_ICON_INFOS.get(type);
        if (markerIconInfo == null) {
            return 0.5f;
        }
        return selected ? markerIconInfo.selectedAnchor.getAnchorV() : markerIconInfo.unselectedAnchor.getAnchorV();
    }

    /**
     * Returns the table's z-index, 94 or 98, rather than the zIndex parsed from JSON; unregistered
     * types get 1.
     */
    public int getDefaultZIndex() {
        MarkerIconInfo markerIconInfo = MARKER_ICON_INFOS.get(type);
        if (markerIconInfo != null) {
            return markerIconInfo.zIndex;
        }
        return 1;
    }

    @Override
    public String toString() {
        // Leaves out iconCollisionType, textCollisionType, isAvoidAnnocation and data.
        return "MarkerInfo{" +
                "tag='" + tag + '\'' +
                ", type=" + type +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", zIndex=" + zIndex +
                ", priority=" + priority +
                ", label='" + label + '\'' +
                ", poiId='" + poiId + '\'' +
                ", bubbleType=" + bubbleType +
                ", bubbleText='" + bubbleText + '\'' +
                ", selected=" + selected +
                ", icon_url='" + icon_url + '\'' +
                ", isCollision=" + isCollision +
                '}';
    }
}
