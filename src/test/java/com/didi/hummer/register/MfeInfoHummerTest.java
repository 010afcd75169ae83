package com.didi.hummer.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.hummer.context.HummerContext;
import com.didi.unifylogin.api.OneLoginFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MfeInfoHummerTest {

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
    public void pageReadsSignedInUserThroughMfeContext() {
        OneLoginFacade.getStore().setAndSaveUid(1001L);
        OneLoginFacade.getStore().setAndSaveToken("ticket-1");

        Map<String, Object> user = (Map<String, Object>) page.invoke("MFEContext", 0, "userInfo");

        assertEquals("1001", user.get("uid"));
        assertEquals("ticket-1", user.get("token"));
        assertTrue(page.getEvaluatedScripts().contains("mfe_info_hummer.js"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signedOutUserIsAnEmptyMap() {
        Map<String, Object> user = (Map<String, Object>) page.invoke("MFEContext", 0, "userInfo");

        assertTrue(user.isEmpty());
    }
}
