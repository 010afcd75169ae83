/*
 * Exercises DestRecModel against a local server that is started before each test. A request for a
 * destination reports through the Answer callback, and the test pumps the main looper until a
 * result or an error arrives. A success must leave the destination itself out of the results and
 * list places in order of growing distance from it. A null destination must fail at once, before
 * requestData returns.
 */
package com.didi.nav.driving.sdk.destrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.nav.driving.sdk.destrec.viewmodel.DestRecModel;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import com.garmetro.charge.login.LoginController;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** Destination recommendation: places around the destination come from the POI server. */
@RunWith(RobolectricTestRunner.class)
public class DestRecModelTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Application app;

    /**
     * Starts the local server and the login controller before each test, so the request in the
     * test finds both ready.
     */
    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // the app's start hands the login to the self-driving provider that the requests read
        LoginController.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void recommendsThePlacesNearestTheDestination() throws Exception {
        BodyInfo.DstInfo dst = new BodyInfo.DstInfo();
        dst.poi_id = "p1002";
        dst.displayname = "杭州火车东站";
        dst.lat = 30.2910;
        dst.lng = 120.2130;
        Answer answer = new Answer();
        new DestRecModel(app).requestData(dst, answer);
        // Polls for up to 10 s. Each pass idles the main looper so callbacks posted there can run,
        // then sleeps 20 ms so the background request can progress. Once the deadline passes, the
        // assertion fails the test with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (answer.result == null && answer.error == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Any failure or empty callback leaves a non-null error here, so the test stops before
        // reading the result.
        assertEquals(null, answer.error);
        List<RpcPoi> places = answer.result.result;
        assertFalse(places.isEmpty());
        List<Double> distances = new ArrayList<>();
        for (RpcPoi place : places) {
            assertNotEquals("p1002", place.base_info.poi_id);
            // Distance is taken in plain degrees. For example, a place at 30.2920, 120.2140 gives
            // hypot(0.001, 0.001) ≈ 0.00141. That is enough for ordering, but it is not metres.
            distances.add(Math.hypot(place.base_info.lat - dst.lat, place.base_info.lng - dst.lng));
        }
        // Sorting a copy in natural order and comparing it to the original asserts that distances
        // never decrease. Equal distances still pass.
        List<Double> sorted = new ArrayList<>(distances);
        sorted.sort(null);
        assertEquals(sorted, distances);
    }

    @Test
    public void noDestinationFailsWithoutARequest() {
        Answer answer = new Answer();
        // The error is checked right after the call, with no looper pumping, so the failure must
        // be delivered synchronously.
        new DestRecModel(app).requestData(null, answer);
        assertNotNull(answer.error);
    }

    /**
     * Keeps the outcome of the last callback. A null failure is replaced by a generic exception,
     * and an empty response is also turned into an error, so every outcome ends the polling loop.
     */
    private static class Answer implements DestRecModel.RequestCallback {
        RpcRecSug result;
        IOException error;

        @Override
        public void onSuccess(RpcRecSug response) {
            result = response;
        }

        @Override
        public void onFailure(IOException e) {
            error = e == null ? new IOException("failed") : e;
        }

        @Override
        public void onDataEmpty() {
            error = new IOException("empty");
        }
    }
}
