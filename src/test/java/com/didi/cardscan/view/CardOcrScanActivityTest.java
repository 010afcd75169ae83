/*
 * Goes from the China add-card page's camera button to the card scan activity. setUp signs in,
 * clears tracked Omega events, copies both bank OCR models into the app's model directory as
 * version 1.0.1 so no download is needed, and registers one back camera. With camera permission
 * granted, a blank frame is processed and its buffer re-added; closing the scan finishes it,
 * releases the camera and returns a result to the add-card page. Without permission, the denied
 * request and its cancelled error dialog end with an OCR-not-supported error and no scan.
 */
package com.didi.cardscan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.aoe.modelmgr.UpgradeHelper;
import com.didi.cardscan.R;
import com.didi.payment.creditcard.china.view.activity.CreditCardAddActivity;
import com.didi.payment.creditcard.open.DidiCreditCardFactory;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.ServerAnswers;


/** Card scan camera from the China add-card page's camera button. */
@RunWith(RobolectricTestRunner.class)
public class CardOcrScanActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Before
    public void setUp() throws Exception {
        AppSignIn.signIn("13800138000");
        OmegaSDK.clearTrackedEvents();
        // the model server's bank card OCR models are already downloaded, so the OCR is ready
        Application app = RuntimeEnvironment.getApplication();
        for (String model : new String[]{"bank_ocr_detect", "bank_ocr_recognition"}) {
            File dir = new File(new File(app.getFilesDir(), "aoe_models"), model + "_1.0.1");
            // mkdirs returns false if the directory already exists, so this also requires a fresh
            // model directory.
            assertTrue(dir.mkdirs());
            // The path is relative to the working directory; if it is missing, listFiles returns
            // null and the loop throws.
            for (File file : new File("stubs/localserver/data/aoe", model).listFiles()) {
                Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
            }
        }
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // This registers the back camera as id 0, the only camera the scan can open.
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() {
        AppSignIn.signOut();
        // Clearing the camera list lets the next setUp add id 0 again.
        ShadowCamera.clearCameraInfo();
        // the model version checks of its scans count toward the process's limit per address: a new process's count
        ReflectionHelpers.<Map<?, ?>>getField(UpgradeHelper.getInstance(), "cache").clear();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 400 rounds of a 10 ms sleep plus 500 ms of idled main looper. It returns
        // silently when the rounds run out, so callers check the condition again themselves.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
    }

    private static CreditCardAddActivity openAddCard() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the credit card channel, passed as the card verification (VerifyPresenter) passes it
        DidiAddCardData.Param param = new DidiAddCardData.Param();
        param.channelId = 150;
        DidiCreditCardFactory.createCreditCardFeature().startCreditCardActivity(host, param, 150);
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so the lambda stores it in the array to keep
        // it.
        waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(CreditCardAddActivity.class, started[0]).setup().get();
    }

    /**
     * Taps the shown camera button until the page has opened the scan or asked for the camera (a
     * tap before the OCR is ready starts it).
     */
    private static Intent tapScan(CreditCardAddActivity page) throws InterruptedException {
        View camera = page.findViewById(com.didi.payment.creditcard.R.id.iv_camera_icon);
        waitFor(camera::isShown);
        assertTrue(camera.isShown());
        waitFor(() -> {
            camera.performClick();
            // peek leaves the intent pending, so the getNextStartedActivity call below still
            // returns it.
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Searches the recorded Omega events for the given id.
     */
    private static boolean tracked(String eventId) {
        for (Event event : OmegaSDK.getTrackedEvents()) {
            if (eventId.equals(event.getEventId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scanWithoutACardEndsAsLeftByTheUser() throws Exception {
        // With camera permission granted, the tap opens the scan instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CreditCardAddActivity page = openAddCard();
        Intent scan = tapScan(page);
        assertEquals(CardOcrScanActivity.class.getName(), scan.getComponent().getClassName());

        ActivityController<CardOcrScanActivity> controller = Robolectric.buildActivity(CardOcrScanActivity.class, scan).setup();
        CardOcrScanActivity scanPage = controller.get();
        // The camera the scanner opened is read through its private fields mCardOcrScanner and
        // mCamera.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scanPage, "mCardOcrScanner"), "mCamera");
        // a frame without a card: it goes to the OCR and its buffer back to the camera
        byte[] frame = new byte[CardOcrScanActivity.sDesiredPreviewWidth * CardOcrScanActivity.sDesiredPreviewHeight * 3 / 2];
        shadowOf(camera).invokePreviewCallback(frame);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // contains uses array equals, which is identity, so the very same buffer must have been
        // added back.
        assertTrue(shadowOf(camera).getAddedCallbackBuffers().contains(frame));
        assertFalse(scanPage.isFinishing());

        scanPage.findViewById(R.id.card_ocr_close).performClick();
        assertTrue(scanPage.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        // The scan's result code and intent are passed back to the add-card page by hand.
        shadowOf(page).receiveResult(scan, shadowOf(scanPage).getResultCode(), shadowOf(scanPage).getResultIntent());
        ShadowLooper.idleMainLooper();

        // Entering the OCR page and the back click must be tracked, but the time event must not
        // be.
        assertTrue(tracked("addBankCard_enter_OCR_page"));
        assertTrue(tracked("pas_creditcard_ocr_bck_cl"));
        assertFalse(tracked("pas_creditcard_ocr_time_cl"));
        assertNull(errorDialog(page));
    }

    @Test
    public void refusedCameraEndsTheScanAsFailed() throws Exception {
        CreditCardAddActivity page = openAddCard();
        // Without a grant, the tap starts a permission request whose first requested name is
        // CAMERA.
        assertEquals(Manifest.permission.CAMERA, tapScan(page).getStringArrayExtra(
                "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // The request is answered as denied, using the code and names the page sent.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        AlertDialog permissionError = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancelling the permission-error dialog must neither start the scan nor leave the page
        // without an error.
        permissionError.findViewById(R.id.dialog_permission_error_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(page).getNextStartedActivity());
        AlertDialogFragment error = errorDialog(page);
        assertEquals(page.getString(com.didi.payment.creditcard.R.string.one_payment_creditcard_global_error_ocr_not_support),
                error.getMessage().toString());
    }

    /**
     * Returns the first AlertDialogFragment among the page's support fragments, or null if there
     * is none.
     */
    private static AlertDialogFragment errorDialog(FragmentActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlertDialogFragment) {
                return (AlertDialogFragment) fragment;
            }
        }
        return null;
    }
}
