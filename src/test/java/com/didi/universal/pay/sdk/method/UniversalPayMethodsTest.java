/*
 * Runs the Alipay, WeChat and QQ wallet pay methods in the order a cashier would: checkDataValid
 * and checkPaySupport first, then dopay, with one shared callback writing the outcome to a single
 * field. In the Alipay tests, the adapter's static paid flag decides the answer, and the order
 * state is checked on the local pay server. The QQ test feeds a cancel back through the QQ entry
 * activity.
 */
package com.didi.universal.pay.sdk.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.alipaysdk_adapter.AliPayAdapter;
import com.didi.universal.pay.sdk.method.alipay.AliPayMethod;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.AliPayModel;
import com.didi.payment.thirdpay.channel.qq.QQPayEntryActivity;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.method.model.QQPayModel;
import com.didi.universal.pay.sdk.method.qq.QQPayMethod;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.didi.universal.pay.sdk.method.model.WeixinPayModel;
import com.didi.universal.pay.sdk.method.weixin.WeixinPayMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import localserver.PayApi;

/** The universal pay channels as the universal cashier drives them: check, then dopay. */
@RunWith(RobolectricTestRunner.class)
public class UniversalPayMethodsTest {

    private FragmentActivity page;
    /**
     * Null until the callback fires; an atomic holder is used since the answer may be set off the
     * test thread. JUnit gives each test a fresh instance.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();
    private final PayMethod.PayCallback callback = new PayMethod.PayCallback() {
        @Override
        public void onComplete() {
            outcome.set("complete");
        }

        @Override
        public void onError(int errCode, String msg) {
            // Errors are recorded as "error" plus the code, so tests compare a single string.
            outcome.set("error " + errCode);
        }
    };

    @Before
    public void setUp() {
        // The paid flag and the server state are static, so they are cleared both before and after
        // each test.
        PayApi.reset();
        AliPayAdapter.setPaid(false);
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AliPayAdapter.setPaid(false);
        PayApi.reset();
    }

    private String payByAlipay(String outTradeId) throws InterruptedException {
        return payByAlipay(page, outTradeId);
    }

    private String payByAlipay(Context context, String outTradeId) throws InterruptedException {
        PrepayInfo info = new PrepayInfo();
        info.zfbParams = new AliPayModel();
        // The pay string carries outTradeId as out_trade_no in its biz_content, so the order whose
        // state is checked is the one this pay names.
        info.zfbParams.payString = "app_id=2021&biz_content={\"out_trade_no\":\"" + outTradeId + "\"}&sign=x";
        AliPayMethod<PrepayInfo> method = new AliPayMethod<>(context, 128);
        method.setPayCallback(callback);
        // dopay runs only when both checks pass; the wait below still expects an outcome either
        // way.
        if (method.checkDataValid(info) && method.checkPaySupport(info)) {
            method.dopay(info);
        }
        // Polls up to 200 times at 10 ms each, about 2 s, idling the main looper every round so
        // posted answers run.
        for (int i = 0; i < 200 && outcome.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the channel answered", outcome.get());
        return outcome.get();
    }

    @Test
    public void alipayAnswersUnpaidSoThePayFailsAndTheOrderStaysOpen() throws Exception {
        // With the paid flag off, the adapter answers unpaid: the callback gets error 0 and the
        // order stays waiting.
        assertEquals("error 0", payByAlipay("T1002"));
        assertEquals(PayApi.STATE_WAITING, PayApi.state("T1002"));
    }

    @Test
    public void alipaySetPaidByTheTestCompletesAndPaysTheOrder() throws Exception {
        AliPayAdapter.setPaid(true);
        assertEquals("complete", payByAlipay("T1002"));
        assertEquals(PayApi.STATE_PAID, PayApi.state("T1002"));
    }

    @Test
    public void alipayFromAContextThatIsNoActivityFailsInsteadOfWaiting() throws Exception {
        // The application context is not an activity; the method still answers error 0 within the
        // wait.
        assertEquals("error 0", payByAlipay(page.getApplication(), "T1002"));
    }

    @Test
    public void weChatNotInstalledIsNotSupported() {
        PrepayInfo info = new PrepayInfo();
        info.weixinParams = new WeixinPayModel();
        info.weixinParams.appId = "wx0001";
        WeixinPayMethod<PrepayInfo> method = new WeixinPayMethod<>(page, 127);
        // Only WeChat params are set, so the Alipay method finds no valid data in this info.
        assertFalse(new AliPayMethod<PrepayInfo>(page, 128).checkDataValid(info));
        // WeChat is not installed in the test's package manager, so support is refused.
        assertFalse(method.checkPaySupport(info));
    }

    @Test
    public void qqWalletCancelReachesThePayAsError1() {
        PrepayInfo info = new PrepayInfo();
        info.qqParams = new QQPayModel();
        info.qqParams.appId = "qq0001";
        info.qqParams.tokenId = "tok";
        QQPayMethod<PrepayInfo> method = new QQPayMethod<>(page);
        method.setPayCallback(callback);
        method.dopay(info);

        // Building the QQ entry activity with a cancel answer (code -1) delivers it to the method
        // started by dopay, which reports error 1.
        Intent answer = new Intent().putExtra(OpenApiFactory.EXTRA_RET_CODE, -1).putExtra(OpenApiFactory.EXTRA_RET_MSG, "cancel");
        Robolectric.buildActivity(QQPayEntryActivity.class, answer).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("error 1", outcome.get());
    }
}
