/*
 * Robolectric tests that start MFEHummerActivity subclasses with an Intent carrying an MFE page,
 * against a local server that Apollo is pointed to before each test. open() builds and resumes the
 * container, then polls until the Hummer context and its JS page exist, because the bundle arrives
 * off the main thread; tests then inspect the context's script, invokers and page. tearDown clears
 * Apollo's host and namespace so the next test starts without them.
 */
package com.valrelin.hummer.container.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.didi.hummer.context.HummerContext;
import com.didichuxing.apollo.sdk.Apollo;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.common.MTConstant;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.bean.MFEMaitNavPage;
import com.valrelin.hummer.bean.MFENavPage;
import com.valrelin.service.mait.MFEMaitAPI;
import com.valrelin.hummer.cons.MFEConst;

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

import localserver.LocalServer;
import localserver.ServerAnswers;

/** The MFE Hummer container as a host app opens it: the page's bundle comes by its Apollo key. */
@RunWith(RobolectricTestRunner.class)
public class MFEHummerActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /** The host app's container. */
    public static class HostHummerActivity extends MFEHummerActivity {
        /**
         * Set only by the overridden onPageRenderFailed, so it stays null unless rendering failed;
         * the missing-bundle test reads it.
         */
        Exception renderFailure;

        @Override
        public String getRavenId() {
            return null;
        }

        @Override
        public void onPageRenderFailed(Exception e) {
            renderFailure = e;
            // The failure is recorded first and the base handling still runs afterwards.
            super.onPageRenderFailed(e);
        }
    }

    /** The host app's container of Mait pages. */
    public static class HostMaitActivity extends MFEHummerMaitActivity {
        @Override
        public String getRavenId() {
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Order matters: Apollo is initialised, given the namespace and the local server's base
        // URL with a trailing slash, and only then asked to fetch its toggles.
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
        Apollo.setServerHost(LocalServer.start() + "/");
        Apollo.checkUpdate();
    }

    @After
    public void tearDown() {
        // Clears the local server's address so no later test reaches it through Apollo.
        Apollo.setServerHost(null);
        Apollo.setNamespace("default"); // the toggles fetched from it go too
    }

    private HostHummerActivity open(String bundleKey, String bundleName) throws InterruptedException {
        return open(HostHummerActivity.class, new MFENavPage(bundleKey, bundleName));
    }

    private <T extends MFEHummerBaseActivity> T open(Class<T> container, MFEHummerBasePage page) throws InterruptedException {
        // The page travels as an Intent extra under MFEConst.MFE_NAVPAGE, the key the container
        // reads it from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), container).putExtra(MFEConst.MFE_NAVPAGE, page);
        ActivityController<T> controller = Robolectric.buildActivity(container, intent).setup();
        T activity = controller.get();
        // At most 100 rounds of a 50 ms sleep, letting the loader thread work, then an idle,
        // running what it posted to the main thread: about 5 s. The activity is returned even if
        // the page never appeared, so callers assert themselves.
        for (int i = 0; i < 100 && (activity.getHmContext() == null || activity.getHmContext().getJsPage() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void pageBundleIsDownloadedCheckedAndRunWithTheMfeBridges() throws Exception {
        HostHummerActivity activity = open("mfe_card_bundle", "card");

        HummerContext page = activity.getHmContext();
        assertNotNull(page.getJsPage());
        assertTrue(page.getScript("").contains("class CardPage"));
        // Each bridge name must be registered as an invoker; the name is the failure message.
        for (String bridge : new String[]{"MFEHummerPageBridge", "MFENetwork", "MFEContext", "DDPHummerAdapter", "HttpClient"}) {
            assertTrue(bridge, page.hasInvoker(bridge));
        }

        // the page's closePage closes its container
        page.invoke("MFEHummerPageBridge", 0, "closePage");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void containerRecreatedAfterRotationStillReachesItsPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostHummerActivity.class)
                .putExtra(MFEConst.MFE_NAVPAGE, new MFENavPage("mfe_card_bundle", "card"));
        ActivityController<HostHummerActivity> controller = Robolectric.buildActivity(HostHummerActivity.class, intent).setup();

        // recreate() replaces the activity instance; controller.get() then returns the new one,
        // which must have a context at once, without any waiting.
        controller.recreate();

        assertNotNull(controller.get().getHmContext());
    }

    @Test
    public void maitPageRunsTheInstalledModuleScript() throws Exception {
        // Both bundle URLs are pointed at the local server before install, so the module is
        // fetched from it.
        MTConstant.BUNDLE_URL_REQUEST_URL_CHINA = LocalServer.base() + "/upload/getPublicUrls.node";
        MTConstant.BUNDLE_CONFIG_BASE_URL_CHINA = LocalServer.base() + "/mait/config/";
        // Installed under the same id the Mait page below names, so the container finds this
        // module.
        MFEMaitAPI.install(RuntimeEnvironment.getApplication(), "4711", "1.0", null,
                new Mait.ExtConfig.Builder().setEnv(2).setHostType(2).setCrashDetectStrategy(() -> false).builder());

        HostMaitActivity activity = open(HostMaitActivity.class, new MFEMaitNavPage("4711", "mait://demo/index"));

        assertNotNull(activity.getHmContext().getJsPage());
        assertTrue(activity.getHmContext().getScript("").contains("demo bundle 1.0.0"));
    }

    @Test
    public void missingBundleTellsThePageItsRenderFailed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostHummerActivity.class)
                .putExtra(MFEConst.MFE_NAVPAGE, new MFENavPage("mfe_no_such_bundle", "no_such_bundle"));
        // Built without open()'s polling: one idle only, so the failure must be reported by then.
        HostHummerActivity activity = Robolectric.buildActivity(HostHummerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.renderFailure);
    }

    @Test
    public void bundleWhoseChecksumIsWrongIsNotRun() throws Exception {
        // The page never appears here, so open() waits out its full 100 rounds before returning.
        HostHummerActivity activity = open("mfe_card_bundle_bad_sign", "card_bad");

        // A context is still created; what the bad checksum must prevent is a JS page being made
        // from the bundle.
        assertNotNull(activity.getHmContext());
        assertNull(activity.getHmContext().getJsPage());
        assertEquals(0, activity.getHmContext().getEvaluatedScripts().stream().filter(""::equals).count());
    }
}
