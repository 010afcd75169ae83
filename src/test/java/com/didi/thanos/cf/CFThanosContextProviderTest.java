/*
 * Robolectric tests of the app's Thanos start. The first test runs CFThanosManager.init with the
 * app's ThanosContextProvider. It then checks the context ThanosManager holds and the Weex
 * modules, components and page activity registered. The second sends a PUT through the provider's
 * Weex HTTP adapter to the local server and waits for the echoed verb. The third calls
 * clearNavBarMoreItem on three navigator modules and checks that each one reaches the host title
 * bar's clear-more operation.
 */
package com.didi.thanos.cf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.didi.thanos.cf.module.CFNavigatorModule;
import com.didi.thanos.core_sdk.hybrid.WXFusionModule;
import com.didi.thanos.core_sdk.map.DDMapComponent;
import com.didi.thanos.weex.extend.module.NavigatorModule;
import com.didi.thanos.weex.manager.ThanosManager;
import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.hybrid.OilNavigatorModule;
import com.garmetro.charge.thanos.ThanosContextProvider;
import com.garmetro.charge.thanos.module.OilBridgeModule;
import com.garmetro.charge.ui.ac.ChargeThanosPageActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** The app's Thanos start: ThanosManager gets its context by SPI and registers the app's Weex modules. */
@RunWith(RobolectricTestRunner.class)
public class CFThanosContextProviderTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Test
    public void appStartGivesWeexPagesTheAppModulesAndFusion() throws Exception {
        LocalServer.start();
        ThanosContextProvider app = new ThanosContextProvider();
        // The static provider field and init are given the same provider instance.
        CFThanosManager.sThanosProvider = app;
        // The bundle update server is the local one.
        CFThanosManager.init(app);

        // The context ThanosManager holds must be a CFThanosContextProvider, whatever the provider
        // passed in.
        assertTrue(ThanosManager.getInstance().getThanosContext() instanceof CFThanosContextProvider);
        assertEquals(WXFusionModule.class, WXSDKEngine.getModule("Fusion"));
        assertEquals(OilBridgeModule.class, WXSDKEngine.getModule("Bridge"));
        // The app's navigator replaces the container's own.
        assertEquals(OilNavigatorModule.class, WXSDKEngine.getModule("navigator"));
        assertEquals(DDMapComponent.class, WXSDKEngine.getComponent("DDMap"));
        assertEquals(ChargeThanosPageActivity.class, ThanosManager.getInstance().getThanosContext().getThanosActivityClass());
    }

    @Test
    public void pagePutRequestReachesTheServerAsPut() throws Exception {
        String base = LocalServer.start();
        // The handler echoes the request's HTTP method as JSON, so the response body shows which
        // verb reached the server.
        LocalServer.register("/page-verb", request -> "{\"method\":\"" + request.method + "\"}");
        InitialLauncher.initMainProcess(); // the app's network and Thanos, as its start sets them up
        WXRequest request = new WXRequest();
        request.instanceId = "1";
        request.url = base + "/page-verb";
        request.method = "PUT";
        request.body = "{\"id\":7}";
        // A one-slot queue carries the response from the adapter's callback to the test thread.
        BlockingQueue<WXResponse> answers = new ArrayBlockingQueue<>(1);
        new ThanosContextProvider().getThanosConfig().getHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override public void onHttpStart() { }
            @Override public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) { }
            @Override public void onHttpUploadProgress(int uploadProgress) { }
            @Override public void onHttpResponseProgress(int loadedLength) { }
            @Override public void onHttpFinish(WXResponse response) {
                answers.add(response);
            }
        });

        // poll waits up to 10 seconds and returns null on timeout, which assertNotNull then
        // reports.
        WXResponse answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull(answer);
        // WXResponse keeps the status code as a string.
        assertEquals("200", answer.statusCode);
        assertEquals("{\"method\":\"PUT\"}", new String(answer.originalData, StandardCharsets.UTF_8));
    }

    @Test
    public void pageClearingTheMoreItemClearsIt() throws Exception {
        List<String> moreCalls = new ArrayList<>();
        // The overriding provider supplies a title factory whose TitleOperate is a dynamic proxy.
        // The proxy records every method whose name ends in "More" and returns null for every
        // call.
        CFThanosManager.sThanosProvider = new ThanosContextProvider() {
            @Override
            public ThanosManager.TitleViewFactory getTitleFactory() {
                // a host title bar that notes what the page asks of its more item
                return activity -> new ThanosManager.TitleWrapper(new View(activity), (ThanosManager.TitleOperate) Proxy.newProxyInstance(
                        getClass().getClassLoader(), new Class<?>[]{ThanosManager.TitleOperate.class}, (proxy, method, args) -> {
                            if (method.getName().endsWith("More")) {
                                moreCalls.add(method.getName());
                            }
                            return null;
                        }));
            }
        };
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(ChargeThanosPageActivity.class).setup().get());
        // Each navigator class is registered under its simple name and then called with the
        // arguments "{}" and callback "cb". This checks the container's, the CF and the app
        // navigator one after another.
        for (Class<? extends WXModule> navigator : Arrays.asList(NavigatorModule.class, CFNavigatorModule.class, OilNavigatorModule.class)) {
            WXSDKEngine.registerModule(navigator.getSimpleName(), navigator);
            WXBridgeManager.getInstance().callModuleMethod(page.getInstanceId(), navigator.getSimpleName(), "clearNavBarMoreItem",
                    JSON.parseArray("[\"{}\",\"cb\"]"));
        }

        // One clearNaviMore per navigator, in call order, means all three route the request to the
        // host title bar.
        assertEquals(Arrays.asList("clearNaviMore", "clearNaviMore", "clearNaviMore"), moreCalls);
    }
}
