package com.didi.hawaii.messagebox.prenav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;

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

/** Job nav 22: the route overview before navigation draws the routes, the pass-way point and the end. */
@RunWith(RobolectricTestRunner.class)
public class PreNavFactoryTest {

    @Test
    public void routeOverviewDrawsTheRoutesWithTheSelectedOneOnTopAndThePassWayPoint() {
        Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        mapView.layout(0, 0, 1080, 1920);
        DidiMap map = mapView.getMap();
        LatLng start = new LatLng(30.28, 120.0);
        LatLng via = new LatLng(30.29, 120.02);
        LatLng end = new LatLng(30.30, 120.05);
        PreNavManager manager = PreNavFactory.newInstance(context, map, new Holder(start, end));

        NavigationPlanDescriptor fast = new NavigationPlanDescriptor("101", "trip", Arrays.asList(start, via, end), 5200, 600);
        NavigationNodeDescriptor passWay = new NavigationNodeDescriptor();
        passWay.poiLatLng = via;
        passWay.targetPoint = via;
        fast.getWayPoints().add(passWay);
        NavigationPlanDescriptor other = new NavigationPlanDescriptor("102", "trip",
                Arrays.asList(start, new LatLng(30.27, 120.03), end), 6100, 700);
        PreNavParam param = new PreNavParam();
        param.searchRouteResultWrapper = new SearchRouteResultWrapper(new ArrayList<>(Arrays.asList(fast, other)), "");
        manager.setRouteResult(param);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        List<Polyline> lines = new ArrayList<>();
        List<LatLng> markers = new ArrayList<>();
        for (IMapElement element : map.getElements()) {
            if (element instanceof Polyline) {
                lines.add((Polyline) element);
            }
            if (element instanceof CollisionMarker) {
                markers.add(((CollisionMarker) element).getPosition());
            }
        }
        assertEquals(2, lines.size());
        Polyline main = lines.get(1);
        assertEquals(101L, main.getRouteId());
        assertTrue(main.getPolylineOptions().isMainRoute());
        assertTrue(markers.contains(via));
        assertTrue(markers.contains(end));

        manager.selectRoute("102");
        Polyline selected = null;
        for (IMapElement element : map.getElements()) {
            if (element instanceof Polyline && ((Polyline) element).getPolylineOptions().isMainRoute()) {
                selected = (Polyline) element;
            }
        }
        assertEquals(102L, selected.getRouteId());
    }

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
