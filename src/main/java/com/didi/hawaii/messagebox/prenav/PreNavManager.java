/*
 * Declares the contract a caller uses to drive pre-navigation map overlays: route results, route
 * and message selection, along-route search markers, pass-way points, traffic icons, camera
 * fitting and clearing. Click listeners and the map event callback are registered through setters.
 * The nested constants and the source-only annotations mark the int values that some methods take.
 */
package com.didi.hawaii.messagebox.prenav;

import com.didi.hawaii.messagebox.msg.IAliveJamPicTrafficMessage;
import com.didi.hawaii.messagebox.msg.IToastMessage;
import com.didi.hawaii.messagebox.msg.ITrafficEventMessage;
import com.didi.hawaii.messagebox.msg.ITrafficJamMessage;
import com.didi.hawaii.messagebox.prenav.overlay.model.AlongRouteInfo;
import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Set;

public interface PreNavManager {

    /**
     * Source-retention marker for int parameters that carry a PRE_NAV_STATE_ value; it leaves no
     * trace at run time and checks nothing by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PreNavState {
    }

    /**
     * Source-retention marker for int parameters that carry an ALONG_ROUTE_ value, as in
     * setAlongRouteResult.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AlongRouteType {
    }

    /**
     * String form of the irrelevant route id, matching LONG_IRRELEVANT_ROUTE_ID below.
     */
    public static final String STRING_IRRELEVANT_ROUTE_ID = "0";
    Long LONG_IRRELEVANT_ROUTE_ID = 0L;   // 和路径无关的 message ，route id 默认是 0

    public static final int MY_LOCATION_ZINDEX = 99;  //  预拉取页面当前位置覆盖物层级

    public static final int ALONG_ROUTE_NORMAL = 0;    // 沿途搜
    public static final int ALONG_ROUTE_RECALL = 1;    // 沿途搜-重搜

    public static final int PRE_NAV_STATE_SELECT_ROUTE = 0;    // 路线选择
    /**
     * State value 1, the other PRE_NAV_STATE_ constant besides route selection.
     */
    public static final int PRE_NAV_STATE_MSG_BOX = 1;

    void setRouteResult(PreNavParam preNavParam);

    void setOnMapOverlayClickListener(OnMapOverlayClickListener onMapOverlayClickListener);

    /**
     * Receives taps on the overlays the manager draws; each method gets the model object behind
     * the tapped item.
     */
    interface OnMapOverlayClickListener {
        void onTrafficIconClick(ITrafficEventMessage message);

        void onExtendIconClick(ITrafficJamMessage message);

        void onPolylineClick(Polyline polyline, LatLng latLng);

        void onClickAccidentBubble(ITrafficEventMessage message);
        void onClickBlockBubble(IAliveJamPicTrafficMessage message)  ;

        void onAnnoClick(MapAnnotation annotation);

        void onPoiIconClick(String poiid);    //  poi 图标点击

        void onClickPassWayPoint(NavigationNodeDescriptor passWayPoint);

        void onClickAlongRouteIcon(AlongRouteInfo alongRouteInfo);

        void onClickTrafficIcon(MapTrafficIcon trafficIcon);
    }


    /**
     * 视野控制
     */
    void zoomToBestView(boolean contentInset);

    List<IToastMessage> getMessageIrrelevantRouteId() ;

    void changeStartEndPoint(LatLng from, LatLng to);

    /**
     * 沿途搜
     */
    void hideAllAlongRouteInfo(boolean flag);

    void showAllAlongRouteInfo();

    void closeTrafficIcon(String data, boolean isOn);//开启关闭警告标，true为打开警告标，false为关闭警告标


    void selectRoute(String planRouteId);

    void closeSelectedAlongRoute();

    void setAlongRouteResult(List<AlongRouteInfo> data, @AlongRouteType int type);  //   设置沿途搜的数据


    void filterAlongRouteBrand(Set<String> brandCodes);


    void removePasswayAddingMarker();

    void setOnMapClickListener(DidiMap.OnMapClickListener onMapClickListener);

    void setOnMapLongClickListener(DidiMap.OnMapLongClickListener onMapLongClickListener);

    void clearAll();

    void clearMapOverlay();   // 清除覆盖物

    void switchPreNavState(@PreNavState int state);    //  切换状态

    /** message点击*/
    void selectMessage(IToastMessage message);


    void postRunnable4Animator(Runnable runAction);

    void setPreNavMapEventCallback(PreNavMapEventCallback callback);


    /**
     * Looks up messages by trip id; compare getMessageIrrelevantRouteId, which covers messages
     * tied to no route.
     */
    List<IToastMessage> getMessageListById(String tripId);

    void removePassWayPoint(NavigationNodeDescriptor passWayPoint);
}
