/*
 * Calls the generated invoker classes directly with a method name and arguments, as a script page
 * would, after setUp has initialised HummerSDK and OneLoginFacade. One test takes the storage
 * bridge through exist, setData, getData and remove on a single key. The other signs in and reads
 * the userInfo map from the context bridge; tearDown signs out afterwards.
 */
package com.didi.payment.hummer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.hummer.HummerSDK;
import com.didi.payment.hummer.config.UPContext$$Invoker;
import com.didi.payment.hummer.storage.UPStorage$$Invoker;
import com.didi.unifylogin.api.OneLoginFacade;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import localserver.ServerAnswers;

/** The payment Hummer bridges (UPStorage, UPContext) as a payment page calls them. */
@RunWith(RobolectricTestRunner.class)
public class HummerPaymentBridgeTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Before
    public void setUp() {
        HummerSDK.init(RuntimeEnvironment.getApplication());
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppSignIn.signOut();
    }

    @Test
    public void pageStoresReadsAndRemovesData() {
        UPStorage$$Invoker storage = new UPStorage$$Invoker();
        // The key starts absent; exist returns a Boolean, which is compared by value.
        assertEquals(false, storage.onInvoke(null, 0, "exist", "cashier_last_channel"));

        // The value is stored as a JSON text under the key.
        storage.onInvoke(null, 0, "setData", "cashier_last_channel", "{\"channel\":127}");
        assertEquals(true, storage.onInvoke(null, 0, "exist", "cashier_last_channel"));
        // getData's return is turned into a string, so only the presence of the stored channel
        // number is checked.
        assertTrue(String.valueOf(storage.onInvoke(null, 0, "getData", "cashier_last_channel")).contains("127"));

        // After remove, exist is false again for the same key.
        storage.onInvoke(null, 0, "remove", "cashier_last_channel");
        assertEquals(false, storage.onInvoke(null, 0, "exist", "cashier_last_channel"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pageReadsTheUserOfTheHost() throws Exception {
        // The sign-in happens before the call, so userInfo reports this session's ticket under
        // both token and ticket.
        String ticket = AppSignIn.signIn("13800138000");
        Map<String, Object> user = (Map<String, Object>) new UPContext$$Invoker().onInvoke(null, 0, "userInfo");
        assertEquals(ticket, user.get("token"));
        assertEquals(ticket, user.get("ticket"));
        assertEquals("281474976710001", user.get("uid"));
        // The returned map must not contain a password key.
        assertFalse(user.containsKey("password"));
    }
}
