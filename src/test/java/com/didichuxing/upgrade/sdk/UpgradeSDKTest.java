/*
 * Tests the upgrade SDK under Robolectric against the local server. setUp registers free storage,
 * clears the SDK and download-manager singletons, starts the server and lets the app's upgrade
 * helper set the SDK up, and tearDown calls onDestroy on the SDK. Tests set the installed version
 * code in the package manager's shadow, start a check, and poll the main looper until a dialog,
 * toast or callback appears. The last test checks which bytes FileUtils.readRandomByte samples
 * from a file.
 */
package com.didichuxing.upgrade.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.request.CheckNewVersionRequester;
import com.didichuxing.upgrade.util.FileUtils;
import com.garmetro.charge.utils.UpgradeHelper;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class UpgradeSDKTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a device with 400 MB free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200000, 100000, 100000);
        // the SDK and its download manager are made once per process and hear their answers on the
        // main looper, whose queue Robolectric empties between tests: a check or download still out
        // when an earlier test ended leaves them busy for good, so each test starts with new ones,
        // as a new process would
        ReflectionHelpers.setStaticField(UpgradeSDK.class, "instance", null);
        // Both singletons are cleared before UpgradeHelper runs, so the init below builds new
        // instances.
        ReflectionHelpers.setStaticField(UpgradeDownloadManager.class, "instance", null);
        // the app sets the SDK up with its upgrade server setting, which points at the local server
        LocalServer.start();
        // This must come after the singleton reset and the server start, so the instance it sets
        // up is new and the server it points at is already up.
        UpgradeHelper.getInstance().init();
    }

    @After
    public void tearDown() {
        // getInstance still returns the instance the test used, so each test ends with onDestroy
        // on it. The delayed-check test, which calls onDestroy itself, gets a second call.
        UpgradeSDK.getInstance().onDestroy();
    }

    /**
     * Writes the version code into the PackageInfo that Robolectric's package manager keeps for
     * this app, so later reads of the installed version see it. The tests expect 100 to get the
     * upgrade dialog and 200 only the up-to-date toast.
     */
    private void installedVersionCode(int code) {
        PackageInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName());
        info.versionCode = code;
    }

    /**
     * Polls for at most ten seconds, idling the main looper and sleeping 20 ms each round. It does
     * not fail on a timeout, so the assertion after it reports what was missing.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void manualCheckOffersNewerVersionInUpgradeDialog() throws Exception {
        installedVersionCode(100);

        UpgradeSDK.getInstance().AsyncInitImmediately(activity, false);
        // The check answers asynchronously, so a single idle is not enough and the poll waits for
        // the dialog to appear.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.tv_upgrade_title);
        assertEquals("新版本 2.0.0", title.getText().toString());
    }

    @Test
    public void manualCheckOfSameVersionOnlySaysUpToDate() throws Exception {
        installedVersionCode(200);

        UpgradeSDK.getInstance().AsyncInitImmediately(activity, false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.no_need_upgrade_tips), ShadowToast.getTextOfLatestToast());
        // The up-to-date case must show the toast with no dialog beside it.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void checkForNewVersionAgainstAServerThatIsDownReportsFailure() throws Exception {
        UpgradeSDK.getInstance().setHost(LocalServer.closedAddress());
        // The one-element array is written from the callback. 0 is the not-yet value the wait
        // looks for, so the failure code must be non-zero; -1 is the one expected.
        final int[] failedCode = {0};

        UpgradeSDK.getInstance().checkHasNewVersion(activity, new CheckNewVersionRequester.RequestCallback() {
            @Override
            public void requestSucceed(boolean needUpdate, UpdateResponse response) {
            }

            @Override
            public void requestFailed(int code, String message) {
                failedCode[0] = code;
            }
        });
        waitFor(() -> failedCode[0] != 0);

        assertEquals(-1, failedCode[0]);
    }

    @Test
    public void delayedCheckDoesNotRunAfterTheScreenIsDestroyed() throws Exception {
        installedVersionCode(100);

        UpgradeSDK.getInstance().AsyncInit(activity, 1000);
        UpgradeSDK.getInstance().onDestroy();
        // Two seconds of main-looper clock runs any task posted with a delay of up to 2000 ms. The
        // delayed check therefore gets its chance to run if onDestroy left it scheduled, and the
        // test expects no dialog.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ServerAnswers.awaitAll();

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void readRandomByteTakesTheStartMiddleAndEndOfTheFile() throws Exception {
        // The 400 KiB of bytes come from a fixed seed, so every run sees the same file. With 50
        // KiB chunks (51200 bytes), the samples start at 0, at 204800 (half of 409600) and at
        // 358400 (409600 - 51200), 153600 bytes in all.
        byte[] apk = new byte[400 * 1024];
        new Random(7).nextBytes(apk);
        File file = new File(activity.getFilesDir(), "random.apk");
        Files.write(file.toPath(), apk);
        int chunk = 50 * 1024;
        byte[] expected = new byte[3 * chunk];
        System.arraycopy(apk, 0, expected, 0, chunk);
        System.arraycopy(apk, apk.length / 2, expected, chunk, chunk);
        System.arraycopy(apk, apk.length - chunk, expected, 2 * chunk, chunk);

        assertArrayEquals(expected, FileUtils.readRandomByte(file.getPath()));
    }
}
