/*
 * Opens car management through the driving entrance link, or directly by page id. The tests add
 * cars through the add page and check the list, the server's refusal toast, the back button and
 * the fragments left after a recreate. setUp signs a driver in, points the driving API at the
 * local server and sets the city. tearDown destroys every controller in opened, signs out, clears
 * the shared car data and restores the previous city. Server answers come off the main thread, so
 * waitFor polls with the main looper idled.
 */
package com.didi.nav.driving.sdk.carmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.nav.driving.entrance.scheme.dididriving.DiDiDrivingEntranceActivity;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.nav.driving.sdk.net.DolphinApi;
import com.didi.unifylogin.api.OneLoginFacade;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.ServerAnswers;

/**
 * Car management, from the scheme link car_manage of a signed-in driver: a car added
 * with its plate (after the province of the driver's city) is listed; the same plate added again is
 * refused by the server with its reason; the list's back button, in sight, closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCarManagerActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Every controller a test builds, so tearDown can destroy them even when an assertion fails
     * first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The city to restore afterwards. It is an empty string when location had not succeeded.
     */
    private String previousCity;

    @Before
    public void setUp() throws Exception {
        // the host app starts its login store before any self-driving page (InitialLauncher)
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        // The entrance and car pages run as this signed-in driver.
        AppSignIn.signIn("13700137051");
        DolphinApi.getInstance().updateService(LocalServer.start());
        // the driver is in Hangzhou (an earlier test may have left the app in another city)
        previousCity = CFLocationManager.getInstance().isLocationSuccess()
                ? String.valueOf(CFLocationManager.getInstance().getCityId()) : "";
        CFLocationManager.getInstance().setCityId("5");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        AppSignIn.signOut();
        CarDataCenter.getInstance().clear();
        CFLocationManager.getInstance().setCityId(previousCity);
    }

    @Test
    public void aCarAddedWithItsPlateIsListedAndTheSamePlateIsRefused() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dididriving://selfdriving?target_page=car_manage&is_through_home=1"));
        ActivityController<DiDiDrivingEntranceActivity> entrance = Robolectric.buildActivity(DiDiDrivingEntranceActivity.class, link).setup();
        opened.add(entrance);
        // Robolectric records the started activity but does not launch it, so the test builds the
        // car page from that intent itself.
        Intent next = shadowOf(entrance.get()).getNextStartedActivity();
        assertEquals(UserCarManagerActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<UserCarManagerActivity> controller = Robolectric.buildActivity(UserCarManagerActivity.class, next).setup();
        opened.add(controller);
        UserCarManagerActivity page = controller.get();
        // the list shows the driver's cars (none yet) before add is tapped: its answer arriving
        // later would close the add page, as it does after a save
        waitFor(() -> CarDataCenter.getInstance().getVehicleInfos() != null);

        String plate = addCar(page, "A12345");
        RecyclerView list = page.findViewById(R.id.user_car_list);
        // One row listed and the add page gone (no plate field), which means the save finished and
        // the add page closed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && page.findViewById(R.id.car_number_edit) == null);
        list.measure(0, 0);
        // A RecyclerView creates its rows only on layout. Without measure and layout,
        // getChildAt(0) would be null and getLeft meaningless.
        list.layout(0, 0, 1080, 1920);
        TextView row = list.getChildAt(0).findViewById(R.id.user_list_item_name);
        // the plate starts with the province of the driver's city, Hangzhou (Zhejiang)
        assertEquals("浙 A12345", row.getText().toString());
        // with a margin from the page's edge
        assertTrue(row.getLeft() > 0);

        // Clears earlier toasts, so the wait below only ends on the toast from the second add.
        ShadowToast.reset();
        addCar(page, "A12345");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("车牌 " + plate + " 已添加", ShadowToast.getTextOfLatestToast());
        // The refused plate did not add a second car.
        assertEquals(1, CarDataCenter.getInstance().getVehicleInfos().size());
    }

    /** Fills in the add page as a user does; returns the whole plate (the page's province first). */
    private static String addCar(UserCarManagerActivity page, String number) throws Exception {
        page.findViewById(R.id.user_car_list_add).performClick();
        // Idling runs the posted switch to the add page, so its views can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // the add page fills in the province of the driver's city
        waitFor(() -> page.findViewById(R.id.tv_car_number_province_name) != null
                && ((TextView) page.findViewById(R.id.tv_car_number_province_name)).length() > 0);
        ((TextView) page.findViewById(R.id.car_number_edit)).setText(number);
        // the fuel type field fills in the first type
        page.findViewById(R.id.car_engine_type_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The province text is read from the page itself, so the expected plate matches whatever
        // province it filled in.
        String plate = ((TextView) page.findViewById(R.id.tv_car_number_province_name)).getText() + number;
        // The finish button is expected to be enabled once the plate and fuel type are filled in.
        assertTrue(page.findViewById(R.id.car_edit_finished).isEnabled());
        page.findViewById(R.id.car_edit_finished).performClick();
        return plate;
    }

    @Test
    public void theListsBackButtonIsInSightAndClosesThePage() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dididriving://selfdriving?target_page=car_manage&is_through_home=1"));
        ActivityController<DiDiDrivingEntranceActivity> entrance = Robolectric.buildActivity(DiDiDrivingEntranceActivity.class, link).setup();
        opened.add(entrance);
        Intent next = shadowOf(entrance.get()).getNextStartedActivity();
        ActivityController<UserCarManagerActivity> controller = Robolectric.buildActivity(UserCarManagerActivity.class, next).setup();
        opened.add(controller);
        UserCarManagerActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView back = page.findViewById(R.id.user_car_list_back);
        // A back button that is merely present is not enough: it must be shown, have an image and
        // have a non-zero size.
        assertTrue(back.isShown() && back.getDrawable() != null && back.getWidth() > 0 && back.getHeight() > 0);
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRecreatedPageShowsTheListOnce() throws Exception {
        // Opens the list page directly by its page id, without going through the entrance.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), UserCarManagerActivity.class)
                .putExtra(UserCarManagerActivity.PAGE_ID_PARAM_NAME, UserCarManagerActivity.PAGE_ID_SHOW_LIST);
        ActivityController<UserCarManagerActivity> controller = Robolectric.buildActivity(UserCarManagerActivity.class, list).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        // a rotation rebuilds the page with the list it had
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After the recreate, the page holds exactly one fragment, the restored list, rather than
        // a second list added on top.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /**
     * Polls until the condition holds, idling the main looper each pass so posted callbacks run.
     * The 20 ms sleep gives background answers time to arrive, and the test fails after 10 seconds
     * of wall-clock time.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
