/*
 * Exercises the navigation presenter directly on a map from a bare MapView, with no page or
 * activity: each test plans a route through the presenter's own planner against the local server,
 * then feeds simulated GPS fixes along a road north of a fixed start. setUp builds the presenter
 * and collects every prompt it hands to the speech callback in spoken, which the tests search;
 * tearDown stops navigation. planNorth runs before startNav, and the arrival or re-routing
 * callbacks are set before the fixes that trigger them.
 */
package com.didi.nav.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** Turn-by-turn navigation on the engine, with route planning and re-routing. */
@RunWith(RobolectricTestRunner.class)
public class DidiNavigationPresenterTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    // WGS-84 fixes along a road north of the start; the route and matching work in GCJ-02.
    private static final double LAT = 30.2700;
    private static final double LNG = 120.1500;
    /**
     * Degrees of latitude per metre; drive and gcj also divide east offsets by cos(LAT), since a
     * degree of longitude is shorter, about 0.864 of a latitude degree at 30.27 degrees.
     */
    private static final double METRE = 1 / 111320.0;

    private Application app;
    private DidiNavigationPresenter presenter;
    /**
     * Every prompt text the presenter passes to the speech callback, in order, searched by
     * assertSpoken.
     */
    private final List<String> spoken = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LocalServer.start();
        // this app's toggles (none stored), not those an earlier test's start fetched (global trace collection)
        Apollo.init(app);
        // Permission and enabled location let the shadow LocationManager pass simulated fixes on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        DidiMap map = new MapView(app).getMap();
        // Only the trip id is set on the request parameters; the marker drawer shares the
        // presenter's map.
        presenter = new DidiNavigationPresenter(app, map, new ReqParam.ReqParamBuilder().tripId("trip-1").build(),
                new MapDrawMarker(app, map));
        // the navigation page hands the prompts to its speech player, as DidiNaviPresenter does
        presenter.setNavTtsCallback(new DiDiNavigationContract.INavigationPresenter.NavTtsCallback() {
            @Override
            public void ttsCallback(DiDiTtsText tts) {
                spoken.add(tts.text);
            }

            @Override
            public void postTtsStrToAiServer(String text) {
            }
        });
    }

    @After
    public void tearDown() {
        // Ends guidance so no engine work from this test runs into the next.
        presenter.stopNav();
    }

    @Test
    public void aTwoPointRouteIsGuidedAndSpokenUntilArrival() throws Exception {
        NavigationPlanDescriptor route = planNorth(1000);
        // A plan with no stops has exactly the start and end points.
        assertEquals(2, route.getRoutePoints().size());
        AtomicReference<NavArrivedEventBackInfo> arrived = new AtomicReference<>();
        presenter.setNavCloseCallback(new DiDiNavigationContract.INavigationPresenter.NavCloseCallback() {
            @Override
            public void onCloseByClick() {
            }

            @Override
            public void onCloseByArrived(NavArrivedEventBackInfo info, boolean isInDestArena) {
                arrived.set(info);
            }

            @Override
            public void onDataRetryClick() {
            }
        });
        // startNav returns whether guidance started; the start prompt must follow.
        assertTrue(presenter.startNav(route));
        assertSpoken("开始导航");

        // At 820 m on a 1000 m route about 180 m remain, so the next broadcast announces arrival
        // ahead and the remaining distance is under 200.
        drive(0, 820);
        assertTrue(presenter.getNextBroadcast(), presenter.getNextBroadcast().startsWith("前方"));
        assertTrue(presenter.getNextBroadcast().endsWith("到达目的地"));
        assertSpoken(presenter.getNextBroadcast());
        assertTrue(presenter.getRemainDistance(0) < 200);

        // 10 m past the destination ends the trip: the arrival callback carries the route's id and
        // the presenter reports navigation ended.
        drive(0, 1010);
        assertNotNull(arrived.get());
        assertEquals(route.getRouteId(), arrived.get().getRouteId());
        assertTrue(presenter.isNavEnd());
        assertSpoken("已到达目的地附近，本次导航结束");
    }

    @Test
    public void leavingTheRouteAsksTheServerForANewRouteFromTheCar() throws Exception {
        NavigationPlanDescriptor route = planNorth(1000);
        AtomicReference<NavigationPlanDescriptor> rerouted = new AtomicReference<>();
        presenter.setOffRouteListener(new DiDiNavigationContract.INavigationPresenter.OffRouteListener() {
            @Override
            public void onFail(String reason) {
            }

            @Override
            public void onSuccess(NavigationPlanDescriptor descriptor, String routeId) {
                rerouted.set(descriptor);
            }
        });
        presenter.startNav(route);
        // First a fix on the route, then one 300 m east of it at 400 m north, far enough off the
        // road to trigger a new plan.
        drive(0, 200);
        drive(300, 400);
        for (int i = 0; i < 250 && rerouted.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(rerouted.get());
        // The new route starts at the car's off-route fix converted to GCJ-02, to within 1e-6
        // degrees, and keeps the original destination as its second point.
        LatLng start = rerouted.get().getRoutePoints().get(0);
        double[] car = gcj(300, 400);
        assertEquals(car[1], start.latitude, 1e-6);
        assertEquals(car[0], start.longitude, 1e-6);
        assertEquals(route.getRoutePoints().get(1), rerouted.get().getRoutePoints().get(1));
        // The presenter switches to the new route, so its current id is the re-planned one.
        assertEquals(presenter.getCurrentRouteId(), rerouted.get().getRouteId());
    }

    @Test
    public void theOrderPointsOfARouteRequestAreStopsOfTheRoute() throws Exception {
        DriverRouteParamReq.OrderPoint stop = new DriverRouteParamReq.OrderPoint();
        stop.point = poi(200, 500).point;
        // One stop 200 m east at 500 m north is passed as an order point; the plan then has three
        // points with the stop in the middle.
        NavigationPlanDescriptor route = planNorth(1000, Collections.singletonList(stop));
        assertEquals(3, route.getRoutePoints().size());
        assertEquals(stop.point.latitude, route.getRoutePoints().get(1).latitude, 1e-6);
        assertEquals(stop.point.longitude, route.getRoutePoints().get(1).longitude, 1e-6);
    }

    private NavigationPlanDescriptor planNorth(int metres) throws Exception {
        return planNorth(metres, null);
    }

    /**
     * Plans from the start point to metres north with optional stops, then waits up to 250 rounds
     * of main-looper idling and 20 ms sleeps; failures are ignored, so a failed plan shows up as
     * the null-result assertion.
     */
    private NavigationPlanDescriptor planNorth(int metres, List<DriverRouteParamReq.OrderPoint> stops) throws Exception {
        AtomicReference<NavigationPlanDescriptor> result = new AtomicReference<>();
        presenter.getPlanner().getRoute(poi(0, 0), poi(0, metres), stops, new IDiDiRoutePlanner.GetSingleRouteCallback() {
            @Override
            public void onSuccess(NavigationPlanDescriptor descriptor, String routeSearchResultRsp) {
                result.set(descriptor);
            }

            @Override
            public void onFail(String errStr) {
            }

            @Override
            public void onRetryFail() {
            }
        });
        for (int i = 0; i < 250 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(result.get());
        return result.get();
    }

    private static double[] gcj(double east, double north) {
        // Metre offsets become WGS-84 degrees and are converted to GCJ-02; the array holds
        // longitude then latitude, which poi swaps into LatLng order.
        return GCJ02Transform.transform(LNG + east * METRE / Math.cos(Math.toRadians(LAT)), LAT + north * METRE, 0);
    }

    private static NaviPoi poi(double east, double north) {
        double[] p = gcj(east, north);
        NaviPoi poi = new NaviPoi();
        poi.point = new LatLng(p[1], p[0]);
        return poi;
    }

    /** One platform fix, in WGS-84, east and north of the start in metres. */
    private void drive(double east, double north) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT + north * METRE);
        fix.setLongitude(LNG + east * METRE / Math.cos(Math.toRadians(LAT)));
        fix.setAccuracy(5);
        fix.setSpeed(10);
        // The five-second clock advance comes before the fix is stamped, so each fix is dated
        // after the previous one by the advance.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    private void assertSpoken(String text) {
        // Matches substrings, so a check passes if the text appears inside any prompt collected so
        // far.
        assertTrue(text + " in " + spoken, spoken.stream().anyMatch(t -> t.contains(text)));
    }
}
