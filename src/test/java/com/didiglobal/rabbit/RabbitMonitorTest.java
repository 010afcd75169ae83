package com.didiglobal.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didiglobal.carrot.Carrot;
import com.didiglobal.carrot.CarrotParam;
import com.didiglobal.carrot.dns.DnsInput;
import com.didiglobal.rabbit.bridge.TransHook;
import com.didiglobal.rabbit.interceptor.FirstInterceptor;
import com.didiglobal.rabbit.stat.RequestContext;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class RabbitMonitorTest {

    @Test
    public void requestThroughRabbitClientRecordsMonitorData() throws Exception {
        final String base = LocalServer.start();
        // The app sets Rabbit up through Carrot (once a process).
        Carrot.init(new CarrotParam() {
            @Override
            public Context getAppContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public DnsInput getDnsInput() {
                return new DnsInput() {
                    public String getUrl() { return base + "/d"; }
                    public List<String> getPreHosts() { return Collections.emptyList(); }
                    public List<String> getBlackHosts() { return Collections.emptyList(); }
                    public String getUid() { return "1"; }
                    public boolean openHttpDns() { return false; }
                };
            }

            @Override
            public TransHook getTransHook() {
                return TransHook.NONE;
            }
        });
        OkHttpClient client = Rabbit.instance.getClient();
        Call call = client.newCall(new Request.Builder().url(base + "/rabbit/probe").build());
        int code;
        try (Response response = call.execute()) {
            code = response.code();
            response.body().string();
        }

        RequestContext context = RequestContext.context(call);
        assertNotNull(context);
        assertEquals(code, context.getResponseCode());
        assertEquals("GET", context.getMethod());
        assertNotNull(context.getTraceId());
        assertTrue(context.getCallEndTime() >= context.getCallStartTime());
        assertTrue(context.tree.getHead().value instanceof FirstInterceptor);
    }
}
