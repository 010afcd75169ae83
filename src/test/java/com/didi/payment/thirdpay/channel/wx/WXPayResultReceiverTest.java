/*
 * Checks that WeChat's answers, handed to the app's entry activities, reach the callback held by
 * WXPayCallbackSingleton. A pay answer goes to WXPayEntryActivity.onResp. A sign answer comes back
 * as a mini-program launch response and goes to WXEntryActivity, which WeChat finds by the app's
 * package name plus .wxapi.WXEntryActivity. That name must target this package's WXEntryActivity.
 * Each answer is expected to become a WXPayResult for the callback and the entry page to finish
 * itself. tearDown releases the singleton so one test's callback cannot receive another's answer.
 */
package com.didi.payment.thirdpay.channel.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.garmetro.charge.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's pay answer, returned to the app's WeChat entry page, reaches the waiting WeChat payment. */
@RunWith(RobolectricTestRunner.class)
public class WXPayResultReceiverTest {

    @After
    public void tearDown() {
        WXPayCallbackSingleton.release();
    }

    @Test
    public void weChatAnswerReachesTheWaitingPayment() {
        AtomicReference<WXPayResult> result = new AtomicReference<>();
        // The callback must be set before onResp runs, since the entry page passes the answer to
        // whatever the singleton holds then.
        WXPayCallbackSingleton.getInstance().setCallback(result::set);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();

        PayResp cancelled = new PayResp();
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        cancelled.errStr = "cancel";
        entry.onResp(cancelled);

        assertEquals(PayResp.ErrCode.ERR_USER_CANCEL, result.get().errCode);
        assertEquals("cancel", result.get().errStr);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatSignAnswerOnTheAppsEntryReachesTheWaitingSign() {
        AtomicReference<WXPayResult> result = new AtomicReference<>();
        WXPayCallbackSingleton.getInstance().setCallback(result::set);
        Application app = RuntimeEnvironment.getApplication();
        // WeChat opens the entry by class name under the app's own package. Resolving that name
        // checks the manifest declares it and that it targets this WXEntryActivity.
        Intent fromWeChat = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity");
        ResolveInfo entry = app.getPackageManager().resolveActivity(fromWeChat, 0);
        assertNotNull("WeChat finds the app's entry page", entry);
        assertEquals(WXEntryActivity.class.getName(), entry.activityInfo.targetActivity);
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();

        WXLaunchMiniProgram.Resp signed = new WXLaunchMiniProgram.Resp();
        signed.errCode = -2;
        // With extMsg carrying a source and an openId, the result is expected to read errCode 0
        // and that openId although the response's own errCode is -2. So extMsg, not errCode,
        // decides success here.
        signed.extMsg = "{\"source\":\"DiDiPayAuth\",\"openId\":\"o-wx-1\"}";
        page.onResp(signed);

        assertEquals(0, result.get().errCode);
        assertEquals("o-wx-1", result.get().openId);
        assertTrue(page.isFinishing());
    }

    @Test
    public void backingOutOfTheSignMiniProgramReportsItsCode() {
        AtomicReference<WXPayResult> result = new AtomicReference<>();
        WXPayCallbackSingleton.getInstance().setCallback(result::set);
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class).setup().get();

        WXLaunchMiniProgram.Resp backedOut = new WXLaunchMiniProgram.Resp();
        // The same -2 with no extMsg is expected to pass through unchanged as the result's
        // errCode.
        backedOut.errCode = -2;
        page.onResp(backedOut);

        assertEquals(-2, result.get().errCode);
        assertTrue(page.isFinishing());
    }
}
