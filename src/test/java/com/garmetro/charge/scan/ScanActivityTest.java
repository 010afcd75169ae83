/*
 * Tests the ways into ScanActivity. Opened plainly from the shortcut, it opens the page a code
 * leads to and finishes. Opened for a result, it hands the code back to its caller. A blacklisted
 * code is refused with a toast while scanning goes on. Codes arrive either as an album picture (a
 * QR PNG picked through ACTION_PICK) or as a camera frame built from a QR bitmap and pushed
 * through ProcessCameraProvider.deliverFrame. setUp stores Apollo toggles that blacklist
 * pay.evil.example and grants the camera and storage permissions. The longer tests also go through
 * MainActivity and a HybridActivity page.
 */
package com.garmetro.charge.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.Fragment;

import android.telephony.TelephonyManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.didichuxing.apollo.sdk.Apollo;
import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.config.AppConfig;
import com.garmetro.charge.hybrid.FusionExports;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.login.AppSignIn;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.ui.ac.MainActivity;
import com.garmetro.charge.utils.EventBusUtils;
import com.garmetro.charge.utils.SmsStartHelper;
import com.garmetro.garvilix.hybrid.entrance.HybridActivity;
import com.garmetro.charge.R;
import com.garmetro.garvilix.hybrid.module.HybridModel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * The phone number used to sign in wherever a test needs a logged-in user.
     */
    private static final String PHONE = "13700137011";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the toggles are stored before Apollo is initialised.
        app.getSharedPreferences("apollo_xjcd_app", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"wb_scan_blacklist\":{\"allow\":1,\"params\":{\"blacklist\":\"pay.evil.example\"}}}")
                .commit();
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
        // no toggle server: an earlier test's server would replace the stored toggles mid-test
        Apollo.setServerHost(null);
        // With no host set, Apollo starts on the stored toggles alone.
        Apollo.startup(false);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // login and consent as the test found them: signed out, no consent
        AppSignIn.signOut();
        PrivacyUtils.saveState(-1);
    }

    /** Opened for a result, as ScanUtil.startScan does from the app. */
    private ScanActivity openScanner() {
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class);
        // With a calling activity set, the scanner returns codes as its result, as the bottom-bar
        // and launchScan tests show; without one, as in openFromShortcut, it opens the next page
        // itself.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(app, Activity.class));
        return controller.setup().get();
    }

    /** Opened plainly, as from the launcher's shortcut, by a user who agreed and signed in. */
    private ScanActivity openFromShortcut() throws Exception {
        // Consent state 1 and a signed-in phone let the scanner go straight on to the page;
        // tearDown's -1 and sign-out undo both.
        PrivacyUtils.saveState(1);
        AppSignIn.signIn(PHONE);
        return Robolectric.buildActivity(ScanActivity.class).setup().get();
    }

    private static Bitmap qr(String text, int size) throws Exception {
        // ZXing's BitMatrix is true for dark modules. They are painted black on white, one bitmap
        // pixel per matrix cell at the requested size, for example 400x400 in the album test.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private static String pageUrl(Intent next) {
        HybridModel model = (HybridModel) next.getSerializableExtra("hybridModel");
        // Hybrid pages carry their URL in the HybridModel extra; other pages carry it as the
        // intent's data.
        return model != null ? model.getUrl() : next.getDataString();
    }

    private static Intent waitForNextPage(Activity activity) throws Exception {
        // Up to 200 rounds 25 ms apart, about five seconds, idling the main looper so work posted
        // from decoding threads can run. It returns null on timeout, which the callers'
        // assertNotNull then catches.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void chargerQrFromTheAlbumOpensTheStationWithItsId() throws Exception {
        // The id parameter is percent-encoded as A%2F1.
        String code = "https://charge.example/charge-detail?autoDownLock=1&id=A%2F1";
        File png = new File(app.getCacheDir(), "charger.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            qr(code, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanActivity activity = openFromShortcut();

        activity.findViewById(R.id.iv_scan_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        Intent next = waitForNextPage(activity);
        assertNotNull(next);
        // Decoding the whole URL turns %2F back into a slash, so the check sees id=A/1 whatever
        // encoding the forwarded parameters kept.
        String url = URLDecoder.decode(pageUrl(next), "UTF-8");
        // A charge-detail code opens the station-detail page with the code, and that code's own
        // query parameters follow at the end.
        assertTrue(url, url.startsWith("https://charge.example/pages/station-detail.html?from=app&code="));
        assertTrue(url, url.endsWith("&autoDownLock=1&id=A/1"));
        // Having opened the page, the scanner closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void albumFileThatIsNoPictureClosesTheLoadingDialog() throws Exception {
        File broken = new File(app.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        ScanActivity activity = openFromShortcut();

        activity.findViewById(R.id.iv_scan_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        // The loading dialog is already showing when the picked file comes back, before decoding
        // ends.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Waits up to about five seconds for the toast saying no code was found; the dialog must
        // be gone by then.
        for (int i = 0; i < 200 && !"未发现二维码，请重试".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25); // the decoding thread answers on the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("未发现二维码，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
    }

    @Test
    public void codeFromTheCameraGoesToCostConfirm() throws Exception {
        ScanActivity activity = openFromShortcut();
        // Runs the work the scanner posted on opening before any frame is sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ProcessCameraProvider.deliverFrame(frame(qr("https://short.example/GUN0042", 240))));

        Intent next = waitForNextPage(activity);
        assertNotNull(next);
        // A code that is not a charge-detail link goes to cost-confirm, with the whole code
        // URL-encoded as its code parameter.
        assertEquals("https://charge.example/pages/cost-confirm.html?from=app&code=https%3A%2F%2Fshort.example%2FGUN0042",
                pageUrl(next));
    }

    /**
     * Scan from the main screen's bottom bar: the scan page hands the charger code back and the
     * main screen opens the code-scan page for it, the one page the code opens.
     */
    @Test
    public void chargerCodeScannedFromTheBottomBarOpensOnePage() throws Exception {
        AppSignIn.signIn(PHONE);
        // Kept so that finally can put the property back.
        String updateHost = System.getProperty("thanos.update.host");
        // the start's module pull reaches no bundle server (it would install modules in the background)
        System.setProperty("thanos.update.host", LocalServer.closedAddress());
        PrivacyUtils.saveState(1); // as the launcher leaves it before it opens the main screen
        InitialLauncher.initMainProcess();
        // At Robolectric's 4096-byte blocks, 5242880 free blocks come to 20 GiB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 5242880, 5242880); // a phone's 64 GB
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity main = started.get();
            shadowOf(Looper.getMainLooper()).idle();
            // Each call takes one started intent off the list, so the empty loop drains them all.
            while (shadowOf(main).getNextStartedActivity() != null) {
                // what the main screen opened before the tap
            }
            main.findViewById(R.id.iv_scan).performClick();
            Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
            // A start for a result is recorded in both lists. Taking the intent off the plain list
            // too leaves that list holding only what opens after the scan.
            assertEquals(scan, shadowOf(main).getNextStartedActivity());
            ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, scan);
            shadowOf(controller.get()).setCallingActivity(new ComponentName(app, MainActivity.class));
            ScanActivity scanner = controller.setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ProcessCameraProvider.deliverFrame(frame(qr("https://charge.example/qr.jsf/66220101.008.1", 300))));
            waitUntilFinishing(scanner);
            // Opened for a result, the scanner starts no page of its own.
            assertNull(shadowOf(scanner).getNextStartedActivity());

            // Plays the scanner's result back to the main screen, as the system would when the
            // scanner finishes.
            shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            Intent next = waitForNextPage(main);
            assertNotNull(next);
            // CODE_SCAN already holds a query, so the code is appended as an encoded scanResult
            // parameter.
            assertEquals(AppConfig.CODE_SCAN + "&scanResult=https%3A%2F%2Fcharge.example%2Fqr.jsf%2F66220101.008.1",
                    pageUrl(next));
            // The code opens exactly one page.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            // the pages' answers come in this test, and the stopped screen and its pages leave the process-wide
            // EventBus: they would hear later tests' logins, and the home show its new-user popup there
            ServerAnswers.awaitAll();
            started.pause().stop();
            EventBusUtils.unregister(started.get());
            for (Fragment page : started.get().getSupportFragmentManager().getFragments()) {
                EventBusUtils.unregister(page);
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                dialog.dismiss();
            }
            // Puts back the host saved at the start.
            System.setProperty("thanos.update.host", updateHost);
        }
    }

    private static void waitUntilFinishing(ScanActivity scanner) throws InterruptedException {
        for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
            Thread.sleep(20); // the decoder's thread hands the code back and finishes
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(scanner.isFinishing());
    }

    /**
     * A page scans a charger through the bridge (launchScan); the scan page hands the
     * code back, and with SMS start switched on in the toggles the page's SMS entry sends the
     * operator and gun codes to the carrier's number.
     */
    @Test
    public void pageScansAChargerAndStartsChargingBySms() throws Exception {
        // operator_phone_num is itself a JSON string inside the toggle JSON, hence the escaped
        // quotes. This write replaces the blacklist toggle stored by setUp.
        app.getSharedPreferences("apollo_xjcd_app", Context.MODE_PRIVATE).edit().putString("toggles",
                "{\"sms_start_config\":{\"allow\":1,\"params\":{\"gun_range\":\"all\",\"sms_charge_wait_mills\":3000,"
                        + "\"operator_phone_num\":\"{\\\"china_unicom\\\":\\\"1065501\\\"}\"}}}").commit();
        // Apollo is started again so that it takes up the toggles just written.
        Apollo.init(app);
        Apollo.startup(false);
        SmsStartHelper.initSmsConfig(); // as the main screen does when it opens
        AppSignIn.signIn(PHONE);
        // Both the SIM operator and the network operator are set so the helper can pick an entry
        // of operator_phone_num; the expected smsto:1065501 is the china_unicom entry.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46001");
        FusionExports.register(app);
        ARouter.getInstance().build("/hybrid/hybridActivity").withSerializable("hybridModel",
                HybridModel.newInstance(new File("stubs/localserver/data/h5/station.html").toURI().toString())).navigation(app);
        // The page is opened the way the app routes to it: ARouter records the intent, and the
        // activity is built from that intent.
        HybridActivity page = Robolectric.buildActivity(HybridActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        call(page, "launchScan", "1");
        // launchScan opens the scanner for a result.
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(scan, shadowOf(page).getNextStartedActivity()); // the app's list of started pages
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, scan);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(app, HybridActivity.class));
        ScanActivity scanner = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ProcessCameraProvider.deliverFrame(frame(qr("https://charge.example/qr.jsf/66220101.008.1", 300))));
        waitUntilFinishing(scanner);
        assertNull(shadowOf(scanner).getNextStartedActivity()); // the code answers the page only
        // Hands the scanner's result back to the page, as the system would.
        shadowOf(page).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String scanned = String.valueOf(shadowOf(page.getWebView()).getLastEvaluatedJavascript());
        // The page's callback "1" answers with an object holding the scanned code.
        assertTrue(scanned, scanned.contains("callback(\"1\",[{") && scanned.contains("66220101.008.1"));

        // With sms_start_config allowed and an operator matched, the config reports
        // isSmsChargeOpen true.
        String config = call(page, "getSmsChargeConfig", "2");
        assertTrue(config, config.contains("callback(\"2\",[{") && config.contains("\"isSmsChargeOpen\":true"));
        call(page, "showSmsChargeEntry", "3");
        // The entry is a dialog, and its button starts the SMS intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.to_sms_charge_tv).performClick();
        Intent sms = shadowOf(page).getNextStartedActivity();
        // Skips any other pages started before the SENDTO intent.
        while (sms != null && !Intent.ACTION_SENDTO.equals(sms.getAction())) {
            sms = shadowOf(page).getNextStartedActivity();
        }
        assertEquals("smsto:1065501", sms.getData().toString());
        // From 66220101.008.1 the body takes 008 and 1, then the signed-in user's uid.
        assertEquals("CD[008,1," + LoginController.getInstance().getUid() + "]", sms.getStringExtra("sms_body"));
        // Takes the entry down so it does not outlast the test.
        SmsStartHelper.hideSmsChargeEntry();
    }

    /** The page calls DidiBridgeAdapter.method; returns the last script the page was sent. */
    private static String call(HybridActivity page, String method, String callbackId) {
        // The arguments are always an empty object here; only the method and the callback id vary.
        page.getWebView().getJavascriptBridge().invoke("{\"module\":\"DidiBridgeAdapter\",\"method\":\"" + method
                + "\",\"arguments\":{},\"callbackId\":\"" + callbackId + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The last evaluated script holds the callback's answer when the call answered during the
        // idle.
        return String.valueOf(shadowOf(page.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void blacklistedCodeIsRefusedAndScanningGoesOn() throws Exception {
        ScanActivity activity = openScanner();
        shadowOf(Looper.getMainLooper()).idle();

        // The host is the one blacklisted by setUp's wb_scan_blacklist toggle.
        assertTrue(ProcessCameraProvider.deliverFrame(frame(qr("https://pay.evil.example/x", 240))));
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // The refusal is a toast only: no page starts, and the scanner stays open for the next
        // code.
        assertEquals(app.getString(R.string.qr_code_not_support), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** A camera frame (YUV 420, no rotation) showing the bitmap in grey levels. */
    private static ImageProxy frame(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The Y plane has one byte per pixel, row by row, w*h bytes in all; a 240-pixel code gives
        // 57600.
        byte[] y = new byte[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // The pixels are pure black or white, so the red channel already gives the grey
                // level.
                y[row * w + col] = (byte) (Color.red(bitmap.getPixel(col, row)));
            }
        }
        // Each chroma plane holds a quarter as many samples, (w/2)*(h/2), which is 14400 for 240.
        // The value 128 is neutral, so the frame carries no colour.
        byte[] chroma = new byte[(w / 2) * (h / 2)];
        java.util.Arrays.fill(chroma, (byte) 128);
        // Three planes as in YUV 420, each with pixel stride 1; the V plane gets its own copy of
        // the neutral bytes.
        ImageProxy.PlaneProxy[] planes = {plane(y, w, 1), plane(chroma, w / 2, 1), plane(chroma.clone(), w / 2, 1)};
        return new ImageProxy() {
            @Override public int getWidth() { return w; }
            @Override public int getHeight() { return h; }
            @Override public PlaneProxy[] getPlanes() { return planes; }
            // A rotation of 0, so the frame is read upright.
            @Override public ImageInfo getImageInfo() { return () -> 0; }
            @Override public void close() { }
        };
    }

    private static ImageProxy.PlaneProxy plane(byte[] data, int rowStride, int pixelStride) {
        return new ImageProxy.PlaneProxy() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return pixelStride; }
            // A fresh wrap on each call starts at position 0, so every reader sees the plane from
            // its first byte.
            @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
        };
    }
}
