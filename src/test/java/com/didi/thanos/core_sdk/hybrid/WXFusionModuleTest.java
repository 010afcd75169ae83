/*
 * Sends invokeNative calls through the Weex bridge to the module registered as "Fusion" and checks
 * what the page sees afterwards. invokeNative builds the four-element argument array of target
 * module, method, params string and callback id, then idles the main looper so queued work
 * finishes before the asserts. HybridInitializer.init runs before the module is registered, and
 * each test gets a fresh activity and WXSDKInstance.
 */
package com.didi.thanos.core_sdk.hybrid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.garmetro.garvilix.hybrid.entrance.HybridInitializer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A Weex page reaches the app's Fusion (H5) modules through the "Fusion" module. */
@RunWith(RobolectricTestRunner.class)
public class WXFusionModuleTest {

    private Activity activity;
    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        HybridInitializer.init();
        WXSDKEngine.registerModule("Fusion", WXFusionModule.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The page instance is built on the activity, so a module call that closes the page acts
        // on that activity.
        page = new WXSDKInstance(activity);
    }

    private void invokeNative(String module, String method, String params, String callbackId) {
        WXBridgeManager.getInstance().callModuleMethod(page.getInstanceId(), "Fusion", "invokeNative",
                JSON.parseArray("[\"" + module + "\",\"" + method + "\"," + JSON.toJSONString(params) + ",\"" + callbackId + "\"]"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eventFiredByThePageReachesItsListener() {
        invokeNative("AMEventBus", "registerEventListener", "{\"event\":\"stationChanged\"}", "listener");
        invokeNative("AMEventBus", "fireEvent", "{\"event\":\"stationChanged\",\"data\":\"7\"}", "fire");

        // The callback stored under the listener id holds the fired event's data as a one-element
        // array.
        assertArrayEquals(new Object[]{"7"}, (Object[]) page.getCallbackData("listener"));
    }

    @Test
    public void closeFinishesThePageActivity() {
        invokeNative("AMCommonModule", "close", "{}", "close");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownModuleIsNotCalledBack() {
        invokeNative("NoSuchModule", "run", "{}", "none");
        // For a module that does not exist, nothing is stored under the callback id.
        assertNull(page.getCallbackData("none"));
    }
}
