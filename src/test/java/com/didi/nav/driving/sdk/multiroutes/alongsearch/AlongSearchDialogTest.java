/*
 * Opens AlongSearchDialog against a local server and drives its category list. setUp starts the
 * server and the login controller before each test. showCategories shows the dialog for a fixed
 * start and end with a given number of way points, waits until four categories load, lays the list
 * out and returns the first row. With no way points, tapping that row returns the places through
 * the callback. With three, nothing comes back and a toast is shown instead. waitFor polls a
 * condition for up to ten seconds, running main-looper work between checks.
 */
package com.didi.nav.driving.sdk.multiroutes.alongsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.hawaii.messagebox.prenav.overlay.model.AlongRouteInfo;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.net.model.AlongSearchResult;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import com.garmetro.charge.login.LoginController;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;
import localserver.ServerAnswers;

/**
 * Route selection: the along-route search lists the server's categories and finds a
 * category's places along the route; a route that already has three way points takes no more.
 */
@RunWith(RobolectricTestRunner.class)
public class AlongSearchDialogTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Before
    public void setUp() throws Exception {
        // The returned base address is not used here; the server only has to be running before the
        // dialog sends its requests.
        LocalServer.start();
        // the app's start hands the login to the self-driving provider that the requests read
        LoginController.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void categoryFindsItsPlacesAlongTheRouteInOrder() throws Exception {
        List<AlongSearchResult> results = new ArrayList<>();
        // A route with no way points, so a category tap is allowed to search.
        View charging = showCategories(0, results);
        assertEquals("充电站", ((TextView) charging.findViewById(R.id.tv_category_name)).getText().toString());

        charging.performClick();
        // onError also adds an entry (null), so a failed request ends the wait as well.
        waitFor(() -> !results.isEmpty());
        List<String> names = new ArrayList<>();
        // Display names are gathered in the order the first result lists them, so the assertion
        // also checks the order.
        for (AlongRouteInfo place : results.get(0).getResult()) {
            names.add(place.baseInfo.displayname);
        }
        assertEquals(Arrays.asList("西湖充电中心", "滨江公园充电站"), names);
    }

    @Test
    public void aFourthWayPointIsRefused() throws Exception {
        List<AlongSearchResult> results = new ArrayList<>();
        // Three way points already exist, so this tap should not produce any result.
        showCategories(3, results).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling, sleeping 500 ms and idling again gives any background request time to call back.
        // An empty list then means nothing came back, not that the answer had not arrived yet.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertEquals("最多添加3个途经点", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the dialog on a route with that many way points; returns the first category's row. */
    private static View showCategories(int wayPoints, List<AlongSearchResult> results) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlongSearchDialog dialog = new AlongSearchDialog(activity);
        // Start, end, trip id, route id, 5 and null are passed as they stand; wayPoints sets the
        // route's current way-point count.
        dialog.show(new LatLng(30.2500, 120.1500), new LatLng(30.2100, 120.2100), "trip-1", "route-1", 5, null, wayPoints,
                new AlongSearchDialog.AlongWaySearchCallback() {
                    @Override
                    public void onResult(AlongSearchResult result) {
                        results.add(result);
                    }

                    @Override
                    public void onError() {
                        results.add(null);
                    }
                });
        RecyclerView categories = dialog.findViewById(R.id.rv_category);
        // The categories load asynchronously, so the adapter is polled until it has rows, and then
        // exactly four are expected.
        waitFor(() -> categories.getAdapter().getItemCount() > 0);
        assertEquals(4, categories.getAdapter().getItemCount());
        // Width EXACTLY 1080 and height AT_MOST 1000, followed by layout, make the RecyclerView
        // create its child rows so getChildAt(0) is not null.
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        categories.layout(0, 0, 1080, 1000);
        return categories.getChildAt(0);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline of ten seconds. Each pass asserts it has not passed, so a stuck
        // condition fails with "timed out" rather than hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling before each sleep delivers callbacks that background threads posted to the
            // main looper, so the condition can become true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
