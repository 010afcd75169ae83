/*
 * Registers the mfe_info_hummer classes on a HummerContext and calls MFEContext's userInfo as a
 * page would. A signed-in user comes back as a map with uid and token, and a signed-out user as an
 * empty map. setUp initialises OneLoginFacade before the context is built and the classes are
 * registered.
 */
package com.didi.hummer.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.hummer.context.HummerContext;
import com.didi.unifylogin.api.OneLoginFacade;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import localserver.LoginApi;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class MfeInfoHummerTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private HummerContext page;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        OneLoginFacade.init(app);
        page = new HummerContext(app);
        HummerRegister$$mfe_info_hummer.init(page);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pageReadsSignedInUserThroughMfeContext() throws Exception {
        String ticket = AppSignIn.signIn("13700137031");

        // The call names the class, an object id of 0 and the method, and the result is read as a
        // string-keyed map.
        Map<String, Object> user = (Map<String, Object>) page.invoke("MFEContext", 0, "userInfo");

        // The uid is mapped back to the account's masked phone number, tying it to the account
        // that just signed in.
        assertEquals("137****7031", LoginApi.maskedCellOf((String) user.get("uid"))); // the phone's account
        assertEquals(ticket, user.get("token"));
        // Registration also evaluates the page script, recorded by name in the context.
        assertTrue(page.getEvaluatedScripts().contains("mfe_info_hummer.js"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signedOutUserIsAnEmptyMap() {
        Map<String, Object> user = (Map<String, Object>) page.invoke("MFEContext", 0, "userInfo");

        assertTrue(user.isEmpty());
    }
}
