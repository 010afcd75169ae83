/*
 * Wraps one PassengerController_V2 behind the PassengerController interface and writes an info log
 * entry for every call that passes through. The constructor builds that single inner controller
 * from the given Context. Each interface method then writes one line under the tag "hw" naming
 * itself and its arguments. It forwards the same arguments, in the same order, to the inner method
 * of the same name and returns that method's result unchanged. This class adds no checks on call
 * order, so calls reach the inner controller in exactly the sequence callers make them.
 */
package com.didi.hawiinav.travel;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.map.travel.callback.BubbleClickListener;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.List;
import java.util.Map;

/**
 * Declared final, so no subclass can alter the log-then-forward pattern; callers work with it
 * through the PassengerController interface.
 */
public final class PassengerControllerV3 implements PassengerController {

    /**
     * Fixed at -1 in the constructor for each instance; being public and final, callers can read
     * it but never change it.
     */
    public final int NotHide;

    /**
     * The one collaborator: created in the constructor, never reassigned, and the target of every
     * forwarded call, so this wrapper and its inner controller share a single lifetime.
     */
    private final PassengerController_V2 mPassengerController;

    /**
     * Both final fields are assigned before the log line is written, so the object is fully built
     * by the time the constructor's message appears; the Context reaches the log through its own
     * toString.
     */
    public PassengerControllerV3(final Context context) {
        this.NotHide = -1;
        this.mPassengerController = new PassengerController_V2(context);
        // StringBuffer.append writes a null argument as the text "null", so building any log
        // message in this class never throws on null inputs; the null itself is still forwarded to
        // the inner controller.
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: PassengerControllerV3 (").append(context).append(")").toString());
    }

    /**
     * The map is handed straight through; this wrapper keeps no reference of its own, so the inner
     * controller alone holds whatever map it receives.
     */
    @Override
    public void setDiDiMap(DidiMap didiMap) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setDiDiMap (").append(didiMap).append(")").toString());
        this.mPassengerController.setDiDiMap(didiMap);
    }

    /**
     * As with setDiDiMap, the view goes only to the inner controller; updateOverlayView later
     * sends another view along the same single path.
     */
    @Override
    public void setMapView(MapView mapView) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setMapView (").append(mapView).append(")").toString());
        this.mPassengerController.setMapView(mapView);
    }

    /**
     * Methods without arguments log a fixed string literal instead of building one with a
     * StringBuffer, since there is nothing to append.
     */
    @Override
    public void changeNaviDestinationId() {
        HWLog.i("hw", "PassengerControllerV3: changeNaviDestinationId ()");
        this.mPassengerController.changeNaviDestinationId();
    }

    /**
     * Forwarded with no guard; the wrapper tracks no navigation state, so this can be called at
     * any point and the inner controller decides what happens.
     */
    @Override
    public void arriveDestination() {
        HWLog.i("hw", "PassengerControllerV3: arriveDestination ()");
        this.mPassengerController.arriveDestination();
    }

    /**
     * simulateNavi and stopSimulateNavi are passed on independently; nothing here pairs them or
     * stops a stop call that had no matching start.
     */
    @Override
    public void simulateNavi() {
        HWLog.i("hw", "PassengerControllerV3: simulateNavi ()");
        this.mPassengerController.simulateNavi();
    }

    @Override
    public void stopSimulateNavi() {
        HWLog.i("hw", "PassengerControllerV3: stopSimulateNavi ()");
        this.mPassengerController.stopSimulateNavi();
    }

    /**
     * Mirrors stopNavi further down: both reach the inner controller directly, and this class
     * records only that each was called.
     */
    @Override
    public void startNavi() {
        HWLog.i("hw", "PassengerControllerV3: startNavi ()");
        this.mPassengerController.startNavi();
    }

    /**
     * The log is written before the inner call, so the returned descriptor never appears in the
     * log; a null result is passed back to the caller as is.
     */
    @Override
    public NavigationPlanDescriptor getCurNavRoute() {
        HWLog.i("hw", "PassengerControllerV3: getCurNavRoute ()");
        return this.mPassengerController.getCurNavRoute();
    }

    /**
     * A boolean argument is appended as the text true or false, so the log shows, for example,
     * "setRouteBubbleVisible (false)".
     */
    @Override
    public void setRouteBubbleVisible(boolean visible) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setRouteBubbleVisible (").append(visible).append(")").toString());
        this.mPassengerController.setRouteBubbleVisible(visible);
    }

    /**
     * Three updateRouteBubble overloads follow; each goes to the inner overload with the identical
     * parameter list, so no defaults are filled in and no argument sets are merged here.
     */
    @Override
    public void updateRouteBubble(String routeId, List<AnchorBitmapDescriptor> bubbles) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: updateRouteBubble (").append(routeId).append(",").append(bubbles).append(")").toString());
        this.mPassengerController.updateRouteBubble(routeId, bubbles);
    }

    /**
     * Arrays are appended through Object.toString, which prints the array's type and identity
     * hash, so the log tells calls apart by array instance and not by the values they hold.
     */
    @Override
    public void updateRouteBubble(String routeId, int[] firstValues, int[] secondValues) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: updateRouteBubble (").append(routeId).append(",").append(firstValues).append(",").append(secondValues).append(")").toString());
        this.mPassengerController.updateRouteBubble(routeId, firstValues, secondValues);
    }

    /**
     * Combines both earlier forms in one call; the log lists all four arguments comma-separated in
     * parameter order.
     */
    @Override
    public void updateRouteBubble(String routeId, List<AnchorBitmapDescriptor> bubbles, int[] firstValues, int[] secondValues) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: updateRouteBubble (").append(routeId).append(",").append(bubbles).append(",").append(firstValues).append(",").append(secondValues).append(")").toString());
        this.mPassengerController.updateRouteBubble(routeId, bubbles, firstValues, secondValues);
    }

    /**
     * The id string is logged verbatim; a null id shows as "null" and is still forwarded
     * unchanged.
     */
    @Override
    public void removeRouteBubble(String routeId) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: removeRouteBubble (").append(routeId).append(")").toString());
        this.mPassengerController.removeRouteBubble(routeId);
    }

    @Override
    public void stopNavi() {
        HWLog.i("hw", "PassengerControllerV3: stopNavi ()");
        this.mPassengerController.stopNavi();
    }

    /**
     * This class holds no resources of its own to release and keeps its inner reference
     * afterwards, so any later call still reaches the inner controller.
     */
    @Override
    public void onDestroy() {
        HWLog.i("hw", "PassengerControllerV3: onDestroy ()");
        this.mPassengerController.onDestroy();
    }

    /**
     * The route enters the log through its own toString, and the parse result comes straight back
     * from the inner controller without inspection.
     */
    @Override
    public NavigationPlanDescriptor parseRouteData(PassengerRoute route) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: parseRouteData (").append(route).append(")").toString());
        return this.mPassengerController.parseRouteData(route);
    }

    @Override
    public void setTrafficData(NavigationData data) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setTrafficData (").append(data).append(")").toString());
        this.mPassengerController.setTrafficData(data);
    }

    /**
     * The status list is logged through the list's own toString and handed over as the same object
     * the caller passed in.
     */
    @Override
    public void setRouteTraffic(String routeId, List<RouteGuidanceTrafficStatus> trafficStatuses) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setRouteTraffic (").append(routeId).append(",").append(trafficStatuses).append(")").toString());
        this.mPassengerController.setRouteTraffic(routeId, trafficStatuses);
    }

    @Override
    public void setTrafficConvertEnable(boolean enable) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setTrafficConvertEnable (").append(enable).append(")").toString());
        this.mPassengerController.setTrafficConvertEnable(enable);
    }

    @Override
    public void setDriverPhoneNumber(String phoneNumber) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setDriverPhoneNumber (").append(phoneNumber).append(")").toString());
        this.mPassengerController.setDriverPhoneNumber(phoneNumber);
    }

    @Override
    public void setOrder(NavigationExtendInfo extendInfo) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setOrder (").append(extendInfo).append(")").toString());
        this.mPassengerController.setOrder(extendInfo);
    }

    /**
     * The log follows the call site's argument order, route then flag, which keeps log lines easy
     * to match against callers.
     */
    @Override
    public void setRoute(NavigationPlanDescriptor route, boolean flag) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setRoute (").append(route).append(",").append(flag).append(")").toString());
        this.mPassengerController.setRoute(route, flag);
    }

    /**
     * Getters log on every call too, so polling one repeatedly writes one log line per poll.
     */
    @Override
    public long getCurrentRouteId() {
        HWLog.i("hw", "PassengerControllerV3: getCurrentRouteId ()");
        return this.mPassengerController.getCurrentRouteId();
    }

    /**
     * Logged as name, status, description in that order, for example "onStatusUpdate (gps,1,ok)"
     * for the arguments "gps", 1 and "ok".
     */
    @Override
    public void onStatusUpdate(String name, int status, String description) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: onStatusUpdate (").append(name).append(",").append(status).append(",").append(description).append(")").toString());
        this.mPassengerController.onStatusUpdate(name, status, description);
    }

    /**
     * One of two onLocationChanged overloads; this form carries a GPS descriptor with an error
     * code and a reason, and each overload goes to its own inner counterpart.
     */
    @Override
    public void onLocationChanged(NavigationGpsDescriptor gps, int error, String reason) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: onLocationChanged (").append(gps).append(",").append(error).append(",").append(reason).append(")").toString());
        this.mPassengerController.onLocationChanged(gps, error, reason);
    }

    /**
     * The float is appended in Float's standard text form, so 1.5f logs as 1.5 and 90f logs as
     * 90.0; every call writes one log line.
     */
    @Override
    public void onLocationChanged(LatLng position, int value1, int value2, float value3) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: onLocationChanged (").append(position).append(",").append(value1).append(",").append(value2).append(",").append(value3).append(")").toString());
        this.mPassengerController.onLocationChanged(position, value1, value2, value3);
    }

    @Override
    public void setGps4EraseLine(NavigationGpsDescriptor gps) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setGps4EraseLine (").append(gps).append(")").toString());
        this.mPassengerController.setGps4EraseLine(gps);
    }

    /**
     * This method adds no copy of its own: the caller gets exactly the list object the inner
     * controller returned.
     */
    @Override
    public List<DoublePoint> getCarPosAndTruePolineClearPos() {
        HWLog.i("hw", "PassengerControllerV3: getCarPosAndTruePolineClearPos ()");
        return this.mPassengerController.getCarPosAndTruePolineClearPos();
    }

    @Override
    public void clearRoute() {
        HWLog.i("hw", "PassengerControllerV3: clearRoute ()");
        this.mPassengerController.clearRoute();
    }

    /**
     * hasOverlay and createOverlay are forwarded separately and neither calls the other, so
     * checking before creating is left to the caller.
     */
    @Override
    public boolean hasOverlay() {
        HWLog.i("hw", "PassengerControllerV3: hasOverlay ()");
        return this.mPassengerController.hasOverlay();
    }

    @Override
    public void createOverlay() {
        HWLog.i("hw", "PassengerControllerV3: createOverlay ()");
        this.mPassengerController.createOverlay();
    }

    /**
     * Lifecycle forwards such as this and onDestroy add nothing but the log line; the wrapper
     * keeps no paused or resumed state.
     */
    @Override
    public void onResume() {
        HWLog.i("hw", "PassengerControllerV3: onResume ()");
        this.mPassengerController.onResume();
    }

    @Override
    public void removeLineFromMap() {
        HWLog.i("hw", "PassengerControllerV3: removeLineFromMap ()");
        this.mPassengerController.removeLineFromMap();
    }

    /**
     * No compass flag is cached here; each getCompassMode call asks the inner controller afresh.
     */
    @Override
    public boolean getCompassMode() {
        HWLog.i("hw", "PassengerControllerV3: getCompassMode ()");
        return this.mPassengerController.getCompassMode();
    }

    @Override
    public void setCompassMode(boolean compassMode) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setCompassMode (").append(compassMode).append(")").toString());
        this.mPassengerController.setCompassMode(compassMode);
    }

    /**
     * Lets a caller hand in a different MapView after construction; like setMapView, the wrapper
     * stores nothing itself.
     */
    @Override
    public void updateOverlayView(MapView mapView) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: updateOverlayView (").append(mapView).append(")").toString());
        this.mPassengerController.updateOverlayView(mapView);
    }

    /**
     * The duration is forwarded unchecked, so zero or negative values reach the inner controller
     * as given.
     */
    @Override
    public void setCarAnimateDuration(int duration) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setCarAnimateDuration (").append(duration).append(")").toString());
        this.mPassengerController.setCarAnimateDuration(duration);
    }

    /**
     * The boolean answer comes from the inner controller on each call; the wrapper has no line
     * state of its own to consult.
     */
    @Override
    public boolean isNavigationLineNull() {
        HWLog.i("hw", "PassengerControllerV3: isNavigationLineNull ()");
        return this.mPassengerController.isNavigationLineNull();
    }

    @Override
    public void setUseDefaultRes(boolean useDefaultRes) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setUseDefaultRes (").append(useDefaultRes).append(")").toString());
        this.mPassengerController.setUseDefaultRes(useDefaultRes);
    }

    @Override
    public void setCarAnimateEnable(boolean enable) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setCarAnimateEnable (").append(enable).append(")").toString());
        this.mPassengerController.setCarAnimateEnable(enable);
    }

    @Override
    public void setShowNaviBar(boolean show) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setShowNaviBar (").append(show).append(")").toString());
        this.mPassengerController.setShowNaviBar(show);
    }

    /**
     * setCarMarkerBitmap, replaceCarMarkerBitmap and restoreCarMarkerBitmap are three separate
     * forwards; no earlier bitmap is saved in this class, so any restore depends on the inner
     * controller alone.
     */
    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setCarMarkerBitmap (").append(bitmap).append(")").toString());
        this.mPassengerController.setCarMarkerBitmap(bitmap);
    }

    @Override
    public void setAndroidViewInfowWindowEnable(boolean enable) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setAndroidViewInfowWindowEnable (").append(enable).append(")").toString());
        this.mPassengerController.setAndroidViewInfowWindowEnable(enable);
    }

    @Override
    public void replaceCarMarkerBitmap(BitmapDescriptor bitmap) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: replaceCarMarkerBitmap (").append(bitmap).append(")").toString());
        this.mPassengerController.replaceCarMarkerBitmap(bitmap);
    }

    @Override
    public void restoreCarMarkerBitmap() {
        HWLog.i("hw", "PassengerControllerV3: restoreCarMarkerBitmap ()");
        this.mPassengerController.restoreCarMarkerBitmap();
    }

    /**
     * addToMap and removeFromMap further down are independent forwards; the wrapper does not
     * record whether it is on a map, so repeated or unmatched calls all pass through.
     */
    @Override
    public void addToMap(DidiMap didiMap, boolean flag) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: addToMap (").append(didiMap).append(",").append(flag).append(")").toString());
        this.mPassengerController.addToMap(didiMap, flag);
    }

    /**
     * Returns the inner controller's boolean for the given route id without change.
     */
    @Override
    public boolean restroreHideRoute(String routeId) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: restroreHideRoute (").append(routeId).append(")").toString());
        return this.mPassengerController.restroreHideRoute(routeId);
    }

    @Override
    public void showMapLight(DidiMap didiMap, boolean show) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: showMapLight (").append(didiMap).append(",").append(show).append(")").toString());
        this.mPassengerController.showMapLight(didiMap, show);
    }

    @Override
    public void setIsEraseLine(boolean eraseLine) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setIsEraseLine (").append(eraseLine).append(")").toString());
        this.mPassengerController.setIsEraseLine(eraseLine);
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setMarkerOvelayVisible (").append(visible).append(")").toString());
        this.mPassengerController.setMarkerOvelayVisible(visible);
    }

    @Override
    public void setNavigationLineVisible(boolean visible) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setNavigationLineVisible (").append(visible).append(")").toString());
        this.mPassengerController.setNavigationLineVisible(visible);
    }

    /**
     * The two ints are logged and forwarded in parameter order, with no range check.
     */
    @Override
    public void setNaviBarHigh(int value1, int value2) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setNaviBarHigh (").append(value1).append(",").append(value2).append(")").toString());
        this.mPassengerController.setNaviBarHigh(value1, value2);
    }

    @Override
    public void set3D(boolean enable) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: set3D (").append(enable).append(")").toString());
        this.mPassengerController.set3D(enable);
    }

    /**
     * All four margins are forwarded in the order they arrive, neither reordered nor validated;
     * the log shows them comma-separated, for example "setNavigationLineMargin (10,20,30,40)".
     */
    @Override
    public void setNavigationLineMargin(int margin1, int margin2, int margin3, int margin4) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setNavigationLineMargin (").append(margin1).append(",").append(margin2).append(",").append(margin3).append(",").append(margin4).append(")").toString());
        this.mPassengerController.setNavigationLineMargin(margin1, margin2, margin3, margin4);
    }

    @Override
    public void zoomToNaviRoute() {
        HWLog.i("hw", "PassengerControllerV3: zoomToNaviRoute ()");
        this.mPassengerController.zoomToNaviRoute();
    }

    /**
     * Two zoomToLeftRoute overloads; each goes to the inner overload with matching parameters, and
     * the lists are passed by reference, not copied here.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> points) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: zoomToLeftRoute (").append(points).append(")").toString());
        this.mPassengerController.zoomToLeftRoute(points);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> points, List<IMapElement> elements) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: zoomToLeftRoute (").append(points).append(",").append(elements).append(")").toString());
        this.mPassengerController.zoomToLeftRoute(points, elements);
    }

    @Override
    public void moveToCarPosition(List<LatLng> points) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: moveToCarPosition (").append(points).append(")").toString());
        this.mPassengerController.moveToCarPosition(points);
    }

    @Override
    public void removeFromMap() {
        HWLog.i("hw", "PassengerControllerV3: removeFromMap ()");
        this.mPassengerController.removeFromMap();
    }

    /**
     * The height comes straight from the inner controller; nothing here caches it between
     * setNaviBarHigh and this call.
     */
    @Override
    public int getNaviBarHight() {
        HWLog.i("hw", "PassengerControllerV3: getNaviBarHight ()");
        return this.mPassengerController.getNaviBarHight();
    }

    @Override
    public void setNavigationLineWidth(int width) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setNavigationLineWidth (").append(width).append(")").toString());
        this.mPassengerController.setNavigationLineWidth(width);
    }

    /**
     * Ints log in signed decimal, so a value with its top bit set prints as negative: 0xFF0000FF,
     * for example, appears as -16776961.
     */
    @Override
    public void setNavigationLineColor(int color) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setNavigationLineColor (").append(color).append(")").toString());
        this.mPassengerController.setNavigationLineColor(color);
    }

    @Override
    public void showNavigationLineArrow(boolean show) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: showNavigationLineArrow (").append(show).append(")").toString());
        this.mPassengerController.showNavigationLineArrow(show);
    }

    /**
     * getCarPosition and getCarMarker each return the inner controller's object directly, null
     * included.
     */
    @Override
    public LatLng getCarPosition() {
        HWLog.i("hw", "PassengerControllerV3: getCarPosition ()");
        return this.mPassengerController.getCarPosition();
    }

    @Override
    public Marker getCarMarker() {
        HWLog.i("hw", "PassengerControllerV3: getCarMarker ()");
        return this.mPassengerController.getCarMarker();
    }

    /**
     * The float is logged in Float's text form after the map and position, matching the parameter
     * order.
     */
    @Override
    public void showDefaultPosition(DidiMap didiMap, LatLng position, float value) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: showDefaultPosition (").append(didiMap).append(",").append(position).append(",").append(value).append(")").toString());
        this.mPassengerController.showDefaultPosition(didiMap, position, value);
    }

    /**
     * Two updateDefaultPosition overloads; the one with the extra int goes to the three-argument
     * inner overload, and the shorter form to the two-argument one.
     */
    @Override
    public void updateDefaultPosition(LatLng position, float value, int intValue) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: updateDefaultPosition (").append(position).append(",").append(value).append(",").append(intValue).append(")").toString());
        this.mPassengerController.updateDefaultPosition(position, value, intValue);
    }

    @Override
    public void updateDefaultPosition(LatLng position, float value) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: updateDefaultPosition (").append(position).append(",").append(value).append(")").toString());
        this.mPassengerController.updateDefaultPosition(position, value);
    }

    /**
     * isOutScreen checks a given position and isBubbleOutScreen takes no argument; both answers
     * are computed by the inner controller and returned unchanged.
     */
    @Override
    public boolean isOutScreen(LatLng position) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: isOutScreen (").append(position).append(")").toString());
        return this.mPassengerController.isOutScreen(position);
    }

    @Override
    public boolean isBubbleOutScreen() {
        HWLog.i("hw", "PassengerControllerV3: isBubbleOutScreen ()");
        return this.mPassengerController.isBubbleOutScreen();
    }

    /**
     * Two overloads, with and without map elements; each returns the inner float as is, and
     * neither list is altered or copied here.
     */
    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> elements) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: getDeltaZoomLevelCurTarget (").append(points).append(",").append(elements).append(")").toString());
        return this.mPassengerController.getDeltaZoomLevelCurTarget(points, elements);
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> points) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: getDeltaZoomLevelCurTarget (").append(points).append(")").toString());
        return this.mPassengerController.getDeltaZoomLevelCurTarget(points);
    }

    /**
     * Every query writes a log line, so frequent isNavigation checks each leave an entry.
     */
    @Override
    public boolean isNavigation() {
        HWLog.i("hw", "PassengerControllerV3: isNavigation ()");
        return this.mPassengerController.isNavigation();
    }

    /**
     * The callback is handed over without being wrapped, so calls back into the caller do not pass
     * through this class's logging.
     */
    @Override
    public void setRouteAttachCallback(AttachRouteCallback callback) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setRouteAttachCallback (").append(callback).append(")").toString());
        this.mPassengerController.setRouteAttachCallback(callback);
    }

    /**
     * The main route and the route list are logged in that order and forwarded as the same
     * objects.
     */
    @Override
    public void setMultiRoute(NavigationPlanDescriptor route, List<NavigationPlanDescriptor> routes) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setMultiRoute (").append(route).append(",").append(routes).append(")").toString());
        this.mPassengerController.setMultiRoute(route, routes);
    }

    /**
     * The id list reaches the inner controller unchanged; an empty or null list is forwarded like
     * any other.
     */
    @Override
    public void clearMultiRoute(List<String> routeIds) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: clearMultiRoute (").append(routeIds).append(")").toString());
        this.mPassengerController.clearMultiRoute(routeIds);
    }

    /**
     * Three chooseMultiRoute overloads, each mapped to the inner overload with the same
     * parameters; none supplies defaults for the missing GPS descriptor or flag.
     */
    @Override
    public void chooseMultiRoute(String routeId) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: chooseMultiRoute (").append(routeId).append(")").toString());
        this.mPassengerController.chooseMultiRoute(routeId);
    }

    @Override
    public void chooseMultiRoute(String routeId, NavigationGpsDescriptor gps) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: chooseMultiRoute (").append(routeId).append(",").append(gps).append(")").toString());
        this.mPassengerController.chooseMultiRoute(routeId, gps);
    }

    @Override
    public void chooseMultiRoute(String routeId, NavigationGpsDescriptor gps, boolean flag) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: chooseMultiRoute (").append(routeId).append(",").append(gps).append(",").append(flag).append(")").toString());
        this.mPassengerController.chooseMultiRoute(routeId, gps, flag);
    }

    /**
     * The listener is passed on unwrapped, so polyline clicks go from the inner controller
     * straight to the caller.
     */
    @Override
    public void setMultiRouteClickListener(DidiMap.OnPolylineClickListener listener) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setMultiRouteClickListener (").append(listener).append(")").toString());
        this.mPassengerController.setMultiRouteClickListener(listener);
    }

    @Override
    public void setNavContext(NavContext navContext) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setNavContext (").append(navContext).append(")").toString());
        this.mPassengerController.setNavContext(navContext);
    }

    /**
     * As with the int arrays above, the byte array is logged by type and identity hash, never by
     * content, so large payloads add no bulk to the log line.
     */
    @Override
    public void setTrafficEventData(byte[] data) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setTrafficEventData (").append(data).append(")").toString());
        this.mPassengerController.setTrafficEventData(data);
    }

    /**
     * Route id and texture int are logged in parameter order and forwarded as given.
     */
    @Override
    public void setRouteTexture(String routeId, int texture) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setRouteTexture (").append(routeId).append(",").append(texture).append(")").toString());
        this.mPassengerController.setRouteTexture(routeId, texture);
    }

    @Override
    public void setNewSctxAviable(boolean available) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setNewSctxAviable (").append(available).append(")").toString());
        this.mPassengerController.setNewSctxAviable(available);
    }

    @Override
    public void setMultiBubbleClickListener(BubbleClickListener listener) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setMultiBubbleClickListener (").append(listener).append(")").toString());
        this.mPassengerController.setMultiBubbleClickListener(listener);
    }

    /**
     * The map is logged through its own toString and handed to the inner controller as the same
     * object.
     */
    @Override
    public void setBlockInfos(Map<String, List<ClickBlockBubbleParam>> blockInfos) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setBlockInfos (").append(blockInfos).append(")").toString());
        this.mPassengerController.setBlockInfos(blockInfos);
    }

    @Override
    public void setBubbleClickStatus(int status) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setBubbleClickStatus (").append(status).append(")").toString());
        this.mPassengerController.setBubbleClickStatus(status);
    }

    /**
     * The last forward; like all the others it logs first, so the entry is written even if the
     * inner call then throws.
     */
    @Override
    public void setOnNavigationListener(INaviWrapper.OnNavigationListenerEmptyImpl listener) {
        HWLog.i("hw", new StringBuffer().append("PassengerControllerV3: setOnNavigationListener (").append(listener).append(")").toString());
        this.mPassengerController.setOnNavigationListener(listener);
    }
}
