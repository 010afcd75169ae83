/*
 * Runs the QR capture path end to end under Robolectric. Setup builds an activity that holds a
 * barcode view limited to QR codes and starts the camera through the capture manager. A
 * continuous-decode callback collects each decoded text. The tests build YUV camera frames from
 * codes that ZXing's QRCodeWriter draws and push them through ProcessCameraProvider.deliverFrame.
 * They then poll the main looper until the callback has fired the expected number of times.
 */
package com.didi.zxing.zxingbarcode.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.didi.dqr.BarcodeFormat;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptureManagerTest {

    private DecoratedBarcodeView barcodeView;
    private CaptureManager manager;
    /**
     * The callback appends here, so the order of entries is the order in which results reached it.
     */
    private final List<String> decoded = new ArrayList<>();

    @Before
    public void setUp() {
        // The camera permission is granted before the activity exists and before startCamera is
        // called.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        barcodeView = new DecoratedBarcodeView(activity);
        barcodeView.setDecodeFormats(Collections.singletonList(BarcodeFormat.QR_CODE));
        activity.setContentView(barcodeView);
        manager = new CaptureManager(activity, barcodeView, true);
        // The callback is registered before onResume, and the looper is idled so that work posted
        // during setup has run before any test delivers a frame.
        manager.startCamera();
        manager.decodeContinuous(result -> decoded.add(result.getText()));
        manager.onResume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Ends the manager's lifecycle after every test; setUp builds a new activity and manager
        // each time.
        manager.onDestroy();
    }

    /** Camera frame of a QR code: grey levels in the Y plane, neutral chroma, rotated by the camera. */
    private static ImageProxy frame(String text, int size, int rotation, boolean inverted) throws Exception {
        // The code is drawn to exactly size by size pixels, so each matrix cell maps to one luma
        // byte.
        BitMatrix matrix = new QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
        byte[] y = new byte[size * size];
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                // BitMatrix.get takes x (column) first. The != works as an XOR: with inverted set,
                // a set module gives dark == false and becomes 235, which yields a light-on-dark
                // code.
                boolean dark = matrix.get(col, row) != inverted;
                y[row * size + col] = (byte) (dark ? 20 : 235);
            }
        }
        // The chroma planes are half width and half height, as in 4:2:0. For size 200 that is
        // 40000 Y bytes and 10000 bytes in each of U and V, all 128 (neutral), so the frame is
        // pure grey levels.
        byte[] u = new byte[(size / 2) * (size / 2)];
        java.util.Arrays.fill(u, (byte) 128);
        byte[] v = u.clone();
        // Each row stride equals the plane's width, and the pixel stride of 1 means the planes
        // have no padding.
        ImageProxy.PlaneProxy[] planes = {plane(y, size), plane(u, size / 2), plane(v, size / 2)};
        return new ImageProxy() {
            @Override public int getWidth() { return size; }
            @Override public int getHeight() { return size; }
            @Override public PlaneProxy[] getPlanes() { return planes; }
            // The frame reports the rotation in degrees that the decoder has to undo.
            @Override public ImageInfo getImageInfo() { return () -> rotation; }
            // Nothing to release, since the planes are plain arrays.
            @Override public void close() { }
        };
    }

    private static ImageProxy.PlaneProxy plane(byte[] data, int rowStride) {
        return new ImageProxy.PlaneProxy() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return 1; }
            // Each call wraps the array anew, so every reader starts at position zero.
            @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
        };
    }

    /**
     * Polls up to 200 times, 20 ms apart (about 4 s), and idles the main looper each round so that
     * posted callbacks run. It returns early once count results have arrived and never fails by
     * itself; the assertion that follows does.
     */
    private void awaitDecoded(int count) throws InterruptedException {
        for (int i = 0; i < 200 && decoded.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cameraFrameOfAQrCodeReachesTheCallback() throws Exception {
        // deliverFrame must report that the frame was accepted.
        assertTrue(ProcessCameraProvider.deliverFrame(frame("https://charge.example/qr/77.1", 200, 0, false)));
        awaitDecoded(1);
        assertEquals(Collections.singletonList("https://charge.example/qr/77.1"), decoded);
    }

    @Test
    public void rotatedAndLightOnDarkCodesAreDecodedToo() throws Exception {
        ProcessCameraProvider.deliverFrame(frame("rotated", 200, 90, false));
        awaitDecoded(1);
        // The second frame goes in only after the first result has arrived, which keeps the order
        // in the list fixed.
        ProcessCameraProvider.deliverFrame(frame("inverted", 200, 0, true));
        awaitDecoded(2);
        assertEquals(java.util.Arrays.asList("rotated", "inverted"), decoded);
    }
}
