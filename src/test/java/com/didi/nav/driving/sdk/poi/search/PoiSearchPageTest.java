/*
 * Tests POI search end to end against a local server under Robolectric. One path follows a deep
 * link into the address search shown over the self-driving home and checks what is drawn over it.
 * The other tests open the result page directly through startPoiSearch. The page's searches are
 * debounced, so every wait loop steps Robolectric's clock in 100 ms steps and idles the main
 * looper. Each loop also sleeps a little real time so the server's reply can arrive, and gives up
 * after ten wall-clock seconds. drawnOver and its helpers rebuild the drawing order of the view
 * tree to find foreign views that overlap a target.
 */
package com.didi.nav.driving.sdk.poi.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.address.search.SearchAddressFragment;
import com.didi.nav.driving.entrance.scheme.dididriving.DiDiDrivingEntranceActivity;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.SelfDrivingBizActivity;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.unifylogin.api.OneLoginFacade;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.Rule;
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
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.ServerAnswers;

/**
 * POI search: the search page asks the POI server for the word and lists its places, their
 * names on the screen; a word without a match shows the error view. From the search_rec link the
 * address search opens over the self-driving home, nothing of the home drawn over it, and its
 * search key opens this result page.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchPageTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private ActivityController<SelfDrivingBizActivity> pageController;
    /**
     * Holds every extra controller a test builds, so tearDown can destroy them all along with
     * pageController.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        // The local server is started before each test. The failed-search test points the app at a
        // closed address and calls start again once it wants the server back.
        LocalServer.start();
    }

    @After
    public void tearDown() {
        if (pageController != null) {
            pageController.pause().stop().destroy();
        }
        for (ActivityController<?> controller : opened) {
            // Each controller is taken down in lifecycle order, just like the page.
            controller.pause().stop().destroy();
        }
        // the pages' taps (UtilsFunction.isFastClick) were timed on this test's clock: a tap elsewhere
        // leaves the next test's first tap free
        UtilsFunction.isFastClick(new View(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theSearchRecLinkSearchesOverTheHomeAndItsSearchKeyOpensTheResultPage() throws Exception {
        // a tap within a second of the last one is dropped (UtilsFunction.isFastClick): one elsewhere
        UtilsFunction.isFastClick(new View(RuntimeEnvironment.getApplication()));
        // A deep link asking the entrance activity for the search_rec target page.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dididriving://selfdriving?target_page=search_rec"));
        // The entrance only forwards: it starts another activity, which the next line captures.
        ActivityController<DiDiDrivingEntranceActivity> entrance = Robolectric.buildActivity(DiDiDrivingEntranceActivity.class, link).setup();
        opened.add(entrance);
        Intent next = shadowOf(entrance.get()).getNextStartedActivity();
        // The home's class is read from the forwarded intent rather than named in the test.
        ActivityController<? extends Activity> homeController = Robolectric.buildActivity(activityClass(next), next).setup();
        opened.add(homeController);
        FragmentActivity home = (FragmentActivity) homeController.get();
        // The address search field is added later by a fragment, so the test waits until it exists
        // before looking it up.
        waitFor(() -> home.findViewById(com.didi.address.R.id.edit_search_address) != null);
        // The fragment is looked up by a tag equal to its simple class name. Its root view is what
        // drawnOver treats as part of the page.
        View search = home.getSupportFragmentManager().findFragmentByTag(SearchAddressFragment.class.getSimpleName()).getView();
        EditText box = home.findViewById(com.didi.address.R.id.edit_search_address);

        // a word without a place: the error view with its icon
        box.setText("Qwxyz");
        TextView error = home.findViewById(com.didi.address.R.id.text_error_title);
        // Typing only starts the debounced search. waitFor moves the clock until the error title
        // is shown with the no-result text.
        waitFor(() -> error.isShown() && home.getString(com.didi.address.R.string.address_no_search_result).contentEquals(error.getText()));
        assertTrue(home.findViewById(com.didi.address.R.id.image_error).isShown());
        // then a word with places: the rows, the error view gone with its icon
        box.setText("充电");
        ListView list = home.findViewById(com.didi.address.R.id.list_content);
        // Rows exist only once the child count exceeds the header count.
        waitFor(() -> list.isShown() && list.getChildCount() > list.getHeaderViewsCount());
        assertTrue(!home.findViewById(com.didi.address.R.id.image_error).isShown());
        // nothing of the home (title bar, map buttons) is drawn over the search field or the rows
        assertEquals(new ArrayList<View>(), drawnOver(box, search));
        // Starts past the headers and checks only rows that are actually shown.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            if (list.getChildAt(i).isShown()) {
                assertEquals(new ArrayList<View>(), drawnOver(list.getChildAt(i), search));
            }
        }

        // the keyboard's search key goes on to the result page, which lists the word's places
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // peek leaves the intent in place, so the following getNextStartedActivity can still
        // consume it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent result = shadowOf(home).getNextStartedActivity();
        assertEquals(SelfDrivingBizActivity.class.getName(), result.getComponent().getClassName());
        // The typed word travels to the result page in the extra_poi_search_query extra.
        assertEquals("充电", result.getStringExtra("extra_poi_search_query"));
        pageController = Robolectric.buildActivity(SelfDrivingBizActivity.class, result).setup();
        assertTrue(waitForList(pageController.get()).contains("p1001"));
    }

    /** The views outside the page drawn over the given view (later in drawing order, on its place). */
    private static List<View> drawnOver(View target, View page) {
        List<View> order = new ArrayList<>();
        drawn(target.getRootView(), order);
        Rect place = onScreen(target);
        List<View> over = new ArrayList<>();
        for (View view : order.subList(order.indexOf(target) + 1, order.size())) {
            // A ViewGroup without a background draws nothing itself. Its children are judged on
            // their own as they come up in the order.
            boolean paints = !(view instanceof ViewGroup) || view.getBackground() != null;
            if (paints && !within(view, target) && !within(view, page) && Rect.intersects(place, onScreen(view))) {
                over.add(view);
            }
        }
        return over;
    }

    /**
     * Pre-order walk. A view that is not VISIBLE, or whose alpha is 0, is skipped together with
     * its whole subtree, since nothing under it can be seen.
     */
    private static void drawn(View view, List<View> order) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        order.add(view);
        // The instanceof test in the loop condition stops leaf views from entering the loop at
        // all.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            drawn(((ViewGroup) view).getChildAt(i), order);
        }
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Example: a view at screen position (0, 120) that is 1080 by 150 gives Rect(0, 120, 1080,
        // 270).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static boolean within(View view, View group) {
        // Walks up the parent chain and stops when a parent is not a View, as at the root of the
        // window. A view counts as within itself.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The cast is unchecked. A class name that cannot be loaded becomes an AssertionError
            // so the test fails instead of throwing a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // The ten-second limit is wall-clock time. Simulated time moves 100 ms per round, so the
        // 600 ms debounce passes after about six rounds.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // the search page asks for a word 600 ms after the last key
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            shadowOf(Looper.getMainLooper()).idle();
            // Real time must pass as well, so that the local server's response on another thread
            // can reach the page.
            Thread.sleep(20);
        }
    }

    @Test
    public void searchPageListsThePlacesMatchingTheWordNearestFirst() throws Exception {
        SelfDrivingBizActivity page = openSearchPage("充电");
        // The expected order is the server's result order, which the test name describes as
        // nearest first from the caller's position.
        assertEquals(ids("p1006", "p1001", "p1011"), waitForList(page));
        // the result panel slides to its list height: the first place's name is on the screen
        ListView list = page.findViewById(R.id.search_result);
        int[] at = new int[2];
        long end = System.currentTimeMillis() + 10_000;
        // Advancing the clock drives the panel's slide. The loop rereads the first row name's
        // screen y until it is no longer negative, which means above the screen.
        do {
            assertTrue("name above the screen at " + at[1], System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            shadowOf(Looper.getMainLooper()).idle();
            list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.sug_name).getLocationOnScreen(at);
        } while (at[1] < 0);
        TextView name = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.sug_name);
        assertTrue(name.isShown());
        // The shown name must be the displayname of the adapter item at the first position after
        // the headers.
        assertEquals(((RpcPoi) list.getAdapter().getItem(list.getHeaderViewsCount())).base_info.displayname, name.getText().toString());
        // its distance from the user (4338 m) as the app words distances
        assertEquals("4.3公里", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.search_distance)).getText().toString());
    }

    @Test
    public void aWordWithoutMatchShowsTheErrorView() throws Exception {
        SelfDrivingBizActivity page = openSearchPage("Qwxyz");
        View error = page.findViewById(R.id.error_view);
        long end = System.currentTimeMillis() + 10_000;
        // Same clock-and-sleep polling as waitFor, here waiting for the error view to become
        // visible.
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
    public void aSearchThatFailedIsAskedAgainFromTheErrorView() throws Exception {
        // the POI server is down for the first search: the error view offers a refresh
        System.setProperty("didi.map.server", LocalServer.closedAddress());
        SelfDrivingBizActivity page = openSearchPage("充电");
        TextView error = page.findViewById(R.id.text_error);
        // Waiting for a click listener as well as visibility means the page has set up the
        // refresh, not just a message.
        waitFor(() -> error.isShown() && error.hasOnClickListeners());
        // the server is back: the refresh lists the word's places
        LocalServer.start();
        // The click asks for the same word again, this time answered by the restarted server.
        error.performClick();
        assertEquals(ids("p1006", "p1001", "p1011"), waitForList(page));
    }

    @Test
    public void theSearchBarOfTheResultPanelClosesThePage() throws Exception {
        SelfDrivingBizActivity page = openSearchPage("充电");
        waitForList(page);
        // The action is looked up inside the page's search view, since the same id may appear
        // elsewhere on the page.
        page.findViewById(R.id.selfdriving_poi_search_view).findViewById(R.id.selfdriving_widget_search_action).performClick();
        // Runs the click's posted work so the finish has happened before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /**
     * Builds the address parameters with the current and target address at the same point, then
     * launches the page as a caller would. It captures the intent and builds the page into
     * pageController so tearDown will close it.
     */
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

    /**
     * Waits until the result list exists and has data rows, then returns their poi_ids in list
     * order. Data rows are the adapter count minus headers and footers: for example, 5 items with
     * one header and one footer give three ids, read from adapter positions 1 to 3.
     */
    private static List<String> waitForList(Activity page) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        ListView list;
        // findViewById returns null until the result list has been inflated, so null also means
        // keep waiting.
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

    /**
     * Builds a list of ids that assertEquals compares element by element with the list waitForList
     * returns.
     */
    private static List<String> ids(String... ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids) {
            list.add(id);
        }
        return list;
    }
}
