/*
 * Calls the cashier's pay-channel methods the way the cashier page does, with action 5 and a data
 * map, and checks the PayResponse code each hands back. Seen here: 0 for paid, 1 for unpaid or
 * failed, 8 for WeChat not installed. For Alipay it also checks the trade state on PayApi, and
 * AliPayAdapter.setPaid decides whether that channel reports a payment. It is cleared before and
 * after each test, as it is static. Results land in one shared AtomicReference through
 * result::set, and await() pumps the main looper until one arrives. The QQ Wallet case builds
 * QQPayEntryActivity from the intents the wallet would return and checks that a callback added on
 * QQPayImpl gets the answer.
 */
package com.didi.pay.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.alipaysdk_adapter.AliPayAdapter;
import com.didi.pay.model.PayResponse;
import com.didi.payment.thirdpay.channel.qq.QQPayEntryActivity;
import com.didi.payment.thirdpay.channel.qq.QQPayImpl;
import com.didi.payment.thirdpay.channel.qq.QQPayResult;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import localserver.PayApi;

/** The cashier's pay channels as the cashier page calls them (action 5 = pay). */
@RunWith(RobolectricTestRunner.class)
public class CashierChannelsTest {

    private FragmentActivity cashier;
    private final AtomicReference<PayResponse> result = new AtomicReference<>();

    @Before
    public void setUp() {
        PayApi.reset();
        AliPayAdapter.setPaid(false);
        cashier = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AliPayAdapter.setPaid(false);
        PayApi.reset();
    }

    /**
     * Fails through assertNotNull when no channel answers within 100 rounds of 10 ms (about 1 s),
     * so a channel that never answers fails fast.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the channel answered", result.get());
    }

    /**
     * Builds the map the Alipay method reads: a pay_string whose biz_content JSON carries
     * out_trade_no. The tests expect that field to tie the payment to trade outTradeId on PayApi.
     */
    private static Map<String, Object> aliPayData(String outTradeId) {
        Map<String, Object> data = new HashMap<>();
        data.put("pay_string", "app_id=2021&biz_content={\"out_trade_no\":\"" + outTradeId + "\",\"total_amount\":\"36.50\"}&sign=x");
        return data;
    }

    @Test
    public void weChatIsNotInstalledSoThePayIsUnsupported() throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("appid", "wx0001");
        data.put("prepayid", "wx-prepay-1");
        // With no WeChat app on the Robolectric device, the call is expected to answer with code 8
        // instead of starting a payment.
        new WXPayMethod(127, cashier).call(5, data, result::set);
        await();
        assertEquals(8, result.get().code);
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysOpen() throws Exception {
        // setPaid is left false: the channel answers 1 and PayApi's trade stays STATE_WAITING, so
        // an unpaid answer changes nothing on the server.
        new AliPayMethod(128, cashier).call(5, aliPayData("T1002"), result::set);
        await();
        assertEquals(1, result.get().code);
        assertEquals(PayApi.STATE_WAITING, PayApi.state("T1002"));
    }

    @Test
    public void alipaySetPaidByTheTestPaysTheOrder() throws Exception {
        AliPayAdapter.setPaid(true);
        // With setPaid(true) the same call answers 0 and the trade becomes STATE_PAID.
        new AliPayMethod(128, cashier).call(5, aliPayData("T1002"), result::set);
        await();
        assertEquals(0, result.get().code);
        assertEquals(PayApi.STATE_PAID, PayApi.state("T1002"));
    }

    @Test
    public void alipayFromAContextThatIsNoActivityFailsInsteadOfWaiting() throws Exception {
        // Given the Application instead of an Activity, the channel must still answer (code 1)
        // rather than leave the caller waiting, which await() would turn into a failure.
        new AliPayMethod(128, cashier.getApplication()).call(5, aliPayData("T1002"), result::set);
        await();
        assertEquals(1, result.get().code);
    }

    @Test
    public void alipayWithoutPayStringFails() {
        // No await here: with no pay_string the failure is expected to be reported before call
        // returns.
        new AliPayMethod(128, cashier).call(5, new HashMap<>(), result::set);
        assertEquals(1, result.get().code);
    }

    @Test
    public void qqWalletReturnReachesTheWaitingPayment() {
        AtomicReference<QQPayResult> qq = new AtomicReference<>();
        // The callback must be added before the entry activity is built, since that activity is
        // what reaches it.
        new QQPayImpl(cashier).addCallback(qq::set);

        // An intent without the wallet's extras must not call the callback.
        Robolectric.buildActivity(QQPayEntryActivity.class, new Intent()).setup();
        assertNull("no wallet answer in the intent", qq.get());

        // The return code and message are expected to be copied into QQPayResult as errCode and
        // errStr.
        Intent answer = new Intent().putExtra(OpenApiFactory.EXTRA_RET_CODE, -1).putExtra(OpenApiFactory.EXTRA_RET_MSG, "not paid");
        Robolectric.buildActivity(QQPayEntryActivity.class, answer).setup();
        assertEquals(-1, qq.get().errCode);
        assertEquals("not paid", qq.get().errStr);
    }
}
