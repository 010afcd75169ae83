package com.didi.common.map.internal;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * 图钉MarkerOverly的详细接口
 * <li>可设置图标icon、锚点、图钉是否可拖拽、旋转角度等基本属性
 * <li>可设置以气泡样式展现的信息弹窗InfoWindow
 */
public interface IMarkerDelegate extends IMapElementDelegate {

    /**
     * @param context 上下文
     * @param bitmapDescriptor Iicon的位图描述
     * @throws MapNotExistApiException
     */
    public void setIcon(Context context, BitmapDescriptor bitmapDescriptor) throws MapNotExistApiException;

    /**
     * 设置图钉属性
     *
     * @param markerOptions
     * @throws MapNotExistApiException
     */
    public void setMarkerOptions(MarkerOptions markerOptions) throws MapNotExistApiException;

    /**
     * 设置信息弹窗属性
     *
     * @param markerInfoWindowOptions
     * @throws MapNotExistApiException
     */
    public void setMarkerInfoWindowOptions(MarkerInfoWindowOptions markerInfoWindowOptions) throws MapNotExistApiException;

    /**
     * 设置地面图标
     *
     * @param latLngBounds 地图范围
     * @param bitmapDescriptor Iicon的位图描述
     */
    public void setGroundIcon(LatLngBounds latLngBounds, BitmapDescriptor bitmapDescriptor);

    /**
     * 设置点击监听
     *
     * @param marker
     * @param l
     * @throws MapNotExistApiException
     */
    public void setOnMarkerClickListener(Map.OnMarkerClickListener l, Marker marker) throws MapNotExistApiException;

    /**
     * get点击监听
     *
     * @param marker
     * @return
     * @throws MapNotExistApiException
     */
    public Map.OnMarkerClickListener getOnMarkerClickListener(Marker marker) throws MapNotExistApiException;

    /**
     * 设置拖拽监听
     *
     * @param marker
     * @param l
     * @throws MapNotExistApiException
     */
    public void setOnMarkerDragListener(Map.OnMarkerDragListener l, Marker marker) throws MapNotExistApiException;

    /**
     * get拖拽监听
     *
     * @param marker
     * @return
     * @throws MapNotExistApiException
     */
    public Map.OnMarkerDragListener getOnMarkerDragListener(Marker marker) throws MapNotExistApiException;

    /**
     * Value is: 0 <= x <= 1
     * Value is: 0 <= y <= 1
     * 设置为图片坐标系 0,0 表示图标的左上角 1,1 表示图标的右下角
     *
     * @param anchorU
     * @param anchorV
     * @throws MapNotExistApiException
     */
    public void setAnchor(float anchorU, float anchorV) throws MapNotExistApiException;

    /**
     * 获取图钉屏幕占位矩形
     *
     * @return
     * @throws MapNotExistApiException
     */
    public Rect getScreenRect() throws MapNotExistApiException;

    /**
     * 设置可触摸内容
     *
     * @param imageUrl
     */
    public void setTouchableContent(String imageUrl) throws MapNotExistApiException;

    /**
     * 获取图钉边界点
     *
     * @return
     * @throws MapNotExistApiException
     */
    public List<LatLng> getBounderPoints() throws MapNotExistApiException;

    /**
     * 设置可拖拽
     *
     * @param isDraggable
     * @throws MapNotExistApiException
     */
    public void setDraggable(boolean isDraggable) throws MapNotExistApiException;

    /**
     * 设置图钉标题
     *
     * @param title
     * @throws MapNotExistApiException
     */
    public void setTitle(String title) throws MapNotExistApiException;

    /**
     * 设置图钉描述
     *
     * @param snippet
     * @throws MapNotExistApiException
     */
    public void setSnippet(String snippet) throws MapNotExistApiException;

    /**
     * 设置图钉位置
     *
     * @param latLng
     * @throws MapNotExistApiException
     */
    public void setPosition(LatLng latLng) throws MapNotExistApiException;

    /**
     * 设置图钉的旋转角度
     *
     * @param rotate
     * @throws MapNotExistApiException
     */
    public void setRotation(float rotate) throws MapNotExistApiException;

    /**
     * 设置图钉是否展平
     *
     * @param flat
     * @throws MapNotExistApiException
     */
    public void setFlat(boolean flat) throws MapNotExistApiException;

    /**
     * 功能描述 Marker是否开启气泡 infoWindow
     *
     * @param show
     * @throws MapNotExistApiException
     */
    public void setInfoWindowEnabled(boolean show) throws MapNotExistApiException;

    /**
     * 返回Marker是否开启气泡 infoWindow
     *
     * @return
     * @throws MapNotExistApiException
     */
    public boolean isInfoWindowEnabled() throws MapNotExistApiException;

    /**
     * 设置信息窗口锚点
     *
     * @param infoWindowAnchorU <ul>
     *                          <li>Value is: 0 <= x <= 1</li>
     *                          <li>Value is: 0 <= y <= 1</li>
     *                          <li>设置为图片坐标系 0,0 表示图标的左上角 1,1 表示图标的右下角</li>
     *                          </ul>
     * @param infoWindowAnchorV 同infoWindowAnchorU
     */
    public void setInfoWindowAnchor(float infoWindowAnchorU, float infoWindowAnchorV) throws MapNotExistApiException;

    /**
     * 设置透明度
     *
     * @param alpha
     * @throws MapNotExistApiException
     */
    public void setAlpha(float alpha) throws MapNotExistApiException;

    /**
     * 设置自定义的标点气泡样式
     *
     * @param adapter
     * @param maker
     * @throws MapNotExistApiException
     */
    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, Marker maker) throws MapNotExistApiException;

    /**
     * 设置信息窗口动画的适配
     *
     * @param animationAdapter
     * @param maker
     * @throws MapNotExistApiException
     */
    public void setInfoWindowAnimationAdapter(Map.InfoWindowAnimationAdapter animationAdapter, Marker maker) throws MapNotExistApiException;

    /**
     * 设置信息窗口碰撞规避是否打开
     *
     * @param dodge
     * @throws MapNotExistApiException
     */
    public void setInfoWindowDodgeEnabled(boolean dodge) throws MapNotExistApiException;

    /**
     * 设置点击地图的空白处是否隐藏信息窗口
     *
     * @param injectInMap
     * @throws MapNotExistApiException
     */
    public void setInfoWindowOnTapMapHidden(boolean injectInMap) throws MapNotExistApiException;

    /**
     * 返回信息窗口碰撞规避是否打开
     *
     * @return
     * @throws MapNotExistApiException ;
     */
    public boolean isInfoWindowDodgeEnabled() throws MapNotExistApiException;

    /**
     * 指定Marker在屏幕上固定的位置
     *
     * @param x
     * @param y
     * @throws MapNotExistApiException ;
     */
    public void setFixedPointOnScreen(int x, int y) throws MapNotExistApiException;

    /**
     * 设置是否开启Marker在屏幕上固定
     *
     * @param enable
     * @throws MapNotExistApiException ;
     */
    public void setFixedPointOnScreenEnabled(boolean enable) throws MapNotExistApiException;

    /**
     * 设置信息窗口点击监听
     *
     * @param listener
     * @param marker
     * @throws MapNotExistApiException ;
     */
    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener, Marker marker) throws MapNotExistApiException;

    /**
     * 显示信息窗口
     *
     * @throws MapNotExistApiException ;
     */
    public InfoWindow showInfoWindow() throws MapNotExistApiException;

    /**
     * 隐藏信息窗口
     *
     * @throws MapNotExistApiException ;
     */
    public void hideInfoWindow() throws MapNotExistApiException;

    /**
     * 信息窗口是否正在显示
     *
     * @return
     * @throws MapNotExistApiException ;
     */
    public boolean isInfoWindowShown() throws MapNotExistApiException;

    /**
     * 在屏幕的指定方位展示infoWindow
     *
     * @param gravity
     * @return
     * @throws MapNotExistApiException
     */
    public InfoWindow showInfoWindowWithGravity(Map.InfoWindowAdapter.Position gravity) throws MapNotExistApiException;

    /**
     * 设置图钉固定位置的X坐标
     *
     * @param fixedX
     * @throws MapNotExistApiException ;
     */
    public void setFixedX(int fixedX) throws MapNotExistApiException;

    /**
     * 设置图钉固定位置的Y坐标
     *
     * @param fixedY
     * @throws MapNotExistApiException ;
     */
    public void setFixedY(int fixedY) throws MapNotExistApiException;

    /**
     * 获取信息窗口屏幕矩形
     *
     * @return
     * @throws MapNotExistApiException ;
     */
    public Rect getInfoWindowScreenRect() throws MapNotExistApiException;

    /**
     * 设置偏移
     *
     * @param point
     * @throws MapNotExistApiException ;
     */
    public void setOffset(PointF point) throws MapNotExistApiException;

    /**
     * 获取偏移
     *
     * @return
     * @throws MapNotExistApiException ;
     */
    public PointF getOffset() throws MapNotExistApiException;

    /**
     * 设置缩放
     *
     * @param point
     * @throws MapNotExistApiException ;
     */
    public void setScale(PointF point) throws MapNotExistApiException;

    /**
     * 让Marker播放一个动画
     *
     * @param animation
     * @throws MapNotExistApiException
     */
    public void startAnimation(Animation animation) throws MapNotExistApiException;

    /**
     * 设置动画状态监听
     */
    public void setAnimationListener(AnimationListener listener)throws MapNotExistApiException;

    /**
     * InfoWindow是否是气泡InfoWindow
     * @return
     * @throws MapNotExistApiException
     */
    public boolean isBubblesInfoWindow() throws MapNotExistApiException;

    /**
     * 设置InfoWindow是否是气泡InfoWindow
     * @param bubblesInfoWindow
     */
    public void setBubblesInfoWindow(boolean bubblesInfoWindow) throws MapNotExistApiException;

}
