package com.garmetro.charge.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.utils.EventBusUtils;
import com.garmetro.charge.utils.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app hears each login (EventMessage 1004) and logout (1005) of the login SDK. */
@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {

    public static class Pages {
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
        CFLocationManager.getInstance().setCityId(null);
    }

    @Test
    public void loginAndLogoutReachThePages() {
        Application app = RuntimeEnvironment.getApplication();
        LoginController controller = LoginController.getInstance();
        controller.init(app);
        EventBusUtils.register(mPages);

        CFLocationManager.getInstance().setCityId("4"); // the city the app has located
        LoginStore.getInstance().setAndSaveUid(42L);
        LoginStore.getInstance().setAndSavePhone("13900000000");
        LoginStore.getInstance().setAndSaveToken("t-42");
        Activity loginPage = Robolectric.buildActivity(Activity.class).setup().get();
        for (LoginListeners.LoginListener listener : new ArrayList<>(ListenerManager.getLoginListeners())) {
            listener.onSuccess(loginPage, "t-42");
        }
        assertTrue(controller.isLoginNow());
        assertEquals("42", controller.getUid());
        assertEquals("t-42", controller.getTicket());
        // the pay modules hear the user and the city
        assertEquals("t-42", PayBaseParamUtil.getStringParam(app, "token"));
        assertEquals("42", PayBaseParamUtil.getStringParam(app, "uid"));
        assertEquals(4, PayBaseParamUtil.getIntParam(app, "trip_city_id"));

        controller.logout(app);
        assertEquals("", PayBaseParamUtil.getStringParam(app, "token"));

        assertFalse(controller.isLoginNow());
        assertEquals(2, mPages.codes.size());
        assertEquals(1004, (int) mPages.codes.get(0));
        assertEquals(1005, (int) mPages.codes.get(1));
    }
}
