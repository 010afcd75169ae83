/*
 * Signs a phone in through the login pages with a located city set, then checks the controller's
 * state, the account the local login server maps the uid to, and the token, uid and city given to
 * the pay parameters. It then logs out and checks the token is cleared and the event order. A
 * Pages subscriber on the app's event bus records each EventMessage code in arrival order.
 * tearDown unregisters it and clears the city.
 */
package com.garmetro.charge.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.utils.EventBusUtils;
import com.garmetro.charge.utils.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import localserver.LoginApi;
import localserver.ServerAnswers;

/** The app hears each login (EventMessage 1004) and logout (1005) of the login SDK. */
@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    public static class Pages {
        /**
         * Codes in arrival order. The test expects exactly a login followed by a logout.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage<?> message) {
            codes.add(message.getCode());
        }
    }

    private final Pages mPages = new Pages();

    @After
    public void tearDown() {
        EventBusUtils.unregister(mPages);
        // The city id lives in a singleton, so the "4" set in the test is cleared for later tests.
        CFLocationManager.getInstance().setCityId(null);
    }

    @Test
    public void loginAndLogoutReachThePages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginController controller = LoginController.getInstance();
        controller.init(app);
        EventBusUtils.register(mPages);

        // Set before signing in, and read back as the int 4 from trip_city_id after login. This
        // expects the login path to pass the located city on to the pay parameters.
        CFLocationManager.getInstance().setCityId("4"); // the city the app has located
        String ticket = AppSignIn.signIn("13700137021");
        assertTrue(controller.isLoginNow());
        assertEquals(ticket, controller.getTicket());
        // The phone 13700137021 keeps its first three and last four digits, giving "137****7021",
        // which ties the uid to the phone used.
        assertEquals("137****7021", LoginApi.maskedCellOf(controller.getUid())); // the phone's account
        // the pay modules hear the user and the city
        assertEquals(ticket, PayBaseParamUtil.getStringParam(app, "token"));
        assertEquals(controller.getUid(), PayBaseParamUtil.getStringParam(app, "uid"));
        assertEquals(4, PayBaseParamUtil.getIntParam(app, "trip_city_id"));

        controller.logout(app);
        // After logout the token parameter reads as the empty string, not null.
        assertEquals("", PayBaseParamUtil.getStringParam(app, "token"));

        assertFalse(controller.isLoginNow());
        // Exactly two events, so a repeated login or logout event would fail here.
        assertEquals(2, mPages.codes.size());
        assertEquals(1004, (int) mPages.codes.get(0));
        assertEquals(1005, (int) mPages.codes.get(1));
    }
}
