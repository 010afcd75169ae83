/*
 * Calls the picker module's pick method through the Weex bridge as a page would, clicks a button
 * in the dialog it shows, and reads what the module sent to the page's callback id. setUp
 * registers the module and builds a fresh instance for each test.
 */
package com.didi.thanos.weex.extend.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.didi.thanos.core_sdk.R;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class ThanosPickerModuleTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        // Registering under "ThanosPicker" is what lets callModuleMethod below find the module by
        // that name.
        WXSDKEngine.registerModule("ThanosPicker", ThanosPickerModule.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new WXSDKInstance(activity);
    }

    /**
     * The arguments are the options object (three items, index 1 and a title) and the callback id.
     * Idling the main looper lets the dialog show before it is fetched as the latest one.
     */
    private Dialog pick(String callbackId) {
        WXBridgeManager.getInstance().callModuleMethod(page.getInstanceId(), "ThanosPicker", "pick",
                JSON.parseArray("[{\"items\":[\"fast\",\"slow\",\"any\"],\"index\":1,\"title\":\"Gun\"},\"" + callbackId + "\"]"));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmAnswersThePageWithTheChosenRow() {
        Dialog dialog = pick("cb1");
        dialog.findViewById(R.id.tv_confirm).performClick();

        Map<?, ?> answer = (Map<?, ?>) page.getCallbackData("cb1");
        assertEquals("success", answer.get("result"));
        // No row was scrolled, so the confirmed row is the starting index 1.
        assertEquals(1, answer.get("data"));
    }

    @Test
    public void numberItemsShowThePickerAndConfirmAnswersTheRow() {
        WXBridgeManager.getInstance().callModuleMethod(page.getInstanceId(), "ThanosPicker", "pick",
                JSON.parseArray("[{\"items\":[30,60,90],\"index\":2},\"cb3\"]"));
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        Map<?, ?> answer = (Map<?, ?>) page.getCallbackData("cb3");
        assertEquals("success", answer.get("result"));
        assertEquals(2, answer.get("data"));
    }

    @Test
    public void cancelAnswersMinusOne() {
        Dialog dialog = pick("cb2");
        dialog.findViewById(R.id.tv_cancel).performClick();

        Map<?, ?> answer = (Map<?, ?>) page.getCallbackData("cb2");
        // Cancel answers -1 as data instead of a row index.
        assertEquals(-1, answer.get("data"));
    }
}
