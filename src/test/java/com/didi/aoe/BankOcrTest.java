/*
 * Checks that the bank-card OCR client downloads and unpacks its two models from the local model
 * server, then runs a blank frame through the bound engine service. It also checks that a model
 * zip whose MD5 differs from the expected one is refused and leaves nothing on disk. setUp starts
 * the local server and registers the engine service's binder with Robolectric's shadow
 * application, so a later bindService connects to it directly. It then empties UpgradeHelper's
 * cache field so each test starts with no earlier requests counted.
 */
package com.didi.aoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.VisionImage;
import com.didi.aoe.modelmgr.UpgradeHelper;
import com.didi.aoe.sercive.AoeProcessService;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** Bank-card OCR models fetched from the model server and run on a frame. */
@RunWith(RobolectricTestRunner.class)
public class BankOcrTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The same server start is called again in the MD5 test, where its return value serves as
        // the base address for the zip URL.
        LocalServer.start();
        // what the system does on bindService: create the engine service and hand its binder over
        AoeProcessService service = Robolectric.buildService(AoeProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AoeProcessService.class), service.onBind(new Intent()));
        // earlier tests' model checks and downloads (the add-card pages' OCR) count toward the
        // process's limit per address, past which UpgradeHelper refuses them: a new process's count
        ReflectionHelpers.<Map<?, ?>>getField(UpgradeHelper.getInstance(), "cache").clear();
    }

    @Test
    public void downloadedModelsRunAFrameThroughTheBankOcrInterceptor() throws Exception {
        // the bank-card scanner's client: the models are not on the device, so they are downloaded
        AoeClient<VisionImage, CardInfo> client = new AoeClient<>(app, "bank_ocr_detect", "bank_ocr_recognition");
        CountDownLatch ready = new CountDownLatch(1);
        // Only a true result counts down, so a false init leaves the latch at 1 and the 20-second
        // await below fails.
        client.init(false, r -> {
            if (r) {
                ready.countDown();
            }
        });
        assertTrue(ready.await(20, TimeUnit.SECONDS));
        // Models are expected unpacked into aoe_models/<name>_1.0.1/, and the downloaded zip must
        // be gone once unpacking ends.
        File root = new File(app.getFilesDir(), "aoe_models");
        assertTrue(new File(root, "bank_ocr_detect_1.0.1/bank_ocr_detect.ifx").isFile());
        assertTrue(new File(root, "bank_ocr_recognition_1.0.1/bank_ocr_recognition.ifx").isFile());
        assertFalse(new File(root, "bank_ocr_detect_1.0.1.zip").exists());

        client.bindService();
        // Idling the main looper delivers the service connection from bindService before process
        // is called.
        shadowOf(Looper.getMainLooper()).idle();
        int width = 64;
        int height = 48;
        // The buffer has the 4:2:0 frame size, 64 × 48 × 3 / 2 = 4608 bytes, all zero.
        ProcessResult<CardInfo> result = client.process(new VisionImage(new byte[width * height * 3 / 2], width, height, 0));

        // the engine stand-in finds nothing on the frame
        assertNotNull(result);
        assertNull(result.getData().getDetectCardNum());
        assertEquals(0, result.getData().getResultCode());
        client.release();
    }

    @Test
    public void modelZipWithAnotherMd5IsRefused() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the lambda write the result; it starts true so assertFalse can
        // only pass if the callback really reported false.
        boolean[] answer = {true};
        UpgradeHelper.getInstance().addTask(app, LocalServer.start() + "/aoe/model/zip/bank_ocr_detect.zip",
                "bank_ocr_detect", "1.0.1", "0123456789abcdef0123456789abcdef", r -> {
                    answer[0] = r;
                    done.countDown();
                });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertFalse(answer[0]);
        File root = new File(app.getFilesDir(), "aoe_models");
        // After the refusal, neither the unpacked directory nor the zip may remain.
        assertFalse(new File(root, "bank_ocr_detect_1.0.1").exists());
        assertFalse(new File(root, "bank_ocr_detect_1.0.1.zip").exists());
    }
}
