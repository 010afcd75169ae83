package com.example.bug_report.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.core.network.ApiConfig;
import com.core.network.ApiManager;
import com.example.bug_report.R;
import com.example.bug_report.utils.BugFindBitmapUtils;
import com.garmetro.charge.net.OilAppUrlTransform;
import com.weldavel.biz_core.model.ApiUrlFactory;
import com.weldavel.biz_core.network.OilExceptionTransformImpl;
import com.weldavel.biz_core.network.OilLazyClientLoader;
import com.weldavel.biz_core.network.OilParseResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.BugReportApi;
import localserver.LocalServer;

/** Job infrastructure 18: a captured screen goes through the edit and feedback pages to the report server. */
@RunWith(RobolectricTestRunner.class)
public class BugReportTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(ApiUrlFactory.LOCAL_API_DOMAIN, LocalServer.start());
        // the app's network, as InitialLauncher sets it up
        ApiManager.init(RuntimeEnvironment.getApplication(), ApiConfig.newBuilder().parseResponse(new OilParseResponse())
                .urlTransform(new OilAppUrlTransform()).exceptionTransform(new OilExceptionTransformImpl())
                .lazyClientLoader(new OilLazyClientLoader()));
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiUrlFactory.LOCAL_API_DOMAIN);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void capturedScreenIsUploadedAndReportedWithItsDescription() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BugFindBitmapUtils.saveScreenShotImage(app, Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888));
        // the capture callback opens the editor from the tapped float's activity
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditBugActivity.startActivity(host, BugFindBitmapUtils.getScreenShotPath(app));
        EditBugActivity editor = Robolectric.buildActivity(EditBugActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
            // earlier starts: only the editor's own start of the feedback page is looked at
        }
        editor.findViewById(R.id.tv_feed_back).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Intent feedback = shadowOf(editor).getNextStartedActivityForResult().intent;
        String picture = feedback.getStringExtra(BugFindBitmapUtils.KEY_SCREEN_SHOT_URL);
        assertTrue(picture, picture.startsWith(LocalServer.base() + "/dcms/image/"));

        FeedBackBugActivity page = Robolectric.buildActivity(FeedBackBugActivity.class, feedback).setup().get();
        page.findViewById(R.id.tv_ui).performClick();
        ((EditText) page.findViewById(R.id.input)).setText("支付按钮被遮挡");
        page.findViewById(R.id.tv_submit).performClick();
        waitFor(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<JSONObject> reports = BugReportApi.reports();
        JSONObject report = reports.get(reports.size() - 1);
        assertEquals(picture, report.getString("screenshot_url"));
        assertEquals("支付按钮被遮挡", report.getString("desc"));
        assertEquals(FeedBackBugActivity.UI, report.getString("type"));
    }
}
