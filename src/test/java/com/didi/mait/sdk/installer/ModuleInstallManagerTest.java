/*
 * Installs a one-module bundle config through the shared install manager, fetching the zip from a
 * local server. The tests check a good zip, a longer leftover zip in the cache, a checksum
 * mismatch and an unknown key. install blocks on a latch until either callback fires and returns
 * the module info and the error code. state reads the install state the manager reports for a
 * module.
 */
package com.didi.mait.sdk.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.utils.BundleUtil;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class ModuleInstallManagerTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * The zip's name on the local server and its key in the URL lookup.
     */
    private static final String KEY = "demo_1.0.0.zip";

    private Context context;
    private String appDir;
    private String cacheDir;

    @Before
    public void setUp() throws Exception {
        // Points the key-to-URL lookup at the local server, so every download in these tests is
        // served locally.
        MTConstant.BUNDLE_URL_REQUEST_URL_CHINA = LocalServer.start() + "/upload/getPublicUrls.node";
        context = RuntimeEnvironment.getApplication();
        appDir = BundleUtil.getAppDir(context, "4711", 1);
        cacheDir = BundleUtil.getCacheDir(context, "4711", MTConstant.CACHE_DIR_LAZY);
    }

    /**
     * The same module name and version in every test, so all tests share one install path and one
     * cache file name, demo.zip. lazy_download is set to 1.
     */
    private static BundleConfig.Module module(long id, String key, String md5) {
        BundleConfig.Module module = new BundleConfig.Module();
        module.id = id;
        module.moduleName = "demo";
        module.version = "1.0.0";
        module.key = key;
        module.md5 = md5;
        module.lazy_download = 1;
        return module;
    }

    private static BundleConfig config(BundleConfig.Module module) {
        BundleConfig config = new BundleConfig();
        config.version = "1";
        config.modules = Collections.singletonList(module);
        return config;
    }

    /**
     * The latch is released by whichever callback comes first, and the wait fails after 20
     * seconds. The result is {module info, error code}: info is null after a failure, and the code
     * is 0 when none was reported.
     */
    private Object[] install(BundleConfig.Module module) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<ModuleInfo> info = new AtomicReference<>();
        AtomicInteger code = new AtomicInteger(0);
        ModuleInstallManager.getInstance().install(module, appDir, cacheDir, 2, config(module),
                new ModuleInstallCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onSucceed(ModuleInfo moduleInfo) {
                        info.set(moduleInfo);
                        done.countDown();
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        code.set(errorCode);
                        done.countDown();
                    }
                });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return new Object[]{info.get(), code.get()};
    }

    /**
     * The value is read right after the call, so it is only set if the callback runs before
     * getInstallState returns; otherwise it stays 0.
     */
    private int state(BundleConfig.Module module) {
        AtomicInteger state = new AtomicInteger();
        ModuleInstallManager.getInstance().getInstallState(module, appDir, state::set);
        return state.get();
    }

    @Test
    public void installsModuleDownloadedFromItsKey() throws Exception {
        byte[] zip = Files.readAllBytes(Paths.get("stubs/localserver/data/mait/files", KEY));
        // Hex of the MD5 digest, padded with leading zeros to 32 characters, which is the form the
        // module's md5 field holds.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        BundleConfig.Module module = module(1, KEY, md5);

        Object[] result = install(module);

        ModuleInfo info = (ModuleInfo) result[0];
        assertEquals(appDir + "/demo/1.0.0", info.modulePath);
        String js = new String(Files.readAllBytes(new File(info.modulePath, "index.js").toPath()), StandardCharsets.UTF_8);
        assertTrue(js.contains("demo bundle 1.0.0"));
        assertEquals(3, state(module));
    }

    @Test
    public void longerLeftoverZipInTheCacheIsOverwrittenWhole() throws Exception {
        byte[] zip = Files.readAllBytes(Paths.get("stubs/localserver/data/mait/files", KEY));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        new File(cacheDir).mkdirs();
        // Leaves a cache file 100 bytes longer than the real zip. If the download kept those extra
        // bytes instead of replacing the file, the zip would not unpack.
        Files.write(new File(cacheDir, "demo.zip").toPath(), new byte[zip.length + 100]);

        Object[] result = install(module(4, KEY, md5));

        assertEquals(appDir + "/demo/1.0.0", ((ModuleInfo) result[0]).modulePath);
    }

    @Test
    public void refusesZipWhoseChecksumDiffers() throws Exception {
        // A checksum that cannot match the served zip.
        BundleConfig.Module module = module(2, KEY, "00000000000000000000000000000000");

        Object[] result = install(module);

        assertEquals(ModuleInstallTask.ErrorCode.DOWNLOAD_FAILED, result[1]);
        assertFalse(new File(appDir + "/demo/1.0.0").exists());
        // A refused zip is deleted from the cache, and nothing is unpacked into the app directory.
        assertFalse(new File(cacheDir, "demo.zip").exists());
        assertEquals(1, state(module));
    }

    @Test
    public void unknownKeyGetsNoUrl() throws Exception {
        // The key lookup fails before any download, so the checksum is never compared and can be
        // null.
        Object[] result = install(module(3, "nothing.zip", null));

        assertEquals(ModuleInstallTask.ErrorCode.KEY_TO_URL_FAILED, result[1]);
    }
}
