package com.example.bug_report.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.didichuxing.apollo.sdk.Apollo;
import com.example.bug_report.BugFinder;
import com.example.bug_report.R;
import com.example.bug_report.utils.BugFindBitmapUtils;
import com.garmetro.charge.login.AppSignIn;
import com.garmetro.charge.task.FeedBackTask;
import com.lzf.easyfloat.EasyFloat;
import com.core.network.ApiConfig;
import com.core.network.ApiManager;
import com.didi.unifylogin.api.OneLoginFacade;
import com.garmetro.charge.net.OilAppUrlTransform;
import com.weldavel.biz_core.network.OilExceptionTransformImpl;
import com.weldavel.biz_core.network.OilLazyClientLoader;
import com.weldavel.biz_core.network.OilParseResponse;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.BugReportApi;
import localserver.LocalServer;
import localserver.ServerAnswers;

/**
 * For a tester the app's start task shows the floating report button; a tap asks
 * for a screen capture, and the captured screen goes through the edit and feedback pages to the
 * report server.
 */
@RunWith(RobolectricTestRunner.class)
public class BugReportTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /** The phone of a tester (its account's uid is on the toggle's tester list) and of a user who is not one. */
    private static final String TESTER = "13700137071";
    private static final String USER = "13700137072";

    private String mTicket;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        // the app's network, login and toggles, as InitialLauncher sets them up
        Application app = RuntimeEnvironment.getApplication();
        ApiManager.init(app, ApiConfig.newBuilder().parseResponse(new OilParseResponse())
                .urlTransform(new OilAppUrlTransform()).exceptionTransform(new OilExceptionTransformImpl())
                .lazyClientLoader(new OilLazyClientLoader()));
        OneLoginFacade.init(app);
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
    }

    @After
    public void tearDown() {
        // Hidden and signed out so the next test starts with no float and no session; isShow is
        // checked by name there.
        BugFinder.getInstance().hideAppFloat();
        AppSignIn.signOut();
    }

    /**
     * The start task InitialLauncher's launcher runs (and re-runs when Apollo's toggles load or change),
     * with the toggles stored as the toggle server last answered this user, on a resumed screen.
     */
    private ActivityController<Activity> start(boolean tester) throws Exception {
        // The ticket is kept to match the one the report carries at the end.
        mTicket = AppSignIn.signIn(tester ? TESTER : USER);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        // allow is 1 for a tester and 0 otherwise; commit() stores it at once, before the init
        // below.
        app.getSharedPreferences("apollo_xjcd_app", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"bug_report_switch\":{\"allow\":" + (tester ? 1 : 0) + "}}").commit();
        // Init runs again so it loads this test's toggles, not what setUp's init found.
        Apollo.init(app);
        // Called directly, on this thread, once the toggles are loaded.
        new FeedBackTask().call();
        return screen;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 20 ms, about 6 s, each running the main looper's due tasks; then
        // the assert fails with "timed out".
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void testerTapsTheFloatAndTheCapturedScreenIsReportedWithItsDescription() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> screen = start(true);
        // the float comes over the screens resumed once the server's tool check has answered
        waitFor(() -> {
            // Each round pauses and resumes the screen: a resume before the check answered shows
            // nothing.
            screen.pause().resume();
            return EasyFloat.isShow("bug_finder");
        });
        ViewGroup decor = (ViewGroup) screen.get().getWindow().getDecorView();
        // The float is the decor's last child, added over the screen's own views.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        // The tap asks for screen-capture consent; the started intent must target the system's
        // capture dialog.
        Intent consent = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(((MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                .createScreenCaptureIntent().getComponent(), consent.getComponent());

        // no screen is mirrored here: the capture fragment's frame is saved and handed on as it does
        BugFindBitmapUtils.saveScreenShotImage(app, Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888));
        OnCaptureFragment capture = (OnCaptureFragment) screen.get().getFragmentManager()
                .findFragmentByTag(CaptureManagerByFragment.class.getSimpleName());
        // Called with the saved file's path, as a capture that succeeded would.
        capture.callback.onCaptureSuccess(BugFindBitmapUtils.getScreenShotPath(app));
        Intent edit = shadowOf(screen.get()).getNextStartedActivity();
        // Other starts may come first and are skipped; if none is the editor,
        // getNextStartedActivity gives null and this loop fails.
        while (!EditBugActivity.class.getName().equals(edit.getComponent().getClassName())) {
            edit = shadowOf(screen.get()).getNextStartedActivity();
        }
        EditBugActivity editor = Robolectric.buildActivity(EditBugActivity.class, edit).setup().get();

        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
            // earlier starts: only the editor's own start of the feedback page is looked at
        }
        editor.findViewById(R.id.tv_feed_back).performClick();
        // peek leaves the start queued; the next line takes it.
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Intent feedback = shadowOf(editor).getNextStartedActivityForResult().intent;
        String picture = feedback.getStringExtra(BugFindBitmapUtils.KEY_SCREEN_SHOT_URL);
        // The picture was uploaded: its URL is one the local server gave out.
        assertTrue(picture, picture.startsWith(LocalServer.base() + "/dcms/image/"));

        FeedBackBugActivity page = Robolectric.buildActivity(FeedBackBugActivity.class, feedback).setup().get();
        // Picks the UI type, which the report must carry below.
        page.findViewById(R.id.tv_ui).performClick();
        ((EditText) page.findViewById(R.id.input)).setText("支付按钮被遮挡");
        page.findViewById(R.id.tv_submit).performClick();
        // Submitting finishes the page once the server has taken the report.
        waitFor(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<JSONObject> reports = BugReportApi.reports();
        // The latest report is the one this submit sent.
        JSONObject report = reports.get(reports.size() - 1);
        assertEquals(picture, report.getString("screenshot_url"));
        assertEquals("支付按钮被遮挡", report.getString("desc"));
        assertEquals(FeedBackBugActivity.UI, report.getString("type"));
        assertEquals(mTicket, report.getString("ticket"));
    }

    @Test
    public void noFloatForAUserWhoIsNotATester() throws Exception {
        ActivityController<Activity> screen = start(false);
        // Absence cannot be awaited, so ten fixed rounds of about 20 ms, each with a resume, give
        // the float its chance to appear.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            screen.pause().resume();
        }
        assertFalse(EasyFloat.isShow("bug_finder"));
    }
}
