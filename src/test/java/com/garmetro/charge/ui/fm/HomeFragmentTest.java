/*
 * Runs the home fragment inside an AppCompat activity against the local server. setUp prepares the
 * app's singletons, the location and a sticky event; open() builds the activity and adds the
 * fragment. Each test then polls the main looper with waitFor until the station list, markers,
 * popups or toasts show what the backend answered. Tests click through the map, list rows, filter
 * sheet, detail popup and new-user popup, checking text with allText and placement with
 * assertApart. tearDown waits for server answers, destroys the page, dismisses dialogs, and undoes
 * the property and sign-in a test set, because these outlive a test in the process.
 */
package com.garmetro.charge.ui.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.outer.model.Marker;
import com.garmetro.charge.R;
import com.garmetro.charge.config.AppConfig;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.utils.EventBusUtils;
import com.garmetro.charge.utils.EventMessage;
import com.garmetro.charge.utils.PromotionLabelManager;
import com.garmetro.charge.utils.VerticalTextview;
import com.garmetro.charge.login.AppSignIn;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.model.StationDataBean;
import com.garmetro.charge.scan.ScanActivity;
import com.garmetro.charge.scan.ScanUtil;
import com.garmetro.charge.widget.BottomDetailPopup;
import com.garmetro.charge.widget.BottomRightFilterPopup;
import com.garmetro.charge.widget.NewUserPopup;
import com.garmetro.garvilix.hybrid.module.HybridModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weldavel.biz_core.model.ApiUrlFactory;
import com.weldavel.biz_core.network.OilNetworkManager;
import com.weldavel.biz_core.utils.UIUtils;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** The home tab as its activity hosts it, against the local station backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Held so tearDown can destroy the activity. A test that opens twice replaces it, which leaves
     * the last page to tearDown.
     */
    private ActivityController<AppCompatActivity> controller;
    /**
     * Set by open(); listed() and the tests read its binding directly.
     */
    private HomeFragment fragment;

    @Before
    public void setUp() throws Exception {
        // These initialisations and the server start run before every test and ahead of open(), so
        // each page starts against a running local server.
        UIUtils.init(RuntimeEnvironment.getApplication());
        LoginController.getInstance().init(RuntimeEnvironment.getApplication());
        OilNetworkManager.init(RuntimeEnvironment.getApplication());
        LocalServer.start();
        // the user stands at Wulin Square, Hangzhou
        CFLocationManager.getInstance().setLOC_LAT(30.2741);
        CFLocationManager.getInstance().setLOC_LNG(120.1551);
        // and the main screen has told its pages the location is set (a sticky event)
        EventBusUtils.postSticky(new EventMessage<>(1000, null));
    }

    @After
    public void tearDown() throws Exception {
        // the page takes its answers, then closes as the app closes it (its view leaves the process-wide EventBus):
        // left open, it heard later tests' logouts and asked for its list and new-user offers again in their time
        ServerAnswers.awaitAll();
        // controller stays null in a test that never calls open(), such as the search-hint test,
        // and isDestroyed skips a page that a test has already destroyed.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // popups left open would keep the next page's popups away
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every dialog that was shown is dismissed, not only the latest one.
            dialog.dismiss();
        }
        // Removes the closed-server domain that the failed-request test sets, so later tests reach
        // the local server again.
        System.clearProperty(ApiUrlFactory.LOCAL_API_DOMAIN);
        // Each test therefore starts signed out unless it signs in itself.
        AppSignIn.signOut();
    }

    private void open() {
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        // The AppCompat theme is set before setup(), because AppCompat views need it when the
        // activity's content is created.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        fragment = new HomeFragment();
        // commitNow adds the fragment synchronously, so its view and binding exist when open()
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /**
     * Runs up to 600 rounds of a 10 ms sleep followed by an idle of the due main-looper tasks,
     * about six seconds, and fails with "timed out" if the condition never holds. It then runs 30
     * more rounds, about 0.3 s, so work that follows the awaited change is done before the test
     * asserts.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<StationDataBean> listed() {
        // The stations that the list layout holds, in its order.
        return fragment.mBinding.chargeHomeUpperLayout.getmStationFullList();
    }

    @Test
    public void searchHintsWithoutKeysStillScroll() {
        // A list of one text with an empty key list; the listener records each text it is handed.
        VerticalTextview hints = new VerticalTextview(RuntimeEnvironment.getApplication());
        hints.setAnimTime(300);
        List<String> heard = new ArrayList<>();
        hints.OnVerticalTextviewListener((text, key) -> heard.add(text));
        hints.setTextList(new ArrayList<>(List.of("充电站")), new ArrayList<>());
        hints.startAutoScroll();
        // idle() runs only tasks that are due now without moving the clock, so the test expects
        // exactly the first text, once.
        shadowOf(Looper.getMainLooper()).idle();
        hints.stopAutoScroll();
        assertEquals(List.of("充电站"), heard);
    }

    @Test
    public void listsNearbyStationsNearestFirstAndTheTypeFilterNarrowsThem() throws Exception {
        PromotionLabelManager.getPromotionLabelList().clear(); // kept per process
        AppSignIn.signIn("13800138000"); // a user with orders
        open();
        // The test waits for both the six stations and a visible filter button, so the filter step
        // below can click it.
        waitFor(() -> listed().size() == 6 && fragment.mBinding.topFilterLayout.findViewById(R.id.right_filter_ll).getVisibility() == View.VISIBLE);
        assertEquals("st-1001", listed().get(0).getFullStationId());
        // Distances must not decrease from one row to the next; equal neighbours are allowed.
        for (int i = 1; i < listed().size(); i++) {
            assertTrue(listed().get(i - 1).getDistance() <= listed().get(i).getDistance());
        }
        assertEquals(6, fragment.mBinding.mapView.getMap().getMarkers().size());
        // the first row: the price and the gun counts side by side, under the name
        View row = fragment.mBinding.chargeHomeUpperLayout.getStationRv().getChildAt(0);
        assertApart(row, R.id.station_name_tv, R.id.price_value_tv, R.id.price_value_tv_unit,
                R.id.fast_free_gun_num_tv, R.id.fast_total_gun_num_tv);
        // its parking promotion starts at the row's margin, where the name above it does
        TextView parking = row.findViewById(R.id.parking_info_tv);
        assertEquals("全天免费", parking.getText().toString());
        int[] nameAt = new int[2];
        int[] parkingAt = new int[2];
        row.findViewById(R.id.station_name_tv).getLocationInWindow(nameAt);
        parking.getLocationInWindow(parkingAt);
        assertEquals(nameAt[0], parkingAt[0]);
        // its labels once each, and the promotion the backend answers for it
        waitFor(() -> allText(fragment.mBinding.chargeHomeUpperLayout.getStationRv().getChildAt(0)).contains("|服务费8折|"));
        String labels = allText(fragment.mBinding.chargeHomeUpperLayout.getStationRv().getChildAt(0));
        // An indexOf equal to lastIndexOf means the text appears at most once. Because it has '|'
        // on both sides, it matches a whole text, not part of a longer one.
        assertEquals(labels, labels.indexOf("|免费停车|"), labels.lastIndexOf("|免费停车|"));
        assertEquals(labels, labels.indexOf("|24小时|"), labels.lastIndexOf("|24小时|"));

        // the filter sheet: station type "slow" (index 2 after the default "all"), then finish
        fragment.mBinding.topFilterLayout.findViewById(R.id.right_filter_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = shownPopup(BottomRightFilterPopup.class);
        RecyclerView types = sheet.findViewById(R.id.station_list_rv);
        // RecyclerView creates and binds item views only during layout, so the sheet's list is
        // measured at 1080 wide and up to 1920 tall and laid out by hand. Without this,
        // findViewHolderForAdapterPosition(2) would return null.
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        types.layout(0, 0, 1080, types.getMeasuredHeight());
        // The click goes to the first TextView in item 2.
        firstText(types.findViewHolderForAdapterPosition(2).itemView).performClick();
        sheet.findViewById(R.id.finish_bt).performClick();
        // The wait expects three of the six stations, and each one shown must report a slow-charge
        // count above zero.
        waitFor(() -> listed().size() == 3);
        for (StationDataBean station : listed()) {
            assertTrue(station.getSlowChargeNum() > 0);
        }
    }

    @Test
    public void tappingAStationMarkerOpensItsDetailWithPriceAndGuns() throws Exception {
        open();
        waitFor(() -> fragment.mBinding.mapView.getMap().getMarkers().size() == 6);
        // Markers carry their StationDataBean as a tag, and the loop keeps the last marker whose
        // station id matches.
        Marker marker = null;
        for (Marker m : fragment.mBinding.mapView.getMap().getMarkers()) {
            if ("st-1004".equals(((StationDataBean) m.getTag()).getFullStationId())) {
                marker = m;
            }
        }
        assertNotNull(marker);
        fragment.mBinding.mapView.getMap().performMarkerClick(marker);
        shadowOf(Looper.getMainLooper()).idle();
        BottomDetailPopup popup = shownPopup(BottomDetailPopup.class);
        String text = allText(popup);
        assertTrue(text, text.contains("钱江新城超充站"));
        assertTrue(text, text.contains("1.72"));
        assertTrue(text, text.contains("11"));
        // split with a limit of -1 keeps trailing empty pieces, so pieces minus one counts the
        // occurrences. A text holding the label once splits into 2 pieces, a count of 1, even when
        // the label ends the text.
        assertEquals(text, 1, text.split("\\|免费停车\\|", -1).length - 1); // each label once
        // the name, the price with the guns, and the scan button each in their own place
        popup.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // With the exact 1080 by 1920 measure above, this layout gives the popup's views real
        // window bounds for assertApart.
        popup.getRootView().layout(0, 0, 1080, 1920);
        assertApart(popup, R.id.station_name_tv, R.id.price_value_tv, R.id.fast_free_gun_num_tv,
                R.id.fast_total_gun_num_tv, R.id.to_scan);

        // the sheet's scan button, signed in: the code the scan page hands back opens one page, code-scan
        AppSignIn.signIn("13700137077");
        popup.findViewById(R.id.to_scan).performClick();
        // The scan page is started for a result, and its intent is kept so the result can be
        // delivered against it.
        Intent scan = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // A start for a result may also sit in the plain started-activity queue. The queue is
        // emptied here, so the check after the result sees only what the result opened.
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // the scan page itself
        }
        // The scanned text comes back under ScanUtil.SCAN_RESULT, as the scan page's answer.
        shadowOf(controller.get()).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(ScanUtil.SCAN_RESULT, "https://charge.example/qr.jsf/66220101.008.1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(next);
        HybridModel page = (HybridModel) next.getSerializableExtra("hybridModel");
        // The scan text is URL-encoded into the query: ':' becomes %3A and each '/' becomes %2F.
        // The page may carry its URL in a HybridModel extra or as the intent's data, and either
        // must match.
        assertEquals(AppConfig.CODE_SCAN + "&scanResult=https%3A%2F%2Fcharge.example%2Fqr.jsf%2F66220101.008.1",
                page != null ? page.getUrl() : next.getDataString());
        // A second started page would fail here, because the result must open exactly one.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aStationPastItsPowerLimitWindowStillOffersTheScan() throws Exception {
        open();
        waitFor(() -> fragment.mBinding.mapView.getMap().getMarkers().size() == 6);
        Marker marker = fragment.mBinding.mapView.getMap().getMarkers().get(0);
        // the station's data carries a power-limit window that has already ended
        Gson gson = new Gson();
        // The marker's bean goes through Gson to JSON and gains a powerLimitStrategy whose end
        // (2000) lies before nowTime (3000). It is then read back as a new bean and set as the
        // tag, so the detail popup sees a window that has closed.
        JsonObject station = gson.toJsonTree(marker.getTag()).getAsJsonObject();
        JsonObject window = new JsonObject();
        window.addProperty("startLimitTime", 1000L);
        window.addProperty("endLimitTime", 2000L);
        window.addProperty("nowTime", 3000L);
        station.add("powerLimitStrategy", window);
        marker.setTag(gson.fromJson(station, StationDataBean.class));

        fragment.mBinding.mapView.getMap().performMarkerClick(marker);
        shadowOf(Looper.getMainLooper()).idle();
        TextView scan = shownPopup(BottomDetailPopup.class).findViewById(R.id.to_scan);
        // The scan button must still show its plain scan label.
        assertEquals("扫码充电", scan.getText().toString());
    }

    @Test
    public void newUserBoxShowsForANewUserOnly() throws Exception {
        open();
        // tearDown signs out after each test, so this first open runs without a signed-in user,
        // and such a user must see the box with three stair rules.
        waitFor(() -> fragment.mBinding.newuserBox.newuserboxCon.getVisibility() == View.VISIBLE);
        waitFor(() -> fragment.mBinding.newuserBox.recyclerStairRules.getAdapter() != null);
        assertEquals(3, fragment.mBinding.newuserBox.recyclerStairRules.getAdapter().getItemCount());
        // the new-user popup: tapping its picture claims the activity
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NewUserPopup.class) != null);
        // its picture is the one the activity names, served by the local server, not the fallback
        ImageView picture = shownPopup(NewUserPopup.class).findViewById(R.id.img_bg);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        picture.performClick();
        // showedToast is true if any toast had this text, and the next line also requires it to be
        // the latest one.
        waitFor(() -> ShadowToast.showedToast("领取成功"));
        // the reply is the grab's own, not the gateway's: no error toast follows
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The first page is destroyed before the second open, so only one home page is alive at a
        // time. controller is then replaced, and tearDown handles the new one.
        controller.destroy();

        AppSignIn.signIn("13800138000"); // a user with orders
        open();
        waitFor(() -> listed().size() == 6);
        // By the time the list of six has loaded, the box must be GONE for the user with orders.
        assertEquals(View.GONE, fragment.mBinding.newuserBox.newuserboxCon.getVisibility());
    }

    @Test
    public void aFailedRequestShowsTheErrorState() throws Exception {
        // The property is set before open(), so the page's first request already goes to the
        // closed address.
        System.setProperty(ApiUrlFactory.LOCAL_API_DOMAIN, LocalServer.closedAddress());
        open();
        View empty = fragment.mBinding.chargeHomeUpperLayout.getEmptyLayout();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fragment.mBinding.chargeHomeUpperLayout.getBtRefresh().getVisibility());
        assertEquals(0, fragment.mBinding.mapView.getMap().getMarkers().size());
    }

    /** The views of these ids in the given view are laid out, each where no other of them is. */
    private static void assertApart(View parent, int... ids) {
        // Bounds are in window coordinates, so views with different parents can be compared.
        Rect[] bounds = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            View view = parent.findViewById(ids[i]);
            assertNotNull(view);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            bounds[i] = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            // A zero width or height gives an empty Rect, which is reported as not laid out.
            assertFalse(parent.getResources().getResourceEntryName(ids[i]) + " is not laid out", bounds[i].isEmpty());
            // Each new view is compared with every earlier one, so each pair is checked once.
            // Rect.intersects needs a shared area: bounds spanning 0..10 and 10..20 only touch
            // each other, and they pass.
            for (int j = 0; j < i; j++) {
                assertFalse(parent.getResources().getResourceEntryName(ids[j]) + " " + bounds[j] + " overlaps "
                        + parent.getResources().getResourceEntryName(ids[i]) + " " + bounds[i],
                        Rect.intersects(bounds[i], bounds[j]));
            }
        }
    }

    /** The popup of the given type in the dialog shown last. */
    private static <T extends View> T shownPopup(Class<T> type) {
        // Only the latest dialog is searched, and it must still be showing, so a popup dismissed
        // earlier cannot match.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        T popup = find(dialog.getWindow().getDecorView(), type);
        assertNotNull(popup);
        return popup;
    }

    /**
     * Walks depth-first, the view itself before its children in order. The first match wins, and
     * null means there is none in the tree. For a view that is not a ViewGroup, the loop condition
     * ends the walk at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Follows the same walk as find, for the first TextView; subclasses such as Button count as
     * well.
     */
    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = firstText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects texts in pre-order, each followed by '|', so texts "A" then "B" give "A|B|". A
     * search for '|X|' therefore matches X as a whole text, unless X is the first text in the
     * tree.
     */
    private static String allText(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
