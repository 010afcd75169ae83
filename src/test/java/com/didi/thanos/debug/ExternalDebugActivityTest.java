/*
 * Robolectric tests of the Thanos debug tools. One test checks that the debug page switches the
 * bundle update server, attaches module test versions, and opens a page from a scanned QR result.
 * Two tests check that the QR scanners decode a code drawn into a synthetic camera frame,
 * including after an empty result. The ThanosManager singleton is swapped out by reflection around
 * each test, and the thanos.debug.host property is restored afterwards. The bundle map is cleared
 * afterwards too. The scanner tests share startScanner, which readies the camera and preview
 * surface, and showCode, which feeds a frame and waits for the activity to finish.
 */
package com.didi.thanos.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.didi.thanos.cf.CFThanosManager;
import com.didi.thanos.debug.qr.CaptureActivity;
import com.didi.thanos.debug.qr.CaptureExtendActivity;
import com.didi.thanos.debug.qr.camera3.cameracontroller.CameraConfigurationManager;
import com.didi.thanos.debug.qr.camera3.cameracontroller.CameraController;
import com.didi.thanos.weex.manager.ThanosBundleManager;
import com.didi.thanos.weex.manager.ThanosManager;
import com.garmetro.charge.thanos.ThanosContextProvider;
import com.garmetro.charge.ui.ac.ChargeThanosPageActivity;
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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class ExternalDebugActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Read when the test object is built, before any test changes it, so tearDown can put back the
     * original value.
     */
    private final String debugHost = System.getProperty("thanos.debug.host");
    private Object previousManager;

    /**
     * Saves the current singleton and clears it, so the test's init works against a new manager
     * and not one left by an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        // ThanosManager is a process-wide singleton: the test starts its own, as the app's start does.
        previousManager = managerField().get(null);
        managerField().set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        // Puts back the saved singleton. A null property value clears the property, and installed
        // bundles are dropped so the next test starts with none.
        managerField().set(null, previousManager);
        restore("thanos.debug.host", debugHost);
        ThanosBundleManager.getBundles().clear();
    }

    @Test
    public void debugPageSwitchesTheBundleServerAndOpensAScannedPage() throws Exception {
        String server = LocalServer.start();
        // This is the same server reached through a different host name, so the update URL before
        // and after the switch differs while both still answer.
        String debugServer = server.replace("127.0.0.1", "localhost");
        // The debug host is set before init so the debug page has a server to switch to.
        System.setProperty("thanos.debug.host", debugServer);
        Application app = RuntimeEnvironment.getApplication();
        ThanosContextProvider provider = new ThanosContextProvider();
        CFThanosManager.sThanosProvider = provider;
        CFThanosManager.init(provider);
        // the update installs every module that the server offers, one after another
        long offered;
        // Each entry in the stub server's thanos data folder counts as one offered module.
        try (Stream<Path> modules = Files.list(Paths.get("stubs", "localserver", "data", "thanos"))) {
            offered = modules.count();
        }
        // Waits up to 100 rounds of 50 ms, so 5 seconds, for the background update to install
        // every offered module. It does not fail by itself on timeout.
        for (int i = 0; i < 100 && ThanosBundleManager.getBundles().size() < offered; i++) {
            Thread.sleep(50);
        }
        // Before switching, the update request goes to the regular local server.
        assertEquals(server + "/api/thanos/update", ThanosManager.getInstance().getRequestFactory().create().url);
        String module = ThanosBundleManager.getBundles().keySet().iterator().next();
        // Gives the first installed module test version 9.9.9. It should reappear as
        // {"<module>":"9.9.9"} in the modulesTest parameter once the test environment is chosen.
        DebugProperties.setModuleTestVersion(app, module, "9.9.9");

        ExternalDebugActivity debug = Robolectric.buildActivity(ExternalDebugActivity.class).setup().get();
        debug.findViewById(R.id.rb_env_test).performClick();
        ThanosManager.RequestOptions test = ThanosManager.getInstance().getRequestFactory().create();
        assertEquals(debugServer + "/api/thanos/update", test.url);
        assertEquals("{\"" + module + "\":\"9.9.9\"}", test.params.get("modulesTest"));

        // The QR button must start CaptureExtendActivity for a result. The test then hands back a
        // scan whose JSON names a page address and selftesting_type 1.
        debug.findViewById(R.id.debug_open_qr).performClick();
        Intent scan = shadowOf(debug).getNextStartedActivityForResult().intent;
        assertEquals(CaptureExtendActivity.class.getName(), scan.getComponent().getClassName());
        String page = "https://h5.example/debug/page.js";
        shadowOf(debug).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CaptureExtendActivity.EXTRA_RESULT,
                "{\"cdn_address\":\"" + page + "\",\"selftesting_type\":1}"));

        Intent open = shadowOf(debug).getNextStartedActivity();
        assertEquals(ChargeThanosPageActivity.class.getName(), open.getComponent().getClassName());
        // The opened page's address gets "?_thanos=1" appended, and the bundle manager maps that
        // address back to the plain page address.
        assertEquals(page + "?_thanos=1", open.getData().toString());
        assertEquals(page, ThanosBundleManager.getBundleUrlByUrl(open.getData().toString()));
    }

    @Test
    public void scannerDecodesAQrCodeInTheCameraFrame() throws Exception {
        CaptureExtendActivity scanner = startScanner(CaptureExtendActivity.class);

        showCode(scanner, "thanos://pages/debug.js");

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("thanos://pages/debug.js", shadowOf(scanner).getResultIntent().getStringExtra(CaptureExtendActivity.EXTRA_RESULT));
    }

    @Test
    public void scannerKeepsScanningAfterACodeWithNoText() throws Exception {
        CaptureActivity scanner = startScanner(CaptureActivity.class);
        // First delivers a decode result with empty text. After the looper runs, the scanner must
        // still accept the next frame and finish with the real text.
        Message.obtain(scanner.getHandler(), R.id.decode_succeeded, new com.didi.dqr.Result(
                new com.google.zxing.Result("", null, null, BarcodeFormat.QR_CODE))).sendToTarget();
        ShadowLooper.idleMainLooper();

        showCode(scanner, "thanos://pages/debug.js");

        assertTrue(scanner.isFinishing());
        assertEquals("thanos://pages/debug.js", shadowOf(scanner).getResultIntent().getStringExtra(CaptureExtendActivity.EXTRA_RESULT));
    }

    /**
     * Grants the camera permission and registers a back-facing camera 0 with orientation 0. It
     * creates the activity and tells each callback on the fake preview holder that the surface
     * exists. Only after that does it start and resume, so the camera opens against a ready
     * surface.
     */
    private static <T extends CaptureExtendActivity> T startScanner(Class<T> type) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 0;
        ShadowCamera.addCameraInfo(0, info);
        ActivityController<T> controller = Robolectric.buildActivity(type).create();
        T scanner = controller.get();
        SurfaceView surface = (SurfaceView) ((ViewGroup) scanner.findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        return scanner;
    }

    /** Hands the scanner a camera frame (its luminance plane) with the code inside the scan frame. */
    private static void showCode(CaptureExtendActivity scanner, String text) throws Exception {
        CameraConfigurationManager config = scanner.getPreview().getCameraConfigurationManager();
        CameraController.Size camera = config.getCameraResolution();
        // The frame is laid out portrait: width is the smaller and height the larger camera
        // dimension. A 1920x1080 resolution gives width 1080 and height 1920.
        int width = Math.min(camera.width, camera.height);
        int height = Math.max(camera.width, camera.height);
        Rect frame = config.getFramingRectInPreview();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 150, 150);
        // Sized like an NV21 frame: a width*height luminance plane plus half as much for chroma.
        // For 1080x1920 that is 2,073,600 + 1,036,800 = 3,110,400 bytes.
        byte[] yuv = new byte[width * height * 3 / 2];
        // Every byte starts at 0xFF, so the luminance plane is white except where the code is
        // drawn.
        Arrays.fill(yuv, (byte) 0xFF);
        // Centers the code on the framing rectangle. With centerX 540 and a 150-pixel code, left
        // is 540 - 75 = 465.
        int left = frame.centerX() - code.getWidth() / 2;
        int top = frame.centerY() - code.getHeight() / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Dark modules get luminance 0 at row-major index (top + y) * width + left +
                    // x. Only the luminance plane is written.
                    yuv[(top + y) * width + left + x] = 0;
                }
            }
        }
        // The frame reaches the scanner through the preview callback of the camera it opened.
        shadowOf(openedCamera(scanner)).invokePreviewCallback(yuv);
        // Up to 100 rounds of 50 ms, each running pending main-looper work, stopping as soon as
        // the scanner is finishing.
        for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static Camera openedCamera(CaptureExtendActivity scanner) throws Exception {
        // The preview keeps its CameraController in the private field mCameraController, read here
        // by reflection to reach the Camera.
        Field field = scanner.getPreview().getClass().getDeclaredField("mCameraController");
        field.setAccessible(true);
        return ((CameraController) field.get(scanner.getPreview())).getCamera();
    }

    private static Field managerField() throws Exception {
        // mInstance is static, so it is read and written with a null target.
        Field field = ThanosManager.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        return field;
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
