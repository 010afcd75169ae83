/*
 * Runs a QR scan end to end. The base provider is asked to open the scan page from a caller, and
 * the test checks that the intent it started for a result targets `MapQrCodeActivity`. That page
 * is then built from the same intent, and one synthetic camera frame carrying an encoded QR code
 * is pushed through `ProcessCameraProvider.deliverFrame`. The test polls until the page finishes,
 * then checks for result code 1001 and the decoded text under `"resultText"`. `frame` turns a
 * ZXing bit matrix into YUV planes, and `plane` wraps each byte array as a plane.
 */
package com.didi.nav.driving.entrance.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.didi.unifylogin.api.OneLoginFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** Nav QR scan: the host provider opens the scan page, whose decoded code returns as result 1001. */
@RunWith(RobolectricTestRunner.class)
public class MapQrCodeActivityTest {

    @Test
    public void scannedCodeIsReturnedToTheCaller() throws Exception {
        // the host app starts its login store before any self-driving page (InitialLauncher)
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelfDrivingProvider.getBaseProvider().gotoScanQrCodePage(caller, 7);
        // The provider starts the page for a result (request code 7), so the intent is taken from
        // the for-result queue.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(MapQrCodeActivity.class.getName(), intent.getComponent().getClassName());

        // Building from the very intent the provider started gives the page the extras the
        // provider put in.
        ActivityController<MapQrCodeActivity> controller = Robolectric.buildActivity(MapQrCodeActivity.class, intent).setup();
        MapQrCodeActivity page = controller.get();
        // Drains the work that setup posted to the main thread before a frame arrives.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ProcessCameraProvider.deliverFrame(frame("dolphin://poi?id=42", 200)));
        // Allows at most 200 rounds of 20 ms, about 4 s. Each round drains the main looper so a
        // result posted back to it can run, and the loop stops as soon as the page is finishing.
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        assertEquals(1001, shadowOf(page).getResultCode());
        assertEquals("dolphin://poi?id=42", shadowOf(page).getResultIntent().getStringExtra("resultText"));
        controller.pause().stop().destroy();
    }

    /** A camera frame showing a QR code: grey levels in the Y plane, neutral chroma. */
    private static ImageProxy frame(String text, int size) throws Exception {
        // Encodes the text into a `size`×`size` matrix, 200×200 here, where `true` marks a dark
        // module.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] y = new byte[size * size];
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                // Fills the luma plane row by row: the index is `row * size + col`, and
                // `matrix.get` takes x first, hence `(col, row)`. Dark modules get 20 and light
                // ones 235 for strong contrast; for example, row 3, column 5 lands at index 605.
                y[row * size + col] = (byte) (matrix.get(col, row) ? 20 : 235);
            }
        }
        // The chroma planes are a quarter of the size (100×100 for 200), as in 4:2:0, and 128 is
        // the neutral value for both U and V.
        byte[] u = new byte[(size / 2) * (size / 2)];
        Arrays.fill(u, (byte) 128);
        // V gets a clone of U so the two chroma planes do not share one array.
        ImageProxy.PlaneProxy[] planes = {plane(y, size), plane(u, size / 2), plane(u.clone(), size / 2)};
        return new ImageProxy() {
            @Override public int getWidth() { return size; }
            @Override public int getHeight() { return size; }
            @Override public PlaneProxy[] getPlanes() { return planes; }
            @Override public ImageInfo getImageInfo() { return () -> 0; }
            @Override public void close() { }
        };
    }

    /**
     * The pixels are packed with no row padding: the row stride equals the plane width, and the
     * pixel stride is 1.
     */
    private static ImageProxy.PlaneProxy plane(byte[] data, int rowStride) {
        return new ImageProxy.PlaneProxy() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return 1; }
            // Each call wraps a fresh buffer at position 0, so a reader's position does not carry
            // over to the next call.
            @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
        };
    }
}
