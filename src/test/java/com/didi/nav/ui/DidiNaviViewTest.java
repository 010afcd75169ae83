package com.didi.nav.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.ui.data.DidiNaviDriverInfo;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didichuxing.coordinate.transformation.GCJ02Transform;
import com.didi.unifylogin.api.OneLoginFacade;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/** Job nav 5: the navigation page's view shows the engine's guidance. */
@RunWith(RobolectricTestRunner.class)
public class DidiNaviViewTest {
    private static final double LAT = 30.2700;
    private static final double LNG = 120.1500;
    private static final double METRE = 1 / 111320.0;

    private FragmentActivity activity;
    private String previousServer;
    private DidiNaviView view;

    @Before
    public void setUp() throws Exception {
        // the navigation page asks the host for the driver, which reads the login store
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        previousServer = System.getProperty(UrlRpcInterceptorV2.SERVER_PROPERTY);
        System.setProperty(UrlRpcInterceptorV2.SERVER_PROPERTY, LocalServer.start());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    @After
    public void tearDown() {
        if (view != null) {
            view.getPresenter().performStop();
        }
        if (previousServer == null) {
            System.clearProperty(UrlRpcInterceptorV2.SERVER_PROPERTY);
        } else {
            System.setProperty(UrlRpcInterceptorV2.SERVER_PROPERTY, previousServer);
        }
    }

    @Test
    public void fullNavigationShowsTheDistanceToTheNextEventTheEngineReports() throws Exception {
        // the self-driving page shows its map under the navigation view and hands it over
        FrameLayout page = new FrameLayout(activity);
        MapView mapView = new MapView(activity);
        page.addView(mapView);
        view = new DidiNaviView(activity, false);
        page.addView(view);
        activity.setContentView(page);
        view.addMapView(mapView, false);
        drive(0, 0);
        view.getPresenter().performStart(new Trip(poi(0, 0), poi(0, 1000)));
        TextView distance = waitForView(R.id.navDistanceTextView);

        drive(0, 100);
        drive(0, 400);
        // 600 m are left to the destination, the next (and last) event
        assertEquals(600, Integer.parseInt(distance.getText().toString()), 2);
        TextView unit = view.findViewById(R.id.navDistanceUnitTextView);
        assertEquals("米", unit.getText().toString());
    }

    private TextView waitForView(int id) throws InterruptedException {
        for (int i = 0; i < 250 && view.findViewById(id) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        TextView found = view.findViewById(id);
        assertNotNull(found);
        return found;
    }

    private static double[] gcj(double east, double north) {
        return GCJ02Transform.transform(LNG + east * METRE / Math.cos(Math.toRadians(LAT)), LAT + north * METRE, 0);
    }

    private static NaviPoi poi(double east, double north) {
        double[] p = gcj(east, north);
        NaviPoi poi = new NaviPoi();
        poi.point = new LatLng(p[1], p[0]);
        poi.uid = "poi-" + (int) north;
        poi.name = "Place " + (int) north;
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
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    /** A full-navigation trip between two points, as the navigation page hands it over. */
    private static class Trip implements IDidiNaviContract {
        private final NaviPoi start;
        private final NaviPoi end;
        private final DidiNaviDriverInfo driver = new DidiNaviDriverInfo();

        Trip(NaviPoi start, NaviPoi end) {
            this.start = start;
            this.end = end;
            driver.driverId = "driver-1";
        }

        @Override public int getNaviType() { return NAVITYPE_FULL_NORMAL; }
        @Override public DidiNaviDriverInfo getDriverInfo() { return driver; }
        @Override public boolean isSupportVoiceAssistant() { return false; }
        @Override public boolean isSupportVoicePack() { return false; }
        @Override public NavigationPlanDescriptor getRoute() { return null; }
        @Override public List<NavigationNodeDescriptor> getPassWayPoints() { return null; }
        @Override public NaviPoi getStartNaviPoi() { return start; }
        @Override public NaviPoi getEndNaviPoi() { return end; }
        @Override public String getEndNaviPoiSrcTag() { return ""; }
        @Override public int getFrom() { return 0; }
        @Override public int getRefer() { return 0; }
        @Override public int getLightRefer() { return 0; }
        @Override public String getOpenWay() { return ""; }
        @Override public RpcPoiBaseInfo getEndsFatherRpcPoi() { return null; }
        @Override public boolean getShouldSwitchToParking() { return false; }
        @Override public boolean getIsManualStartPoint() { return false; }
        @Override public String getTripIdFromPark() { return ""; }
        @Override public String getRecommendInfo() { return ""; }
        @Override public void onCloseClickCallback(boolean isArrived, boolean inFullNavi, NavArrivedEventBackInfo info) { }
    }
}
