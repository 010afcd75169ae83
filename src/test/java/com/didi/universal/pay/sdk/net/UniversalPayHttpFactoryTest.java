/*
 * Checks that the pay HTTP factory builds request objects whose fields depend on the trip flag.
 * Trip requests carry only the out token. Non-trip pay-info requests carry the trade id, sign and
 * business content. A prepay request carries either one chosen channel or, once a channel list is
 * filled, that list as JSON text. Each test fills every parameter field, so the assertions show
 * which fields each request picks up and which it leaves out.
 */
package com.didi.universal.pay.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.net.api.nontrip.NonTripGetPayInfo;
import com.didi.universal.pay.sdk.net.api.trip.GetPayInfo;
import com.didi.universal.pay.sdk.net.api.trip.Prepay;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.ServerAnswers;

/** Trip payments are asked for by out_token, non-trip ones by the signed business content. */
@RunWith(RobolectricTestRunner.class)
public class UniversalPayHttpFactoryTest {
    /**
     * JUnit requires rule fields to be public; it applies this rule around each test method.
     */
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every field is set for both kinds of payment and only isTrip varies, so a field missing from
     * a request was dropped by the request builder, not left unset here.
     */
    private static UniversalPayParams params(boolean trip) {
        UniversalPayParams params = new UniversalPayParams();
        params.isTrip = trip;
        params.outToken = "tok-1";
        params.outTradeId = "T1002";
        params.sign = "s";
        params.signType = "RSA";
        params.bizContent = "{\"amount\":3650}";
        return params;
    }

    @Test
    public void tripPayInfoAndPrepayGoByOutTokenOnly() {
        AbsUniversalPayHttp http = (AbsUniversalPayHttp) UniversalPayHttpFactory.get(context, params(true));
        GetPayInfo info = (GetPayInfo) http.getPayInfoRequest();
        assertEquals("tok-1", info.out_token);

        // A channel is selected even for a trip, so the zero asserted below shows the trip prepay
        // leaves the selected channel out.
        http.mSelectedPayChannel = 128;
        Prepay prepay = (Prepay) http.getPrepayRequest("app", "");
        assertEquals("tok-1", prepay.out_token);
        assertNull(prepay.out_trade_id);
        assertNull(prepay.session_id);
        assertEquals(0, prepay.pay_channel);
    }

    @Test
    public void nonTripPayInfoIsSignedAndPrepayCarriesTheChosenChannel() {
        AbsUniversalPayHttp http = (AbsUniversalPayHttp) UniversalPayHttpFactory.get(context, params(false));
        NonTripGetPayInfo info = (NonTripGetPayInfo) http.getPayInfoRequest();
        assertEquals("T1002", info.out_trade_id);
        assertEquals("s", info.sign);
        assertEquals("{\"amount\":3650}", info.biz_content);

        http.mSelectedPayChannel = 128;
        // With the channel list still empty, the single selected channel goes into pay_channel.
        Prepay single = (Prepay) http.getPrepayRequest("app", "sess");
        assertEquals(128, single.pay_channel);
        assertEquals("sess", single.session_id);

        // Once the list has entries it takes over: the request carries them as the JSON array text
        // "[127,128]", and pay_channel drops to 0 although mSelectedPayChannel is still 128.
        http.arrSelectedPayChannels.add(127);
        http.arrSelectedPayChannels.add(128);
        Prepay multi = (Prepay) http.getPrepayRequest("app", "sess");
        assertEquals("[127,128]", multi.pay_channels);
        assertEquals(0, multi.pay_channel);
        // The app scheme is built from the package name of the context handed to the factory.
        assertTrue(multi.app_scheme.startsWith(context.getPackageName()));
    }

    @Test
    public void noParamsNoRequests() {
        // With no params the factory returns null instead of a helper.
        assertNull(UniversalPayHttpFactory.get(context, null));
    }
}
