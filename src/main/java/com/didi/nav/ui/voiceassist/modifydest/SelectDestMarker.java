/*
 * Draws one candidate destination on the map as a tappable point icon, with an optional bubble
 * showing its name and a second line, and switches it between a normal and a clicked look.
 * addMarker must run first: it sets the starting status and then builds the bubble with anchors
 * and a z-index that match that status. Each status change removes the point marker and adds a new
 * one with a different icon, anchor and z-index, then updates the bubble if one exists. Taps on
 * the point or the bubble go to changeStatusClicked, which notifies a weakly held listener. Going
 * back to normal happens only when a caller invokes changeStatusToNormal, and clear removes both
 * map elements.
 */
package com.didi.nav.ui.voiceassist.modifydest;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.R;
import com.didi.sdk.util.ImageUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectDestMarker {

    private static final String TAG = "ModifyDestMarker";
    private static final int MAX_TEXT_LENGTH = 8;
    /**
     * Marker positions that getIconRes and getZIndex accept; the normal status has icons only for
     * 1 to 3, the clicked status for 0 to 3.
     */
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    /**
     * Normal markers stack below this value by their index, and a clicked marker sits one above
     * it, so the clicked marker draws over every normal one.
     */
    public static final int Z_INDEX_BASE = 97;

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_CLICKED = 1;
    /**
     * Marks ints that hold STATUS_NORMAL or STATUS_CLICKED; with SOURCE retention it is only a
     * source-level hint and has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModifyDestMarkerStatus {
    }

    private boolean isDark;

    private @ModifyDestMarkerStatus
    int mCurrentStatus = STATUS_NORMAL;
    private SelectDestMarkerParams selectDestMarkerParams;
    private Context context;
    private DidiMap didiMap;

    /**
     * Replaced by a new marker on every status change, so references taken from getIMapElement can
     * become stale.
     */
    private Marker pointMarker;

    //聊天框
    private BubbleMarker bubbleMarker;

    /**
     * Built once on first use and then reused each time the bubble is updated.
     */
    private List<BubbleMarker.AnchorAndLayoutParams> clickedAnchorParams;
    private List<BubbleMarker.AnchorAndLayoutParams> normalAnchorParams;

    private BubbleMarker.BubbleMarkerParams bubbleMarkerParams;


    private WeakReference<OnStatusChangedListener> onStatusChangedListenerRef;

    /**
     * If context or didiMap is null, the method returns before any field is set, so even the
     * params stay null.
     */
    public SelectDestMarker(Context context, DidiMap didiMap, SelectDestMarkerParams selectDestMarkerParams) {
        if (context == null) {
            MR2Log.e(TAG, "addMarker failed for no context");
            return;
        }
        if (didiMap == null) {
            MR2Log.e(TAG, "addMarker failed for no didiMap");
            return;
        }
        this.selectDestMarkerParams = selectDestMarkerParams;
        this.didiMap = didiMap;
        this.context = context;
        this.isDark = selectDestMarkerParams.isDark;
    }

    public void addMarker() {
        LatLng latLng = new LatLng(selectDestMarkerParams.selectDestPoiInfo.point);
        // The status methods run while bubbleMarker is still null here, so they only draw the
        // point and skip the bubble update.
        if (selectDestMarkerParams.isDefaultSelected) {
            changeStatusClicked(context);
        } else {
            changeStatusToNormal();
        }
        // This value is computed after the status call, so the bubble's first z-index matches the
        // starting status.
        int zIndex = getZIndex(selectDestMarkerParams.index, mCurrentStatus);


        if (selectDestMarkerParams.needBubble) {
            CollisionMarkerOption option = new CollisionMarkerOption(latLng);
            option.zIndex(zIndex);
            //加载聊天框
            bubbleMarkerParams = new BubbleMarker.BubbleMarkerParams();
            bubbleMarkerParams.isDark = isDark;
            bubbleMarkerParams.anchors = mCurrentStatus == STATUS_CLICKED ? getOrCreateClickedAnchors() : getOrCreateNormalAnchors();
            bubbleMarkerParams.collisionGroup = selectDestMarkerParams.collisionGroup;
            // The overload that takes a position returns without acting, and only the
            // single-argument overload switches this marker to clicked.
            bubbleMarkerParams.listener = new DidiMap.OnCollisionMarkerClickListener() {
                @Override
                public boolean onMarkerClick(CollisionMarker collisionMarker, float x, float y) {
                    return false;
                }

                @Override
                public boolean onMarkerClick(CollisionMarker collisionMarker) {
                    changeStatusClicked(context);
                    return false;
                }
            };

            bubbleMarkerParams.contentView = genContentView(context, selectDestMarkerParams);

            bubbleMarker = new BubbleMarker(context, didiMap, option, bubbleMarkerParams);
        }
    }


    /**
     * Unlike changeStatusClicked, this neither checks the current status nor notifies the
     * listener, so calling it again simply redraws the normal marker.
     */
    public void changeStatusToNormal() {
        mCurrentStatus = STATUS_NORMAL;
        // For index 0 no normal icon exists, so the method logs and returns, leaving the old point
        // marker in place with the status already set to normal.
        int iconRes = getIconRes(selectDestMarkerParams.index, STATUS_NORMAL);
        if (iconRes == -1) {
            MR2Log.e(TAG, "changeStatusToNormal failed for icon res is -1");
            return;
        }
        if (pointMarker != null) {
            pointMarker.remove();
        }
        int zIndex = getZIndex(selectDestMarkerParams.index, STATUS_NORMAL);
        // An anchor of 0.5, 0.5 centres the normal icon on the point, while the clicked icon uses
        // 0.5, 1 so its bottom edge sits on the point.
        pointMarker = addMarker(context, didiMap, iconRes, selectDestMarkerParams.selectDestPoiInfo.point, 0, 0.5f, 0.5f, zIndex);
        pointMarker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                changeStatusClicked(context);
                return false;
            }
        });
        if (bubbleMarker != null) {
            bubbleMarkerParams.anchors = getOrCreateNormalAnchors();
            bubbleMarker.updateMarker(context, bubbleMarkerParams, zIndex, false);
        }
    }

    /**
     * The guard makes repeated taps harmless: once the marker is clicked, later calls only log
     * until changeStatusToNormal resets the status.
     */
    public void changeStatusClicked(Context context) {
        if (mCurrentStatus != STATUS_NORMAL) {
            MR2Log.i(TAG, "changeStatusClicked return markerModel=" + selectDestMarkerParams);
            return;
        }
        MR2Log.i(TAG, "changeStatusClicked markerModel=" + selectDestMarkerParams);
        // The listener is notified before the status and icon change, and it is notified even if
        // the icon lookup below then fails.
        notifyStatusChanged(STATUS_CLICKED);

        mCurrentStatus = STATUS_CLICKED;
        int iconRes = getIconRes(selectDestMarkerParams.index, STATUS_CLICKED);
        if (iconRes == -1) {
            MR2Log.e(TAG, "changeStatusClicked failed for icon res is -1");
            return;
        }
        if (pointMarker != null) {
            pointMarker.remove();
        }
        int zIndex = getZIndex(selectDestMarkerParams.index, STATUS_CLICKED);

        // The replacement marker gets no click listener, so only the normal-state point routes
        // taps into this method.
        pointMarker = addMarker(context, didiMap, iconRes, selectDestMarkerParams.selectDestPoiInfo.point, 0, 0.5f, 1f, zIndex);
        if (bubbleMarker != null) {
            bubbleMarkerParams.anchors = getOrCreateClickedAnchors();
            bubbleMarker.updateMarker(context, bubbleMarkerParams, zIndex, true);
        }
    }

    /**
     * 锚点参数只创建一次并缓存，之后更新聊天框时直接复用
     */
    public List<BubbleMarker.AnchorAndLayoutParams> getOrCreateNormalAnchors() {
        if (normalAnchorParams != null) {
            return normalAnchorParams;
        }
        normalAnchorParams = new ArrayList<>();
        for (int key : BubbleMarker.orientationArray) {
            BubbleMarker.AnchorAndLayoutParams anchor = new BubbleMarker.AnchorAndLayoutParams();
            anchor.orientation = key;
            anchor.marginX = UtilsFunction.dip(context, 7.5f);
            anchor.marginY = UtilsFunction.dip(context, 1.5f);
            normalAnchorParams.add(anchor);
        }
        return normalAnchorParams;
    }

    /**
     * Uses larger offsets than the normal anchors: orientations 1 and 3 sit 37 dp away vertically
     * and 2 and 4 sit 15 dp away, all 15 dp horizontally. Any other key keeps the default margins
     * of AnchorAndLayoutParams.
     */
    public List<BubbleMarker.AnchorAndLayoutParams> getOrCreateClickedAnchors() {
        if (clickedAnchorParams != null) {
            return clickedAnchorParams;
        }
        clickedAnchorParams = new ArrayList<>();
        for (int key : BubbleMarker.orientationArray) {
            BubbleMarker.AnchorAndLayoutParams anchor = new BubbleMarker.AnchorAndLayoutParams();
            anchor.orientation = key;
            switch (key) {
                case 1:
                    anchor.marginX = UtilsFunction.dip(context, 15);
                    anchor.marginY = UtilsFunction.dip(context, 37);
                    break;
                case 2:
                    anchor.marginX = UtilsFunction.dip(context, 15);
                    anchor.marginY = UtilsFunction.dip(context, 15);
                    break;
                case 3:
                    anchor.marginX = UtilsFunction.dip(context, 15);
                    anchor.marginY = UtilsFunction.dip(context, 37);
                    break;
                case 4:
                    anchor.marginX = UtilsFunction.dip(context, 15);
                    anchor.marginY = UtilsFunction.dip(context, 15);
                    break;
            }
            clickedAnchorParams.add(anchor);
        }
        return clickedAnchorParams;
    }

    private View genContentView(final Context context, SelectDestMarkerParams markerModel) {
        View view = LayoutInflater.from(context).inflate(R.layout.nav_modify_dest_marker_content, null);
        TextView title = view.findViewById(R.id.title);
        TextView desc = view.findViewById(R.id.desc);
        String titleText = markerModel.name;
        // Long names keep their first 3 and last 4 characters, so the 10-character "ABCDEFGHIJ"
        // becomes "ABC...GHIJ", and a name of 8 or fewer characters is shown unchanged.
        if (titleText.length() > MAX_TEXT_LENGTH) {
            title.setText(titleText.substring(0, 3) + "..." + titleText.substring(titleText.length() - 4));
        } else {
            title.setText(titleText);
        }

        desc.setText(markerModel.secondDesc);
        return view;
    }

    /**
     * Returns -1 when no drawable matches the index and status pair, and both status methods check
     * for that value before touching the map.
     */
    private int getIconRes(int index, @ModifyDestMarkerStatus int currentStatus) {
        if (currentStatus == STATUS_NORMAL) {
            switch (index) {
                case 1:
                    return R.drawable.modify_dest_status_normal_1;
                case 2:
                    return R.drawable.modify_dest_status_normal_2;
                case 3:
                    return R.drawable.modify_dest_status_normal_3;
            }
        } else if (currentStatus == STATUS_CLICKED) {
            switch (index) {
                case 0:
                    return R.drawable.modify_dest_status_choosen_0;
                case 1:
                    return R.drawable.modify_dest_status_choosen_1;
                case 2:
                    return R.drawable.modify_dest_status_choosen_2;
                case 3:
                    return R.drawable.modify_dest_status_choosen_3;
            }
        }
        return -1;
    }

    /**
     * Returns null when the params or the POI info are missing, as after the constructor's early
     * return.
     */
    public LatLng getLatlng() {
        if (selectDestMarkerParams != null
                && selectDestMarkerParams.selectDestPoiInfo != null) {
            return selectDestMarkerParams.selectDestPoiInfo.point;
        }
        return null;
    }

    public
    void clear() {
        MR2Log.i(TAG, "clear");
        // The click listener is detached before removal so the removed marker no longer calls back
        // into changeStatusClicked.
        if (pointMarker != null) {
            pointMarker.setOnClickListener(null);
            pointMarker.remove();
        }
        if (bubbleMarker != null) {
            bubbleMarker.clear();
        }
        bubbleMarker = null;
        pointMarker = null;
        // The context and the map are dropped together with the markers, so the instance no longer
        // has a map to draw on afterwards.
        context = null;
        didiMap = null;
    }

    private void notifyStatusChanged(int newStatus) {
        if (onStatusChangedListenerRef != null) {
            OnStatusChangedListener listener = onStatusChangedListenerRef.get();
            if (listener != null) {
                listener.onStatusChanged(this, newStatus);
            }
        }
    }

    /**
     * Only a weak reference is kept, so the caller must hold the listener strongly elsewhere or
     * callbacks stop once it is collected.
     */
    public void setOnStatusChangedListener(OnStatusChangedListener onStatusChangedListener) {
        onStatusChangedListenerRef = new WeakReference<>(onStatusChangedListener);
    }

    private Marker addMarker(Context context, DidiMap didiMap, int iconId, LatLng latLng, float rotateAngle, float anchorX, float anchorY, int zIndex) {
        // 这里bitmap需要重新适配成xxhdpi
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(iconId);
        Bitmap bitmap = descriptor.getBitmap(context);
        bitmap = bitmapResize(context, bitmap);
        Marker marker = didiMap.addMarker(new MarkerOptions(latLng)
                .anchor(anchorX, anchorY)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .rotateAngle(rotateAngle)
                .is3D(false)
                .clickable(true)
                .zIndex(zIndex)
                .displayLevel(zIndex));
        return marker;
    }


    private Bitmap bitmapResize(Context context, Bitmap bitmap) {
        // Assets are treated as sized for density 3: at density 3 the bitmap is returned as is,
        // while at density 2 the ratio is about 0.667 and a 90 px icon becomes 60 px.
        float ratio = context.getResources().getDisplayMetrics().density / 3f;
        if (ratio == 1f) {
            return bitmap;
        }
        return ImageUtil.scale(bitmap, bitmap.getWidth() * ratio, bitmap.getHeight() * ratio, ImageView.ScaleType.CENTER_CROP, true);
    }

    public SelectDestMarkerParams getSelectDestMarkerParams() {
        return selectDestMarkerParams;
    }

    /**
     * Returns the current point marker only, not the bubble; it is null before addMarker draws one
     * and after clear.
     */
    public IMapElement getIMapElement() {
        return pointMarker;
    }

    /**
     * For example, a normal marker at index 2 gets 97 - 2 = 95, and a clicked marker gets 98
     * whatever its index; any other status falls back to 97.
     */
    private int getZIndex(int index, @ModifyDestMarkerStatus int currentStatus) {
        if (currentStatus == STATUS_NORMAL) {
            return Z_INDEX_BASE - index;
        } else if (currentStatus == STATUS_CLICKED) {
            return Z_INDEX_BASE + 1;
        }
        return Z_INDEX_BASE;
    }

    /**
     * Of these fields, only point is read in this class: it gives the map position for the point
     * marker and getLatlng.
     */
    public static class SelectDestPoiInfo {
        public LatLng point;
        public String name;
        public String address;
        public String uid;
        public String scrTag;
        public int pointSource;
    }

    /**
     * The index picks both the icon and the stacking order, and name and secondDesc fill the
     * bubble's two text lines.
     */
    public static class SelectDestMarkerParams {
        public SelectDestPoiInfo selectDestPoiInfo;
        public int index;
        public String name;
        public String secondDesc;
        public String address;
        public int distance;
        public CollisionGroup collisionGroup;
        public boolean needBubble;
        public boolean isDefaultSelected;
        public boolean isDark;

        @Override
        public String toString() {
            return "MarkerModel{" + "navPoi=" + selectDestPoiInfo + ", addressName='" + name + '\'' +
                    ", secondDesc='" + secondDesc + '\'' +
                    '}';
        }
    }


    /**
     * Called only on the switch to STATUS_CLICKED; no call is made when the marker returns to
     * normal.
     */
    public interface OnStatusChangedListener {
        void onStatusChanged(SelectDestMarker selectDestMarker, int newStatus);
    }
}
