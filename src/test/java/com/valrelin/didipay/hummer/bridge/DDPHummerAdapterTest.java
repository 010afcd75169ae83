package com.valrelin.didipay.hummer.bridge;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$didipay_hummer_bridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A Hummer page pays through the in-house pay SDK's bridge. */
@RunWith(RobolectricTestRunner.class)
public class DDPHummerAdapterTest {

    private HummerContext page;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        HummerSDK.init(app);
        page = new HummerContext(app);
        HummerRegister$$didipay_hummer_bridge.init(page);
    }

    @After
    public void tearDown() {
        DiDiPaySDK.setVerifyAnswer(null);
    }

    private Object[] startPay() {
        List<Object> answers = new ArrayList<>();
        page.invoke("DDPHummerAdapter", 0, "startPay", "{\"token\":\"t-1\"}", (com.didi.hummer.core.engine.JSCallback) args -> answers.add(args[0]));
        return answers.toArray();
    }

    @Test
    public void pageIsAnsweredUnpaidUnlessThePaymentPasses() {
        assertArrayEquals(new Object[]{DDPSDKCode.DDPSDKCodeFail}, startPay());

        DiDiPaySDK.setVerifyAnswer(DDPSDKCode.DDPSDKCodeSuccess);
        assertArrayEquals(new Object[]{DDPSDKCode.DDPSDKCodeSuccess}, startPay());
    }

    @Test
    public void walletPageIsChosenByTheSceneThePageSends() {
        List<Object> answers = new ArrayList<>();
        com.didi.hummer.core.engine.JSCallback callback = args -> answers.add(args[0]);

        page.invoke("DDPHummerAdapter", 0, "openPage", "{\"scene\":\"1\"}", callback);
        assertArrayEquals(new Object[]{DDPSDKCode.DDPSDKCodeFail}, answers.toArray());

        // no scene, or one that names no page: nothing opens and the page gets no answer
        page.invoke("DDPHummerAdapter", 0, "openPage", "{\"scene\":\"42\"}", callback);
        page.invoke("DDPHummerAdapter", 0, "openPage", "{}", callback);
        assertArrayEquals(new Object[]{DDPSDKCode.DDPSDKCodeFail}, answers.toArray());
    }
}
