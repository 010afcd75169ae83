/*
 * Puts SelfDrivingRouteInfoAdapter into a horizontal RecyclerView in a bare activity and lays it
 * out so that route cards exist as child views. It then taps cards and checks the recorded click
 * callbacks, each route's selected flag, the title colour and the decoration view. route builds
 * entries that differ only in id, title and selected flag. time, distance and light count are
 * fixed, so they play no part in either check.
 */
package com.didi.nav.driving.sdk.multiroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.nav.driving.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Route selection: the route cards; a tap selects one route, a lone route stays as it is. */
@RunWith(RobolectricTestRunner.class)
public class SelfDrivingRouteInfoAdapterTest {

    @Test
    public void tappingACardSelectsThatRouteOnly() {
        // Three routes with the first selected; the test taps the second one.
        List<SelfDrivingRouteInfo> routes = Arrays.asList(route("r1", "推荐", true), route("r2", "时间短", false),
                route("r3", "距离短", false));
        List<String> picked = new ArrayList<>();
        RecyclerView list = show(routes, picked);

        // The title check confirms that child 1 is the "时间短" card before it is tapped.
        TextView second = list.getChildAt(1).findViewById(R.id.route_item_title);
        assertEquals("时间短", second.getText().toString());
        list.getChildAt(1).performClick();
        // Lets main-thread work posted by the click run before the results are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The listener fired once, with r2's id. The flags are read from the same route objects
        // passed to the adapter, so the adapter changes them in place.
        assertEquals(Arrays.asList("r2"), picked);
        assertFalse(routes.get(0).selected);
        assertTrue(routes.get(1).selected);
        int selectedColor = list.getResources().getColor(R.color.route_item_selected_color);
        assertEquals(selectedColor, ((TextView) list.getChildAt(1).findViewById(R.id.route_item_title)).getCurrentTextColor());
        // After the second card is selected, the third card's decoration view is expected to be
        // GONE.
        assertEquals(android.view.View.GONE, list.getChildAt(2).findViewById(R.id.item_decoration_view).getVisibility());
    }

    @Test
    public void aLoneRouteIgnoresTaps() {
        List<SelfDrivingRouteInfo> routes = Arrays.asList(route("r1", "推荐", true));
        List<String> picked = new ArrayList<>();
        RecyclerView list = show(routes, picked);
        // Tapping the only route calls no listener and leaves its selected flag set.
        list.getChildAt(0).performClick();
        assertTrue(picked.isEmpty());
        assertTrue(routes.get(0).selected);
    }

    /**
     * Builds a horizontal list inside a fresh activity, with the click listener writing into
     * picked.
     */
    private static RecyclerView show(List<SelfDrivingRouteInfo> routes, List<String> picked) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        SelfDrivingRouteInfoAdapter adapter = new SelfDrivingRouteInfoAdapter(routes);
        // Records only the route id of each click, in click order; the position is ignored.
        adapter.setItemClickListener((pos, routeID) -> picked.add(routeID));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Plain 1080 and 400 passed as measure specs carry mode UNSPECIFIED with those sizes. The
        // layout that follows fixes the bounds so that child views exist.
        list.measure(1080, 400);
        list.layout(0, 0, 1080, 400);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static SelfDrivingRouteInfo route(String id, String title, boolean selected) {
        SelfDrivingRouteInfo route = new SelfDrivingRouteInfo();
        route.routeID = id;
        route.title = title;
        route.time = "25分钟";
        route.distance = "12公里";
        route.lightCount = 3;
        route.selected = selected;
        return route;
    }
}
