package com.didi.payment.hummer.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didichuxing.apollo.sdk.Apollo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.ApolloApi;
import localserver.LocalServer;
import localserver.ServerAnswers;

/** The trip cashier's switch turns the new cashier on for the product lines it lists. */
@RunWith(RobolectricTestRunner.class)
public class HummerPayApolloUtilsTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @After
    public void tearDown() {
        ApolloApi.reset();
        // Undoes the host and namespace the test set, so later tests using Apollo start from the
        // default namespace.
        Apollo.setServerHost(null);
        Apollo.setNamespace("default"); // the toggles fetched from it go too
    }

    @Test
    public void onlyTheListedProductLinesGetTheNewCashier() throws Exception {
        ApolloApi.setToggle("xjcd_app", "unipay_hummer_travel_switch",
                new JSONObject("{\"allow\":1,\"params\":{\"productLines\":\"10\"}}"));
        Apollo.init(RuntimeEnvironment.getApplication());
        Apollo.setNamespace("xjcd_app");
        Apollo.setServerHost(LocalServer.start());
        // Namespace and host are set before checkUpdate, because the assertions read the toggles
        // that fetch stored.
        Apollo.checkUpdate();

        assertTrue(HummerPayApolloUtils.isNewHummerPay(10));
        assertFalse(HummerPayApolloUtils.isNewHummerPay(1));
    }
}
