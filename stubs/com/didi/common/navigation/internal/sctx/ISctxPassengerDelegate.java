/*
 * Stand-in for the common navigation SDK's passenger side of ride-sharing route sharing (the car's
 * route and position on the passenger's map): the members SctxPassenger hands on; its vendor
 * adapters are loaded by class name and are not in the tree.
 */
package com.didi.common.navigation.internal.sctx;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.sctx.IAttachRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.callback.sctx.ISctxRoutePassPointInfoCallback;

import java.util.List;

public interface ISctxPassengerDelegate {
    void setAttachRouteCallback(IAttachRouteCallback callback);

    void setNavigationLineMargin(int left, int top, int right, int bottom);

    void setAutoZoomToNaviRoute(boolean autoZoom);

    boolean isAutoZoomToNaviRoute();

    void setCarMarkerBitmap(BitmapDescriptor bitmap);

    void setCarAnimateDuration(int duration);

    void setRouteChangeCallback(ISctxRouteChangeCallback callback);

    void setRoutePassPointInfoCallback(ISctxRoutePassPointInfoCallback callback);

    void setOrderProperty(String oid, int stage, int bizType, LatLng from, LatLng pass, LatLng to, String cityZId, long departureTime, String country_id);

    void setOrderProperty(String oid, int stage, int bizType, LatLng from, LatLng pass, LatLng to, String cityZId, long departureTime);

    void setOrderProperty(String oid, int stage, int static_bizType, LatLng from, LatLng to, LatLng dst, String cityZId, long departureTime, String country_id, String start_name, String dest_name);

    void setOrderProperty(String oid, int stage, int bizType, LatLng from, LatLng to, LatLng dst, String cityZId, long departureTime, String country_id, String start_name);

    void show();

    void hide();

    boolean isShown();

    void setGlobal(boolean isGlobal);

    void setGlobalOmegaHashMapParams(final java.util.Map<String, Object> params);

    void setProductId(String productId);

    void setCountryId(String countryId);

    byte[] getOrderRouteRequest();

    void setOrderRouteResponse(byte[] response);

    long getCurrentRouteId();

    int getOrderStage();

    LatLng getCurrentDriverPosition();

    void destroy();

    int getLeftEta();

    int getLeftDistance();

    Marker getCarMarker();

    void zoomToNaviRoute();

    void setNavLogger(NavLogger navLogger);

    void setEraseHistoryTrack(boolean eraseHistoryTrack);

    void zoomToNaviRoute(List<LatLng> elsePoints, List<IMapElement> elseElements);

    void zoomToNaviRoute(List<LatLng> elsePoints);

    void setZoomPointsElements(List<LatLng> elsePoints, List<IMapElement> elseElements);

    void setZoomPoints(List<LatLng> elsePoints);

    void setTrafficDownloaderEnabled(boolean isGlobal);

    void setRoutePersonalCallback(IRoutePersonalCallback callback);

    void setClientVersion(String version);

    void setPsgBizType(int type);

    void setDebugUrls(boolean debug);

    void setOrderRouteResponse(byte[] response, boolean bRouteChanged);

    int getOrderRouteParseRet();

    void onResume();

    void onPause();

    String getSubBubbleInfo();
}
