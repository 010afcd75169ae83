package com.didi.payment.thirdpay.channel.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garmetro.charge.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
