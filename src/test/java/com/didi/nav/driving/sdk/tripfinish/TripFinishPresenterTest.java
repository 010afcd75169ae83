/*
 * Robolectric tests for TripFinishPresenter that send a built TripInfo to the local server and
 * read back what the presenter hands its view. setUp must run first: it points DolphinApi at the
 * local server and initialises the login controller. request() attaches a recording view before
 * asking for the trip. It then spins the main looper until the view holds a response or an error.
 * The trip() and poi() helpers build a trip lasting 20 minutes between two named coordinates, or
 * one with no end place.
 */
package com.didi.nav.driving.sdk.tripfinish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.nav.driving.sdk.net.DolphinApi;
import com.didi.nav.driving.sdk.tripfinish.model.TripInfo;
import com.didi.nav.driving.sdk.tripfinish.model.TripPOI;
import com.didi.nav.driving.sdk.tripfinish.model.TripPoint;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import com.garmetro.charge.login.LoginController;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** Trip finish: the overview of a finished trip comes from the server's replay. */
@RunWith(RobolectricTestRunner.class)
public class TripFinishPresenterTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every presenter request goes to the local server started here rather than to the default
        // service.
        DolphinApi.getInstance().updateService(LocalServer.start());
        app = RuntimeEnvironment.getApplication();
        // the app's start hands the login to the self-driving provider that the requests read
        LoginController.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void overviewShowsTheTripsPlacesDistanceAndTime() throws Exception {
        TripInfo trip = trip(poi("西湖", 30.2590, 120.1388), poi("杭州火车东站", 30.2906, 120.2128));
        View view = request(trip);
        // A successful answer leaves error null; the view's two fields are filled by separate
        // callbacks.
        assertNull(view.error);
        assertEquals("西湖", view.response.startName);
        assertEquals("杭州火车东站", view.response.endName);
        // time, distance, average speed: the order the summary view fills its cells in
        assertEquals("20", view.response.tripDatas.get(0).data);
        assertEquals("7.9", view.response.tripDatas.get(1).data);
        // The summary text must repeat the same distance as the second data cell.
        assertTrue(view.response.summary.text.contains("7.9"));
        assertEquals(2, view.response.traj.points.size());
    }

    @Test
    public void tripWithoutAnEndIsReportedAsFailed() throws Exception {
        // With a null end place the presenter reports failure code "1" through onFailed and never
        // calls showView.
        View view = request(trip(poi("西湖", 30.2590, 120.1388), null));
        assertNull(view.response);
        assertEquals("1", view.error);
    }

    /**
     * Uses a fresh presenter for each call so no state carries over between tests.
     */
    private View request(TripInfo trip) throws Exception {
        TripFinishPresenter presenter = new TripFinishPresenter();
        View view = new View();
        presenter.attachView(view);
        presenter.getTripFinishInfo(app, trip);
        // Wall-clock deadline of 10 seconds; the assertion inside the loop fails with "timed out"
        // once it passes.
        long end = System.currentTimeMillis() + 10_000;
        while (view.response == null && view.error == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs callbacks posted to the main looper, where the presenter delivers its result.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the background request time to progress between idles.
            Thread.sleep(20);
        }
        return view;
    }

    private static TripInfo trip(TripPOI start, TripPOI end) {
        TripInfo trip = new TripInfo();
        trip.ID = "trip-1";
        trip.startNaviTimeSec = 1_700_000_000L;
        trip.endNaviTimeSec = trip.startNaviTimeSec + 20 * 60;
        trip.startPOI = start;
        trip.endPOI = end;
        return trip;
    }

    private static TripPOI poi(String name, double lat, double lng) {
        TripPOI poi = new TripPOI();
        poi.name = name;
        poi.point = new TripPoint();
        poi.point.latitude = lat;
        poi.point.longitude = lng;
        return poi;
    }

    /**
     * Keeps only the last response or error; the polling loop in request() stops as soon as either
     * is non-null.
     */
    private static class View implements ITripFinishView {
        TripFinishResponse response;
        String error;

        @Override
        public void showView(TripFinishResponse tripFinishResponse) {
            response = tripFinishResponse;
        }

        @Override
        public void onFailed(String res) {
            error = res;
        }
    }
}
