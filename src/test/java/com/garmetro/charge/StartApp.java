package com.garmetro.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.common.map.MapView;
import com.didi.map.outer.map.DidiMap;
import com.didi.thanos.weex.manager.ThanosBundleManager;
import com.didi.unifylogin.view.OneLoginActivity;
import com.garmetro.charge.config.AppConfig;
import com.garmetro.charge.launch.LocalLauncherActivity;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.ui.ac.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.LoginApi;

/**
 * Starts the program as its host would: ChargeApplication, then the launcher with its consent
 * dialog, agreeing, MainActivity, the sign-in from the home's tip, and each bottom tab. Every
 * screen's name is printed and its picture written to target/screens/NN-name.png.
 *
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Relative to the working directory the tests run in.
     */
    private static final File SCREENS = new File("target/screens");
    /** The phone of the user who signs in (new to the sign-in service). */
    private static final String PHONE = "13700137001";
    /**
     * Numbers the pictures in the order they are taken.
     */
    private int mShot;

    @BeforeClass
    public static void startServer() throws Exception {
        // the app's host settings point at the local server when it starts
        LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    @After
    public void nextProcessStartsWithoutConsent() {
        // the state is kept per process: the next test's ChargeApplication must not see it
        PrivacyUtils.saveState(-1);
    }

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        // the storage a phone reports (64 GB, 20 GB free), which the upgrade check reads
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 5242880, 5242880);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<LocalLauncherActivity> launcher =
                Robolectric.buildActivity(LocalLauncherActivity.class, launch).setup();
        // Runs the launcher's posted work so the consent dialog is showing before it is looked up.
        idle();
        shot("launcher", launcher.get().getWindow().getDecorView());

        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("the consent dialog shows on the first start", consent);
        shot("consent", consent.getWindow().getDecorView());
        // Agreeing lets the launcher go on to the main screen.
        consent.findViewById(R.id.submit_btn).performClick();
        idle();

        Intent toMain = shadowOf(launcher.get()).getNextStartedActivity();
        assertNotNull(toMain);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // Started from the launcher's own intent, so MainActivity gets what the launcher passed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        MainActivity activity = main.get();
        idle();
        // the main screen places a signed-out user at the default location after 2 s: the first
        // visit of the home lists the stations around it
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        RecyclerView stations = activity.findViewById(R.id.station_list_rv);
        // The list must be shown and filled; an empty adapter is not yet the first visit's answer.
        waitFor(() -> stations.isShown() && stations.getAdapter() != null && stations.getAdapter().getItemCount() > 0);
        shot("main-home", activity.getWindow().getDecorView());

        // The other tabs are for signed-in users: the home's sign-in tip opens the login pages,
        // where the user gives the phone and then the code the sign-in service sent to it.
        View tip = activity.findViewById(R.id.float_login_tips_layout);
        assertTrue("the home shows a signed-out user the sign-in tip", tip.isShown());
        tip.performClick();
        Intent toLogin = shadowOf(activity).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        OneLoginActivity login = Robolectric.buildActivity(OneLoginActivity.class, toLogin).setup().get();
        // The login page's fields come after its set-up, so the phone field is waited for.
        waitFor(() -> login.findViewById(com.didi.one.unifylogin.login.R.id.et_phone) != null);
        ((EditText) login.findViewById(com.didi.one.unifylogin.login.R.id.et_phone)).setText(PHONE);
        shot("login", login.getWindow().getDecorView());
        login.findViewById(com.didi.one.unifylogin.login.R.id.btn_next).performClick();
        // Both the code page and the code the server sent must be there before the code is typed.
        waitFor(() -> login.findViewById(com.didi.one.unifylogin.login.R.id.et_code) != null
                && LoginApi.lastCodeSentTo(PHONE) != null);
        ((EditText) login.findViewById(com.didi.one.unifylogin.login.R.id.et_code)).setText(LoginApi.lastCodeSentTo(PHONE));
        shot("login-code", login.getWindow().getDecorView());
        login.findViewById(com.didi.one.unifylogin.login.R.id.btn_next).performClick();
        waitFor(login::isFinishing);
        assertTrue(LoginController.getInstance().isLoginNow());
        // The same tip view as before sign-in, now hidden.
        assertFalse("the signed-in home hides the sign-in tip", tip.isShown());
        // their pages are the Thanos modules the start pulls from the bundle server
        waitFor(() -> ThanosBundleManager.getBundleUrlByUrl(AppConfig.MEMBER) != null
                && ThanosBundleManager.getBundleUrlByUrl(AppConfig.ORDER_LIST) != null
                && ThanosBundleManager.getBundleUrlByUrl(AppConfig.MINE) != null);

        // Each tab is switched to, its posted work run, and its Thanos page checked before the
        // picture.
        activity.switchToMemberFragment();
        idle();
        assertPageLoaded(activity);
        shot("main-member", activity.getWindow().getDecorView());
        activity.switchToOrderFragment();
        idle();
        assertPageLoaded(activity);
        shot("main-orders", activity.getWindow().getDecorView());
        activity.switchToProfileFragment();
        idle();
        assertPageLoaded(activity);
        shot("main-mine", activity.getWindow().getDecorView());
        // Back to the home, whose popups and sheets follow.
        activity.switchToHomeFragment();
        idle();
        shot("main-home-again", activity.getWindow().getDecorView());

        // the home's sheets and popups: the new-user popup (shown to a user without orders) with
        // its picture, the filter sheet, and a station's detail sheet from its marker
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View popup = dialog.getWindow().getDecorView();
            ImageView picture = popup.findViewById(R.id.img_bg);
            if (dialog.isShowing() && picture != null) {
                // Up to 300 × 10 ms, about 3 s, for the picture to load; the shot is taken either
                // way.
                for (int i = 0; i < 300 && !(picture.getDrawable() instanceof BitmapDrawable); i++) {
                    Thread.sleep(10);
                    idle();
                }
                shot("newuser-popup", popup);
                dialog.dismiss();
            }
        }
        activity.findViewById(R.id.top_filter_layout).findViewById(R.id.right_filter_ll).performClick();
        idle();
        // The latest dialog is the filter sheet the tap just opened.
        Dialog filters = ShadowDialog.getLatestDialog();
        shot("filter-sheet", filters.getWindow().getDecorView());
        filters.dismiss();
        DidiMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        // The first marker on the map; its tap opens the detail sheet read next.
        map.performMarkerClick(map.getMarkers().get(0));
        idle();
        shot("station-detail-sheet", ShadowDialog.getLatestDialog().getWindow().getDecorView());

        // the upgrade check, 5 s after the main screen opened, finds the storage it needs
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        String noSpace = activity.getString(R.string.space_not_enough);
        // Up to 150 × 20 ms, about 3 s, for a storage toast; with 20 GiB free none must come.
        for (int i = 0; i < 150 && !ShadowToast.showedToast(noSpace); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse("storage toast shown", ShadowToast.showedToast(noSpace));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 × 20 ms, about 10 s, running due main-looper tasks each round; then fails
        // with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The shown tab's Thanos page rendered: its error view ("Retry") stays hidden. */
    private static void assertPageLoaded(MainActivity activity) {
        // Only the first added, visible tab with a view is checked; hidden tabs keep their pages.
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isAdded() && !tab.isHidden() && tab.getView() != null) {
                View error = tab.getView().findViewById(R.id.error_layout);
                assertNotNull(tab + " shows a Thanos page", error);
                assertFalse(tab + " failed to load its page", error.isShown());
                return;
            }
        }
        throw new AssertionError("no tab shown");
    }

    private void shot(String name, View view) throws Exception {
        // A view not laid out yet (width 0) is measured and laid out at 1080 × 1920 before it is
        // drawn.
        int w = view.getWidth() > 0 ? view.getWidth() : 1080;
        int h = view.getHeight() > 0 ? view.getHeight() : 1920;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // ++mShot gives 01-launcher.png, 02-consent.png, and on in the order taken.
        File file = new File(SCREENS, String.format("%02d-%s.png", ++mShot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality of 100 is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " -> " + file.getPath());
    }
}
