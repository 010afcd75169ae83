/*
 * Checks WXEntryDispatcher.dispatchReq with no event handler set: a ShowMessageFromWX request
 * starts an intent with action com.didi.home and finishes the entry page, while a SendAuth request
 * starts nothing.
 */
package com.didi.sdk.wechatbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramHandlerTest {

    @Test
    public void messageFromWeChatReturnsToHome() {
        Activity entry = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears any handler left by earlier tests, so only the dispatcher's own handling runs.
        WXEntryDispatcher.setEventHandler(null);

        WXEntryDispatcher.dispatchReq(new ShowMessageFromWX.Req(), entry);

        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals("com.didi.home", started.getAction());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void otherRequestsStayPut() {
        Activity entry = Robolectric.buildActivity(Activity.class).setup().get();
        WXEntryDispatcher.setEventHandler(null);

        WXEntryDispatcher.dispatchReq(new SendAuth.Req(), entry);

        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
