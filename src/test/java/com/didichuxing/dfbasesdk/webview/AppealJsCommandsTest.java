/*
 * Drives the appeal scene's JS command handler through one flow: it reads the appeal info, gets a
 * submit refused because no photo has been taken, posts a photo event on the bus, then submits
 * successfully. Setup starts the local server and installs a debug IAppConfig whose debug
 * environment is that server's base address. Every handler response goes into callbacks.
 * awaitCallback waits for the nth response while idling the main looper, then parses its JSON.
 * LogEvents output is routed into logged so that the AppealWatcher's events can be checked at the
 * end.
 */
package com.didichuxing.dfbasesdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.DFAppConfig;
import com.didichuxing.dfbasesdk.IAppConfig;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.webview.bizjscmd.AbsJsCmdHandler;
import com.didichuxing.dfbasesdk.webview.bizjscmd.BizJsCmdHandlerFactory;
import com.didichuxing.diface.appeal.internal.AppealWatcher;
import com.didichuxing.diface.appeal.internal.LogEvents;
import com.didichuxing.diface.appeal.internal.TakePhotoDoneEvent;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.FaceApi;
import localserver.LocalServer;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class AppealJsCommandsTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * These are copy-on-write lists because callbacks and log events may be added from threads
     * other than the polling test thread.
     */
    private final List<JsCallbackEvent> callbacks = new CopyOnWriteArrayList<>();
    private final List<String> logged = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        final String base = LocalServer.start();
        final Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        DFAppConfig.getInstance().setAppConfig(new IAppConfig() {
            @Override
            public Context getAppContext() {
                return app;
            }

            @Override
            public boolean isDebug() {
                return true;
            }

            @Override
            public String getDebugEnv() {
                return base;
            }
        });
    }

    /**
     * Waits up to 10 s and then asserts that exactly count responses arrived, so an extra one
     * fails as well. It returns the newest response: for count 1 that is index 0.
     */
    private JSONObject awaitCallback(int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (callbacks.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, callbacks.size());
        return new JSONObject(callbacks.get(count - 1).getRespJson());
    }

    @Test
    public void appealPageSubmitsTheTakenPhotosAndTheWatcherEnds() throws Exception {
        LogEvents.setLogImpl((event, head, data) -> logged.add(event));
        AppealWatcher watcher = new AppealWatcher(true);
        BusUtils.register(watcher);
        // The order id given here is the one the first response must echo back.
        AbsJsCmdHandler handler = (AbsJsCmdHandler) BizJsCmdHandlerFactory.newJsCmdHandler(
                WebviewSceneTypes.SCENE_TYPE_APPEAL, "order-7", 86, "https://appeal.example/index.html");
        handler.setCallback(callbacks::add);

        assertTrue(handler.handleJsCmd(JSCommands.GET_APPEAL_INFO, new JSONObject()));
        assertEquals("order-7", awaitCallback(1).getJSONObject("result").getString("orderId"));

        JSONObject submit = new JSONObject().put("token", "ticket-1").put("sessionId", "appeal-s1").put("bizCode", 2);
        handler.handleJsCmd(JSCommands.SUBMIT_APPEAL, submit);
        // The second response is a refusal, because no photo event has been posted yet.
        JSONObject noPhoto = awaitCallback(2);
        assertEquals(1003, noPhoto.getInt("code"));
        assertEquals("请上传照片", noPhoto.getString("message"));

        // The photo arrives as a bus event tagged idcard_front, which the handler answers with a
        // third response.
        BusUtils.post(new TakePhotoDoneEvent("idcard_front", new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}));
        // The third response is not inspected, but waiting for it keeps later counts in step.
        awaitCallback(3);
        // The same submit payload is sent again, now that a photo exists.
        handler.handleJsCmd(JSCommands.SUBMIT_APPEAL, submit);
        JSONObject done = awaitCallback(4);

        assertEquals(1000, done.getInt("code"));
        assertEquals(2, done.getJSONObject("result").getInt("status"));
        // The server side records exactly one photo for the session id that was submitted.
        assertEquals(Integer.valueOf(1), FaceApi.appealPhotos("appeal-s1"));
        // the watcher reported entering and, on the appeal's end, leaving the appeal
        assertEquals(java.util.Arrays.asList("1000", "1001"), logged);
        handler.onUserCancel();
    }
}
