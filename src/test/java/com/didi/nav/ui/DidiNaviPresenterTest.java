/*
 * Drives the navigation page's presenter under Robolectric with a hand-built page and trip,
 * feeding simulated GPS fixes along a straight road due north of a fixed start point. Each
 * navigation test calls startNavigation, which builds the page view, sets the driver id, places
 * the car with a first fix, starts the presenter and waits for the start prompt. Later fixes from
 * drive move the car, and the test then reads the speech engine's spoken texts or the trip's close
 * callback. The presenter field is kept so tearDown can stop it, and spokenBefore limits speech
 * checks to this test's prompts.
 */
package com.didi.nav.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.DiDiNavigationEmptyView;
import com.didi.nav.ui.data.DidiNaviDriverInfo;
import com.didi.nav.ui.utils.ReportManagerV2;
import com.didi.nav.ui.widget.LightNavViewChangedListener;
import com.didi.nav.ui.widget.full.LaneLineItemView;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.callback.FetchEventVoteDetailCallBack;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.coordinate.transformation.GCJ02Transform;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.tts.TtsHelper;
import com.garmetro.charge.launch.PrivacyUtils;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** The self-driving navigation page's presenter plans, guides and speaks a trip until arrival. */
@RunWith(RobolectricTestRunner.class)
public class DidiNaviPresenterTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    // WGS-84 fixes along a road north of the start; the route and matching work in GCJ-02.
    private static final double LAT = 30.2700;
    private static final double LNG = 120.1500;
    /**
     * Degrees of latitude per metre, so a north offset becomes LAT + n * METRE; east offsets are
     * also divided by cos(LAT) because meridians converge, e.g. 300 m east is about 300 / 111320 /
     * 0.8637 ≈ 0.00312 degrees of longitude.
     */
    private static final double METRE = 1 / 111320.0;

    private FragmentActivity activity;
    private DidiNaviPresenter presenter;
    /**
     * Size of the speech engine's spoken-text list when startNavigation began; spoke only looks at
     * entries after it, so prompts left by earlier tests in the same process cannot satisfy a
     * check.
     */
    private int spokenBefore;
    // whether the page has not laid out the map yet when it is ready
    private boolean unsizedMap;

    @Before
    public void setUp() throws Exception {
        // as at start: the login store and the speech engine (not the whole once-per-process start,
        // which later tests make themselves)
        LoginController.getInstance().init(RuntimeEnvironment.getApplication());
        TtsHelper.initEngine();
        LocalServer.start();
        // this app's toggles (none stored), not those an earlier test's start fetched (global trace collection)
        Apollo.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With the fine-location permission granted and location enabled, the shadow
        // LocationManager passes the fixes that drive simulates to the code listening for them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    @After
    public void tearDown() {
        // Null when a test never started navigation, such as the lane animation test.
        if (presenter != null) {
            presenter.performStop();
        }
        // Clears the report manager's shared state so what the report test left in it does not
        // carry over to the next test.
        ReportManagerV2.clear();
        PrivacyUtils.saveState(-1);
    }

    @Test
    public void navigationStartedAsTheNavPageDoesIsGuidedAndSpokenUntilArrival() throws Exception {
        // Stays null until the trip's close callback fires, then holds whether the presenter
        // reported arrival.
        AtomicReference<Boolean> arrived = new AtomicReference<>();
        startNavigation(arrived);

        // The destination lies 1000 m north: at 820 m, 180 m short, the arrival prompt is
        // expected, and the fix at 1010 m, just past it, should end the trip through the close
        // callback.
        drive(0, 300);
        drive(0, 820);
        assertTrue(SpeechSynthesizer.getSpokenTexts().toString(), spoke("到达目的地"));
        drive(0, 1010);
        waitFor(() -> arrived.get() != null);
        assertEquals(Boolean.TRUE, arrived.get());
    }

    /** The map can be ready before the page has given it a size; navigation starts all the same. */
    @Test
    public void navigationStartsThoughTheMapIsReadyBeforeItHasASize() throws Exception {
        // Makes startNavigation give the map 0 x 0 layout params; the test passes if the start
        // prompt is still spoken within waitFor's limit.
        unsizedMap = true;
        startNavigation(new AtomicReference<>());
    }

    /** A lane told to shine again drops its running animation rather than restarting it beside the new one. */
    @Test
    public void aLaneShiningAgainLeavesNoOldAnimationRunning() {
        LaneLineItemView lane = new LaneLineItemView(activity);
        lane.startShiningAnim();
        // The first set is read from the view's private field before the second start replaces it,
        // so its state can be checked afterwards.
        AnimatorSet first = ReflectionHelpers.getField(lane, "mAnimatorSet");
        lane.startShiningAnim();
        // Captured before any cleanup, since ending the set below would make isStarted false
        // whatever the second start did.
        boolean oldRunning = first.isStarted();
        // ends both sets, so no animation outlives the test
        first.end();
        lane.stopShiningAnim();
        assertFalse(oldRunning);
    }

    @Test
    public void theReportButtonOfTheNavigationViewReportsAnEventWhereTheCarIs() throws Exception {
        PageView view = startNavigation(new AtomicReference<>());
        drive(0, 300);
        AtomicReference<ReportItem> chosen = new AtomicReference<>();
        AtomicReference<ReportResult> sent = new AtomicReference<>();
        // One receiver on the local broadcast manager catches both report broadcasts: the item the
        // driver picked and the server's result with its event id.
        IntentFilter reportActions = new IntentFilter(Constant.ONE_KEY_REPORT_CLICK_ACTION);
        reportActions.addAction(Constant.ONE_KEY_REPORT_NOTIFY_ACTION);
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Constant.ONE_KEY_REPORT_CLICK_ACTION.equals(intent.getAction())) {
                    chosen.set((ReportItem) intent.getSerializableExtra(Constant.ONE_KEY_REPORT_ITEM_DATA));
                } else {
                    sent.set((ReportResult) intent.getSerializableExtra(Constant.ONE_KEY_REPORT_NOTIFY_RESULT));
                }
            }
        }, reportActions);

        // Presses the report button through the presenter the guidance view holds, as a tap would;
        // navView is only set once the presenter has asked the page for its light view.
        view.navView.clickReport();
        ShadowLooper.idleMainLooper();
        assertTrue(ReportManagerV2.getInstance().isOneKeyReportDialogOpen());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the first report type in the dialog; its item arrives in chosen and the submit
        // result in sent.
        shadowOf(dialog).clickOnItem(0);
        waitFor(() -> sent.get() != null);
        assertEquals(0, sent.get().errno);

        AtomicReference<EventVoteDetail> event = new AtomicReference<>();
        // Reads the event back from the server by the id the report returned, so the checks below
        // compare what was stored with what was sent.
        ReportManagerV2.getInstance().fetchEventVoteDetail(activity, "", sent.get().eventId, "",
                new FetchEventVoteDetailCallBack() {
                    @Override
                    public void onSuccess(String eventId, EventVoteDetail result) {
                        event.set(result);
                    }

                    @Override
                    public void onFailure(String eventId, String msg) {
                    }
                });
        waitFor(() -> event.get() != null);
        assertEquals("匿名用户", event.get().reporterBrief); // the driver is no user of the sign-in service
        assertEquals(chosen.get().showInfo.report_type, event.get().reportType);
        // placed where the car was when the report was opened
        assertEquals(LAT + 300 * METRE, Double.parseDouble(chosen.get().mapParameter.latitude), 1e-6);
    }

    /**
     * Builds the page, starts navigation from the start point to a point 1000 m north and returns
     * once the start prompt has been spoken; arrived receives the close callback's arrival flag.
     */
    private PageView startNavigation(AtomicReference<Boolean> arrived) throws InterruptedException {
        spokenBefore = SpeechSynthesizer.getSpokenTexts().size();
        FrameLayout page = new FrameLayout(activity);
        // The page becomes the activity's content so the map view PageView adds to it is attached
        // to a window.
        activity.setContentView(page);
        PageView view = new PageView(new MapView(activity), page);
        if (unsizedMap) {
            // Only the map's size changes; the rest of the start path is the same as in the other
            // tests.
            view.mapView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        }
        presenter = new DidiNaviPresenter(activity, view, false);
        // the navigation page tells the navigation SDK who drives before it starts
        NavigationGlobalInfo.getInstance().setUserId("driver-1");
        // A first fix at the start point before starting, so the car's position is already known
        // when the presenter starts the trip.
        drive(0, 0);
        presenter.performStart(new Trip(poi(0, 0), poi(0, 1000)) {
            @Override
            public void onCloseClickCallback(boolean isArrived, boolean inFullNavi, NavArrivedEventBackInfo info) {
                arrived.set(isArrived);
            }
        });
        // The start prompt shows guidance began; waitFor fails the test if it does not come within
        // its limit.
        waitFor(() -> spoke("开始导航"));
        return view;
    }

    /** Whether text was spoken since this test started navigating. */
    private boolean spoke(String text) {
        List<String> spoken = SpeechSynthesizer.getSpokenTexts();
        // Matches by substring, since a prompt may carry the phrase inside longer text.
        return spoken.subList(spokenBefore, spoken.size()).stream().anyMatch(t -> t.contains(text));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of idling the main looper and sleeping 20 ms, about five seconds of
        // wall time, so work finished on other threads can post back; the final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static double[] gcj(double east, double north) {
        // Converts a metre offset to a WGS-84 longitude and latitude, then to GCJ-02, the frame
        // the route works in; the array holds longitude first and latitude second.
        return GCJ02Transform.transform(LNG + east * METRE / Math.cos(Math.toRadians(LAT)), LAT + north * METRE, 0);
    }

    private static NaviPoi poi(double east, double north) {
        double[] p = gcj(east, north);
        NaviPoi poi = new NaviPoi();
        poi.point = new LatLng(p[1], p[0]);
        // Id and name come from the north offset truncated to an int, e.g. poi(0, 1000) gives
        // poi-1000 and Place 1000, so start and destination differ.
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
        // Moves the looper clock five seconds before the fix is stamped, so successive fixes are
        // spaced in time and each carries the advanced clock; stamping first would date the fix
        // before the advance.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Lets listeners on the main looper handle the fix before the test checks anything.
        ShadowLooper.idleMainLooper();
    }

    /** The navigation page as the presenter sees it: the map, the page and empty guidance views. */
    private static class PageView implements DidiNaviContract.IDidiNaviView {
        private final MapView mapView;
        private final ViewGroup page;
        /**
         * Set only by getLightNavigationView; holds the view the report test presses.
         */
        private NavView navView;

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
            // Each full-navigation request gets a new empty view with no guidance display.
            return new DiDiNavigationEmptyView(page.getContext());
        }
        @Override public DiDiNavigationContract.INavigationView getFullNavigationLSView(boolean componentInStatusBar, int cutOutHeight, int bottomComponentHeight, boolean isDarkStyle) {
            return new DiDiNavigationEmptyView(page.getContext());
        }
        @Override public DiDiNavigationContract.INavigationView getLightNavigationView(boolean zoomInMap, LightNavViewChangedListener listener) {
            // A fresh view is made and kept on each call, so navView refers to the last light view
            // handed to the presenter.
            navView = new NavView(page.getContext());
            return navView;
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

    /** A guidance view whose report button is pressed, as the navigation views' buttons do it. */
    private static class NavView extends DiDiNavigationEmptyView {
        NavView(Context context) {
            super(context);
        }

        void clickReport() {
            // navigationPresenter comes from the parent view; calling it directly skips any touch
            // handling on a real button.
            navigationPresenter.onClickReport();
        }
    }

    /** A light-navigation trip between two points, as the navigation page hands it over. */
    private abstract static class Trip implements IDidiNaviContract {
        private final NaviPoi start;
        private final NaviPoi end;
        private final DidiNaviDriverInfo driver = new DidiNaviDriverInfo();

        Trip(NaviPoi start, NaviPoi end) {
            this.start = start;
            this.end = end;
            // The same driver id startNavigation sets in NavigationGlobalInfo, so the trip and the
            // navigation SDK name one driver.
            driver.driverId = "driver-1";
        }

        /**
         * Asks the presenter for light exploring navigation.
         */
        @Override public int getNaviType() { return NAVITYPE_LIGHT_EXPLORE; }
        @Override public DidiNaviDriverInfo getDriverInfo() { return driver; }
        @Override public boolean isSupportVoiceAssistant() { return false; }
        @Override public boolean isSupportVoicePack() { return false; }
        /**
         * No planned route or waypoints are handed over; only the two points describe the trip.
         */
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
