/*
 * Exercises the route overview shown before navigation, created through PreNavFactory over a
 * laid-out MapView and a fixed Holder of parameters. Each test hands the manager a route result
 * and idles the main looper so drawing posted there runs. It then reads back only what the map
 * holds: Polyline elements for routes, the one whose options are flagged main for the selected
 * route, and CollisionMarker positions for points. Route selection and brand filtering are checked
 * right after their calls, with no further idling.
 */
package com.didi.hawaii.messagebox.prenav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;

import com.didi.hawaii.messagebox.prenav.overlay.model.AlongRouteInfo;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The route overview before navigation draws the routes, the pass-way point, the end and the along-route places. */
@RunWith(RobolectricTestRunner.class)
public class PreNavFactoryTest {

    @Test
    public void routeOverviewDrawsTheRoutesWithTheSelectedOneOnTopAndThePassWayPoint() {
        Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        // Both tests give the map view the same 1080 by 1920 size before the manager is created.
        mapView.layout(0, 0, 1080, 1920);
        DidiMap map = mapView.getMap();
        LatLng start = new LatLng(30.28, 120.0);
        LatLng via = new LatLng(30.29, 120.02);
        LatLng end = new LatLng(30.30, 120.05);
        PreNavManager manager = PreNavFactory.newInstance(context, map, new Holder(start, end));

        // This plan comes first in the list, and the test expects it as the initial main route;
        // its id string "101" is read back as the long route id 101L.
        NavigationPlanDescriptor fast = new NavigationPlanDescriptor("101", "trip", Arrays.asList(start, via, end), 5200, 600);
        // The pass-way node uses the via point as both its POI and target position, so a marker is
        // expected exactly at via.
        NavigationNodeDescriptor passWay = new NavigationNodeDescriptor();
        passWay.poiLatLng = via;
        passWay.targetPoint = via;
        fast.getWayPoints().add(passWay);
        NavigationPlanDescriptor other = new NavigationPlanDescriptor("102", "trip",
                Arrays.asList(start, new LatLng(30.27, 120.03), end), 6100, 700);
        PreNavParam param = new PreNavParam();
        // The two plans go in a mutable ArrayList in the order fast, other; an empty string is
        // passed as the wrapper's second argument.
        param.searchRouteResultWrapper = new SearchRouteResultWrapper(new ArrayList<>(Arrays.asList(fast, other)), "");
        manager.setRouteResult(param);
        // Drawing of the result is posted to the main looper, so nothing is on the map until this
        // idle runs.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        List<Polyline> lines = new ArrayList<>();
        for (IMapElement element : map.getElements()) {
            if (element instanceof Polyline) {
                lines.add((Polyline) element);
            }
        }
        // One polyline per plan is expected, so the unselected route is drawn as well.
        assertEquals(2, lines.size());
        assertEquals(101L, mainRoute(map).getRouteId());
        // Only the via and end markers are required; other markers on the map, such as at the
        // start, do not fail the check.
        assertTrue(markerPositions(map).containsAll(Arrays.asList(via, end)));

        // The main flag moves to the other plan at once, because the assert that follows runs
        // without idling the looper.
        manager.selectRoute("102");
        assertEquals(102L, mainRoute(map).getRouteId());
    }

    /**
     * Returns the first Polyline whose options are flagged as main route, or null when none is, in
     * which case the caller's getRouteId call throws.
     */
    private static Polyline mainRoute(DidiMap map) {
        for (IMapElement element : map.getElements()) {
            if (element instanceof Polyline && ((Polyline) element).getPolylineOptions().isMainRoute()) {
                return (Polyline) element;
            }
        }
        return null;
    }

    @Test
    public void alongRouteResultsAreDrawnAndFilteredByBrand() {
        Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        mapView.layout(0, 0, 1080, 1920);
        DidiMap map = mapView.getMap();
        LatLng start = new LatLng(30.28, 120.0);
        LatLng end = new LatLng(30.30, 120.05);
        PreNavManager manager = PreNavFactory.newInstance(context, map, new Holder(start, end));
        PreNavParam param = new PreNavParam();
        param.searchRouteResultWrapper = new SearchRouteResultWrapper(new ArrayList<>(Collections.singletonList(
                new NavigationPlanDescriptor("101", "trip", Arrays.asList(start, end), 5200, 600))), "");
        manager.setRouteResult(param);
        LatLng fuel = new LatLng(30.285, 120.01);
        LatLng charger = new LatLng(30.295, 120.04);

        // The two places carry different brand codes, so the brand filter below can drop one and
        // keep the other.
        manager.setAlongRouteResult(Arrays.asList(alongRoute("p1", "fuel", fuel), alongRoute("p2", "charge", charger)),
                PreNavManager.ALONG_ROUTE_NORMAL);
        // As with routes, the along-route markers appear only after the main looper has run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(markerPositions(map).containsAll(Arrays.asList(fuel, charger)));

        // Only brands in the given set stay drawn: the charge marker remains and the fuel marker
        // is gone, with no looper idle in between.
        manager.filterAlongRouteBrand(Collections.singleton("charge"));
        assertTrue(markerPositions(map).contains(charger));
        assertFalse(markerPositions(map).contains(fuel));
    }

    /**
     * Builds the smallest AlongRouteInfo the test needs: POI id, brand code, coordinates and a
     * regular brand icon whose address ends in the brand name.
     */
    private static AlongRouteInfo alongRoute(String poiId, String brand, LatLng position) {
        AlongRouteInfo info = new AlongRouteInfo();
        info.baseInfo = new AlongRouteInfo.BaseInfo();
        info.baseInfo.poi_id = poiId;
        info.baseInfo.brandCode = brand;
        info.baseInfo.lat = position.latitude;
        info.baseInfo.lng = position.longitude;
        info.extendInfo = new AlongRouteInfo.ExtendInfo();
        info.extendInfo.brandIcon = new AlongRouteInfo.BrandIcon();
        info.extendInfo.brandIcon.regular = "http://127.0.0.1:9/" + brand + ".png";
        return info;
    }

    /**
     * Collects the positions of every CollisionMarker on the map; the contains checks rely on
     * LatLng equality of the exact coordinates passed in.
     */
    private static List<LatLng> markerPositions(DidiMap map) {
        List<LatLng> positions = new ArrayList<>();
        for (IMapElement element : map.getElements()) {
            if (element instanceof CollisionMarker) {
                positions.add(((CollisionMarker) element).getPosition());
            }
        }
        return positions;
    }

    /**
     * Fixed parameters for the manager: the given start and end, no view bounds, an edge rect of
     * 50, 50, 50, 400, a card height of 400, navigation type "1", and empty strings or false
     * everywhere else.
     */
    private static final class Holder implements PreNavParamHolder {
        private final LatLng start;
        private final LatLng end;

        Holder(LatLng start, LatLng end) {
            this.start = start;
            this.end = end;
        }

        @Override public List<DidiMap.ViewBounds> getViewBounds(boolean insetOnly) { return Collections.emptyList(); }
        @Override public boolean isTrafficIconShowing() { return false; }
        @Override public int getCurrentRefer() { return 0; }
        @Override public boolean isHidden() { return false; }
        @Override public boolean isAvoidRestrict() { return false; }
        @Override public Rect getEgdeRect() { return new Rect(50, 50, 50, 400); }
        @Override public int getNormalCardLayoutHeight() { return 400; }
        @Override public LatLng getEndPoint() { return end; }
        @Override public boolean isDefaultStart() { return false; }
        @Override public LatLng getStartPoint() { return start; }
        @Override public String getEndPoiId() { return ""; }
        @Override public String getPubPhone() { return ""; }
        @Override public String getNavigationType() { return "1"; }
        @Override public String getProductId() { return ""; }
        @Override public String getUserId() { return ""; }
    }
}
