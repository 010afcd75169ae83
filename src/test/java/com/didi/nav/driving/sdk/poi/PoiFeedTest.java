package com.didi.nav.driving.sdk.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.didi.nav.driving.sdk.poi.content.model.PoiContentData;
import com.didi.nav.driving.sdk.poi.content.viewmodel.PoiContentViewModel;
import com.didi.nav.driving.sdk.poi.top.model.PoiDetail;
import com.didi.nav.driving.sdk.poi.top.model.PoiTopListResponse;
import com.didi.nav.driving.sdk.poi.top.viewmodel.PoiTopViewModel;

import com.didi.unifylogin.api.OneLoginFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localserver.LocalServer;

/** Ranking and content lists (nav job 9): the pages' view models against the local POI feed. */
@RunWith(RobolectricTestRunner.class)
public class PoiFeedTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // the host app starts its login store before any self-driving page (InitialLauncher)
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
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
        assertEquals("Hangzhou East Railway Station", data.getPoiName());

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
