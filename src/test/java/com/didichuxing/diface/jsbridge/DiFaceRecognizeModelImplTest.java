/*
 * Checks how the H5 bridge model answers face and mask recognition requests. Setup starts the
 * local server and calls LogReporter2Test.startFresh. The face test follows the started intent to
 * the pre-guide activity and builds it. It then polls until the callback stores its JSON and
 * expects the authorization-refused result. Finally it reads the log collector's lines until the
 * session's end event appears. The mask test expects an immediate refusal when no token is sent.
 */
package com.didichuxing.diface.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didichuxing.dfbasesdk.logupload2.LogReporter2Test;
import com.didichuxing.diface.biz.preguide.DFPreGuideAct;
import com.didichuxing.diface.core.DiFaceResult;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.LogApi;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class DiFaceRecognizeModelImplTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Application app;
    /**
     * An AtomicReference hands the callback's JSON to the polling test thread, since the callback
     * may run on another thread.
     */
    private final AtomicReference<JSONObject> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        LogReporter2Test.startFresh();
    }

    @Test
    public void pageFaceRecognizeIsAnsweredWithTheRefusedLicence() throws Exception {
        JSONObject h5 = new JSONObject().put("token", "ticket-2").put("sessionId", "h5-session").put("bizCode", 7);
        // The callback keeps only its first argument, as a JSONObject. The second argument to
        // faceRecognize is null here.
        new DiFaceRecognizeModelImpl(app).faceRecognize(h5, null, args -> answer.set((JSONObject) args[0]));

        // The shadow only records the start, so the test builds the pre-guide activity from this
        // intent itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DFPreGuideAct.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(DFPreGuideAct.class, intent).setup();
        // The loop polls for up to 10 s and idles the main looper each round so that posted work
        // runs.
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The expected code and message come from the enum rather than from literals.
        DiFaceResult.ResultCode refused = DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE;
        assertEquals("h5-session", answer.get().getString("sessionId"));
        assertEquals(refused.getCode(), answer.get().getInt("resultCode"));
        assertEquals(refused.getMessage(), answer.get().getString("resultMessage"));

        // the session's start (1) and end (2) reach the face log collector (the licence report may follow the end)
        end = System.currentTimeMillis() + 10000;
        java.util.List<String> events = new java.util.ArrayList<>();
        // The list is rebuilt from every received line on each round, so it keeps arrival order.
        // The loop ends once the end event "2" is present, and the first entry must then be the
        // start event "1".
        while (!events.contains("2") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            events.clear();
            for (String line : LogApi.received("/dd_face_report_sdk_data")) {
                JSONObject json = new JSONObject(line);
                if ("h5-session".equals(json.optString("sessionId"))) {
                    // Every line for this session must carry the bizCode 7 that the request sent.
                    assertEquals(7, json.getInt("bizCode"));
                    events.add(json.getString("eventId"));
                }
            }
        }
        assertEquals("1", events.get(0));
        assertTrue(events.contains("2"));
    }

    @Test
    public void pageMaskRecognizeWithoutTokenIsRefusedAtOnce() throws Exception {
        JSONObject h5 = new JSONObject().put("sessionId", "mask-session");
        new DiFaceRecognizeModelImpl(app).maskRecognize(h5, args -> answer.set((JSONObject) args[0]));

        // The answer is checked without any waiting, so it must have been set during the call. No
        // activity was started.
        assertEquals(101, answer.get().getInt("faceResultCode"));
        assertEquals("mask-session", answer.get().getString("sessionId"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
