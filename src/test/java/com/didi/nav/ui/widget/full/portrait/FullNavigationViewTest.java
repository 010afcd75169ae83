package com.didi.nav.ui.widget.full.portrait;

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
import android.widget.TextView;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.ui.DidiNavigationPresenter;
import com.didi.nav.ui.R;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

/** Job nav 5: the full navigation view shows the engine's guidance. */
@RunWith(RobolectricTestRunner.class)
public class FullNavigationViewTest {
    private static final double LAT = 30.2700;
    private static final double LNG = 120.1500;
    private static final double METRE = 1 / 111320.0;

    private Application app;
    private String previousServer;
    private DidiNavigationPresenter presenter;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        previousServer = System.getProperty(UrlRpcInterceptorV2.SERVER_PROPERTY);
        System.setProperty(UrlRpcInterceptorV2.SERVER_PROPERTY, LocalServer.start());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    @After
    public void tearDown() {
        if (presenter != null) {
            presenter.stopNav();
        }
        if (previousServer == null) {
            System.clearProperty(UrlRpcInterceptorV2.SERVER_PROPERTY);
        } else {
            System.setProperty(UrlRpcInterceptorV2.SERVER_PROPERTY, previousServer);
        }
    }

    @Test
    public void theNextTurnCardShowsTheDistanceTheEngineReports() throws Exception {
        MapView mapView = new MapView(app);
        FullNavigationView view = new FullNavigationView(app, new FullNavigationView.Option(), mapView);
        presenter = new DidiNavigationPresenter(app, mapView.getMap(),
                new ReqParam.ReqParamBuilder().tripId("trip-6b").build(), new MapDrawMarker(app, mapView.getMap()));
        view.setPresenter(presenter);
        presenter.setCurrentNavView(null, view);

        assertTrue(presenter.startNav(planNorth(1000)));
        drive(0, 100);
        drive(0, 400);

        TextView distance = view.getRealNavigationView().findViewById(R.id.navDistanceTextView);
        TextView unit = view.getRealNavigationView().findViewById(R.id.navDistanceUnitTextView);
        // 600 m are left to the destination, the next (and last) event
        assertEquals(600, Integer.parseInt(distance.getText().toString()), 2);
        assertEquals("米", unit.getText().toString());
    }

    private NavigationPlanDescriptor planNorth(int metres) throws Exception {
        AtomicReference<NavigationPlanDescriptor> result = new AtomicReference<>();
        presenter.getPlanner().getRoute(poi(0, 0), poi(0, metres), null, new IDiDiRoutePlanner.GetSingleRouteCallback() {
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
        return GCJ02Transform.transform(LNG + east * METRE / Math.cos(Math.toRadians(LAT)), LAT + north * METRE, 0);
    }

    private static NaviPoi poi(double east, double north) {
        double[] p = gcj(east, north);
        NaviPoi poi = new NaviPoi();
        poi.point = new LatLng(p[1], p[0]);
        return poi;
    }

    private void drive(double east, double north) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT + north * METRE);
        fix.setLongitude(LNG + east * METRE / Math.cos(Math.toRadians(LAT)));
        fix.setAccuracy(5);
        fix.setSpeed(10);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }
}
