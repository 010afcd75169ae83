package com.didi.sdk.payment.creditcard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.didi.sdk.payment.R;
import com.didi.sdk.payment.widget.CreditCardEditText;
import com.didichuxing.apollo.sdk.Apollo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/** The old card page checks a card number by the code's Luhn rule when the field is left. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        Apollo.init(RuntimeEnvironment.getApplication());
        Apollo.setNamespace("xjcd_app");
        Apollo.setServerHost(LocalServer.start());
        Apollo.checkUpdate();
    }

    @After
    public void tearDown() {
        Apollo.setServerHost(null);
    }

    private static void enterAndLeave(CreditCardActivity page, String number) {
        CreditCardEditText card = page.findViewById(R.id.et_card);
        CreditCardEditText date = page.findViewById(R.id.et_date);
        ((ViewGroup) card).getChildAt(0).requestFocus();
        ShadowToast.reset();
        ((EditText) ((ViewGroup) card).getChildAt(0)).setText(number);
        ((ViewGroup) date).getChildAt(0).requestFocus();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCardNumberFailingLuhnShowsTheCodesMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditCardActivity.class)
                .putExtra("credit_card_param_token", "token-card");
        CreditCardActivity page = Robolectric.buildActivity(CreditCardActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        enterAndLeave(page, "4111111111111112");
        assertEquals(page.getString(R.string.one_payment_credit_card_error_cardnumber), ShadowToast.getTextOfLatestToast());

        enterAndLeave(page, "4111111111111111");
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
