/*
 * Robolectric tests of the one-key share routing. ShareWrapper.shareToPlatform and ShareApi.show
 * send an OneKeyShareInfo or OneKeyShareModel to a channel. The tests check the intent the
 * activity starts, or the toast shown for the save-picture channel. The shared callback appends
 * "complete/error/cancel <platform>" strings to results, so both which callback fired and its
 * order can be checked. setUp creates a new activity for each test.
 */
package com.didi.onekeyshare.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.brinetec.onekeyshare.ShareApi;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.OneKeyShareModel;
import cn.sharesdk.onekeyshare.R;

@RunWith(RobolectricTestRunner.class)
public class ShareWrapperTest {

    private Activity activity;
    /**
     * Filled only by the callback below, in call order; results.get(0) is the first callback
     * received.
     */
    private final List<String> results = new ArrayList<>();
    private final ICallback.IPlatformShareCallback callback = new ICallback.IPlatformShareCallback() {
        @Override public void onComplete(SharePlatform platform) { results.add("complete " + platform); }
        @Override public void onError(SharePlatform platform) { results.add("error " + platform); }
        @Override public void onCancel(SharePlatform platform) { results.add("cancel " + platform); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void emailChannelOpensMailAppsWithTitleTextAndLink() {
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.EMAIL_PLATFORM;
        info.title = "充电站";
        info.content = "快来充电";
        info.url = "https://charge.example/s/9";

        ShareWrapper.shareToPlatform(activity, info, callback);

        // The email channel starts a chooser, and the mail intent itself is carried in the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("充电站", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("快来充电 https://charge.example/s/9", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareModelByPlatformNameGoesToItsChannel() {
        // The model names its channel only by platform name; ShareApi.show has to map that name
        // back to the SMS channel.
        OneKeyShareModel model = new OneKeyShareModel(SharePlatform.SYSTEM_MESSAGE.platformName());
        model.phone = "10086";
        model.smsMessage = "站点 https://charge.example/s/9";

        ShareApi.show(activity, model, callback);

        Intent sms = shadowOf(activity).getNextStartedActivity();
        // The phone number is placed in an smsto: URI, and the message is passed in the "sms_body"
        // extra.
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("站点 https://charge.example/s/9", sms.getStringExtra("sms_body"));
        assertEquals("complete " + SharePlatform.SYSTEM_MESSAGE, results.get(0));
    }

    /**
     * Polls up to 200 times at 20 ms each (about 4 seconds), idling the main looper so a toast
     * posted from background work is shown; returns null text if no toast appeared.
     */
    private static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savePictureCopiesTheImageOrSaysItFailed() throws Exception {
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Output written to the gallery URI ending in "/1" is captured in gallery, which the test
        // compares byte for byte with the source file.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        File picture = new File(activity.getCacheDir(), "station.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.SAVE_PICTURE;
        // The picture is given as a file: URI to a file in the activity's cache directory.
        info.imageUrl = picture.toURI().toString();

        ShareWrapper.shareToPlatform(activity, info, callback);
        assertEquals(activity.getString(R.string.save_picture_success), awaitToast());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, gallery.toByteArray());

        // Clears the success toast, so the next awaitToast waits for a new toast instead of
        // returning the old one.
        ShadowToast.reset();
        // Points at a file that was never written, so the copy fails and the error toast is
        // expected.
        info.imageUrl = new File(activity.getCacheDir(), "missing.png").toURI().toString();
        ShareWrapper.shareToPlatform(activity, info, callback);
        assertEquals(activity.getString(R.string.save_picture_error), awaitToast());
    }
}
