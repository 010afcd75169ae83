package com.didi.nav.driving.sdk.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.entrance.scheme.dididriving.DiDiDrivingEntranceActivity;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.location.LocationCenter;
import com.didi.nav.driving.sdk.poi.content.model.PoiContentData;
import com.didi.nav.driving.sdk.poi.content.viewmodel.PoiContentViewModel;
import com.didi.nav.driving.sdk.poi.top.model.PoiDetail;
import com.didi.nav.driving.sdk.poi.top.model.PoiTopListResponse;
import com.didi.nav.driving.sdk.poi.top.model.TabStyle;
import com.didi.nav.driving.sdk.poi.top.view.PoiTabLayout;
import com.didi.nav.driving.sdk.poi.top.viewmodel.PoiTopViewModel;

import com.didi.unifylogin.api.OneLoginFacade;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.ServerAnswers;

/**
 * Ranking and content lists: the links dolphin_poi_top_list and poi_top_list_new open pages
 * that list the local POI feed's places; the pages' view models against the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiFeedTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // the host app starts its login store before any self-driving page (InitialLauncher)
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // a new process: the pages' view model factory keeps the first application it is given,
        // and an earlier test's application must not stand in for this one's
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        AppSignIn.signOut();
    }

    @Test
    public void bothRankingLinksListTheServersPlaces() throws Exception {
        // a signed-in driver, as the links ask, whose phone has a fix in Hangzhou
        AppSignIn.signIn("13700137061");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // each page shows its list's nearest place under the list's tabs, with its distance
        PoiDetail hot = nearestOf("hot");
        Activity hotPage = openLink("dolphin_poi_top_list&cid=hot");
        waitForText(hotPage, hot.getName());
        waitForText(hotPage, hot.getFeatureDistance().get(0).getText());
        // the list's header shows each tab once, its chips apart; scrolled away, the title bar's tabs stand in
        assertChipsApart(hotPage, 1);
        // at the top the header starts under the see-through title bar (no empty band), the back button in sight
        RecyclerView list = hotPage.findViewById(R.id.rv_poi_top_recycler_view);
        View bar = hotPage.findViewById(R.id.rl_poi_top_title_bar);
        assertTrue(onScreen(list.getChildAt(0)).top <= onScreen(bar).top);
        ImageView back = hotPage.findViewById(R.id.iv_back_icon);
        assertTrue(seen(back));
        // white over the header's picture, not the picture's own grey
        assertEquals(R.drawable.selfdriving_shadow_icon_back_white, shadowOf(back.getDrawable()).getCreatedFromResId());
        // the rows start below the header, on the list's background, with a margin
        View rows = hotPage.findViewById(R.id.v_poi_top_list_bg);
        Rect row = onScreen(list.getChildAt(1));
        assertTrue(row.left > 0 && row.top > onScreen(list.getChildAt(0)).bottom && row.top >= onScreen(rows).top);
        list.scrollBy(0, list.getChildAt(0).getHeight() + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertChipsApart(hotPage, 1);
        // scrolled, the title bar covers the rows that pass under it, and below it the rows' background
        // covers the header's picture
        assertTrue(seen(bar) && bar.getBackground() != null && bar.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        assertTrue(onScreen(rows).top <= onScreen(bar).bottom);
        Activity newTop = openLink("poi_top_list_new&cid=food");
        waitForText(newTop, nearestOf("food").getName());
        // its back button is big enough to find, its rows start with a margin
        ImageView newBack = newTop.findViewById(R.id.iv_poi_top_new_back);
        RectF drawn = new RectF(newBack.getDrawable().getBounds());
        newBack.getImageMatrix().mapRect(drawn);
        assertTrue(drawn.toString(), drawn.width() >= 24 * density() && drawn.height() >= 24 * density());
        assertTrue(((RecyclerView) newTop.findViewById(R.id.rv_poi_top_new_list)).getChildAt(1).getLeft() > 0);
        // the distance is measured from where the driver is (the location SDK's fix), in 公里 to the tenth from 1 km
        LatLng here = LocationCenter.getInstance().getLastLatLng(app);
        float[] metres = new float[1];
        Location.distanceBetween(here.latitude, here.longitude, hot.getLat(), hot.getLng(), metres);
        String shown = hot.getFeatureDistance().get(0).getText();
        assertTrue(shown, metres[0] >= 1000 && shown.endsWith("公里"));
        assertEquals(metres[0] / 1000, Double.parseDouble(shown.replace("公里", "")), 0.1);
    }

    @Test
    public void pickingAnotherTabRestylesTheTabAddedAsSelected() {
        PoiTabLayout tabs = new PoiTabLayout(new ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light));
        tabs.setTabStyle(new TabStyle(Color.RED, Color.GRAY, Color.WHITE, Color.BLACK, -1f, -1f));
        tabs.addTab("hot", true);
        tabs.addTab("food", false);
        tabs.getTabAt(1).select();
        assertEquals(Color.GRAY, ((TextView) tabs.getTabAt(0).getCustomView()).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) tabs.getTabAt(1).getCustomView()).getCurrentTextColor());
    }

    private float density() {
        return app.getResources().getDisplayMetrics().density;
    }

    private PoiDetail nearestOf(String cid) throws Exception {
        PoiTopViewModel model = new PoiTopViewModel(app);
        model.setCid(cid);
        model.requestTopList();
        return waitFor(model.getPoiData(), model.getLoadErr()).getData().getTopList().get(0).getPoiList().get(0);
    }

    private Activity openLink(String target) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dididriving://selfdriving?target_page=" + target + "&is_through_home=1"));
        ActivityController<DiDiDrivingEntranceActivity> entrance = Robolectric.buildActivity(DiDiDrivingEntranceActivity.class, link).setup();
        opened.add(entrance);
        Intent next = shadowOf(entrance.get()).getNextStartedActivity();
        ActivityController<? extends Activity> page = Robolectric.buildActivity(activityClass(next), next).setup();
        opened.add(page);
        return page.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The page shows the given number of tab chips, each name once and no two on one spot. */
    private static void assertChipsApart(Activity page, int tabs) {
        List<TextView> chips = new ArrayList<>();
        chips(page.getWindow().getDecorView(), false, chips);
        assertEquals(String.valueOf(chips), tabs, chips.size());
        for (int i = 0; i < chips.size(); i++) {
            for (int j = i + 1; j < chips.size(); j++) {
                assertTrue(chips.get(i).getText() + " twice", !chips.get(i).getText().toString().equals(chips.get(j).getText().toString()));
                assertTrue(!Rect.intersects(onScreen(chips.get(i)), onScreen(chips.get(j))));
            }
        }
    }

    /** The named tabs one can see: shown, not faded out, inside a tab strip. */
    private static void chips(View view, boolean inStrip, List<TextView> chips) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        inStrip |= view instanceof PoiTabLayout;
        if (inStrip && view instanceof TextView && ((TextView) view).length() > 0 && view.getWidth() > 0) {
            chips.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            chips(((ViewGroup) view).getChildAt(i), inStrip, chips);
        }
    }

    /** Shown and not faded out, nor any view around it. */
    private static boolean seen(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getAlpha() == 0) {
                return false;
            }
        }
        return view.isShown();
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static void waitForText(Activity page, String text) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (find(page.getWindow().getDecorView(), text) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void topListShowsThePlacesNearestFirst() throws Exception {
        PoiTopViewModel model = new PoiTopViewModel(app);
        model.setCid("hot");
        model.requestTopList();
        PoiTopListResponse response = waitFor(model.getPoiData(), model.getLoadErr());
        List<PoiDetail> places = response.getData().getTopList().get(0).getPoiList();
        assertTrue(places.size() > 1);
        assertEquals("hot", response.getData().getTopList().get(0).getTopId());
        double first = Math.hypot(places.get(0).getLat(), places.get(0).getLng());
        double last = Math.hypot(places.get(places.size() - 1).getLat(), places.get(places.size() - 1).getLng());
        assertTrue(first <= last);
    }

    @Test
    public void contentPageGetsThePlaceAndAnUnknownOneAnError() throws Exception {
        PoiContentViewModel model = new PoiContentViewModel(app);
        model.setCId("p1002");
        model.getPoiContentData();
        PoiContentData data = (PoiContentData) waitFor(model.getRefreshEvent(), model.getErrorEvent());
        assertEquals("杭州火车东站", data.getPoiName());

        PoiContentViewModel unknown = new PoiContentViewModel(app);
        unknown.setCId("nowhere");
        unknown.getPoiContentData();
        assertEquals(Integer.valueOf(0), waitFor(unknown.getErrorEvent(), unknown.getRefreshEvent()));
        assertNull(unknown.getResponseData());
    }

    private static <T> T waitFor(MutableLiveData<T> answer, MutableLiveData<?> other) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (answer.getValue() == null) {
            assertNull("other answer came", other.getValue());
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer.getValue();
    }
}
