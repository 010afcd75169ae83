/*
 * Robolectric tests that call the DDPHummerAdapter bridge the way a Hummer page does. setUp
 * initialises the SDK, creates a HummerContext and registers the generated bridge invokers on it.
 * Each test then calls page.invoke with the bridge name, id 0, a method and a JSON argument
 * string. Started activities are read from the shadow application. Callbacks collect the first
 * argument of each answer into a list, so an empty list means the page was never answered.
 */
package com.valrelin.didipay.hummer.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import android.content.Intent;

import com.didi.didipay.pay.activity.DidipayMainActivity;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$didipay_hummer_bridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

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
        // Registers this module's generated invokers on the page; the invoke calls below reach
        // DDPHummerAdapter through them.
        HummerRegister$$didipay_hummer_bridge.init(page);
    }

    @Test
    public void payOpensTheInHousePaySheetAndLeavingItAnswersCancel() {
        List<Object> answers = new ArrayList<>();
        page.invoke("DDPHummerAdapter", 0, "startPay", "{\"token\":\"didipay-user-1\",\"out_trade_no\":\"T1001\"}",
                (com.didi.hummer.core.engine.JSCallback) args -> answers.add(args[0]));
        // startPay only starts the pay sheet, so the callback must not have fired yet.
        assertArrayEquals("nothing is paid before the sheet answers", new Object[0], answers.toArray());

        // The recorded intent is replayed in a real activity so that the sheet's own back handling
        // produces the answer.
        Intent sheet = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DidipayMainActivity.class.getName(), sheet.getComponent().getClassName());
        ActivityController<DidipayMainActivity> controller = Robolectric.buildActivity(DidipayMainActivity.class, sheet).setup();
        controller.get().onBackPressed();
        // Leaving the sheet yields exactly one answer, the cancel code.
        assertArrayEquals(new Object[]{DDPSDKCode.DDPSDKCodeCancel}, answers.toArray());
        controller.destroy();
    }

    @Test
    public void walletPageIsChosenByTheSceneThePageSends() {
        List<Object> answers = new ArrayList<>();
        com.didi.hummer.core.engine.JSCallback callback = args -> answers.add(args[0]);

        // Scene "1" sent as a string should open the web activity on the bind-card page. That
        // means a URL with the "#addBankCard?" fragment and PageType BINDCARD.
        page.invoke("DDPHummerAdapter", 0, "openPage", "{\"scene\":\"1\",\"token\":\"didipay-user-1\"}", callback);
        Intent bindCard = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DidipayWebActivity.class.getName(), bindCard.getComponent().getClassName());
        DidipayWebParams opened = (DidipayWebParams) bindCard.getSerializableExtra(DidipayWebActivity.EXTRA_MODEL);
        assertTrue(opened.url.contains("#addBankCard?"));
        assertEquals(PageType.BINDCARD, opened.pageType);

        // no scene, or one that names no page: nothing opens and the page gets no answer
        page.invoke("DDPHummerAdapter", 0, "openPage", "{\"scene\":\"42\"}", callback);
        page.invoke("DDPHummerAdapter", 0, "openPage", "{}", callback);
        // A single null from getNextStartedActivity shows that neither the unknown scene nor the
        // missing one started anything.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Neither call answers the page, so the list stays empty even though the same callback was
        // passed.
        assertArrayEquals(new Object[0], answers.toArray());
    }

    @Test
    public void sceneSentAsANumberOpensItsPage() {
        // The scene is a JSON number here and the answer is discarded; only the started page
        // matters.
        page.invoke("DDPHummerAdapter", 0, "openPage", "{\"scene\":1,\"token\":\"didipay-user-1\"}",
                (com.didi.hummer.core.engine.JSCallback) args -> null);
        Intent bindCard = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DidipayWebActivity.class.getName(), bindCard.getComponent().getClassName());
        // The numeric scene 1 selects the same BINDCARD page as the string "1".
        assertEquals(PageType.BINDCARD, ((DidipayWebParams) bindCard.getSerializableExtra(DidipayWebActivity.EXTRA_MODEL)).pageType);
    }
}
