/*
 * Exercises the payment Hummer bridges from the script side. Each test builds a Hummer context on
 * a Robolectric activity and registers both the generated bridges and UPRegisterManager's bridges
 * in it. It then calls a bridge by name through the context and records what the bridge passes
 * back to its callbacks. Network answers come from LocalServer, whose PayApi state is reset before
 * and after each test.
 */
package com.didi.payment.hummer.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.Hummer;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.register.HummerRegister$$hummerbase;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.hummer.HummerBase;
import com.didi.payment.hummer.R;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;
import localserver.PayApi;
import localserver.ServerAnswers;

/** The payment Hummer pages' native bridges, registered in a page context as UPHMManager does. */
@RunWith(RobolectricTestRunner.class)
public class HummerBaseBridgesTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private FragmentActivity page;
    private HummerContext context;
    /**
     * Callbacks write to this list from other threads while the test thread reads it, hence a
     * copy-on-write list; each entry is one callback invocation.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    /**
     * Shared success callback that keeps only the first argument as text, so a null argument is
     * stored as "null".
     */
    private final JSCallback record = args -> {
        answers.add(String.valueOf(args[0]));
        return null;
    };

    @Before
    public void setUp() throws Exception {
        // The server is started before any bridge can send a request, and PayApi.reset clears
        // order state left by an earlier test.
        LocalServer.start();
        PayApi.reset();
        // The context is created after HummerBase is initialised and before either set of bridges
        // is registered, because both registrations take it as their target.
        HummerBase.getInstance().init(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        context = Hummer.createContext(new FrameLayout(page), "hummer_namespace_fin_cashier");
        HummerRegister$$hummerbase.init(context);
        new UPRegisterManager(page).init(context);
    }

    @After
    public void tearDown() {
        PayApi.reset();
    }

    /**
     * Polls for up to 300 rounds of 10 ms, idling the main looper each round so posted callbacks
     * run. It stops at the first answer and then fails unless exactly one has arrived.
     */
    private void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 300 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("one answer", 1, answers.size());
    }

    @Test
    public void networkPostGetsTheOrderFromThePayServer() throws Exception {
        JSONObject request = new JSONObject()
                .put("baseURL", LocalServer.base())
                .put("path", "/gulfstream/pay/v1/didipay/getPayStatus")
                .put("body", new JSONObject().put("out_trade_id", "T1001"));
        // Failure answers get a prefix, so if one arrives, parsing answers.get(0) as JSON fails
        // the test instead of passing silently.
        JSCallback failure = args -> {
            answers.add("failure " + args[0]);
            return null;
        };
        context.invoke("UPNetwork", 0, "post", request.toString(), record, failure);
        awaitAnswer();
        // The success argument is the server's JSON reply; its data object carries the status and
        // amount that PayApi serves for T1001.
        JSONObject data = new JSONObject(answers.get(0)).getJSONObject("data");
        assertEquals(PayApi.STATE_WAITING, data.getInt("pay_status"));
        assertEquals(3650, data.getInt("amount"));
    }

    @Test
    public void pushOfTheTopicReachesThePageUntilItStopsListening() throws Exception {
        // Every call uses instance id 7, so constructor, setTopic, startListen and stopListen all
        // act on one UPPush object.
        context.invoke("UPPush", 7, "constructor");
        context.invoke("UPPush", 7, "setTopic", "2304");
        context.invoke("UPPush", 7, "startListen", record);
        // The delivery on another topic must be dropped, so only the 2304 delivery may reach the
        // callback, with its payload as the data field.
        DPushManager.getInstance().deliver(DPushType.TENCENT_PUSH, "1111", "other".getBytes(StandardCharsets.UTF_8));
        DPushManager.getInstance().deliver(DPushType.TENCENT_PUSH, "2304", "{\"code\":1}".getBytes(StandardCharsets.UTF_8));
        // Deliveries reach the page through the main looper, so the looper is idled before
        // counting.
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        assertEquals("{\"code\":1}", new JSONObject(answers.get(0)).getString("data"));

        // After stopListen, a delivery on the same topic must add nothing, leaving the count at
        // one.
        context.invoke("UPPush", 7, "stopListen");
        DPushManager.getInstance().deliver(DPushType.TENCENT_PUSH, "2304", "{\"code\":2}".getBytes(StandardCharsets.UTF_8));
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
    }

    @Test
    public void missingScriptFileTellsTheCallerItFailed() {
        // No looper idling follows this call, so the failure must be reported before
        // evaluateJsViaUri returns.
        new UPHMManager(page, new HummerLayout(page)).evaluateJsViaUri(Uri.parse("assets://no_such_page.js"),
                new UPHMManager.EvaluateCallBack() {
                    @Override
                    public void onSuccess(JSValue pageJs) {
                        answers.add("success");
                    }

                    @Override
                    public void onFailed() {
                        answers.add("failed");
                    }
                });
        assertEquals("[failed]", answers.toString());
    }

    @Test
    public void dialogReportsTheButtonThatWasPressed() {
        context.callJSFunction("UPDialogManager.dialog", "Pay now?", "36.50", "Cancel", "Pay", record);
        // Lets the fragment transaction that shows the dialog commit, so the tag lookup can find
        // the dialog.
        ShadowLooper.idleMainLooper();
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag("UPDialog.dialog");
        assertNotNull(dialog);
        // Pressing the right-hand button should report "1" through the callback and remove the
        // dialog fragment, with no second report.
        dialog.getView().findViewById(R.id.up_dialog_btn2_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", answers.get(0));
        assertNull(page.getSupportFragmentManager().findFragmentByTag("UPDialog.dialog"));
        assertTrue(answers.size() == 1);
    }
}
