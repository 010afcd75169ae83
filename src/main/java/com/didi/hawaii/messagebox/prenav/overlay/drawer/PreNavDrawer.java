/*
 * Places and removes the pre-navigation overlays on a DidiMap: start, end and pass-way markers,
 * traffic and accident bubbles, along-route POI icons, a toll-station marker and a destination
 * area polygon. Every marker is stored under a string tag, either a fixed constant or a prefix
 * plus a pass-way index or POI id. All creation, lookup and removal goes through one
 * PreNavDrawerHelper and its element cache. Marker images come from drawable resources, from
 * layouts inflated and rendered to bitmaps, or from icons loaded asynchronously with Glide. Each
 * marker gets a z-index and a collision priority from the constants below.
 */
package com.didi.hawaii.messagebox.prenav.overlay.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.messagebox.R;
import com.didi.hawaii.messagebox.common.PreNavApolloUtils;
import com.didi.hawaii.messagebox.common.PreNavBitmapUtils;
import com.didi.hawaii.messagebox.common.UtilsFunction;
import com.didi.hawaii.messagebox.prenav.overlay.map.OnMapMarkerClickListener;
import com.didi.hawaii.messagebox.prenav.overlay.model.AlongRouteInfo;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.glidewrapper.GlideWrapper;
import com.didi.nav.driving.glidewrapper.target.CustomTargetWrapper;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.sdk.util.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps one helper per map. The only mutable state is allCount, which ties the pass-way add, get
 * and remove methods together.
 */
public class PreNavDrawer {

    /**
     * Single route to the map. Its element cache is the tag-to-marker lookup that every get method
     * and every show-or-move method uses.
     */
    private final PreNavDrawerHelper drawerHelper;
    private static final String TAG = "DidiRouteMarkerDrawer";
    private final Context context;

    /**
     * Used by the start, end, dummy-end, traffic, pass-way and pass-way-adding markers. Other
     * marker kinds take the lower priorities declared further down.
     */
    private static final int MAX_PRIORITY = 99;
    private static final int MAX_ZINDEX = 99;

    /**
     * A larger z-index is drawn above a smaller one. For example, the end marker (98) covers the
     * selected along-route icon (97), and that icon covers a normal along-route icon (89).
     */
    private static final int NORMAL_MARKER_ZINDEX = 83;
    private static final int TRAFFIC_MARKER_ZINDEX = 84;

    private static final int ALONG_ROUTE_SELECTED_ZINDEX = 97;
    private static final int POI_STARTEND_MARKER_ZINDEX = 96;
    private static final int ALONG_ROUTE_ZINDEX = 89;
    private static final int TOLL_STATION_MARKER_ZINDEX = 87;
    private static final int START_MARKER_ZINDEX = 91;
    private static final int END_MARKER_ZINDEX = 98;
    private static final int END_ETA_MARKER_ZINDEX = 88;
    private static final int FUTURE_TRAFFIC_MARKER_ZINDEX = 85;
    private static final int ACCIDENT_MARKER_ZINDEX = 86;
    private static final int LIVEJAM_MARKER_ZINDEX = 86;
    private static final int ADDING_PASSWAY_MARKER_ZINDEX = 90;
    private static final int BIND_END_MARKER_ZINDEX=93;
    private static final int BIND_PASS_WAY_MARKER_ZINDEX=92;

    /**
     * Priorities are passed to the helper separately from z-index, so drawing order and collision
     * ranking can differ. For example, the end ETA bubble has z-index 88 but priority 94.
     */
    private static final int END_ETA_MARKER_PRIORITY = 94;
    private static final int TOLL_STATION_MARKER_PRIORITY = 93;
    private static final int BIND_ROUTE_MARKER_PRIORITY=70;
    private static final int FUTURE_TRAFFIC_MARKER_PRIORITY =90;
    private static final int ACCIDENT_TRAFFIC_MARKER_PRIORITY =92;
    private static final int LIVEJAM_TRAFFIC_MARKER_PRIORITY =91;

    /**
     * Holds the itemNum from the most recent addPassWayPointMarkers call. The get and remove loops
     * for pass-way markers only visit indices 0 to allCount-1, so a marker stored under a larger
     * index is not reached by them.
     */
    private int allCount = 0;

    /**
     * Pass-way tags are this prefix plus the index, for example "passway_point_0". The round
     * variant continues with "round_", so "passway_point_round_0" never equals a plain pass-way
     * tag.
     */
    private static final String TAG_PASSWAY_POINT_MARKER_PREFIX = "passway_point_";
    private static final String TAG_PASSWAY_POINT_ROUND_MARKER_PREFIX = "passway_point_round_";
    /**
     * Along-route tags are prefix plus baseInfo.poi_id. The normal and selected icons of the same
     * POI therefore exist side by side under "a_r_<id>" and "s_a_r_<id>".
     */
    private static final String TAG_ALONG_ROUTE_MARKER_PREFIX = "a_r_";
    private static final String TAG_SELECTED_ALONG_ROUTE_MARKER_PREFIX = "s_a_r_";
    private static final String TAG_TOLL_STATION_MARKER = "toll_station";
    private static final String TAG_BIND_ROAD_START_MARKER="bind_road_start";
    private static final String TAG_BIND_ROAD_END_MARKER="bind_road_end";
    private static final String TAG_TRAFFIC_MARKER = "traffic";
    private static final String TAG_END_ETA_MARKER = "end_eta";
    private static final String TAG_END_POI_FENCE = "aoi_area";
    private static final String TAG_FUTURE_TRAFFIC_MARKER = "future_traffic";
    private static final String TAG_ACCIDENT_VIDEO_MARKER = "accident_video";
    private static final String TAG_LIVEJAM_TRAFFIC_MARKER = "jamlive_traffic";
    private static final String TAG_PASSWAY_ADDING_MARKER = "passway_adding";

    public static final int RAW_TRAFFIC_REPORT_TYPE_RISE_MIRY = 1001;
    public static final int RAW_TRAFFIC_REPORT_TYPE_RISE_NARROW = 1002;
    public static final int RAW_TRAFFIC_REPORT_TYPE_RISE_DARK = 1003;

    private final DidiMap didiMap;

    /**
     * Called when an asynchronously loaded along-route bitmap arrives. A false result drops the
     * marker, so callers can cancel a pending icon after the request was made.
     */
    public interface Checker {
        boolean check();
    }

    public PreNavDrawer(Context context, DidiMap didiMap) {
        this.context = context;
        this.didiMap = didiMap;
        // The helper is built on the same map, so markers added through it land on didiMap.
        this.drawerHelper = new PreNavDrawerHelper(didiMap);
    }

    public void updateGroupPadding(Rect padding) {
        // Passed straight to the helper; the padding is applied there to the collision group.
        drawerHelper.setCollisionGroupPadding(padding);
    }

    public void drawAOI(List<LatLng> points, float width, int fillColor, int strokeColor) {
        // The destination area is one polygon under a fixed tag, so removeAOI only needs that tag.
        drawerHelper.addPolygon(TAG_END_POI_FENCE, points, width, fillColor, strokeColor, 1.f, true, null);
    }

    public void removeAOI() {
        drawerHelper.removePolygon(TAG_END_POI_FENCE);
    }
    /**
     * Adds one collision marker made of four corner bubbles whose style depends on the predicted
     * congestion. Any status other than "0", "1" or "4", including null, is only logged and adds
     * nothing.
     */
    public void addFutureTrafficMarker(LatLng latLng,String futureCongestionStatus){
        int rb;
        int lb;
        int rt;
        int lt;
        // Each status selects a set of four drawables (lt, rt, lb, rb) in the same visual style.
        // Only the art differs between the three branches.
        if(TextUtils.equals(futureCongestionStatus,"0")){
            rb=R.drawable.selfdriving_route_about_to_unimpeded_rb;
            lb=R.drawable.selfdriving_route_about_to_unimpeded_lb;
            rt=R.drawable.selfdriving_route_about_to_unimpeded_rt;
            lt=R.drawable.selfdriving_route_about_to_unimpeded_lt;
        }else if (TextUtils.equals(futureCongestionStatus,"1")){
            rb=R.drawable.selfdriving_route_about_to_relieve_rb;
            lb=R.drawable.selfdriving_route_about_to_relieve_lb;
            rt=R.drawable.selfdriving_route_about_to_relieve_rt;
            lt=R.drawable.selfdriving_route_about_to_relieve_lt;
        }
        else if (TextUtils.equals(futureCongestionStatus,"4")){
            rb=R.drawable.selfdriving_route_about_to_jam_rb;
            lb=R.drawable.selfdriving_route_about_to_jam_lb;
            rt=R.drawable.selfdriving_route_about_to_jam_rt;
            lt=R.drawable.selfdriving_route_about_to_jam_lt;
        }else{
            // Returns before any descriptor is built, so an unknown status leaves any existing
            // future-traffic marker untouched.
            HWLog.i(TAG,"future type must be WILL_GOOD(0), WILL_RELIEVE(1)"
                    +",WILL_CONGESTION(4), but now type is "+futureCongestionStatus);
            return;
        }
        // Anchors place each bitmap on the side of the point named by its corner. For example,
        // leftTop at (0.95, 0.9) sets the point near the image's lower-right edge, so the image
        // extends up and left.
        AnchorBitmapDescriptor leftTop= BitmapDescriptorFactory.fromResourceWithAnchor(lt,0.95f,0.9f);
        AnchorBitmapDescriptor rightBottom=BitmapDescriptorFactory.fromResourceWithAnchor(rb,0.05f,0.1f);
        AnchorBitmapDescriptor rightTop=BitmapDescriptorFactory.fromResourceWithAnchor(rt,0.05f,0.9f);
        AnchorBitmapDescriptor leftBottom=BitmapDescriptorFactory.fromResourceWithAnchor(lb,0.95f,0.1f);

        // The four alternatives are handed over as one list under one tag. The marker is then
        // found or removed with a single tag.
        List<AnchorBitmapDescriptor> descs = new ArrayList<>();
        descs.add(leftTop);
        descs.add(rightTop);
        descs.add(leftBottom);
        descs.add(rightBottom);
        // Uses the multi-bitmap overload, which always passes canBeCollided true and no click
        // listener.
        addCollisionMarker(TAG_FUTURE_TRAFFIC_MARKER,descs,latLng,FUTURE_TRAFFIC_MARKER_PRIORITY,FUTURE_TRAFFIC_MARKER_ZINDEX);
    }
    public CollisionMarker getFutureTrafficMarker(){
        return drawerHelper.getElementCache().getCollisionMarker(TAG_FUTURE_TRAFFIC_MARKER);
    }
    public boolean removeFutureTrafficMarker(){
        return drawerHelper.removeMarker(TAG_FUTURE_TRAFFIC_MARKER);
    }
    public void addLiveJamTrafficMarker(LatLng latLng, Bitmap bitmap, OnMapMarkerClickListener listener) {
        // Same bubble as an accident marker but without text. The tag selects the live-jam
        // priority inside addThumbnailWithTextMarker.
        addThumbnailWithTextMarker(latLng, bitmap, false,null, listener,TAG_LIVEJAM_TRAFFIC_MARKER);
    }

    public void addAccidentVideoBubbleMarker(LatLng latLng, Bitmap bitmap,ArrayList<String> description,OnMapMarkerClickListener listener) {
        addThumbnailWithTextMarker(latLng, bitmap, true, description,listener,TAG_ACCIDENT_VIDEO_MARKER);
    }

    /**
     * Renders a thumbnail bubble into four corner bitmaps and adds them as one collision marker
     * under the given tag. The tag chooses between the live-jam and accident priority; the z-index
     * is 86 either way.
     */
    private void addThumbnailWithTextMarker(LatLng point, Bitmap bitmap, boolean showText, ArrayList<String> description,
                                            final  OnMapMarkerClickListener listener, String tag) {
        List<AnchorBitmapDescriptor> anchors = new ArrayList<>();

        // Inflated with a null parent, so the view has no layout params from a container. It is
        // sized by the explicit measure call below.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_multiroute_accident_event_bubble, null);
        ImageView imgThumbnail = itemView.findViewById(R.id.iv_thumbnail);
        if (showText) {
            TextView textTitle = itemView.findViewById(R.id.tv_description1);
            TextView textDesc = itemView.findViewById(R.id.tv_description2);
            textTitle.getPaint().setFakeBoldText(true);
            textDesc.getPaint().setFakeBoldText(true);
            // At least two entries are needed: index 0 goes to the title view and index 1 to the
            // second line. A null or shorter list falls back to the default text.
            if (description != null && description.size() >= 2) {
                textTitle.setText(description.get(0));
                textDesc.setText(description.get(1));
            } else {
                String defaultDescription = "前方发生";
                String defaultTitle = "交通事故";
                // Each configured value replaces a built-in default only when the array has at
                // least two entries and that entry is non-empty. Otherwise the hardcoded strings
                // stay.
                String[] defaultDescriptionArray = PreNavApolloUtils.getAccidentBubbleDefaultInfo();
                if (defaultDescriptionArray != null && defaultDescriptionArray.length >= 2) {
                    if (!TextUtils.isEmpty(defaultDescriptionArray[0])) {
                        defaultDescription = defaultDescriptionArray[0];
                    }
                    if (!TextUtils.isEmpty(defaultDescriptionArray[1])) {
                        defaultTitle = defaultDescriptionArray[1];
                    }
                }
                HWLog.i(TAG, "addThumbnailWithTextMarker default text = " + defaultDescription + "," + defaultTitle);
                textTitle.setText(defaultDescription);
                textDesc.setText(defaultTitle);
            }
        } else {
            // Without text only the thumbnail remains visible. The measured size, and so the
            // anchors, then come from the thumbnail alone.
            itemView.findViewById(R.id.ll_desc_parent).setVisibility(View.GONE);
        }
        // UNSPECIFIED lets the view take its natural content size. The marker bitmaps and the
        // anchor ratios below depend on that size.
        itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A zero size adds no marker. The check also keeps the ratio computations below from
        // dividing by a zero width.
        if (itemView.getMeasuredWidth() == 0 || itemView.getMeasuredHeight() == 0) {
            return;
        }
        // Each helper call draws the same measured view and thumbnail into one corner variant. All
        // four share the bubble's dimensions.
        Bitmap leftTopBitmap = MarkerBitmapHelper.createBmForAccidentVideoMarkerLeftTop(context, bitmap, itemView, imgThumbnail);
        Bitmap rightTopBitmap = MarkerBitmapHelper.createBmForAccidentVideoMarkerRightTop(context, bitmap, itemView, imgThumbnail);
        // 锚点的水平偏移按气泡高宽比换算
        float rightPro = itemView.getMeasuredHeight() * 0.1495f / itemView.getMeasuredWidth();
        // Worked example for a 200x100 bubble: rightPro = 100*0.1495/200 = 0.07475. The left-top
        // variant is anchored at u = 0.92525 and the right-top at u = 0.07475, both at v = 0.8505.
        anchors.add(BitmapDescriptorFactory.fromBitmapWithAnchor(leftTopBitmap, 1 - rightPro, 0.8505f));
        anchors.add(BitmapDescriptorFactory.fromBitmapWithAnchor(rightTopBitmap, 0 + rightPro, 0.8505f));
        // Same scaling for the lower variants. For a 200x100 bubble, bottomPro = 100*0.1443/200 =
        // 0.07215, and the vertical anchor is fixed at 0.1443.
        float bottomPro = itemView.getMeasuredHeight() * 0.1443f / itemView.getMeasuredWidth();
        Bitmap leftBottomBitmap = MarkerBitmapHelper.createBmForAccidentVideoMarkerLeftBottom(context, bitmap, itemView, imgThumbnail);
        Bitmap rightBottomBitmap = MarkerBitmapHelper.createBmForAccidentVideoMarkerRightBottom(context, bitmap, itemView, imgThumbnail);
        anchors.add(BitmapDescriptorFactory.fromBitmapWithAnchor(leftBottomBitmap, 1 - bottomPro, 0.1443f));
        anchors.add(BitmapDescriptorFactory.fromBitmapWithAnchor(rightBottomBitmap, bottomPro, 0.1443f));

        // Any tag other than the live-jam one takes the accident priority (92). In both cases the
        // marker can be collided and forwards clicks to the listener.
        if(TAG_LIVEJAM_TRAFFIC_MARKER.equals(tag)){
            addCollisionMarker(tag, anchors, point, LIVEJAM_TRAFFIC_MARKER_PRIORITY, LIVEJAM_MARKER_ZINDEX,true, listener,null);
        }else {
            //默认事故的情况
            addCollisionMarker(tag, anchors, point, ACCIDENT_TRAFFIC_MARKER_PRIORITY, ACCIDENT_MARKER_ZINDEX,true, listener,null);
        }
    }

    public CollisionMarker getLiveJamPicTrafficMarker() {
        return drawerHelper.getElementCache().getCollisionMarker(TAG_LIVEJAM_TRAFFIC_MARKER);
    }

    public boolean removeLiveJamPicTrafficMarker() {
        return drawerHelper.removeMarker(TAG_LIVEJAM_TRAFFIC_MARKER);
    }


    public boolean removeAccidentVideoMarker() {
        return drawerHelper.removeMarker(TAG_ACCIDENT_VIDEO_MARKER);
    }

    /**
     * Moves the existing marker when one is cached, otherwise creates it with the adding icon
     * anchored bottom-centre. Repeated calls during a drag do not rebuild the bitmap.
     */
    public void showPasswayAddingMarker(LatLng latLng) {
        CollisionMarker marker = drawerHelper.getElementCache().getCollisionMarker(TAG_PASSWAY_ADDING_MARKER);
        if (marker != null) {
            marker.setPosition(latLng);
        } else {
            addCollisionMarker(TAG_PASSWAY_ADDING_MARKER,
                    R.drawable.selfdriving_passway_marker_adding,
                    latLng,
                    MAX_PRIORITY,
                    0.5f,
                    1.f,
                    ADDING_PASSWAY_MARKER_ZINDEX,
                    true,
                    PreNavDrawerHelper.COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_ALLOW);
        }
    }

    public boolean removePasswayAddingMarker() {
        return drawerHelper.removeMarker(TAG_PASSWAY_ADDING_MARKER);
    }

    /**
     * Adds the numbered POI marker for one pass-way point and, optionally, a round marker on its
     * targetPoint. The return value reports only the POI marker; the round marker's result is
     * ignored.
     */
    public boolean addPassWayPointMarkers(int itemNum, int index, NavigationNodeDescriptor point, boolean isShowRoundMarker, OnMapMarkerClickListener listener) {
        // Overwritten on every call, not accumulated. Callers should pass the same total for each
        // index of one batch.
        allCount = itemNum;
        boolean result = true;
        // Both targetPoint and poiLatLng must be present even though the round marker is optional.
        // If either is missing, nothing is drawn and false is returned.
        if (point != null && point.targetPoint != null && point.poiLatLng != null) {
            // Z-index falls with index (96 for index 0, 94 for index 2), so earlier pass-way
            // points draw above later ones.
            result &= addCollisionMarker(TAG_PASSWAY_POINT_MARKER_PREFIX + index,
                    getPassPointResId(itemNum, index), point.poiLatLng, MAX_PRIORITY, 0.5f, 0.875f, (POI_STARTEND_MARKER_ZINDEX - index), true, PreNavDrawerHelper.COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_ALLOW,listener);
            // The round marker uses the lower bind-route priority and canBeCollided false, and it
            // takes no click listener.
            if (isShowRoundMarker) {
                //在 targetPoint 上增加一个圆形标记
                addCollisionMarker(TAG_PASSWAY_POINT_ROUND_MARKER_PREFIX + index,
                        R.drawable.selfdriving_passway_marker_round, point.targetPoint,
                        BIND_ROUTE_MARKER_PRIORITY, 0.5f, 0.5f, BIND_PASS_WAY_MARKER_ZINDEX, false, PreNavDrawerHelper.COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_ALLOW);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns only markers currently cached for indices below allCount. The list is empty if no
     * batch was added or all were removed.
     */
    public List<CollisionMarker> getPassWayPointMarkers() {
        List<CollisionMarker> markerList = new ArrayList<>();
        for (int i = 0; i < allCount; i++) {
            CollisionMarker marker = drawerHelper.getElementCache().getCollisionMarker(TAG_PASSWAY_POINT_MARKER_PREFIX + i);
            if (marker != null) {
                markerList.add(marker);
            }
        }
        return markerList;
    }

    /**
     * Loads the regular brand icon asynchronously and adds the along-route marker once a bitmap is
     * available. Returns immediately, and an isNull info adds nothing.
     */
    public void addAlongRoutePoint(final AlongRouteInfo alongRouteInfo, final OnMapMarkerClickListener listener, final Checker checker) {
        if (AlongRouteInfo.isNull(alongRouteInfo)) {
            return;
        }
        final AlongRouteInfo.BaseInfo baseInfo = alongRouteInfo.baseInfo;
        final AlongRouteInfo.BrandIcon brandIconInfo = alongRouteInfo.extendInfo.brandIcon;
        // Converted from dp, so the requested Glide target size scales with screen density.
        int markerWidth = UtilsFunction.dip(context, 24f);
        int markerHeight = UtilsFunction.dip(context, 33f);
        GlideWrapper.with(context).asBitmap()
                .load(brandIconInfo.regular)
                .placeholder(R.drawable.along_route_normal_default)
                .into(new CustomTargetWrapper<Bitmap>(markerWidth, markerHeight) {
                    // Converts the placeholder to a bitmap so a default icon is drawn before the
                    // real icon finishes loading.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (placeholder == null) {
                            return;
                        }
                        Bitmap bitmap;
                        if (placeholder instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) placeholder).getBitmap();
                        } else {
                            bitmap = PreNavBitmapUtils.drawableToBitmap(placeholder);
                        }
                        // Placeholder and loaded icon both go through addMarker with the same
                        // poi_id tag. The loaded icon is submitted under the tag already used for
                        // the placeholder.
                        addMarker(bitmap);
                    }

                    // Left empty: clearing the Glide target does not remove the marker from the
                    // map.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        addMarker(bitmap);
                    }

                    private void addMarker(Bitmap bitmap) {
                        // A missing bitmap only logs. The marker is simply not added.
                        if (bitmap == null) {
                            HWLog.i(TAG, "addAlongRoutePoint failed, routeInfo = " + AlongRouteInfo.simpleToString(alongRouteInfo));
                            return;
                        }
                        // Checked at delivery time rather than at request time. A stale request,
                        // for example after the route changed, is discarded here.
                        if (checker != null && !checker.check()) {
                            HWLog.i(TAG, "addAlongRoutePoint !checker.check()");
                            return;
                        }
                        // The icon is set into the inflated layout and the whole view is rendered,
                        // so the optional tag text becomes part of the marker bitmap.
                        View itemView = inflateAlongRouteView(alongRouteInfo,false);
                        ImageView imgIcon = itemView.findViewById(R.id.img_along_route);
                        imgIcon.setImageBitmap(bitmap);
                        Bitmap viewBitmap = BitmapUtil.convertViewToBitmap(itemView);
                        if (viewBitmap == null) {
                            return;
                        }
                        // 有标签文字时锚点位于图标底部，否则取固定比例
                        AnchorBitmapDescriptor anchors = BitmapDescriptorFactory.fromBitmapWithAnchor(viewBitmap, 0.5f,
                                !TextUtils.isEmpty(alongRouteInfo.extendInfo.alongRouteTag)
                                        ? bitmap.getHeight() * 1.f / viewBitmap.getHeight() : 0.923f);
                        // Anchor example: a 99 px icon in a 150 px view with tag text gives v =
                        // 0.66, the icon's bottom edge. Without tag text v is fixed at 0.923.
                        boolean result = addCollisionMarker(TAG_ALONG_ROUTE_MARKER_PREFIX + baseInfo.poi_id, Collections.singletonList(anchors), new LatLng(baseInfo.lat, baseInfo.lng), BIND_ROUTE_MARKER_PRIORITY, ALONG_ROUTE_ZINDEX, false, listener,null);
                        if (!result) {
                            HWLog.i(TAG, "addAlongRoutePoint add marker failed, routeInfo = " + AlongRouteInfo.simpleToString(alongRouteInfo));
                        }
                    }
                });
    }

    /**
     * Looks up the normal along-route marker for each valid info by poi_id. Infos with no cached
     * marker are skipped, so the result can be shorter than the input.
     */
    public List<CollisionMarker> getAlongRouteMarkers(List<AlongRouteInfo> alongRouteInfoList) {
        List<CollisionMarker> markerList = new ArrayList<>();
        if (alongRouteInfoList != null) {
            for (AlongRouteInfo info : alongRouteInfoList) {
                if (AlongRouteInfo.isNull(info)) {
                    continue;
                }
                CollisionMarker marker = drawerHelper.getElementCache().getCollisionMarker(TAG_ALONG_ROUTE_MARKER_PREFIX + info.baseInfo.poi_id);
                if (marker != null) {
                    markerList.add(marker);
                }
            }
        }
        return markerList;
    }

    /**
     * Returns null both for an isNull info and when no selected marker is cached for that poi_id.
     */
    public CollisionMarker getSelectedAlongRouteMarker(AlongRouteInfo info) {
        if (AlongRouteInfo.isNull(info)) {
            return null;
        }
        return drawerHelper.getElementCache().getCollisionMarker(TAG_SELECTED_ALONG_ROUTE_MARKER_PREFIX + info.baseInfo.poi_id);
    }

    /**
     * Removes only the normal icons; selected icons under the s_a_r_ prefix stay until
     * removeSelectedAlongRoutePoint.
     */
    public void removeAlongRouteMarkers(List<AlongRouteInfo> alongRouteInfoList) {
        if (alongRouteInfoList != null) {
            for (AlongRouteInfo info : alongRouteInfoList) {
                if (AlongRouteInfo.isNull(info)) {
                    continue;
                }
                drawerHelper.removeMarker(TAG_ALONG_ROUTE_MARKER_PREFIX + info.baseInfo.poi_id);
            }
        }
    }

    /**
     * Same flow as addAlongRoutePoint, but with the selected icon URL, a larger 45x60 dp target,
     * z-index 97 and no click listener.
     */
    public void addSelectedAlongRoutePoint(final AlongRouteInfo alongRouteInfo, final Checker checker) {
        if (AlongRouteInfo.isNull(alongRouteInfo)) {
            return;
        }
        final AlongRouteInfo.BaseInfo baseInfo = alongRouteInfo.baseInfo;
        final AlongRouteInfo.BrandIcon brandIconInfo = alongRouteInfo.extendInfo.brandIcon;
        int markerWidth = UtilsFunction.dip(context, 45f);
        int markerHeight = UtilsFunction.dip(context, 60f);
        GlideWrapper.with(context).asBitmap()
                .load(brandIconInfo.selected)
                .placeholder(R.drawable.along_route_selected_default)
                .into(new CustomTargetWrapper<Bitmap>(markerWidth, markerHeight) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (placeholder == null) {
                            return;
                        }
                        Bitmap bitmap;
                        if (placeholder instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) placeholder).getBitmap();
                        } else {
                            bitmap = PreNavBitmapUtils.drawableToBitmap(placeholder);
                        }
                        addMarker(bitmap);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        addMarker(bitmap);
                    }

                    private void addMarker(Bitmap bitmap) {
                        if (bitmap == null) {
                            HWLog.i(TAG, "addSelectedAlongRoutePoint failed, routeInfo = " + AlongRouteInfo.simpleToString(alongRouteInfo));
                            return;
                        }
                        if (checker != null && !checker.check()) {
                            HWLog.i(TAG, "addSelectedAlongRoutePoint !checker.check()");
                            return;
                        }
                        View itemView = inflateAlongRouteView(alongRouteInfo, true);
                        ImageView imgIcon = itemView.findViewById(R.id.img_along_route);
                        imgIcon.setImageBitmap(bitmap);
                        Bitmap viewBitmap = BitmapUtil.convertViewToBitmap(itemView);
                        if (viewBitmap == null) {
                            return;
                        }
                        // Without tag text the anchor is the bottom-centre of the rendered view.
                        // With tag text it is the ratio of icon height to view height, placing the
                        // point just under the icon.
                        AnchorBitmapDescriptor anchors = null;
                        if (TextUtils.isEmpty(alongRouteInfo.extendInfo.alongRouteTag)) {
                            anchors = BitmapDescriptorFactory.fromBitmapWithAnchor(viewBitmap, 0.5f, 1f);
                        } else {
                            //锚点位于图标正下方
                            anchors = BitmapDescriptorFactory.fromBitmapWithAnchor(viewBitmap, 0.5f, bitmap.getHeight() * 1.f / viewBitmap.getHeight());
                        }
                        // The selected marker has its own tag prefix, so it is drawn above the
                        // normal marker of the same POI instead of replacing it.
                        boolean result = addCollisionMarker(TAG_SELECTED_ALONG_ROUTE_MARKER_PREFIX + baseInfo.poi_id, Collections.singletonList(anchors), new LatLng(baseInfo.lat, baseInfo.lng), BIND_ROUTE_MARKER_PRIORITY, ALONG_ROUTE_SELECTED_ZINDEX, false, null,null);
                        if (!result) {
                            HWLog.i(TAG, "addSelectedAlongRoutePoint add marker failed, routeInfo = " + AlongRouteInfo.simpleToString(alongRouteInfo));
                        }
                    }
                });
    }

    public void removeSelectedAlongRoutePoint(AlongRouteInfo alongRouteInfo) {
        if (AlongRouteInfo.isNull(alongRouteInfo)) {
            return;
        }
        drawerHelper.removeMarker(TAG_SELECTED_ALONG_ROUTE_MARKER_PREFIX + alongRouteInfo.baseInfo.poi_id);
    }

    /**
     * Hides the label entirely when the tag text is empty. The rendered bitmap is then only as
     * tall as the icon, which the anchor choice above relies on.
     */
    private View inflateAlongRouteView(AlongRouteInfo alongRouteInfo,boolean isSelected) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.along_route_view, null);
        TextView tvTitle = view.findViewById(R.id.tv_along_route);
        if (TextUtils.isEmpty(alongRouteInfo.extendInfo.alongRouteTag)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(alongRouteInfo.extendInfo.alongRouteTag);
        }
        return view;
    }

    //途经点对应的圆形标记
    public List<CollisionMarker> getPassWayPointRoundMarkers() {
        List<CollisionMarker> markerList = new ArrayList<>();
        // Same allCount bound as getPassWayPointMarkers. Indices added without a round marker are
        // skipped because their lookup returns null.
        for (int i = 0; i < allCount; i++) {
            CollisionMarker marker = drawerHelper.getElementCache().getCollisionMarker(TAG_PASSWAY_POINT_ROUND_MARKER_PREFIX + i);
            if (marker != null) {
                markerList.add(marker);
            }
        }
        return markerList;
    }

    /**
     * Removes both tag forms for each index below allCount, whether or not a round marker was ever
     * added. allCount itself is not reset.
     */
    public void removePassPointMarkers() {
        for (int i = 0; i < allCount; i++) {
            drawerHelper.removeMarker(TAG_PASSWAY_POINT_MARKER_PREFIX + i);
            drawerHelper.removeMarker(TAG_PASSWAY_POINT_ROUND_MARKER_PREFIX + i);
        }
    }

    public boolean addTrafficMarker(LatLng latLng, int status, OnMapMarkerClickListener listener) {
        // Icon comes from PreNavDrawerHelper.getTrafficIcon for the status and is anchored
        // bottom-centre. One fixed tag means only one traffic marker exists at a time.
        return addCollisionMarker(TAG_TRAFFIC_MARKER, PreNavDrawerHelper.getTrafficIcon(status), latLng, MAX_PRIORITY, 0.5f, 1f, TRAFFIC_MARKER_ZINDEX, true, PreNavDrawerHelper.COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_ALLOW,listener);
    }

    public void removeTrafficMarker() {
        drawerHelper.removeMarker(TAG_TRAFFIC_MARKER);
    }

    /**
     * Builds the destination ETA bubble from three bitmaps, one centred and two flanking, all
     * under one tag. bitMap must not be null, since its width and height are read directly.
     */
    public void showEndETAMarker(Bitmap bitMap, Bitmap rightBmp, Bitmap leftBmp, LatLng point) {
        List<AnchorBitmapDescriptor> anchors = new ArrayList<>();
        // 20 dp in pixels. At density 3 this is 60 px, and with a 300 px wide bubble rightPro =
        // 0.2.
        float padding = 20f * context.getResources().getDisplayMetrics().density;
        float rightPro = padding / bitMap.getWidth();

        // The end-marker icon is read only for its height, which lifts the side bubbles clear of
        // the end pin.
        Bitmap endBmp = BitmapDescriptorFactory.fromResource(R.drawable.didinavi_end_marker_icon).getBitmap(context);
        // Minus one dp in pixels. It is used both for the fallback bottomPro and for the centre
        // bubble's offset.
        float bottomPadding = -context.getResources().getDisplayMetrics().density;
        float bottomPro = bottomPadding * 4f / bitMap.getHeight();
        if (endBmp != null) {
            // Example: with bubble height 150, end icon height 80: base = 10 and bottomPro = (-150
            // + 10 + 35)/150 = -0.7. The side bubbles then use v = 0.7.
            float base = endBmp.getHeight() * 0.125f;
            bottomPro = (-bitMap.getHeight() + base + (bitMap.getHeight() - endBmp.getHeight()) * 0.5f)
                    / bitMap.getHeight();
        }
        // At density 3 with a 150 px tall bubble, v = 6*(-3)/150 = -0.12. The anchor lies slightly
        // above the bitmap's top, so the bubble sits just below the point.
        anchors.add(BitmapDescriptorFactory.fromBitmapWithAnchor(bitMap, 0.5f, 6f * bottomPadding / bitMap.getHeight()));
        // u = 1 + rightPro puts the point rightPro widths past the right edge, so this bitmap sits
        // to the left of the point. The left variant mirrors it with u = -rightPro.
        anchors.add(BitmapDescriptorFactory.fromBitmapWithAnchor(rightBmp, 1f + rightPro, -bottomPro));
        anchors.add(BitmapDescriptorFactory.fromBitmapWithAnchor(leftBmp, -rightPro, -bottomPro));
        // Every multi-bitmap collision marker here has the type COLLISION_SHOW_OUTSCREEN_DISALLOW.
        // The single-resource markers below use COLLISION_SHOW_OUTSCREEN_ALLOW.
        drawerHelper.addCollisionMarker(context, TAG_END_ETA_MARKER, point.latitude, point.longitude, END_ETA_MARKER_ZINDEX, anchors, END_ETA_MARKER_PRIORITY, true, PreNavDrawerHelper.COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_DISALLOW, null, null);
    }

    public CollisionMarker getEndETAMarker() {
        return drawerHelper.getElementCache().getCollisionMarker(TAG_END_ETA_MARKER);
    }

    public CollisionMarker getTollMarker() {
        return drawerHelper.getElementCache().getCollisionMarker(TAG_TOLL_STATION_MARKER);
    }

    public void removeEndETAMarker() {
        drawerHelper.removeMarker(TAG_END_ETA_MARKER);
    }

    /**
     * Moves the cached marker if present, otherwise adds it centred on the point with the
     * bind-route priority and canBeCollided false.
     */
    public void showBindRoadStartMarker(LatLng point) {
        CollisionMarker marker = drawerHelper.getElementCache().getCollisionMarker(TAG_BIND_ROAD_START_MARKER);
        if (marker != null) {
            marker.setPosition(point);
        } else {
            addCollisionMarker(TAG_BIND_ROAD_START_MARKER,
                    R.drawable.nav_selfdriving_start_marker_icon,
                    point,
                    BIND_ROUTE_MARKER_PRIORITY,
                    0.5f,
                    0.5f,
                    NORMAL_MARKER_ZINDEX,
                    false,
                    16);
        }
    }

    public void removeBindRoadStartMarker() {
        drawerHelper.removeMarker(TAG_BIND_ROAD_START_MARKER);
    }

    public void showBindRoadEndMarker(LatLng point) {
        CollisionMarker marker = drawerHelper.getElementCache().getCollisionMarker(TAG_BIND_ROAD_END_MARKER);
        if (marker != null) {
            marker.setPosition(point);
        } else {
            addCollisionMarker(TAG_BIND_ROAD_END_MARKER,
                    R.drawable.selfdriving_route_end_marker,
                    point,
                    BIND_ROUTE_MARKER_PRIORITY,
                    0.5f,
                    0.5f,
                    BIND_END_MARKER_ZINDEX,
                    false,
                    16);
        }

    }

    public void removeBindRoadEndMarker() {
        drawerHelper.removeMarker(TAG_BIND_ROAD_END_MARKER);
    }


    /**
     * Adds or moves an end-style marker under the fixed tag "dummy", stacked two levels above the
     * pass-way base z-index, then hides it.
     */
    public void addDummyEndMarker(LatLng point) {
        CollisionMarker marker = drawerHelper.getElementCache().getCollisionMarker("dummy");
        if (marker != null) {
            marker.setPosition(point);
        } else {
            addCollisionMarker("dummy",
                    R.drawable.didinavi_end_marker_icon,
                    point,
                    MAX_PRIORITY,
                    0.5f,
                    0.875f,
                    POI_STARTEND_MARKER_ZINDEX+2,
                    true,
                    16);
        }
        // Runs on both branches, so the dummy marker is always invisible after this call,
        // including when an existing one was moved.
        drawerHelper.getElementCache().getCollisionMarker("dummy").setVisible(false);
    }
    public CollisionMarker getDummyEndMarker() {
        return drawerHelper.getElementCache().getCollisionMarker("dummy");
    }
    public void removeDummyEndMarker() {
        drawerHelper.removeMarker("dummy");
    }

    /**
     * The visible end marker uses the top end z-index (98) and canBeCollided false, unlike the
     * dummy, which uses true.
     */
    public void showEndMarker(LatLng point) {
        CollisionMarker marker = drawerHelper.getElementCache().getCollisionMarker("end");
        if (marker != null) {
            marker.setPosition(point);
        } else {
            addCollisionMarker("end",
                    R.drawable.didinavi_end_marker_icon,
                    point,
                    MAX_PRIORITY,
                    0.5f,
                    0.875f,
                    END_MARKER_ZINDEX,
                    false,
                    16);
        }
    }

    public CollisionMarker getEndMarker() {
        return drawerHelper.getElementCache().getCollisionMarker("end");
    }

    /**
     * Anchored at the icon's bottom-centre (v = 1), whereas the end marker uses v = 0.875.
     */
    public void showStartMarker(LatLng latLng) {
        CollisionMarker marker = drawerHelper.getElementCache().getCollisionMarker("start");
        if (marker != null) {
            marker.setPosition(latLng);
        } else {
            addCollisionMarker("start",
                    R.drawable.didinavi_start_marker_icon,
                    latLng,
                    MAX_PRIORITY,
                    0.5f,
                    1.f,
                    START_MARKER_ZINDEX,
                    true,
                    16);
        }
    }

    public CollisionMarker getStartMarker() {
        return drawerHelper.getElementCache().getCollisionMarker("start");
    }

    public void removeStartMarker() {
        drawerHelper.removeMarker("start");
    }

    /**
     * Only the first call builds the four corner bitmaps. Later calls just move the cached marker,
     * so the artwork is fixed once created.
     */
    public void showTollStationMarker(LatLng point) {
        CollisionMarker marker = drawerHelper.getElementCache().getCollisionMarker(TAG_TOLL_STATION_MARKER);
        if (marker != null) {
            marker.setPosition(point);
        } else {
            int rb = R.drawable.self_toll_station_rb;
            int lb = R.drawable.self_toll_station_lb;
            int rt = R.drawable.self_toll_station_rt;

            // Corner anchors are inset to 0.93/0.07 and 0.83/0.17, a little tighter than the
            // future-traffic bubble's 0.95/0.9.
            AnchorBitmapDescriptor leftTop = BitmapDescriptorFactory.fromResourceWithAnchor(R.drawable.self_toll_station_lt, 0.93f, 0.83f);

            AnchorBitmapDescriptor rightBottom = BitmapDescriptorFactory.fromResourceWithAnchor(rb, 0.07f, 0.17f);
            AnchorBitmapDescriptor rightTop = BitmapDescriptorFactory.fromResourceWithAnchor(rt, 0.07f, 0.83f);
            AnchorBitmapDescriptor leftBottom = BitmapDescriptorFactory.fromResourceWithAnchor(lb, 0.93f, 0.17f);

            List<AnchorBitmapDescriptor> descs = new ArrayList<>();
            descs.add(leftTop);
            descs.add(rightTop);
            descs.add(leftBottom);
            descs.add(rightBottom);

            addCollisionMarker(TAG_TOLL_STATION_MARKER, descs, point, TOLL_STATION_MARKER_PRIORITY, TOLL_STATION_MARKER_ZINDEX);
        }
    }

    public void removeTollStationMarker() {
        drawerHelper.removeMarker(TAG_TOLL_STATION_MARKER);
    }

    public void removeAllMarkers() {
        // Delegates to the helper's clear. allCount is left unchanged.
        drawerHelper.clear();
    }

    /**
     * Accepts any tag, including the literal tags "start", "end" and "dummy" that have no
     * dedicated remove method in this class.
     */
    public void removeMarker(String tag) {
        drawerHelper.removeMarker(tag);
    }

    /**
     * 根据途径点的index移除途径点
     */
    public void removePassWayPoint(int index) {
        // Removes both the numbered and the round marker for this index. It does not change
        // allCount or renumber the remaining pass-way markers.
        removeMarker(TAG_PASSWAY_POINT_MARKER_PREFIX + index);
        removeMarker(TAG_PASSWAY_POINT_ROUND_MARKER_PREFIX + index);
    }

    /**
     * Example: total 1 gives marker_0 whatever the index. Total 3 with index 1 gives marker_2. Any
     * index from 3 up also falls back to marker_0.
     */
    private int getPassPointResId(int total, int index) {
        if (total <= 1) {
            return R.drawable.prenav_passway_marker_0;
        }
        switch (index) {
            case 0:
                return R.drawable.prenav_passway_marker_1;
            case 1:
                return R.drawable.prenav_passway_marker_2;
            case 2:
                return R.drawable.prenav_passway_marker_3;
        }
        return R.drawable.prenav_passway_marker_0;
    }

    private boolean addCollisionMarker(String tag, int resId, LatLng point, int priority, float anchorU, float anchorV, int zIndex, boolean canBeCollided, int collisionType) {
        // Convenience overload with no click listener.
        return addCollisionMarker(tag, resId, point, priority, anchorU, anchorV, zIndex, canBeCollided, collisionType,null);
    }

    private boolean addCollisionMarker(String tag, int resId, LatLng point, int priority, float anchorU, float anchorV, int zIndex, boolean canBeCollided, int collisionType,OnMapMarkerClickListener listener) {
        // The resource is decoded and rescaled by bitmapResize before anchoring, so all
        // single-resource markers share the density correction.
        AnchorBitmapDescriptor anchor = BitmapDescriptorFactory.fromBitmapWithAnchor(bitmapResize(BitmapDescriptorFactory.fromResource(resId).getBitmap(context)), anchorU, anchorV);
        List<AnchorBitmapDescriptor> descs = new ArrayList<>();
        descs.add(anchor);
        // A single-resource marker is one bitmap in a one-element list. Unlike the multi-bitmap
        // path, the caller chooses collisionType.
        return drawerHelper.addCollisionMarker(context, tag, point.latitude, point.longitude, zIndex, descs, priority, canBeCollided, collisionType, listener, null);
    }

    private boolean addCollisionMarker(String tag, List<AnchorBitmapDescriptor> bitmaps, LatLng point, int priority, int zIndex) {
        // Shorthand used by the corner-bubble markers: canBeCollided true, no listener and no
        // extra object.
        return addCollisionMarker(tag, bitmaps, point, priority, zIndex, true,null,null);
    }

    /**
     * Every multi-bitmap marker gets the collision type COLLISION_SHOW_OUTSCREEN_DISALLOW.
     */
    private boolean addCollisionMarker(String tag, List<AnchorBitmapDescriptor> bitmaps, LatLng point, int priority, int zIndex, boolean canBeCollided, OnMapMarkerClickListener listener,Object object) {
        // The tag and coordinates pass through unchanged, and the object argument goes to the
        // helper as the last parameter.
        return drawerHelper.addCollisionMarker(context,
                tag,
                point.latitude,
                point.longitude,
                zIndex,
                bitmaps,
                priority,
                canBeCollided,
                PreNavDrawerHelper.COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_DISALLOW,
                listener,object);
    }

    /**
     * Scales bitmaps to the device, treating density 3 as the size the drawables were made for. A
     * null bitmap is passed through unchanged.
     */
    private Bitmap bitmapResize(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Example: density 2.0 gives a factor of 0.667, so a 90x120 bitmap becomes 60x80.
        float density = context.getResources().getDisplayMetrics().density / 3.f;
        // Exact equality only holds at density 3.0, where the bitmap is returned as is.
        if (density == 1.f) {
            return bitmap;
        }
        // CENTER_CROP with the bitmap's own aspect ratio keeps the whole image while resizing.
        return ImageUtil.scale(bitmap, bitmap.getWidth() * density, bitmap.getHeight() * density, ImageView.ScaleType.CENTER_CROP, true);
    }

    public void addRoute4Collision(List<LatLng> route4Collision) {
        // The route points are passed to the helper for collision handling among the markers it
        // draws.
        drawerHelper.addRoute4Collision(route4Collision);
    }

    public void clearRoute4Collision() {
        drawerHelper.clearRoute4Collision();
    }

}
