/*
 * Opens a place's detail page against a local server and checks that tapping the map theme view
 * there puts a MapThemeWebFragment into the same activity. The toggle client is first pointed at
 * the local server and refreshed, and the login facade is started before the page opens. start
 * builds the detail activity from the intent the caller tried to launch and records its
 * controller. findTheme searches the detail page's view tree for the theme view. tearDown destroys
 * every recorded activity and resets the toggle client's host and namespace, so later tests start
 * from the default setup.
 */
package com.didi.nav.driving.sdk.mapweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.nav.driving.sdk.SelfDrivingBizActivity;
import com.didi.nav.driving.sdk.mapcoverage.MapThemeView;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.apollo.sdk.Apollo;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.ServerAnswers;

/**
 * Map theme page: a theme among the POI detail page's map layers (the map theme
 * toggle's list) opens the theme's page in the page host, with the theme's address.
 */
@RunWith(RobolectricTestRunner.class)
public class MapThemeWebFragmentTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Filled by start so tearDown can pause, stop and destroy every activity this test built, in
     * the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Clearing the host stops a later test from fetching toggles from this test's local
        // server.
        Apollo.setServerHost(null);
        Apollo.setNamespace("default"); // the toggles fetched from it go too
    }

    @Test
    public void aThemeOfTheDetailPagesMapLayersOpensItsPageInTheHost() throws Exception {
        // The returned base has no trailing slash, which is why "/" is added for the toggle host
        // and "/files/h5/station.html" is appended in the final check.
        String base = LocalServer.start();
        Apollo.init(RuntimeEnvironment.getApplication());
        Apollo.setNamespace("xjcd_app");
        Apollo.setServerHost(base + "/");
        // Namespace and host are set before checkUpdate so that this fetch asks the local server
        // for the namespace's toggles.
        Apollo.checkUpdate();
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        PoiInfo place = new PoiInfo();
        place.id = "p1001";
        place.name = "西湖充电中心";
        place.latitude = 30.246;
        place.longitude = 120.155;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelfDrivingBizActivity.startPoiDetail(caller, place, "home", "home", 1, null, null, place.name, false, "");
        // Robolectric records startPoiDetail's launch without running it, so the intent is read
        // from the caller's shadow and started by hand.
        SelfDrivingBizActivity detail = start(shadowOf(caller).getNextStartedActivity());

        MapThemeView theme = findTheme(detail.getWindow().getDecorView());
        assertNotNull(theme);
        theme.performClick();
        // Runs the main-thread work the click posted, such as a fragment transaction, before the
        // fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the detail page is in the page host: the theme page comes into the same host
        List<Fragment> pages = detail.getSupportFragmentManager().getFragments();
        // The last entry is taken as the newest page; the assertion message prints the whole list
        // if it is not the theme page.
        Fragment page = pages.get(pages.size() - 1);
        assertTrue(String.valueOf(pages), page instanceof MapThemeWebFragment);
        Uri url = Uri.parse(page.getArguments().getString(MapThemeWebFragment.EXTRA_URL));
        // The query is cleared so only scheme, host, port and path are compared, whatever
        // parameters the page adds.
        assertEquals(base + "/files/h5/station.html", url.buildUpon().clearQuery().build().toString());
    }

    private SelfDrivingBizActivity start(Intent intent) {
        ActivityController<SelfDrivingBizActivity> controller = Robolectric.buildActivity(SelfDrivingBizActivity.class, intent).setup();
        opened.add(controller);
        // Drains work posted to the main looper during create and resume so the page's views exist
        // before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Depth-first search in child order. It returns the first MapThemeView found, or null when the
     * tree has none, which assertNotNull then reports.
     */
    private static MapThemeView findTheme(View view) {
        if (view instanceof MapThemeView) {
            return (MapThemeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MapThemeView found = findTheme(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
