/*
 * Draws and tracks the overlays of one map: collision markers, polygons, and the routes used for
 * marker collision. Each overlay it adds is recorded in a MapElementCache under a string tag.
 * Adding a marker or polygon first removes what the cache holds for that tag, then builds the
 * options, adds the overlay and stores it with its data, so a repeated tag replaces the earlier
 * entry. Collision markers go into a single collision group, created lazily either by
 * getCollisionGroup with default options or by setCollisionGroupPadding with a padding. clear
 * takes cached elements off the map, empties the cache and drops the group so that the next add
 * builds a new one.
 */
package com.didi.hawaii.messagebox.prenav.overlay.drawer;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.messagebox.R;
import com.didi.hawaii.messagebox.prenav.overlay.map.OnMapMarkerClickListener;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.Polyline;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

/**
 * 用于绘制对应的路况fence等
 */
class PreNavDrawerHelper {

    private static final String TAG = "PreNavDrawerHelper";

    /**
     * Cache tags for the start, end and dummy end markers. The end tag also turns on the marker
     * animation setting in addCollisionMarker.
     */
    public static final String TAG_START_MARKER = "start";
    public static final String TAG_END_MARKER = "end";
    public static final String TAG_DUMMY_END_MARKER = "dummy";

    /**
     * Values for the type argument of addCollisionMarker, which applies the type only when
     * needCollide is true.
     */
    public static final int COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_HIDE = 2;
    public static final int COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW = 1 << 8;
    public static final int COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_ALLOW = 1 << 4;
    public static final int COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_DISALLOW = 1 << 15;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CollisionMarkerType {
    }

    /**
     * 事故
     */
    public static final int TRAFFIC_REPORT_TYPE_ACCIDENT = 1;
    /**
     * 施工
     */
    public static final int TRAFFIC_REPORT_TYPE_WORK = 2;
    /**
     * 封路
     */
    public static final int TRAFFIC_REPORT_TYPE_CLOSE = 3;
    /**
     * 积水
     */
    public static final int TRAFFIC_REPORT_TYPE_PONDING = 4;
    /**
     * 拥堵
     */
    public static final int TRAFFIC_REPORT_TYPE_JAM = 5;
    /**
     * 管制
     */
    public static final int TRAFFIC_REPORT_TYPE_CONTROL = 6;
    /**
     * 急弯下陷
     */
    public static final int TRAFFIC_REPORT_TYPE_RISE_MIRY = 7;
    /**
     * 急弯危险
     */
    public static final int TRAFFIC_REPORT_TYPE_RISE_NARROW = 8;
    /**
     * 暗桥
     */
    public static final int TRAFFIC_REPORT_TYPE_RISE_DARK = 9;

    /**
     * Raw codes that getTrafficReportType maps one-to-one onto the risk report types 7, 8 and 9.
     */
    public static final int RAW_TRAFFIC_REPORT_TYPE_RISE_MIRY = 1001;
    /**
     * 急弯困难
     */
    public static final int RAW_TRAFFIC_REPORT_TYPE_RISE_NARROW = 1002;
    /**
     * 暗桥
     */
    public static final int RAW_TRAFFIC_REPORT_TYPE_RISE_DARK = 1003;


    /**
     * 用于zIndex从下到上
     */
    public static final int Z_INDEX_FENCE = 1;

    private final DidiMap didiMap;

    /**
     * Owns every overlay this helper has drawn, keyed by tag. getElementCache hands out this same
     * instance, so outside changes affect what clear and the remove methods see.
     */
    private final MapElementCache mElementCache = new MapElementCache();

    /**
     * Null until first needed and again after clear, which lets the next add build a fresh group.
     */
    private CollisionGroup mCollisionGroup;

    PreNavDrawerHelper(DidiMap didiMap) {
        this.didiMap = didiMap;
    }

    public MapElementCache getElementCache() {
        return mElementCache;
    }

    public void clear() {
        if (didiMap != null) {
            // Iterates a snapshot copy of the cache, so the loop is not affected by the cache
            // being cleared right after it.
            Map<String, MapElementInfo> map = mElementCache.getAll();
            for (Map.Entry<String, MapElementInfo> entry : map.entrySet()) {
                if (entry.getValue().elements != null && !entry.getValue().elements.isEmpty()) {
                    for (IMapElement element : entry.getValue().elements) {
                        // Only DMarker, Polyline and Polygon elements get a remove call here;
                        // other element types are just dropped along with the cache.
                        if (element instanceof DMarker) {
                            ((DMarker) element).remove();
                        }
                        if (element instanceof Polyline) {
                            ((Polyline) element).remove();
                        }
                        if (element instanceof Polygon) {
                            ((Polygon) element).remove();
                        }
                    }
                }
            }
            mElementCache.clear();
        }
        if (mCollisionGroup != null) {
            // Removing the group and nulling the field makes the next getCollisionGroup or
            // setCollisionGroupPadding call create a new group.
            mCollisionGroup.remove();
            mCollisionGroup = null;
        }
    }

    public void destroy() {
        clear();
    }

    public boolean addCollisionMarker(
            Context context,
            String tag,
            double lat,
            double lng,
            int zIndex,
            List<AnchorBitmapDescriptor> bitmaps,
            int priority,
            boolean needCollide,
            int type,
            OnMapMarkerClickListener listener,
            Object data) {
        // A missing map, an empty tag or no bitmaps returns false before anything on the map or in
        // the cache changes.
        if (didiMap == null
                || TextUtils.isEmpty(tag)
                || bitmaps == null || bitmaps.isEmpty()) {
            return false;
        }

        CollisionGroup group = getCollisionGroup();
        if (group == null) {
            return false;
        }

        // Drops any earlier entry under this tag first, removing its DMarker elements from the
        // map, so the new marker takes its place.
        removeMarker(tag);

        CollisionMarkerOption option = new CollisionMarkerOption(new LatLng(lat, lng));
        option.setNeedCollision(needCollide);
        option.position(new LatLng(lat, lng));
        option.is3D(false).zIndex(zIndex).flat(true);
        option.setPriority(priority);
        if (tag.equals(PreNavDrawerHelper.TAG_END_MARKER)) {
            // Only the end marker gets this animation setting; other tags are added without one.
            option.setAnimatiomSetting(1, 500L, 2);
        }
        // The collision type is set only for markers that take part in collision; for the others
        // the type argument is ignored.
        if (needCollide) {
            option.setType(type);
        }

        for (AnchorBitmapDescriptor ab : bitmaps) {
            option.addAnchorBitmap(ab);
        }

        CollisionMarker collisionMarker = group.addCollisionOverlay(option);
        if (collisionMarker == null) {
            HWLog.i(TAG, "addCollisionMarker collisionMarker is null");
            return false;
        }
        collisionMarker.setInfoWindowEnable(false);

        if (listener != null) {
            // One wrapper serves as both the click listener and the info window listener, so icon
            // clicks and bubble clicks report the same tag to the caller's listener.
            OnCollisionMarkerClickListenerWrapper wrapper = new OnCollisionMarkerClickListenerWrapper(tag, listener);
            collisionMarker.setOnClickListener(wrapper);
            collisionMarker.setOnInfoWindowClickListener(wrapper);
        }

        // The marker is stored only after it exists, so a failed add returns false and leaves the
        // tag out of the cache.
        mElementCache.put(tag, collisionMarker, data);

        return true;
    }

    /**
     * Removes the tag's DMarker elements from the map, then the whole cache entry. Returns false
     * when nothing is cached for the tag, including a null tag.
     */
    public boolean removeMarker(String tag) {
        List<IMapElement> elements = mElementCache.getAllElements(tag);
        if (elements != null && !elements.isEmpty()) {
            for (int i = 0; i < elements.size(); i++) {
                IMapElement element = elements.get(i);
                if (element instanceof DMarker) {
                    ((DMarker) element).remove();
                }
            }
            mElementCache.remove(tag);
            return true;
        }
        return false;
    }

    public void setCollisionGroupPadding(Rect rect) {
        if (didiMap == null) {
            return;
        }

        // If no group exists yet, it is created with this padding; otherwise the existing group's
        // padding is updated. Calling this before any marker is added makes the lazily created
        // group start with the padding instead of default options.
        if (mCollisionGroup == null) {
            CollisionGroupOption colOpt = new CollisionGroupOption();
            colOpt.setScreenPadding(rect);
            mCollisionGroup = didiMap.addCollisionGroup(colOpt);
        } else {
            mCollisionGroup.setPadding(rect);
        }
    }

    public boolean addPolygon(String tag,
                              List<LatLng> points,
                              float strokeWidth,
                              int strokeColor,
                              int fillColor,
                              float zIndex,
                              boolean belowRoute,
                              Object data) {
        if (didiMap == null
                || TextUtils.isEmpty(tag)) {
            return false;
        }

        // Any polygon already cached under the tag is removed from the map first, so re-adding a
        // tag replaces it.
        removePolygon(tag);

        PolygonOptions options = new PolygonOptions();
        options.fillColor(fillColor);
        options.strokeColor(strokeColor);
        options.strokeWidth(strokeWidth);
        options.setPoints(points);
        options.zIndex(zIndex);
        options.bellowRoute(belowRoute);

        Polygon polygon = didiMap.addPolygon(options);

        mElementCache.put(tag, polygon, data);

        return true;
    }

    public boolean removePolygon(String tag) {
        // Only a Polygon cached under the tag counts. A tag holding a marker returns false and is
        // left alone.
        Polygon polygon = getPolygonCahced(tag);
        if (didiMap != null && polygon != null) {
            polygon.remove();
            mElementCache.remove(tag);
            return true;
        }
        return false;
    }

    private Polygon getPolygonCahced(String tag) {
        if (tag != null) {
            // Looks at index 0 only, since addPolygon stores a single polygon per tag.
            IMapElement element = mElementCache.getElement(tag);
            if (element instanceof Polygon) {
                return (Polygon) element;
            }
        }
        return null;
    }

    /**
     * Add routes to check collision
     *
     * @param pts route points
     */
    public void addRoute4Collision(List<LatLng> pts) {
        // Goes through getCollisionGroup, so adding routes can itself create the collision group.
        CollisionGroup group = getCollisionGroup();
        if (group != null) {
            group.addRoute4Collision(pts);
        }
    }

    public void clearRoute4Collision() {
        CollisionGroup group = getCollisionGroup();
        if (group != null) {
            group.clearRoute4Collision();
        }
    }

    private CollisionGroup getCollisionGroup() {
        // Returns null only when there is no map. Otherwise the group is built once with default
        // options and reused until clear.
        if (didiMap != null && mCollisionGroup == null) {
            mCollisionGroup = didiMap.addCollisionGroup(new CollisionGroupOption());
        }
        return mCollisionGroup;
    }

    public static int getTrafficIcon(int code) {
        // The code is first normalised by getTrafficReportType. For example, 302 becomes
        // TRAFFIC_REPORT_TYPE_CONTROL and returns the control icon, while 1003 becomes
        // TRAFFIC_REPORT_TYPE_RISE_DARK and shares the miry risk icon with the other two risk
        // types.
        switch (getTrafficReportType(code)) {
            case PreNavDrawerHelper.TRAFFIC_REPORT_TYPE_ACCIDENT:
                return R.drawable.traffic_report_accident;
            case PreNavDrawerHelper.TRAFFIC_REPORT_TYPE_JAM:
                return R.drawable.traffic_report_jam;
            case PreNavDrawerHelper.TRAFFIC_REPORT_TYPE_WORK:
                return R.drawable.traffic_report_work;
            case PreNavDrawerHelper.TRAFFIC_REPORT_TYPE_CLOSE:
                return R.drawable.traffic_report_close;
            case PreNavDrawerHelper.TRAFFIC_REPORT_TYPE_CONTROL:
                return R.drawable.traffic_report_control;
            case PreNavDrawerHelper.TRAFFIC_REPORT_TYPE_PONDING:
                return R.drawable.traffic_report_ponding;
            case PreNavDrawerHelper.TRAFFIC_REPORT_TYPE_RISE_DARK:
            case TRAFFIC_REPORT_TYPE_RISE_MIRY:
            case PreNavDrawerHelper.TRAFFIC_REPORT_TYPE_RISE_NARROW:
                return R.drawable.traffic_report_risk_miry;
        }
        return R.drawable.traffic_report_jam;
    }

    /**
     * Checks the exact code lists first, then the raw risk codes, then the 300–399 range, and
     * otherwise defaults to jam. For example, 203 matches no list and is outside 300–399, so it
     * becomes TRAFFIC_REPORT_TYPE_JAM.
     */
    public static int getTrafficReportType(int code) {
        /*
            100 事故需要绕行
            101 事故造成1车道封闭
            102 正在处理的事故
            103 事故信息
        */
        if (code == 100 || code == 101 || code == 102 || code == 103) {
            return PreNavDrawerHelper.TRAFFIC_REPORT_TYPE_ACCIDENT;
        }
            /*
                200 施工导致道路关闭（部分或全部）
                201 施工地点仅限行通行,另一车道存在施工，存在影响
                202 有施工单位在该车道施工
            */
        else if (code == 200 || code == 201 || code == 202) {
            return PreNavDrawerHelper.TRAFFIC_REPORT_TYPE_WORK;
        }
            /*
                400 封路
                401 单行道封断，可逆行绕路
                402 道路起始或单行道起点封路, 单行道造成路内堵塞
                403 原道路未封闭，车辆需主动绕行
            */
        else if (code == 400 || code == 401 || code == 402 || code == 403) {
            return PreNavDrawerHelper.TRAFFIC_REPORT_TYPE_CLOSE;
        }
            /*
                500	道路积水
                501	路中积水
                502	积水阻断
            */
        else if (code == 500 || code == 501 || code == 502) {
            return PreNavDrawerHelper.TRAFFIC_REPORT_TYPE_PONDING;
        }
            // 风险点
        else if (PreNavDrawerHelper.RAW_TRAFFIC_REPORT_TYPE_RISE_MIRY == code) {
            return TRAFFIC_REPORT_TYPE_RISE_MIRY;
        } else if (PreNavDrawerHelper.RAW_TRAFFIC_REPORT_TYPE_RISE_NARROW == code) {
            return TRAFFIC_REPORT_TYPE_RISE_NARROW;
        } else if (PreNavDrawerHelper.RAW_TRAFFIC_REPORT_TYPE_RISE_DARK == code) {
            return TRAFFIC_REPORT_TYPE_RISE_DARK;
        } else if (code >= 300 && code < 400) {
            // 300 园区管制
            // 301 匝道管制
            // 302 交通管制
            // 303 路口管制
            return TRAFFIC_REPORT_TYPE_CONTROL;
        } else {
            // 默认：拥堵
            return TRAFFIC_REPORT_TYPE_JAM;
        }
    }

    /**
     * Adapts the map's collision marker callbacks to OnMapMarkerClickListener, passing the tag
     * given at construction instead of the marker object.
     */
    private static class OnCollisionMarkerClickListenerWrapper implements DidiMap.OnCollisionMarkerClickListener, DidiMap.OnCollisionInfoWindowClickListener {

        private final String mTag;

        private final OnMapMarkerClickListener mListener;

        OnCollisionMarkerClickListenerWrapper(String tag, OnMapMarkerClickListener listener) {
            mTag = tag;
            mListener = listener;
        }

        @Override
        public boolean onMarkerClick(CollisionMarker collisionMarker) {
            // Icon taps are reported by tag through onMapMarkerIconClick; false is returned
            // whether or not the listener runs.
            if (mTag != null && mListener != null) {
                mListener.onMapMarkerIconClick(mTag);
            }
            return false;
        }

        @Override
        public boolean onMarkerClick(CollisionMarker collisionMarker, float screenX, float screenY) {
            // The screen-position variant does nothing and returns false.
            return false;
        }

        @Override
        public void onInfoWindowClick(CollisionMarker collisionMarker) {
            // Bubble taps go to onMapMarkerBubbleClick with the same tag.
            if (mTag != null && mListener != null) {
                mListener.onMapMarkerBubbleClick(mTag);
            }
        }

        @Override
        public void onInfoWindowClickLocation(int x, int y, int width, int height) {

        }
    }
}
