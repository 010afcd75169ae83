package com.didi.nav.driving.sdk.base.map;

import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.view.View;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.LocationSource;
import com.didi.map.outer.map.UiSettings;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MyLocationOption;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * IMap 地图封装
 */
public interface IMap {
    // 缩放等级
    float ZOOM_LEVEL_MAX = 20f;
    /**
     * Default zoom for camera moves. It sits between the named level 18 and ZOOM_LEVEL_MAX (20),
     * so any zoom derived from it stays within the maximum without clamping.
     */
    float ZOOM_LEVEL_DEFAULT = 17f;
    /**
     * A fixed level one step closer than the default of 17. Keep it at or below ZOOM_LEVEL_MAX
     * (20) so callers that pass it directly never exceed the maximum.
     */
    float ZOOM_LEVEL_18 = 18f;

    // 地图动画时间
    int MAP_ANIMATION_DURATION = 250;

    // 地图样式
    int STYLE_SEARCH_MAIN = 1;
    /**
     * Style values must stay distinct from one another. Callers pick the style by comparing these
     * ints, so two equal values would make the pick style impossible to tell apart from another
     * style.
     */
    int STYLE_PICK = 2;
    /**
     * The sub-POI style continues the sequence 1, 2, 3. Any new style needs a value not already
     * used by STYLE_SEARCH_MAIN or STYLE_PICK.
     */
    int STYLE_SUB_POI = 3;

    // 斜视角度
    float MAP_MAX_SKEW_ANGLE = 35f;

    // 通用 Marker tag
    String TAG_START_MARKER = "start";
    /**
     * Marker tags are the keys for elements in MapElementCache, and put there replaces any entry
     * under the same tag. Two different elements sharing "start" or "end" would therefore leave
     * only the one added last reachable by tag.
     */
    String TAG_END_MARKER = "end";
    /**
     * The pick marker's tag must not equal any other marker tag in use on the same map. A clash
     * would replace the other element's cache entry, and tag-based calls such as removeMarker or
     * hideMarker would act on the wrong marker.
     */
    String TAG_MARKER_PICK = "SELFDRIVING_MARKER_PICK";

    /**
     * Z indices set the relative stacking order: start 99, end 98, location 95, search 94, fence
     * 1. The fence is far below everything else so markers are never covered by it. Changing one
     * value can swap which element draws on top where they overlap.
     */
    int Z_INDEX_FENCE = 1;
    /**
     * Search markers (94) sit just under the location marker (95), so the current position stays
     * above search results where they overlap.
     */
    int Z_INDEX_SEARCH = 94;
    /**
     * The location marker (95) stays under the end (98) and start (99) markers, so route endpoints
     * remain visible where they overlap the current position.
     */
    int Z_INDEX_LOCATION = 95;
    /**
     * The end marker (98) is one below the start marker (99), so when start and end coincide the
     * start marker is drawn above it.
     */
    int Z_INDEX_END = 98;
    /**
     * This is the highest of the listed z indices. New layers meant to stay below the start marker
     * need a value under 99.
     */
    int Z_INDEX_START = 99;

    // 碰撞检测方式
    @Retention(RetentionPolicy.SOURCE)
    @interface CollisionMarkerType {
    }

    // 与其他marker碰撞时，自身可显示，其他hide。出屏不隐藏，正常显示
    int COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_ALLOW = 16;

    // 与其他marker碰撞时，自身可显示，其他hide。出屏可以隐藏
    int COLLISION_MARKER_TYPE_COLLISION_SHOW_OUTSCREEN_DISALLOW = 32768;

    // 与其他marker碰撞时，自身可隐藏，其他show。出屏可以显示
    int COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_SHOW = 256;

    // 与其他marker碰撞时，自身可隐藏，其他hide。出屏可以隐藏
    int COLLISION_MARKER_TYPE_COLLISION_HIDE_OUTSCREEN_HIDE = 2;

    /**
     * 设置地图padding
     */
    void setMapPadding(int left, int top, int right, int bottom);

    /**
     * 设置定位源监听
     *
     * @param locationSource {@link LocationSource} 定位源
     */
    void setLocationSource(LocationSource locationSource);

    /**
     * UI配置
     *
     * @return ui setting
     */
    UiSettings getUiSettings();

    /**
     * 设置地图事件监听
     *
     * @param onMapClickListener {@link OnMapClickListener}
     */
    void setOnMapClickListener(OnMapClickListener onMapClickListener);

    /**
     * 设置地图长按点击事件监听
     *
     * @param onMapLongClickListener 地图长按点击事件监听回调
     */
    void setOnMapLongClickListener(OnMapLongClickListener onMapLongClickListener);

    /**
     * 地图全实时手势监听
     *
     * @param onMapGestureListener {@link OnMapGestureListener}
     */
    void setOnMapGestureListener(OnMapGestureListener onMapGestureListener);

    /**
     * 显示停车地图
     *
     * @param show 开关
     */
    void setParkMapVisible(boolean show);

    /**
     * 设置地图主题
     * @param mapTheme 地图主题
     */
    void setMapTheme(int mapTheme);

    /**
     * 设置标准地图
     *
     * @param trafficShow 是否显示路况
     */
    void setTrafficMapVisible(boolean trafficShow);

    /**
     * 设置地图路况
     *
     * @param showTraffic 是否显示路况
     */
    void setTrafficEnabled(boolean showTraffic);

    /**
     * 设置扩展图标是否可见
     *
     * @param visible 开关
     */
    void setExtendIconVisible(boolean visible);

    /**
     * 国内地图是否显示3D 楼块
     *
     * @param need3D 是否显示
     */
    void set3DBuildingEnable(final boolean need3D);

    /**
     * 万能适配接口，规划用
     *
     * @param start_latitude  出发点纬度
     * @param start_longitude 出发点经度
     * @param points          需要适配的点
     * @param isAnimation     地图动画
     * @param callback        回调
     * @return 是否适配成功
     */
    boolean doBestView(double start_latitude, double start_longitude, List<LatLng> points, Rect boundPadding, Rect renderPadding, Rect collisionPadding, boolean isAnimation, BestViewCallback callback);

    /**
     * 万能适配接口，规划用
     *
     * @param start_latitude  出发点纬度
     * @param start_longitude 出发点经度
     * @param points          需要适配的点
     * @param isAnimation     地图动画
     * @param maxZoom         最大缩放等级
     * @param callback        回调
     * @return 是否适配成功
     */
    boolean doBestView(double start_latitude, double start_longitude, List<LatLng> points, Rect boundPadding, Rect renderPadding, Rect collisionPadding, boolean isAnimation, float maxZoom, BestViewCallback callback);

    /**
     * 万能适配接口，规划用
     *
     * @param start_latitude  出发点纬度
     * @param start_longitude 出发点经度
     * @param points          需要适配的点
     * @param isAnimation     地图动画
     * @param maxZoom         最大缩放等级
     * @param resetSkew       是否重置倾斜角
     * @param callback        回调
     * @return 是否适配成功
     */
    boolean doBestView(double start_latitude, double start_longitude, List<LatLng> points, Rect boundPadding, Rect renderPadding, Rect collisionPadding, boolean isAnimation, float maxZoom, boolean resetSkew, BestViewCallback callback);

    /**
     * 从左下角飞入动画
     *
     * @param startLatitude  出发点纬度
     * @param startLongitude 出发点经度
     * @param padding        四个方向的内边距
     * @param callback       展示回调
     */
    void doBestView(double startLatitude, double startLongitude, Rect padding, boolean animated, BestViewCallback callback);

    /**
     * 从左下角飞入动画
     *
     * @param startLatitude  出发点纬度
     * @param startLongitude 出发点经度
     * @param padding        四个方向的内边距
     * @param animated       地图动画
     * @param callback       展示回调
     * @param resetSkew      是否重置倾斜角
     */
    void doBestView(double startLatitude, double startLongitude, Rect padding, boolean animated, boolean resetSkew, BestViewCallback callback);

    /**
     * 从左下角飞入动画
     *
     * @param startLatitude  出发点纬度
     * @param startLongitude 出发点经度
     * @param padding        内边距
     * @param zoom           缩放等级
     * @param animated       地图动画
     * @param callback       展示回调
     */
    void doBestView(double startLatitude, double startLongitude, Rect padding, float zoom, boolean animated, BestViewCallback callback);

    /**
     * 从左下角飞入动画
     *
     * @param startLatitude  出发点纬度
     * @param startLongitude 出发点经度
     * @param padding        内边距
     * @param zoom           缩放等级
     * @param animated       地图动画
     * @param callback       展示回调
     * @param resetSkew      是否重置倾斜角
     */
    void doBestView(double startLatitude, double startLongitude, Rect padding, float zoom, boolean animated, boolean resetSkew, BestViewCallback callback);

    /**
     * 移动到指定位置
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    void moveCamera(double latitude, double longitude);

    /**
     * 获取地图相机位置
     *
     * @return 地图相机位置
     */
    CameraPosition getCameraPosition();

    /**
     * 获取我的地图位置
     *
     * @return 当前位置的 Location
     */
    Location getMyLocation();

    /**
     * 显示我的位置
     *
     * @param showed 开关
     */
    void setMyLocationEnabled(boolean showed);

    /**
     * 设置定位蓝点图标
     *
     * @param option {@link MyLocationOption}
     */
    void setMyLocationOption(MyLocationOption option, float scale, float hue, float saturation);

    /**
     * 添加点标记
     *
     * @param context  用于加载图标的上下文
     * @param tag      点的 TAG
     * @param lat      纬度
     * @param lng      经度
     * @param anchorU  图标锚点 U (图标长中心点)
     * @param anchorV  图标锚点 V (图标短中心点)
     * @param zIndex   Z层级
     * @param resId    图标的 resId, 也可以使用 options 直接定制
     * @param listener 点击图标的监听器
     * @param data     额外数据
     * @return 是否添加成功
     */
    boolean addMarker(Context context, String tag, double lat, double lng, float anchorU, float anchorV, int zIndex, int resId, OnMapMarkerClickListener listener, Object data);

    /**
     * 添加点标记
     *
     * @param context                  用于加载图标的上下文
     * @param tag                      点的 TAG
     * @param lat                      纬度
     * @param lng                      经度
     * @param anchorU                  图标锚点 U (图标长中心点)
     * @param anchorV                  图标锚点 V (图标短中心点)
     * @param zIndex                   Z层级
     * @param defIconRes               图标的 resId, 也可以使用 options 直接定制
     * @param listener                 点击图标的监听器
     * @param data                     额外数据
     * @return 是否添加成功
     */
    boolean addCollisionIconTextMarker(Context context,
                                       String tag,
                                       double lat, double lng,
                                       float anchorU, float anchorV,
                                       int zIndex,
                                       String url,
                                       int defIconRes,
                                       int priority,
                                       String text,
                                       boolean needCollision,
                                       boolean avoidAnnocation,
                                       int textSizeType,
                                       int iconCollisionType,
                                       int textCollisionType,
                                       OnMapMarkerClickListener listener,
                                       Object data);

    /**
     * 添加点标记
     *
     * @param context                  用于加载图标的上下文
     * @param tag                      点的 TAG
     * @param lat                      纬度
     * @param lng                      经度
     * @param anchorU                  图标锚点 U (图标长中心点)
     * @param anchorV                  图标锚点 V (图标短中心点)
     * @param defIconRes               图标的 resId, 也可以使用 options 直接定制
     * @param listener                 点击图标的监听器
     * @param data                     额外数据
     * @return 是否添加成功
     */
    boolean addCollisionIconTextMarker(Context context,
                                       String tag,
                                       double lat, double lng,
                                       float anchorU, float anchorV,
                                       int zIndex,
                                       String url,
                                       int defIconRes,
                                       int priority,
                                       String text,
                                       boolean needCollision,
                                       boolean avoidAnnocation,
                                       OnMapMarkerClickListener listener,
                                       Object data);

    /**
     * 添加带气泡的 marker
     *
     * @param context        当前的上下文,用于初始化气泡
     * @param markerTag      点的 TAG
     * @param lat            纬度
     * @param lng            经度
     * @param zIndex         Z层级
     * @param displayPriority 碰撞优先级
     * @param markerListener 点击图标的监听器
     * @param extraData      额外数据
     * @return 是否添加成功
     */
    boolean addCollisionMarker(Context context, String markerTag, double lat, double lng, int zIndex, List<AnchorBitmapDescriptor> adsorbAnchor, int displayPriority, boolean isCollision, int collisionType, OnMapMarkerClickListener markerListener, Object extraData);

    /**
     * 添加Polygon
     *
     * @param tag         Polygon的 TAG
     * @param points      点的标记
     * @param strokeWidth 边框的宽度
     * @param strokeColor 边框的颜色
     * @param fillColor   填充的颜色
     * @param zIndex      Z层级
     * @param extraData   额外数据
     * @return 是否添加成功
     */
    boolean addPolygon(String tag, List<LatLng> points, float strokeWidth,
                       int strokeColor, int fillColor, float zIndex, boolean dottedLine, Object extraData);

    /**
     * 添加Polygon
     *
     * @param tag         Polygon的 TAG
     * @param points      点的标记
     * @param strokeWidth 边框的宽度
     * @param strokeColor 边框的颜色
     * @param fillColor   填充的颜色
     * @param zIndex      Z层级
     * @param extraData   额外数据
     * @return 是否添加成功
     */
    boolean addPolygon(String tag, List<LatLng> points, float strokeWidth,
                       int strokeColor, int fillColor, float zIndex, Object extraData);

    /**
     * 更新点标记
     */
    boolean updateCollisionIconTextMarker(Context context,
                                          String tag,
                                          double lat, double lng,
                                          float anchorU, float anchorV,
                                          int zIndex,
                                          String url,
                                          int defIconRes,
                                          int priority,
                                          String text,
                                          boolean needCollision,
                                          boolean avoidAnnocation,
                                          int textSizeType,
                                          int iconCollisionType,
                                          int textCollisionType,
                                          OnMapMarkerClickListener listener,
                                          Object data);

    /**
     * 更新点标记
     */
    boolean updateCollisionIconTextMarker(Context context,
                                          String tag,
                                          double lat, double lng,
                                          float anchorU, float anchorV,
                                          int zIndex,
                                          String url,
                                          int defIconRes,
                                          int priority,
                                          String text,
                                          boolean needCollision,
                                          boolean avoidAnnocation,
                                          OnMapMarkerClickListener listener,
                                          Object data);

    /**
     * 更新点标记
     */
    boolean updateCollisionMarker(Context context, String markerTag, double lat, double lng, List<AnchorBitmapDescriptor> bitmapDescriptors, int displayPriority, boolean isCollision, int collisionType, Object extraData);

    /**
     * 更新 {@link OnMapMarkerClickListener}
     *
     * @param markerTag              更新前的插入的 TAG
     * @param onMapMarkerClickListener 监听器
     * @return 是否更新 {@link OnMapMarkerClickListener} 成功
     */
    boolean updateMarkerClickListener(String markerTag, OnMapMarkerClickListener onMapMarkerClickListener);

    /**
     * 更新点标记
     *
     * @param markerTag  更新前的插入的 TAG
     * @param newLat     新的纬度
     * @param newLng     新的经度
     * @param extraData 额外数据
     * @return 是否更新成功
     */
    boolean updateMarker(String markerTag, double newLat, double newLng, Object extraData);

    /**
     * 更新点气泡
     *
     * @param bubbleContext 当前的上下文,用于初始化气泡
     * @param markerTag     更新前的插入的 TAG
     * @param bubbleViewId  气泡的 ViewId
     * @return 是否更新气泡成功
     */
    boolean updateMarkerBubble(Context bubbleContext, String markerTag, int bubbleViewId);

    /**
     * 更新点气泡
     *
     * @param bubbleContext 当前的上下文,用于初始化气泡
     * @param markerTag     更新前的插入的 TAG
     * @param bubbleView    需要显示的气泡View
     * @return 是否更新气泡成功
     */
    boolean updateMarkerBubble(Context bubbleContext, String markerTag, View bubbleView);

    /**
     * 移除Polygon
     *
     * @param tag Polygon的 TAG
     * @return 是否移除成功
     */
    boolean removePolygon(String tag);

    /**
     * 移除点标记
     *
     * @param tag 点的 TAG
     * @return 是否移除图标成功
     */
    boolean removeMarker(String tag);

    /**
     * 添加polyline
     *
     * @param name         线路 TAG
     * @param points       线路上的所有点
     * @param width        线路宽度
     * @param listener     点击线路的监听器
     * @param extraData    额外数据
     */
    boolean addPolyline(String name, int mapPolylineType, List<LatLng> points, float width, int color, float zIndex, boolean isNeedArrow, boolean isMainRoute, boolean isRoad, OnMapPolylineClickListener listener, Object extraData);

    /**
     * 移除线路
     *
     * @param tag Polyline的 TAG
     * @return 是否移除成功
     */
    boolean removePolyline(String tag);

    /**
     * 地图当前角度旋转 0~360
     *
     * @param rotateAngle 角度
     */
    void setRotateAngle(final float rotateAngle);

    /**
     * 设置地图偏移角度 0~90
     *
     * @param skewAngle 斜视角度
     */
    void setSkewAngle(final float skewAngle);

    /**
     * 获取地图旋转角度
     */
    float getRotateAngle();

    /**
     * 获取地图角度
     *
     * @return 地图斜视角度
     */
    float getSkewAngle();

    /**
     * 移除特定 tag 标记点的气泡
     *
     * @param tag 标记点的的 TAG
     * @return 是否移除气泡成功
     */
    boolean removeMarkerBubble(String tag);

    /**
     * 气泡是否可见
     *
     * @param tag 标记点的 TAG
     * @return 气泡是否可见
     */
    boolean isMarkerBubbleVisible(String tag);

    /**
     * 判断 Marker 是否可见
     *
     * @param tag 标记点的 TAG
     * @return Marker 是否可见
     */
    boolean isMarkerVisible(String tag);

    /**
     * 显示指定 Marker
     *
     * @param tag 标记点的 TAG
     * @return 是否显示成功
     */
    boolean showMarker(String tag);

    /**
     * 隐藏指定 Marker
     *
     * @param tag 标记点的的 TAG
     * @return 是否隐藏成功
     */
    boolean hideMarker(String tag);

    /**
     * 清除 Map 上的所有内容
     */
    void clear();

    /**
     * 动态地图元素自动刷新是否打开
     *
     * @param auto 是否自动刷新
     */
    void setDynamicMapAutoRefresh(boolean auto);

    /**
     * Returns the underlying map object. MapAdapterEmptyImpl returns null here, so callers must
     * null-check before using the result.
     */
    DidiMap getDidiMap();

    /**
     * Per-map cache of added elements keyed by tag. MapAdapterEmptyImpl returns a new, empty cache
     * on every call, so anything put into it is not seen by the next call.
     */
    MapElementCache getElementCache();

    /**
     * 清除路况缓存
     */
    void clearTrafficMapCache();

    /**
     * 清除交通事件数据
     */
    void clearTrafficEventData();

    /**
     * 点亮，灰化事件图标，被点亮的是图标需要的是自定义图标，灰化的是默认图标
     */
    void updateTrafficItemShowState(long id, int type, boolean needShow);

    /**
     * 修改合图规则
     */
    void setCollisionGroupPadding(Rect rect);

    /**
     * 设置事件大小类型
     */
    void setTrafficEventIconCustomSize(int type);

    /**
     * 销毁地图和相应资源
     */
    void destroy();

    /**
     * 设置地图上某个poi是否隐藏
     */
    void setPoiHidden(String id, boolean hidden);
}
