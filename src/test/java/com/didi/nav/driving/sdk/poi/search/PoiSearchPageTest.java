package com.didi.nav.driving.sdk.poi.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.SelfDrivingBizActivity;
import com.didi.unifylogin.api.OneLoginFacade;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * POI search (nav job 7): the search page asks the POI server for the word and lists its places, their
 * names on the screen; a word without a match shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchPageTest {
    private ActivityController<SelfDrivingBizActivity> pageController;

    @Before
    public void setUp() throws Exception {
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        LocalServer.start();
    }

    @After
    public void tearDown() {
        if (pageController != null) {
            pageController.pause().stop().destroy();
        }
    }

    @Test
    public void searchPageListsThePlacesMatchingTheWordNearestFirst() throws Exception {
        SelfDrivingBizActivity page = openSearchPage("充电");
        assertEquals(ids("p1006", "p1001", "p1011"), waitForList(page));
        // the result panel slides to its list height: the first place's name is on the screen
        ListView list = page.findViewById(R.id.search_result);
        int[] at = new int[2];
        long end = System.currentTimeMillis() + 10_000;
        do {
            assertTrue("name above the screen at " + at[1], System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            shadowOf(Looper.getMainLooper()).idle();
            list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.sug_name).getLocationOnScreen(at);
        } while (at[1] < 0);
        TextView name = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.sug_name);
        assertTrue(name.isShown());
        assertEquals(((RpcPoi) list.getAdapter().getItem(list.getHeaderViewsCount())).base_info.displayname, name.getText().toString());
        // its distance from the user (4338 m) as the app words distances
        assertEquals("4.3公里", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.search_distance)).getText().toString());
    }

    @Test
    public void aWordWithoutMatchShowsTheErrorView() throws Exception {
        SelfDrivingBizActivity page = openSearchPage("Qwxyz");
        View error = page.findViewById(R.id.error_view);
        long end = System.currentTimeMillis() + 10_000;
        while (error.getVisibility() != View.VISIBLE) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(page.getString(R.string.selfdriving_poi_search_no_result_text),
                ((TextView) error.findViewById(R.id.text_error)).getText().toString());
    }

    @Test
    public void theSearchBarOfTheResultPanelClosesThePage() throws Exception {
        SelfDrivingBizActivity page = openSearchPage("充电");
        waitForList(page);
        page.findViewById(R.id.selfdriving_poi_search_view).findViewById(R.id.selfdriving_widget_search_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    private SelfDrivingBizActivity openSearchPage(String word) {
        AddressParam<Object, Object> param = new AddressParam<>();
        RpcPoiBaseInfo here = new RpcPoiBaseInfo();
        here.lat = 30.2470;
        here.lng = 120.2100;
        param.currentAddress = here;
        param.targetAddress = here;
        param.query = word;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelfDrivingBizActivity.startPoiSearch(caller, param, word, "home", "home", 17f, 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        pageController = Robolectric.buildActivity(SelfDrivingBizActivity.class, intent).setup();
        return pageController.get();
    }

    private static List<String> waitForList(Activity page) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        ListView list;
        while ((list = page.findViewById(R.id.search_result)) == null
                || list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> shown = new ArrayList<>();
        int count = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < count; i++) {
            shown.add(((RpcPoi) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).base_info.poi_id);
        }
        return shown;
    }

    private static List<String> ids(String... ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids) {
            list.add(id);
        }
        return list;
    }
}
