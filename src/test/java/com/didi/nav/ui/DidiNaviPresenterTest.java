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
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.DiDiNavigationEmptyView;
import com.didi.nav.ui.data.DidiNaviDriverInfo;
import com.didi.nav.ui.widget.LightNavViewChangedListener;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.didichuxing.coordinate.transformation.GCJ02Transform;
import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.launch.PrivacyUtils;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

/** Job nav 5: the self-driving navigation page's presenter plans, guides and speaks a trip until arrival. */
@RunWith(RobolectricTestRunner.class)
public class DidiNaviPresenterTest {
    // WGS-84 fixes along a road north of the start; the route and matching work in GCJ-02.
    private static final double LAT = 30.2700;
    private static final double LNG = 120.1500;
    private static final double METRE = 1 / 111320.0;

    private FragmentActivity activity;
    private String previousServer;
    private DidiNaviPresenter presenter;

    @Before
    public void setUp() throws Exception {
        InitialLauncher.initMainProcess();
        previousServer = System.getProperty(UrlRpcInterceptorV2.SERVER_PROPERTY);
        System.setProperty(UrlRpcInterceptorV2.SERVER_PROPERTY, LocalServer.start());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    @After
    public void tearDown() {
        if (presenter != null) {
            presenter.performStop();
        }
        PrivacyUtils.saveState(-1);
        if (previousServer == null) {
            System.clearProperty(UrlRpcInterceptorV2.SERVER_PROPERTY);
        } else {
            System.setProperty(UrlRpcInterceptorV2.SERVER_PROPERTY, previousServer);
        }
    }

    @Test
    public void navigationStartedAsTheNavPageDoesIsGuidedAndSpokenUntilArrival() throws Exception {
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        PageView view = new PageView(new MapView(activity), page);
        presenter = new DidiNaviPresenter(activity, view, false);
        AtomicReference<Boolean> arrived = new AtomicReference<>();
        drive(0, 0);
        presenter.performStart(new Trip(poi(0, 0), poi(0, 1000)) {
            @Override
            public void onCloseClickCallback(boolean isArrived, boolean inFullNavi, NavArrivedEventBackInfo info) {
                arrived.set(isArrived);
            }
        });
        waitFor(() -> spoke("开始导航"));

        drive(0, 300);
        drive(0, 820);
        assertTrue(SpeechSynthesizer.getSpokenTexts().toString(), spoke("到达目的地"));
        drive(0, 1010);
        waitFor(() -> arrived.get() != null);
        assertEquals(Boolean.TRUE, arrived.get());
    }

    private static boolean spoke(String text) {
        return SpeechSynthesizer.getSpokenTexts().stream().anyMatch(t -> t.contains(text));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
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

    /** One platform fix, in WGS-84, east and north of the start in metres. */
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

    /** The navigation page as the presenter sees it: the map, the page and empty guidance views. */
    private static class PageView implements DidiNaviContract.IDidiNaviView {
        private final MapView mapView;
        private final ViewGroup page;

        PageView(MapView mapView, ViewGroup page) {
            this.mapView = mapView;
            this.page = page;
            page.addView(mapView);
        }

        @Override public MapView getMapView() { return mapView; }
        @Override public ViewGroup getView() { return page; }
        @Override public String getString(int id) { return page.getContext().getString(id); }
        @Override public void hideLoading() { }
        @Override public void showLoading() { }
        @Override public String getFormatETAText() { return ""; }
        @Override public void addMapView(MapView mapView, boolean isFullNavLeftPages) { }
        @Override public void addMapView(LatLng centerPoint, boolean isFullNavLeftPages) { }
        @Override public void onBottomDialogHeightChanged(int height) { }
        @Override public DiDiNavigationContract.INavigationView getFullNavigationView(boolean zoomInMap) {
            return new DiDiNavigationEmptyView(page.getContext());
        }
        @Override public DiDiNavigationContract.INavigationView getFullNavigationLSView(boolean componentInStatusBar, int cutOutHeight, int bottomComponentHeight, boolean isDarkStyle) {
            return new DiDiNavigationEmptyView(page.getContext());
        }
        @Override public DiDiNavigationContract.INavigationView getLightNavigationView(boolean zoomInMap, LightNavViewChangedListener listener) {
            return new DiDiNavigationEmptyView(page.getContext());
        }
        @Override public void resetOnCutoutChanged(boolean isNight) { }
        @Override public void quitModifyScene() { }
        @Override public void onActionTimeTick() { }
        @Override public DidiNaviPresenter getPresenter() { return null; }
        @Override public void onDestroy() { }
        @Override public void onStop() { }
        @Override public void onPause() { }
        @Override public void onStart() { }
        @Override public void onResume() { }
        @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
    }

    /** A light-navigation trip between two points, as the navigation page hands it over. */
    private abstract static class Trip implements IDidiNaviContract {
        private final NaviPoi start;
        private final NaviPoi end;
        private final DidiNaviDriverInfo driver = new DidiNaviDriverInfo();

        Trip(NaviPoi start, NaviPoi end) {
            this.start = start;
            this.end = end;
            driver.driverId = "driver-1";
        }

        @Override public int getNaviType() { return NAVITYPE_LIGHT_EXPLORE; }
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
    }
}
