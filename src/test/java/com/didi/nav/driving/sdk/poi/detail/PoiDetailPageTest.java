/*
 * Opens the POI detail page the same way a caller does, then inspects the result. startPoiDetail
 * is run on a throwaway activity, the intent it launches is captured, and the page is built from
 * that intent. The first test fetches the page's map asynchronously and finds the marker placed at
 * the POI's coordinates. The second test recreates the page and checks that exactly one detail
 * fragment remains. The page controller is kept in a field so tearDown can take the page down
 * through its lifecycle whatever the test did.
 */
package com.didi.nav.driving.sdk.poi.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.IMapElement;
import com.didi.nav.driving.sdk.SelfDrivingBizActivity;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.unifylogin.api.OneLoginFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import localserver.ServerAnswers;

/** POI detail: the detail page opened for a place marks it on the map. */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailPageTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Stays null if a test fails before building the page, which is why tearDown checks it.
     */
    private ActivityController<SelfDrivingBizActivity> pageController;

    @Before
    public void setUp() {
        // The login facade is initialized before any page is built.
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (pageController != null) {
            // Walks the page through pause, stop and destroy in lifecycle order.
            pageController.pause().stop().destroy();
        }
    }

    @Test
    public void detailPageMarksThePlaceOnTheMap() {
        PoiInfo place = new PoiInfo();
        place.id = "p1001";
        place.name = "西湖充电中心";
        place.address = "上城区南山路1号";
        place.latitude = 30.246;
        place.longitude = 120.155;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing runs yet: Robolectric only records the intent that the caller starts, and the
        // next line consumes it.
        SelfDrivingBizActivity.startPoiDetail(caller, place, "home", "home", 1, null, null, place.name, false, "");
        Intent intent = shadowOf(caller).getNextStartedActivity();

        pageController = Robolectric.buildActivity(SelfDrivingBizActivity.class, intent).setup();
        SelfDrivingBizActivity page = pageController.get();
        // Runs the work the page posted during setup, such as fragment transactions, before the
        // map is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        AtomicReference<DidiMap> map = new AtomicReference<>();
        // The callback only stores the map. The idle that follows is what lets the callback run,
        // so map.get() is filled in before the loop reads it.
        page.getMapAsync(map::set);
        shadowOf(Looper.getMainLooper()).idle();
        CollisionMarker pick = null;
        // Keeps the last CollisionMarker among the map's elements. If there is none, pick stays
        // null and the position assertions fail with a NullPointerException.
        for (IMapElement e : map.get().getElements()) {
            if (e instanceof CollisionMarker) {
                pick = (CollisionMarker) e;
            }
        }
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof PoiDetailDolphinFragment);
        // A tolerance of 1e-9 degrees means the marker must sit on the POI's exact coordinates,
        // not a rounded or shifted copy.
        assertEquals(30.246, pick.getPosition().latitude, 1e-9);
        assertEquals(120.155, pick.getPosition().longitude, 1e-9);
    }

    @Test
    public void aRecreatedPageShowsTheDetailAgain() {
        PoiInfo place = new PoiInfo();
        place.id = "p1001";
        place.name = "西湖充电中心";
        place.latitude = 30.246;
        place.longitude = 120.155;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelfDrivingBizActivity.startPoiDetail(caller, place, "home", "home", 1, null, null, place.name, false, "");
        // Same launch path as the first test: the captured intent builds the page.
        pageController = Robolectric.buildActivity(SelfDrivingBizActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the system rebuilds the page from its saved state (the restore toggle is off)
        pageController.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        SelfDrivingBizActivity page = pageController.get();
        // Exactly one fragment: the restored detail fragment must not be joined by a second one
        // added when the page starts again.
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof PoiDetailDolphinFragment);
    }
}
