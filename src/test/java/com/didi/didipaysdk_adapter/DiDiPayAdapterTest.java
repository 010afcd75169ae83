/*
 * Robolectric end-to-end tests of the pay SDK adapter against a local server. The first pays an
 * order on the pay sheet: it enters a wrong password, retries, waits while the bank has not
 * answered, then delivers the bank result. The second reattaches the password boxes and checks
 * they still take digits. The third checks that identity verification fails when the face page
 * cannot authorize. Helpers pump the main looper while polling, find visible TextViews by their
 * exact text, and type by tapping the keys that show each digit. PayApi state is reset before and
 * after each test.
 */
package com.didi.didipaysdk_adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didichuxing.diface.biz.preguide.DFPreGuideAct;
import com.didichuxing.diface.core.DiFaceResult;
import com.didi.didipay.pay.activity.DidipayMainActivity;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.view.keyboard.DidipayNumberBoxView;
import com.didi.didipay.pay.view.keyboard.DidipayNumberboxLayout;
import com.didi.paysdk_api.DiDiPayUtil;
import com.didi.paysdk_business_base.didipay.DDPSDKCode;
import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.PayApi;
import localserver.ServerAnswers;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The business layer pays and verifies through the in-house pay SDK (DiDiPayAdapter). */
@RunWith(RobolectricTestRunner.class)
public class DiDiPayAdapterTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Order string passed to startPay. Its out_trade_no T1002 is the key used later with
     * PayApi.state and PayApi.payResult.
     */
    private static final String ORDER = "{\"token\":\"didipay-user-1\",\"merchant_id\":\"M1\",\"out_trade_no\":\"T1002\","
            + "\"prepay_id\":\"P1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign_type\":\"MD5\",\"sign\":\"s\"}";

    private Application app;
    /**
     * Written by the pay callback as "paid", "failed" or "cancel"; null means no outcome yet.
     */
    private final AtomicReference<String> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reset before the server starts and again in tearDown, so order state never carries over
        // between tests.
        PayApi.reset();
        PayApi.Didipay.reset();
        LocalServer.start();
    }

    @After
    public void tearDown() {
        PayApi.reset();
        PayApi.Didipay.reset();
    }

    /**
     * Checks the condition first, then polls up to 500 times with a 10 ms sleep and a main-looper
     * idle, about 5 s in all. The final assert makes a timeout fail the test.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    public static View find(View view, String text) {
        // A view that is not VISIBLE is skipped with its whole subtree, so only visible text
        // counts.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Requires an exact match of the whole text, not a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first search in child order that returns the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void typePassword(Activity activity, String password) {
        for (char digit : password.toCharArray()) {
            // Each key is found by its label. If no visible key shows the digit, find returns null
            // and the click throws, failing the test.
            find(activity.getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
    }

    @Test
    public void orderIsPaidOnTheSheetOnlyWithThePasswordAndThePayResult() throws Exception {
        // as the cashier's in-house pay channel does: the business layer finds the SDK by its alias
        DiDiPayUtil.startPay(app, ORDER, new DiDiPayCallBack() {
            @Override
            public void onSuccess() {
                result.set("paid");
            }

            @Override
            public void onFailed() {
                result.set("failed");
            }

            @Override
            public void onCancel() {
                result.set("cancel");
            }
        });
        // Reads the intent Robolectric recorded from startPay; the test expects it to target
        // DidipayMainActivity.
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DidipayMainActivity.class.getName(), opened.getComponent().getClassName());
        // Builds the recorded intent into a running activity via setup, which runs create, start
        // and resume.
        ActivityController<DidipayMainActivity> controller = Robolectric.buildActivity(DidipayMainActivity.class, opened).setup();
        DidipayMainActivity sheet = controller.get();

        // the order's pay info from the pay server: amount and the account's default card
        waitFor(() -> shows(sheet, "招商银行储蓄卡(8866)"));
        TextView amount = sheet.findViewById(R.id.didipay_main_amount);
        assertEquals("¥12.80", amount.getText().toString());

        sheet.findViewById(R.id.didipay_main_paybtn).performClick();
        // The pay button brings up the keyboard; a visible "1" key means input is ready.
        waitFor(() -> shows(sheet, "1"));
        typePassword(sheet, "111111");
        waitFor(() -> shows(sheet, "支付密码错误，还可以输入4次"));
        // The wrong password produces the error text but no callback.
        assertNull("a wrong password pays nothing", result.get());

        // The reinput button, found by its string resource text, reopens password entry.
        find(sheet.getWindow().getDecorView(), sheet.getString(R.string.didipay_error_reinput)).performClick();
        typePassword(sheet, "135790");
        // the pay server takes the payment but the bank has not answered: still waiting
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(PayApi.STATE_WAITING, PayApi.state("T1002"));
        assertNull(result.get());

        // the bank's answer reaches the pay server: the sheet's next query sees the order paid
        PayApi.payResult("T1002", true);
        // Up to 400 rounds, stopping as soon as the callback sets a result.
        for (int i = 0; i < 400 && result.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("paid", result.get());
        // After success the sheet is finishing, so it closes itself.
        assertTrue(sheet.isFinishing());
        controller.destroy();
    }

    @Test
    public void passwordBoxesTakeDigitsAgainAfterTheyAreReattached() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(page);
        page.setContentView(root);
        DidipayNumberboxLayout boxes = new DidipayNumberboxLayout(page);
        root.addView(boxes);
        // Removing and adding the view again detaches it from the window and reattaches it.
        root.removeView(boxes);
        root.addView(boxes);
        boxes.add("1");
        // Reads the state of the child at index 1 after one digit is added.
        assertEquals(DidipayNumberBoxView.STATE_INPUT, ((DidipayNumberBoxView) boxes.getChildAt(1)).mCurrentState);
    }

    @Test
    public void identityIsNotVerifiedWithoutAPassedFaceCheck() throws Exception {
        LocalServer.start();
        DDPSDKVerifyPwdPageParams signedIn = new DDPSDKVerifyPwdPageParams();
        // Uses the same token as ORDER, set on the verify manager before startFaceAuth reads the
        // page params.
        signedIn.token = "didipay-user-1";
        DidipayVerifyHttpManager.getInstance().setPageParams(signedIn);
        AtomicReference<DDPSDKCode> code = new AtomicReference<>();
        AtomicReference<String> message = new AtomicReference<>();
        DiDiPayUtil.startFaceAuth(app, "{\"usageScene\":\"26\",\"clientSource\":\"2\",\"appSource\":\"app\"}",
                (ddpsdkCode, msg, map) -> {
                    code.set(ddpsdkCode);
                    message.set(msg);
                });
        // the pay server asks for a face check of its session
        AtomicReference<Intent> face = new AtomicReference<>();
        // getNextStartedActivity consumes the recorded intent, so it is kept once found and not
        // polled again.
        waitFor(() -> {
            if (face.get() == null) {
                face.set(Shadows.shadowOf(app).getNextStartedActivity());
            }
            return face.get() != null;
        });
        assertEquals(DFPreGuideAct.class.getName(), face.get().getComponent().getClassName());
        // No result is reported before the face page has run.
        assertNull(code.get());

        // Running DFPreGuideAct with the recorded intent is what produces the callback checked
        // next.
        Robolectric.buildActivity(DFPreGuideAct.class, face.get()).setup();
        waitFor(() -> code.get() != null);
        assertEquals(DDPSDKCode.DDPSDKCodeFail, code.get());
        // The message must equal the text of FAILED_SDK_AUTHORIZE, not just any failure.
        assertEquals(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE.getMessage(), message.get());
    }
}
