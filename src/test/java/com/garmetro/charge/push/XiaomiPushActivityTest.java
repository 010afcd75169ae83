/*
 * Builds XiaomiPushActivity, running only create(), from an intent carrying a MiPushMessage under
 * "key_message". The message content holds link_content as a JSON string with the URL. The test
 * checks that the activity starts LocalLauncherActivity and a HybridActivity whose HybridModel
 * holds that URL, and that it finishes itself.
 */
package com.garmetro.charge.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garmetro.charge.launch.LocalLauncherActivity;
import com.garmetro.garvilix.hybrid.entrance.HybridActivity;
import com.garmetro.garvilix.hybrid.module.HybridModel;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped Xiaomi push opens the app and then the page its link names. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiPushActivityTest {

    @Test
    public void tappedPushStartsTheAppAndOpensItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        // link_content is a JSON string nested inside the content JSON, so its inner quotes are
        // escaped twice.
        message.setContent("{\"link_content\":\"{\\\"url\\\":\\\"https://h5.example/pages/order.html?id=3\\\"}\"}");
        Intent intent = new Intent(app, XiaomiPushActivity.class).putExtra("key_message", message);

        // Only create() runs, so every recorded start must come from onCreate.
        XiaomiPushActivity activity = Robolectric.buildActivity(XiaomiPushActivity.class, intent).create().get();

        // the launcher first, then the link's page (the last started comes first here)
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The first intent read must be the page's, so swapping this and the launcher check would
        // fail.
        assertEquals(HybridActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(LocalLauncherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://h5.example/pages/order.html?id=3", ((HybridModel) page.getSerializableExtra("hybridModel")).getUrl());
        // The activity must call finish during create, so it leaves no screen of its own.
        assertTrue(activity.isFinishing());
    }
}
