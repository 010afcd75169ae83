/*
 * Robolectric tests of MFEMaitService against the local server. setUp starts the server and points
 * the MTConstant bundle-URL and config endpoints at it. Each test then installs an app id and asks
 * the service to load a route. load() turns the listener's asynchronous outcome into a return
 * value the test can assert on.
 */
package com.valrelin.adapter.psnger.mait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.loader.OnLoadListener;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class MFEMaitServiceTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private final MFEMaitService service = new MFEMaitService();
    private Application app;

    @Before
    public void setUp() throws Exception {
        String base = LocalServer.start();
        // These are static fields, so the local endpoints stay in place for every later test in
        // the same JVM.
        MTConstant.BUNDLE_URL_REQUEST_URL_CHINA = base + "/upload/getPublicUrls.node";
        MTConstant.BUNDLE_CONFIG_BASE_URL_CHINA = base + "/mait/config/";
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The result holds either the BundleResult or the Exception. load() polls up to 200 times at
     * 50 ms, about ten seconds, and idles the main looper each round so posted callbacks can run.
     * It returns null if neither callback fired.
     */
    private Object load(String appId, String url) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        service.load(appId, url, new OnLoadListener() {
            @Override
            public void onLoadPrepared(boolean isNeedWaiting) {
            }

            @Override
            public void onLoadSucceed(BundleResult bundleResult) {
                result.set(bundleResult);
            }

            @Override
            public void onLoadFailed(Exception e) {
                result.set(e);
            }
        });
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return result.get();
    }

    @Test
    public void installedBundleFromServerLoadsModuleScript() throws Exception {
        // Every test installs with the same ExtConfig; only the app id differs between them.
        service.install(app, "4711", "1.0", null,
                new Mait.ExtConfig.Builder().setEnv(2).setHostType(2).setCrashDetectStrategy(() -> false).builder());

        Object result = load("4711", "mait://demo/index");

        assertTrue(String.valueOf(result), result instanceof BundleResult);
        BundleResult bundle = (BundleResult) result;
        // The version and the script marker both come from the bundle that the local server
        // publishes for app 4711.
        assertEquals("3", bundle.jsVersion);
        assertTrue(bundle.jsContent.contains("demo bundle 1.0.0"));
        // After a successful load, module info for "demo" can be looked up under the same app id.
        assertNotNull(service.getModuleInfo("4711", "demo"));
    }

    @Test
    public void routeAddressStartingWithSlashLoadsItsModule() throws Exception {
        service.install(app, "4711", "1.0", null,
                new Mait.ExtConfig.Builder().setEnv(2).setHostType(2).setCrashDetectStrategy(() -> false).builder());

        // An address with no scheme that starts with a slash resolves to the same demo module.
        Object result = load("4711", "/demo/index");

        assertTrue(String.valueOf(result), result instanceof BundleResult);
        assertTrue(((BundleResult) result).jsContent.contains("demo bundle 1.0.0"));
    }

    @Test
    public void appWithoutPublishedBundleCannotLoad() throws Exception {
        service.install(app, "4712", "1.0", null,
                new Mait.ExtConfig.Builder().setEnv(2).setHostType(2).setCrashDetectStrategy(() -> false).builder());

        Object result = load("4712", "mait://demo/index");

        // A timeout would also fail here, because null is not an Exception. The test therefore
        // passes only if onLoadFailed actually fires for an app with nothing published.
        assertTrue(String.valueOf(result), result instanceof Exception);
    }
}
