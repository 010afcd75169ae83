package com.didi.nav.driving.entrance.scheme.dididriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.IMapElement;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.outer.model.Polyline;
import com.didi.nav.driving.entrance.DriverEntranceActivity;
import com.didi.nav.driving.entrance.SelfDrivingEntranceFragment;
import com.didi.nav.driving.entrance.title.TopNaviBar;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.SelfDrivingBizActivity;
import com.didi.nav.driving.sdk.base.event.NavSuccessEvent;
import com.didi.nav.driving.sdk.base.event.RemainDistanceEvent;
import com.didi.nav.driving.sdk.destrec.DestRecFragment;
import com.didi.nav.driving.sdk.fragment.SelfDrvNavFragment;
import com.didi.nav.driving.sdk.tripfinish.SelfDrvTripFinishFragment;
import com.didi.nav.ui.data.DidiNaviParams;
import com.didi.nav.driving.sdk.homeact.HomeActPanel;
import com.didi.nav.driving.sdk.homeact.card.ImageBannerCard;
import com.didi.nav.driving.sdk.multiroutes.RouteSelectParam;
import com.didi.nav.driving.sdk.location.LocationCenter;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.IDidiNaviContract;
import com.didi.nav.ui.utils.RestoreNaviManager;
import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.coordinate.transformation.GCJ02Transform;
import com.didi.unifylogin.api.OneLoginFacade;
import com.weltetor.didispeech.client.DriverSpeechServer;
import com.garmetro.charge.tts.TtsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.launch.PrivacyUtils;

import localserver.LocalServer;
import localserver.ServerAnswers;

/**
 * The dididriving scheme hands its target page on (without is_through_home,
 * the home page with the link, showing the map home with its where-to-go box and the campaigns the
 * campaign server runs in its city); target route_select opens the page host on route selection,
 * which lists the route the route server plans between the link's two points; the pre-navigation
 * manager draws it with its end on the host's map; target full_navi (and light_navi)
 * opens the host on the navigation page, which plans the route, speaks and shows the
 * distance to the next event, the distance and time left and the guidance card as the car drives;
 * arriving, it opens the trip summary, or, when it asked for places near the
 * destination on the way, the recommended places. During navigation the voice
 * assistant wakes and changes the destination to a place the driver names.
 */
@RunWith(RobolectricTestRunner.class)
public class DiDiDrivingSchemeTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private static final String ROUTE_LINK = "dididriving://selfdriving?target_page=route_select&is_through_home=1"
            + "&navi_start_lat=30.27&navi_start_lng=120.15&navi_start_name=A"
            + "&navi_end_lat=30.28&navi_end_lng=120.15&navi_end_name=B";

    private boolean togglesLoaded;
    private boolean voiceUsed;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the host app starts its login store before any self-driving page (InitialLauncher)
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        // the user has agreed to the app's privacy terms at its start (LocalLauncherActivity)
        PrivacyUtils.saveState(1);
        LocalServer.start();
        // the device's battery state, which the trace collection (on at the toggle server) reads when locating starts
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
    }

    @After
    public void tearDown() {
        if (voiceUsed) {
            TtsHelper.stopAll();
            VoiceManager.getInstance().quitVoiceassist();
        }
        // the pages' dispatcher, map and timers go with them, not into the next test
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        if (togglesLoaded) {
            // the app's own toggle set-up, as its start left it for the next test, without the
            // toggles fetched here (global trace collection): leaving the namespace drops them
            RuntimeEnvironment.getApplication().getSharedPreferences("apollo_xjcd_app", Context.MODE_PRIVATE).edit().clear().commit();
            Apollo.setServerHost(System.getProperty(InitialLauncher.APOLLO_HOST));
            Apollo.setNamespace("default");
            Apollo.setNamespace("xjcd_app");
        }
    }

    private <T extends Activity> T start(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        DiDiDrivingEntranceActivity entrance = start(DiDiDrivingEntranceActivity.class, view);
        assertTrue(entrance.isFinishing());
        return shadowOf(entrance).getNextStartedActivity();
    }

    @Test
    public void aLinkWithoutIsThroughHomeOpensTheHomePageWithTheLink() {
        Intent next = open("dididriving://selfdriving?target_page=home");
        assertEquals(DriverEntranceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", ((Uri) next.getParcelableExtra("uri")).getQueryParameter("target_page"));

        DriverEntranceActivity home = start(DriverEntranceActivity.class, next);
        ShadowLooper.idleMainLooper();
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.entrance_layout);
        assertTrue(String.valueOf(page), page instanceof SelfDrivingEntranceFragment);
        TextView whereToGo = page.getView().findViewById(R.id.selfdriving_widget_wheretogo_edit);
        assertEquals("你要去哪儿", whereToGo.getText().toString());
        // the title bar on top of the page is a bar: it leaves the box, the campaigns and the drawer in sight
        TopNaviBar bar = page.getView().findViewById(R.id.selfdriving_entrance_titlebar);
        assertEquals(bar.getTotalHeight(), bar.getHeight());
        assertFingerSized(bar.findViewById(R.id.back_icon));
    }

    @Test
    public void withoutTheUsersConsentTheHomePageStartsNothingAndCloses() {
        PrivacyUtils.saveState(-1);
        DriverEntranceActivity home = start(DriverEntranceActivity.class, open("dididriving://selfdriving?target_page=home"));
        ShadowLooper.idleMainLooper();
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.entrance_layout);
        assertFalse(EventBus.getDefault().isRegistered(page));
        assertTrue(home.isFinishing());
    }

    @Test
    public void theHomePageShowsTheCampaignsTheServerRunsInItsCity() throws Exception {
        DriverEntranceActivity home = start(DriverEntranceActivity.class, open("dididriving://selfdriving?target_page=home"));
        HomeActPanel panel = null;
        for (int i = 0; i < 250 && (panel == null || panel.getChildCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            panel = find(home.getWindow().getDecorView(), HomeActPanel.class);
        }
        // the campaign that runs everywhere; the Beijing one is not for this page's city
        assertEquals(1, panel.getChildCount());
        assertTrue(panel.getChildAt(0) instanceof ImageBannerCard);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void routeSelectLinkListsTheRouteOfTheRouteServer() throws Exception {
        // a tap within a second of the last one is dropped (UtilsFunction.isFastClick)
        tapElsewhere();
        Intent next = open(ROUTE_LINK);
        assertEquals(SelfDrivingBizActivity.class.getName(), next.getComponent().getClassName());
        RouteSelectParam param = next.getParcelableExtra("route_select_params");
        assertEquals("B", param.endNaviPoi.name);

        SelfDrivingBizActivity host = start(SelfDrivingBizActivity.class, next);
        RecyclerView routes = host.findViewById(R.id.selfdriving_routes_sel_list);
        for (int i = 0; i < 250 && (routes.getAdapter() == null || routes.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, routes.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, host.findViewById(R.id.selfdriving_routes_sel_card).getVisibility());
        assertEquals("A", ((TextView) host.findViewById(R.id.selfdriving_routes_sel_start)).getText().toString());
        // 30.27 -> 30.28 along a meridian: 1.1 km, at the server's 40 km/h 2 minutes
        assertEquals("2分钟 · 1.1公里", ((TextView) host.findViewById(R.id.selfdriving_routes_sel_tips)).getText().toString());
        assertFingerSized(host.findViewById(R.id.selfdriving_routes_sel_back));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LatLng end = new LatLng(30.28, 120.15);
        Polyline main = null;
        boolean endMarker = false;
        for (IMapElement element : host.getMapView().getMap().getElements()) {
            if (element instanceof Polyline && ((Polyline) element).getPolylineOptions().isMainRoute()) {
                main = (Polyline) element;
            }
            endMarker |= element instanceof CollisionMarker && end.equals(((CollisionMarker) element).getPosition());
        }
        assertEquals(end, main.getPoints().get(main.getPoints().size() - 1));
        assertTrue(endMarker);

        // 开始导航: the navigation page guides the signed-in driver along the chosen route
        AppListener app = new AppListener();
        EventBus.getDefault().register(app);
        try {
            host.findViewById(R.id.selfdriving_routes_sel_full_navi).performClick();
            for (int i = 0; i < 250 && app.started == 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue(String.valueOf(host.peekFragment(1)), host.peekFragment(1) instanceof SelfDrvNavFragment);
            assertEquals(1, app.started);
        } finally {
            EventBus.getDefault().unregister(app);
        }
    }

    /**
     * A place's detail from a link: its 路线 button opens route selection from where the phone is
     * (我的位置), and the route server plans from there to the place.
     */
    @Test
    public void aPlacesRouteButtonPlansFromMyLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.228);
        fix.setLongitude(121.478);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        tapElsewhere();
        SelfDrivingBizActivity host = start(SelfDrivingBizActivity.class, open("dididriving://selfdriving?target_page=poi_detail"
                + "&is_through_home=1&navi_end_lat=31.238&navi_end_lng=121.483&navi_end_name=" + Uri.encode("外滩充电站")));
        ShadowLooper.idleMainLooper();
        LatLng here = LocationCenter.getInstance().getLastLatLng(host);
        assertTrue(String.valueOf(here), here != null && Math.abs(here.latitude - 31.228) < 0.01);

        tapElsewhere();
        host.findViewById(R.id.selfdriving_widget_poiaction_route).performClick();
        RecyclerView routes = null;
        for (int i = 0; i < 250 && (routes == null || routes.getAdapter() == null || routes.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            routes = host.findViewById(R.id.selfdriving_routes_sel_list);
        }
        assertEquals(1, routes.getAdapter().getItemCount());
        assertEquals("我的位置", text(host, R.id.selfdriving_routes_sel_start));
        assertEquals("外滩充电站", text(host, R.id.selfdriving_routes_sel_end));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Polyline main = null;
        for (IMapElement element : host.getMapView().getMap().getElements()) {
            if (element instanceof Polyline && ((Polyline) element).getPolylineOptions().isMainRoute()) {
                main = (Polyline) element;
            }
        }
        // the route runs from the phone's fix to the place
        assertEquals(here, main.getPoints().get(0));
        assertEquals(new LatLng(31.238, 121.483), main.getPoints().get(main.getPoints().size() - 1));
    }

    @Test
    public void fullNaviLinkOpensTheNavigationPageThatPlansAndGuides() throws Exception {
        // the navigation page is the target of the light_navi link too, as light navigation
        tapElsewhere();
        assertEquals(IDidiNaviContract.NAVITYPE_LIGHT_EXPLORE, naviParams(open(naviLink("light_navi"))).naviType);
        tapElsewhere();
        Intent next = open(naviLink("full_navi"));
        assertEquals(SelfDrivingBizActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(IDidiNaviContract.NAVITYPE_FULL_NORMAL, naviParams(next).naviType);

        // as at start: the app's speech engine
        TtsHelper.initEngine();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        int spokenBefore = SpeechSynthesizer.getSpokenTexts().size();
        // what the app's main page hears of the navigation
        AppListener app = new AppListener();
        EventBus.getDefault().register(app);
        try {
            drive(0);
            guide(start(SelfDrivingBizActivity.class, next), spokenBefore);
            assertEquals(1, app.started);
            assertEquals(600, app.remaining, 2);
        } finally {
            EventBus.getDefault().unregister(app);
        }
    }

    private static void guide(SelfDrivingBizActivity host, int spokenBefore) throws InterruptedException {
        for (int i = 0; i < 250 && (host.findViewById(com.didi.nav.ui.R.id.navDistanceTextView) == null
                || !spokeSince(spokenBefore, "开始导航")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(SpeechSynthesizer.getSpokenTexts().toString(), spokeSince(spokenBefore, "开始导航"));
        TextView distance = host.findViewById(com.didi.nav.ui.R.id.navDistanceTextView);
        drive(100);
        drive(400);
        // 600 m are left to the destination, the next (and last) event
        assertEquals(600, Integer.parseInt(distance.getText().toString()), 2);
        // the guidance card shows it, and the bottom card the distance left and, at 40 km/h, one minute
        assertEquals(View.VISIBLE, host.findViewById(com.didi.nav.ui.R.id.navNormalCardView).getVisibility());
        assertEquals(View.VISIBLE, distance.getVisibility());
        assertEquals(600, Integer.parseInt(text(host, com.didi.nav.ui.R.id.fullnavi_bottom_card_EdaValue)), 2);
        assertEquals("米", text(host, com.didi.nav.ui.R.id.fullnavi_bottom_card_EdaUnit));
        assertEquals("1", text(host, com.didi.nav.ui.R.id.fullnavi_bottom_card_EtaValue_minute));
        // the mode button shows its icon
        assertFingerSized(host.findViewById(com.didi.nav.ui.R.id.navModeNormal).findViewById(com.didi.nav.ui.R.id.navBtnImage));
    }

    /** The image is in sight and drawn big enough for a finger to find: at least 24dp each way. */
    private static void assertFingerSized(ImageView image) {
        assertTrue(image.isShown());
        RectF drawn = new RectF(image.getDrawable().getBounds());
        image.getImageMatrix().mapRect(drawn);
        float least = 24 * image.getResources().getDisplayMetrics().density;
        assertTrue(drawn.toString(), drawn.width() >= least && drawn.height() >= least);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * A trip longer than the toggle's distance threshold ends on the trip summary, with
     * the places and the figures the trip server computes for it.
     */
    @Test
    public void arrivalAfterALongEnoughTripShowsTheTripSummary() throws Exception {
        SelfDrivingBizActivity host = navigate();
        drive(1000);
        drive(1010);
        for (int i = 0; i < 250 && !summaryShown(host); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(host.peekFragment(1)), host.peekFragment(1) instanceof SelfDrvTripFinishFragment);
        // the navigation started where the car was, a start without a name
        assertEquals("起点", text(host, R.id.selfdriving_tripfinish_startend_start_tv));
        assertEquals("B", text(host, R.id.selfdriving_tripfinish_startend_end_tv));
        // the link's points are 1 km apart
        assertEquals("1.0", text(host, R.id.selfdriving_tripfinish_summary_distance_tv));
        assertTrue(text(host, R.id.selfdriving_tripfinish_summary_tv).contains("1.0公里"));
        assertFingerSized(host.findViewById(R.id.selfdriving_tripfinish_back_img));
    }

    private static boolean summaryShown(SelfDrivingBizActivity host) {
        View summary = host.findViewById(R.id.selfdriving_widget_tripfinish_summary_layout);
        return summary != null && summary.getVisibility() == View.VISIBLE;
    }

    /**
     * Inside the toggle's window of distance left the navigation page asks the POI
     * server for places near the destination; arriving, it says how many it found and lists them.
     */
    @Test
    public void aDriveInsideTheEdaWindowAsksTheRecommendation() throws Exception {
        SelfDrivingBizActivity host = navigate();
        int spokenBefore = SpeechSynthesizer.getSpokenTexts().size();
        // 400 m left: inside the window of 500 to 100 m; the server's answer comes back before arrival
        drive(600);
        Fragment navigation = host.peekFragment(1);
        for (int i = 0; i < 500 && ReflectionHelpers.getField(navigation, "rpcRecSug") == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        drive(1000);
        drive(1010);
        for (int i = 0; i < 250 && !(host.peekFragment(1) instanceof DestRecFragment); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(host.peekFragment(1)), host.peekFragment(1) instanceof DestRecFragment);
        assertTrue(SpeechSynthesizer.getSpokenTexts().toString(), spokeSince(spokenBefore, "为您找到5个停车场"));
    }

    /**
     * During navigation the assistant wakes at its word and hears a place; the voice
     * server offers the places of that name on the map, and the chosen one becomes the destination.
     */
    @Test
    public void aPlaceSaidDuringNavigationBecomesTheDestination() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        voiceUsed = true;
        SelfDrivingBizActivity host = navigate();
        drive(100);
        DriverSpeechServer speech = DriverSpeechServer.getInstance(host);
        say(speech, "小滴小滴");
        say(speech, "导航去火车");
        for (int i = 0; i < 250 && host.findViewById(com.didi.nav.ui.R.id.modify_dest_dialog_id) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View dialog = host.findViewById(com.didi.nav.ui.R.id.modify_dest_dialog_id);
        assertTrue("the places are offered", dialog != null && dialog.isShown());

        // both railway stations are on the map; the driver taps the nearer one and confirms
        Marker nearer = null;
        int offered = 0;
        for (Marker marker : host.getMapView().getMap().getMarkers()) {
            double lat = marker.getPosition().latitude;
            offered += lat == 30.2440 || lat == 30.2910 ? 1 : 0;
            nearer = lat == 30.2440 ? marker : nearer;
        }
        assertEquals(2, offered);
        host.getMapView().getMap().performMarkerClick(nearer);
        View confirm = dialog.findViewById(com.didi.nav.ui.R.id.didinavi_modify_dest_dialog_action);
        assertTrue(confirm.isShown());
        confirm.performClick();
        // the new route comes from the route server; the page takes it on a little later
        NaviPoi end = null;
        for (int i = 0; i < 250 && (end == null || !"杭州火车站".equals(end.name)); i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            end = RestoreNaviManager.getInstance().getNaviEndPoi();
        }
        assertEquals("杭州火车站", end.name);
        assertEquals(120.1820, end.point.longitude, 1e-9);
    }

    /** Says the text once the speech engine waits for a word or a sentence. */
    private static void say(DriverSpeechServer speech, String text) throws InterruptedException {
        boolean heard = false;
        for (int i = 0; i < 250 && !heard; i++) {
            ShadowLooper.idleMainLooper();
            heard = speech.hear(text);
            Thread.sleep(20);
        }
        assertTrue("heard: " + text, heard);
    }

    /** The navigation page of a full_navi link, guiding from the start, with the app's toggles. */
    private SelfDrivingBizActivity navigate() throws Exception {
        Apollo.init(RuntimeEnvironment.getApplication());
        Apollo.setNamespace("xjcd_app");
        Apollo.setServerHost(LocalServer.base() + "/");
        Apollo.checkUpdate();
        togglesLoaded = true;
        TtsHelper.initEngine();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // the phone knows where the car is when the link is followed: the navigation starts there
        drive(0);
        tapElsewhere();
        Intent next = open(naviLink("full_navi"));
        int spokenBefore = SpeechSynthesizer.getSpokenTexts().size();
        SelfDrivingBizActivity host = start(SelfDrivingBizActivity.class, next);
        for (int i = 0; i < 250 && !spokeSince(spokenBefore, "开始导航"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(SpeechSynthesizer.getSpokenTexts().toString(), spokeSince(spokenBefore, "开始导航"));
        return host;
    }

    private static final double METRE = 1 / 111320.0;

    /** Listens as MainActivity does (EventBus, main thread). */
    public static class AppListener {
        int started;
        int remaining = -1;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSuccess(NavSuccessEvent event) {
            started++;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRemaining(RemainDistanceEvent event) {
            remaining = event.getRemainDistance();
        }
    }

    /** A link from the car (at 30.27, 120.15 in WGS-84) to 1 km north, in the map's GCJ-02. */
    private static String naviLink(String target) {
        double[] start = GCJ02Transform.transform(120.15, 30.27, 0);
        double[] end = GCJ02Transform.transform(120.15, 30.27 + 1000 * METRE, 0);
        return "dididriving://selfdriving?target_page=" + target + "&is_through_home=1"
                + "&navi_start_lat=" + start[1] + "&navi_start_lng=" + start[0] + "&navi_start_name=A"
                + "&navi_end_lat=" + end[1] + "&navi_end_lng=" + end[0] + "&navi_end_name=B";
    }

    /**
     * A tap on some other view: the start guard drops only a repeat of the same tap within a second,
     * and its last time may be left over from an earlier test's clock.
     */
    private static void tapElsewhere() {
        UtilsFunction.isFastClick(new View(RuntimeEnvironment.getApplication()));
    }

    private static boolean spokeSince(int before, String text) {
        List<String> spoken = SpeechSynthesizer.getSpokenTexts();
        return spoken.subList(before, spoken.size()).stream().anyMatch(t -> t.contains(text));
    }

    private static DidiNaviParams naviParams(Intent intent) {
        return intent.getParcelableExtra("drv_nav_param");
    }

    /** One platform fix (WGS-84), north of the start in metres. */
    private static void drive(double north) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27 + north * METRE);
        fix.setLongitude(120.15);
        fix.setAccuracy(5);
        fix.setSpeed(10);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }
}
