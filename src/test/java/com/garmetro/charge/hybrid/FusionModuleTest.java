/*
 * Opens a HybridActivity on a local station.html through ARouter, as the app does, and calls the
 * DidiBridgeAdapter module by feeding JSON messages to the web view's bridge. Each call gets a
 * fresh callback id. answer polls the web view's last evaluated script until it holds that id's
 * callback, so tests read each bridge result as page script text. Pay tests steer the "ali"
 * outcome through PayTask.setNextResult and through which apps are installed. Picture tests build
 * JPEGs carrying EXIF and decode the base64 that the page receives.
 */
package com.garmetro.charge.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.didi.onehybrid.container.FusionWebView;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.gallery.GalleryApp;
import com.garmetro.garvilix.hybrid.entrance.HybridActivity;
import com.garmetro.garvilix.hybrid.module.HybridModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import localserver.LocalServer;
import localserver.ServerAnswers;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * An H5 page's DidiBridgeAdapter: commonPay (WeChat / Alipay through PayUtils and the channel) and
 * chooseImage / photograph (ImageModule through ImageHelper).
 */
@RunWith(RobolectricTestRunner.class)
public class FusionModuleTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private HybridActivity activity;
    private FusionWebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FusionExports.register(app);
        String page = new File("stubs/localserver/data/h5/station.html").toURI().toString();
        // In Robolectric, navigation only records the started intent; setUp takes it back and
        // builds the activity from it, so the route's real extras are used.
        ARouter.getInstance().build("/hybrid/hybridActivity")
                .withSerializable("hybridModel", HybridModel.newInstance(page)).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(HybridActivity.class, intent).setup().get();
        webView = activity.getWebView();
    }

    @After
    public void tearDown() {
        // Clears the queued pay result, so a result that one test set and did not use cannot reach
        // another test.
        PayTask.setNextResult(null);
    }

    /**
     * JUnit makes a new test instance for each test, so ids start at 1 in every test.
     */
    private int callbackId;

    private String commonPay(String type, String payParams) throws Exception {
        // pay_params is spliced in as raw JSON, so callers pass an object literal.
        return answer(call("commonPay", "{\"type\":\"" + type + "\",\"pay_params\":" + payParams + "}"));
    }

    /** Calls DidiBridgeAdapter.method from the page; returns the call's callback id. */
    private String call(String method, String arguments) {
        // The id carries its quotes, so matching "callback(" + id for "3" cannot hit
        // callback("31".
        String id = "\"" + (++callbackId) + "\"";
        webView.getJavascriptBridge().invoke("{\"module\":\"DidiBridgeAdapter\",\"method\":\"" + method
                + "\",\"arguments\":" + arguments + ",\"callbackId\":" + id + "}");
        // Runs the bridge work posted to the main thread before the id is handed back.
        ShadowLooper.idleMainLooper();
        return id;
    }

    private String answer(String id) throws Exception {
        // Polls up to 100 times, 20 ms apart, about two seconds. On timeout the last script is
        // still returned, and the test's contains check fails.
        for (int i = 0; i < 100 && !String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("callback(" + id); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registers a package by that name, so the pay code finds the ali app installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    @Test
    public void weChatPayWithoutWeChatIsNotPaid() throws Exception {
        String answer = commonPay("weixin", "{\"appid\":\"wx1\",\"prepayid\":\"P1\",\"noncestr\":\"n\",\"timestamp\":\"1\"}");
        // Without the weixin app, the answer carries errno 1 and pay_result 1.
        assertTrue(answer, answer.contains("\"errno\":1") && answer.contains("\"pay_result\":1"));
    }

    @Test
    public void alipayAnswersUnpaidUnlessPaid() throws Exception {
        installAlipay();
        String unpaid = commonPay("ali", "{\"orderStr\":\"out_trade_no=T1001&total_amount=36.50\"}");
        // With no result queued, the ali flow ends unpaid with pay_result 2.
        assertTrue(unpaid, unpaid.contains("\"pay_result\":2"));

        // The queued result has status 9000, which reaches the page with pay_result 0.
        PayTask.setNextResult("resultStatus={9000};memo={};result={\"out_trade_no\":\"T1001\"}");
        String paid = commonPay("ali", "{\"orderStr\":\"out_trade_no=T1001&total_amount=36.50\"}");
        assertTrue(paid, paid.contains("\"pay_result\":0") && paid.contains("9000"));
    }

    @Test
    public void alipayWithoutTheAppIsNotPaid() throws Exception {
        String answer = commonPay("ali", "{\"orderStr\":\"out_trade_no=T1002\"}");
        assertTrue(answer, answer.contains("\"errno\":1") && answer.contains("\"pay_result\":1"));
    }

    /** A JPEG of the given size, with Orientation 6 and Make in its EXIF. */
    private File picture(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // The parent directory may not exist yet, as with a fresh Pictures folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // EXIF is added after compressing, since Bitmap.compress writes none; saveAttributes
        // rewrites the file with the two tags.
        ExifInterface exif = new ExifInterface(file);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.setAttribute(ExifInterface.TAG_MAKE, "Garmetro");
        exif.saveAttributes();
        return file;
    }

    /** The page's answer to call {@code id}: the JPEG whose base64 ImageHelper gave. */
    private byte[] pictureAnswer(String id) throws Exception {
        String script = answer(id);
        // Skips "callback(" (9 characters), the id and the comma. For the id "2" with its quotes
        // (3 characters) that is 13 characters. It reads up to the last ')' closing the call,
        // which leaves the JSON arguments array whose first item is the base64 JPEG.
        String args = script.substring(script.indexOf("callback(" + id + ",") + id.length() + 10, script.lastIndexOf(')'));
        return Base64.decode(new JSONArray(args).getString(0), Base64.DEFAULT);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumPictureReachesThePageAtItsOwnSizeWithItsExifInTheComment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GalleryApp.init(app); // as the app's start (InitialLauncher) does
        File source = picture(new File(app.getExternalFilesDir(null), "album.jpg"), 1000, 1600);
        String id = call("chooseImage", "{\"type\":\"album\",\"quality\":80}");
        // The module opens the picker for a result; answering it with the file's Uri plays the
        // user choosing that picture.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

        byte[] jpeg = pictureAnswer(id);
        Bitmap got = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // no size asked: the target is the source's 1000x1600, which it keeps
        assertEquals(1000, got.getWidth());
        assertEquals(1600, got.getHeight());
        byte[] comment = new ExifInterface(new ByteArrayInputStream(jpeg)).getAttributeBytes(ExifInterface.TAG_USER_COMMENT);
        // An EXIF UserComment starts with an 8-byte character code; the rest is read as UTF-8 JSON
        // describing the source's tags.
        assertEquals("UNICODE\0", new String(comment, 0, 8, "US-ASCII"));
        String tags = new String(comment, 8, comment.length - 8, "UTF-8");
        // Tag 274 is Orientation as SHORT (type 3) and tag 271 is Make as ASCII (type 2). Make's
        // count of 9 is its eight characters plus the terminating NUL.
        assertTrue(tags, tags.contains("{\"id\":274,\"ifd\":0,\"type\":3,\"count\":1,\"value\":6}")
                && tags.contains("{\"id\":271,\"ifd\":0,\"type\":2,\"count\":9,\"value\":\"Garmetro\"}"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photographWaitsForTheCameraPermissionThenAnswersWithTheShot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GalleryApp.init(app);
        call("photograph", "{\"type\":\"photograph\"}");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Drains the prompt's activity, so the next look sees only what started after the refusal.
        shadowOf(activity).getNextStartedActivityForResult(); // the system's permission prompt
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // refused: no camera, a prompt that leads to the permission settings
        ShadowActivity.IntentForResult last = shadowOf(activity).getNextStartedActivityForResult();
        // last may be null when nothing started; either way it must not be the camera.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, last == null ? null : last.intent.getAction());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        String id = call("photograph", "{\"type\":\"photograph\"}");
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names the output Uri that the shot must be written to.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes its shot where the content URI points and returns no intent
        File shot = picture(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()), 300, 200);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        byte[] jpeg = pictureAnswer(id);
        assertEquals(300, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        // The shot file is removed once its picture has been answered.
        assertFalse(shot.exists());
    }

    @Test
    public void pageReadsAToggleWithItsParams() throws Exception {
        // the toggles of the app's namespace, fetched as the start (InitialLauncher) does
        Apollo.init(RuntimeEnvironment.getApplication());
        Apollo.setNamespace("xjcd_app");
        // start returns the server's base address, which serves here as the toggle host.
        Apollo.setServerHost(LocalServer.start());
        try {
            // Fetches the namespace's toggles before the page reads them.
            Apollo.checkUpdate();
            String on = answer(call("apolloGetToggle", "{\"name\":\"location_expire_time\"}"));
            // A known toggle answers allow true along with its params object.
            assertTrue(on, on.contains("\"allow\":true") && on.contains("\"params\":{\"time\":60}"));
            String unknown = answer(call("apolloGetToggle", "{\"name\":\"no_such_toggle\"}"));
            // An unknown name answers allow false with empty params, not an error.
            assertTrue(unknown, unknown.contains("\"allow\":false") && unknown.contains("\"params\":{}"));
        } finally {
            Apollo.setServerHost(null);
            Apollo.setNamespace("default"); // the toggles fetched from it go too
        }
    }
}
