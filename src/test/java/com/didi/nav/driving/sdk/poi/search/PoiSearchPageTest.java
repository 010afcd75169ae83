package com.didi.nav.driving.sdk.poi.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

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

/** POI search (nav job 7): the search page asks the POI server for the word and lists its places. */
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
        assertEquals(ids("p1006", "p1001", "p1011"), waitForList(openSearchPage()));
    }

    @Test
    public void theSearchBarOfTheResultPanelClosesThePage() throws Exception {
        SelfDrivingBizActivity page = openSearchPage();
        waitForList(page);
        page.findViewById(R.id.selfdriving_poi_search_view).findViewById(R.id.selfdriving_widget_search_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    private SelfDrivingBizActivity openSearchPage() {
        AddressParam<Object, Object> param = new AddressParam<>();
        RpcPoiBaseInfo here = new RpcPoiBaseInfo();
        here.lat = 30.2470;
        here.lng = 120.2100;
        param.currentAddress = here;
        param.targetAddress = here;
        param.query = "charging";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelfDrivingBizActivity.startPoiSearch(caller, param, "charging", "home", "home", 17f, 1);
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
