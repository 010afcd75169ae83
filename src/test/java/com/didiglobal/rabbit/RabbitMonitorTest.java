/*
 * Checks the Rabbit network monitor as the app sets it up. An OkHttp call made through Rabbit's
 * client to the local server must leave a RequestContext holding its code, method, trace id, start
 * and end times, and an interceptor tree headed by FirstInterceptor. A DidiHttpURLConnection to a
 * closed address must fail on every getResponseCode call.
 */
package com.didiglobal.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.didiglobal.rabbit.huc.DidiHttpURLConnection;
import com.didiglobal.rabbit.interceptor.FirstInterceptor;
import com.didiglobal.rabbit.stat.RequestContext;
import com.garmetro.charge.application.InitialLauncher;

import localserver.LocalServer;
import localserver.ServerAnswers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class RabbitMonitorTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Test
    public void requestThroughRabbitClientRecordsMonitorData() throws Exception {
        // start returns the server's base address, which is used to build the probe URL.
        final String base = LocalServer.start();
        // The app sets Rabbit up through Carrot in its start (once a process).
        InitialLauncher.initMainProcess();
        OkHttpClient client = Rabbit.instance.getClient();
        Call call = client.newCall(new Request.Builder().url(base + "/rabbit/probe").build());
        int code;
        try (Response response = call.execute()) {
            code = response.code();
            // The body is read in full before close, so the call runs to its end and has an end
            // time to compare.
            response.body().string();
        }

        // The context is looked up by the Call object itself, after the response has been closed.
        RequestContext context = RequestContext.context(call);
        assertNotNull(context);
        assertEquals(code, context.getResponseCode());
        assertEquals("GET", context.getMethod());
        assertNotNull(context.getTraceId());
        assertTrue(context.getCallEndTime() >= context.getCallStartTime());
        assertTrue(context.tree.getHead().value instanceof FirstInterceptor);
    }

    @Test
    public void connectionToAServerThatIsDownKeepsReportingTheFailure() throws Exception {
        LocalServer.start();
        InitialLauncher.initMainProcess();
        HttpURLConnection connection = new DidiHttpURLConnection(
                new URL(LocalServer.closedAddress() + "/rabbit/probe"), null, null);

        assertThrows(IOException.class, connection::getResponseCode);
        // The second call must throw as well, rather than return a value kept from the first
        // attempt.
        assertThrows(IOException.class, connection::getResponseCode);
    }
}
