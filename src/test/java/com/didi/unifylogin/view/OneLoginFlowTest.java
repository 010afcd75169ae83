/*
 * Walks OneLoginActivity's login screens end to end against the local server. The flows are code
 * login, wrong code, logout, sign-up, the problems list, QR-code confirmation, change of phone,
 * password reset, face login, e-mail and identity checks, and a recommended third-party channel.
 * Each test works the views by id, then waits with waitUntil, which idles the main looper until
 * the expected fragment, toast or finish appears, and fails after ten seconds. openCodePage takes
 * a test from LoginController.login to VerifyCodeFragment with a code sent, and
 * LoginApi.lastCodeSentTo reads that code back. setUp logs out and resets the tap guard, so each
 * test begins signed out.
 */
package com.didi.unifylogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.didi.address.collection.CollectionActivity;
import com.didi.nav.driving.entrance.scheme.dididriving.DiDiDrivingEntranceActivity;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.one.unifylogin.login.R;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.net.pojo.response.QRCodeStatusResponse;
import com.didi.unifylogin.externalfunction.IExternalFunction;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.garmetro.charge.login.LoginController;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.LoginApi;
import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class OneLoginFlowTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private static final String PHONE = "13800138000";

    private Application app;
    /**
     * This flag is set only by the listener openCodePage passes to login, and it stays false in
     * tests that pass null or never complete a login.
     */
    private final AtomicReference<Boolean> loggedIn = new AtomicReference<>(false);

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        LoginController.getInstance().init(app);
        // Logging out right after init drops any session an earlier test left in the shared
        // controller.
        LoginController.getInstance().logout(app);
        // the tap guard as a fresh start has it: an earlier test's tap, at its own clock, would swallow the favourites link
        ReflectionHelpers.setStaticField(UtilsFunction.class, "lastTime", 0L);
    }

    /**
     * This method is package-private and static, so other tests in this package can call it
     * without an instance.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round drains the main looper and then sleeps 10 ms so other threads can deliver
            // replies; the condition is tested before the first idle, and a condition still false
            // after ten seconds throws timed out.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private Fragment page(OneLoginActivity activity) {
        // The current page is the fragment in the login container, and tests tell pages apart by
        // its class.
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_unify_fragment_container);
    }

    /** From the app's login call to the code page of the phone, with the code sent. */
    private OneLoginActivity openCodePage() throws InterruptedException {
        // PHONE is the account shared by the tests that do not need an account of their own.
        return openCodePage(PHONE);
    }

    private OneLoginActivity openCodePage(String phone) throws InterruptedException {
        // The listener only records success; onCancel is ignored, so a cancelled login leaves
        // loggedIn false.
        LoginController.getInstance().login(app, new LoginListeners.LoginListener() {
            @Override
            public void onSuccess(android.app.Activity activity, String token) {
                loggedIn.set(true);
            }

            @Override
            public void onCancel() {
            }
        });
        // The activity is built from the intent that login recorded on the application.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), intent.getComponent().getClassName());
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class, intent).setup().get();
        // If login opens on any other first page, this wait times out and the helper fails.
        waitUntil(() -> page(activity) instanceof InputPhoneFragment);

        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> page(activity) instanceof VerifyCodeFragment);
        // The helper waits for both the server's record of the code and the code-sent toast, so
        // the code read afterwards is the one just sent for this page.
        waitUntil(() -> LoginApi.lastCodeSentTo(phone) != null
                && getString(R.string.login_unify_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    private String getString(int id) {
        return app.getString(id);
    }

    /**
     * enterCode fills the code field and presses next, but the result arrives asynchronously, so
     * callers wait afterwards.
     */
    private void enterCode(OneLoginActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        activity.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void phoneAndSentCodeLogInAndControllerReportsTicket() throws Exception {
        OneLoginActivity activity = openCodePage();

        enterCode(activity, LoginApi.lastCodeSentTo(PHONE));
        waitUntil(activity::isFinishing);

        LoginController controller = LoginController.getInstance();
        assertTrue(controller.isLoginNow());
        // The ticket must be non-empty and must equal the token held by the login store.
        assertFalse(controller.getTicket().isEmpty());
        assertEquals(OneLoginFacade.getStore().getToken(), controller.getTicket());
        assertTrue(loggedIn.get());
        // The uid is the one the local server gives the account of PHONE.
        assertEquals("281474976710001", controller.getUid());
        assertEquals(PHONE, controller.getPhone());
    }

    @Test
    public void wrongCodeShowsTheErrorAndStaysLoggedOut() throws Exception {
        OneLoginActivity activity = openCodePage();
        String sent = LoginApi.lastCodeSentTo(PHONE);
        // Adds one and wraps at a million, keeping six digits with leading zeros, so a sent 000123
        // gives 000124 and 999999 gives 000000; the result never equals the sent code.
        String wrong = String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000);

        enterCode(activity, wrong);
        // The wait is on the exact wrong-code toast text.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_code_error).getVisibility());
        assertFalse(activity.isFinishing());
        assertFalse(LoginController.getInstance().isLoginNow());
        // The sent code is still on record after the failed attempt.
        assertNotNull(LoginApi.lastCodeSentTo(PHONE));
    }

    @Test
    public void logoutClearsTicketAndBusinessStatus() throws Exception {
        OneLoginActivity activity = openCodePage();
        enterCode(activity, LoginApi.lastCodeSentTo(PHONE));
        waitUntil(activity::isFinishing);
        // The business status is checked before logout, so its clearing below is a real change.
        assertTrue(OneLoginFacade.getStore().isBizLogin(192));
        AtomicReference<Boolean> toldLoggedOut = new AtomicReference<>(false);
        // The listener is added after login, so it can only observe the logout below.
        OneLoginFacade.getAction().addLoginOutListener(() -> toldLoggedOut.set(true));

        LoginController.getInstance().logout(app);

        assertFalse(LoginController.getInstance().isLoginNow());
        // After logout the ticket is the empty string, not null.
        assertEquals("", LoginController.getInstance().getTicket());
        assertFalse(OneLoginFacade.getStore().isBizLogin(192));
        assertTrue(toldLoggedOut.get());
    }

    @Test
    public void aPhoneThatSignsUpIsSignedInForTheAppsBusinessAndOpensItsFavourites() throws Exception {
        String newPhone = "15700157000";
        OneLoginActivity activity = openCodePage(newPhone);
        enterCode(activity, LoginApi.lastCodeSentTo(newPhone));
        waitUntil(activity::isFinishing);
        assertTrue(OneLoginFacade.getStore().isBizLogin(192));

        // the favourites link opens the favourites, not the login page (a tap within a second of
        // the last one is dropped, UtilsFunction.isFastClick; the clock starts near 0)
        SystemClock.sleep(1100);
        // The clock has moved past the tap guard, so the favourites deep link must reach
        // CollectionActivity for the signed-up account.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("dididriving://selfdriving?target_page=favorite&is_through_home=1"));
        Activity entrance = Robolectric.buildActivity(DiDiDrivingEntranceActivity.class, link).setup().get();
        // Idling lets the entrance activity's posted work start the next activity before its
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(entrance).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void problemsLinkListsCommonProblemsAndOpensHelp() throws Exception {
        LoginController.getInstance().login(app, null);
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.txt_login_with_problem).performClick();
        waitUntil(() -> page(activity) instanceof LoginWithProblemFragment);
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.login_unify_problem_list);
        // The problems list must hold exactly four entries.
        assertEquals(4, list.getAdapter().getItemCount());

        activity.findViewById(R.id.login_problem_common).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The common-problem entry opens help as a VIEW intent on an https page.
        assertTrue(help.getDataString().startsWith("https://"));
    }

    /** Calls a QR-code function and waits for its answer. */
    private JSONObject await(java.util.function.Consumer<LoginListeners.PassportServerCallback> call,
                             AtomicReference<Integer> errno) throws InterruptedException {
        // The helper turns a callback call into a blocking one: onSucc stores the JSON and its
        // code, onFail stores -2, and the wait spins until either has run; on failure the returned
        // data is null.
        AtomicReference<JSONObject> data = new AtomicReference<>();
        // errno is reset first because the same reference is reused across calls, and a value left
        // from the previous call would end the wait at once.
        errno.set(null);
        call.accept(new LoginListeners.PassportServerCallback() {
            @Override
            public void onSucc(int code, JSONObject json) {
                data.set(json);
                errno.set(code);
            }

            @Override
            public void onFail(Exception e) {
                errno.set(-2);
            }
        });
        waitUntil(() -> errno.get() != null);
        return data.get();
    }

    @Test
    public void signedInPhoneConfirmsAScannedQrCodeLogin() throws Exception {
        OneLoginActivity login = openCodePage();
        enterCode(login, LoginApi.lastCodeSentTo(PHONE));
        waitUntil(login::isFinishing);
        IExternalFunction function = OneLoginFacade.getFunction();
        AtomicReference<Integer> errno = new AtomicReference<>();

        String url = await(cb -> function.generateQRCode(app, "https://passport.example/qr", cb), errno)
                .getString("qr_code_redirect");
        assertEquals(Integer.valueOf(0), errno.get());
        // The session id is the session_id query parameter of the QR redirect URL, and the
        // confirmation page is opened with that id.
        String codeSign = android.net.Uri.parse(url).getQueryParameter("session_id");
        // before the confirmation nobody owns the session
        await(cb -> function.queryUserInfoBySessionId(app, cb), errno);
        // Before confirmation, the lookup must answer with code 42002 rather than 0.
        assertEquals(Integer.valueOf(42002), errno.get());

        OneLoginFacade.getAction().go2ConfirmQRC(app, codeSign);
        OneLoginActivity confirm = Robolectric.buildActivity(OneLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The assert runs right after setup, so the confirmation page must already be in place
        // without a wait.
        assertTrue(page(confirm) instanceof ConfirmQRCFragment);
        confirm.findViewById(R.id.btn_next).performClick();
        waitUntil(confirm::isFinishing);

        JSONObject status = await(cb -> function.queryQRCodeStatus(app, cb), errno);
        assertEquals(Integer.valueOf(0), errno.get());
        // The status is held in the JSON as a QRCodeStatusResponse.Data object, not as a nested
        // JSONObject, and after confirmation it must be 3.
        assertEquals(3, ((QRCodeStatusResponse.Data) status.get("data")).getStatus());
        // After confirmation, the session resolves to the logged-in account's uid.
        assertEquals(281474976710001L, await(cb -> function.queryUserInfoBySessionId(app, cb), errno).getLong("uid"));
    }

    @Test
    public void changePhoneMovesTheAccountToTheNewPhoneWithItsCode() throws Exception {
        // another user than the other tests', as the account moves away from its phone
        String oldPhone = "13900139000";
        String newPhone = "13700137000";
        OneLoginActivity login = openCodePage(oldPhone);
        enterCode(login, LoginApi.lastCodeSentTo(oldPhone));
        waitUntil(login::isFinishing);
        AtomicReference<Boolean> changed = new AtomicReference<>(false);
        OneLoginFacade.getAction().go2ChangePhone(app, new LoginListeners.SetCellListener() {
            @Override
            public void onSuccess(android.app.Activity activity) {
                changed.set(true);
            }

            @Override
            public void onCancel() {
            }
        });
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // go2ChangePhone opens directly on InputNewPhoneFragment, which the assert checks with no
        // wait.
        assertTrue(page(activity) instanceof InputNewPhoneFragment);

        // the same phone is refused on the page itself
        ((EditText) activity.findViewById(R.id.et_phone)).setText(oldPhone);
        activity.findViewById(R.id.btn_next).performClick();
        // The toast is checked right after the click with no wait, so the same-phone refusal
        // happens on the page itself.
        assertEquals(getString(R.string.login_unify_old_new_cell_consistent), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_phone)).setText(newPhone);
        activity.findViewById(R.id.btn_next).performClick();
        // The wait covers both the page change and a code sent to the new phone, so the code read
        // next is for that phone.
        waitUntil(() -> page(activity) instanceof VerifyCodeFragment && LoginApi.lastCodeSentTo(newPhone) != null);
        enterCode(activity, LoginApi.lastCodeSentTo(newPhone));
        waitUntil(activity::isFinishing);

        assertTrue(changed.get());
        // After the change the controller reports the new phone, and the session stays valid.
        assertEquals(newPhone, LoginController.getInstance().getPhone());
        assertTrue(LoginController.getInstance().isLoginNow());
    }

    @Test
    public void modifyPasswordWithTheSentCodeSetsANewPassword() throws Exception {
        OneLoginActivity login = openCodePage();
        enterCode(login, LoginApi.lastCodeSentTo(PHONE));
        waitUntil(login::isFinishing);
        AtomicReference<Boolean> modified = new AtomicReference<>(false);
        OneLoginFacade.getAction().go2ModifyPassword(app, new LoginListeners.ModifyPasswordListener() {
            @Override
            public void onSuccess(android.app.Activity activity) {
                modified.set(true);
            }

            @Override
            public void onCancel() {
            }
        });
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // go2ModifyPassword first sends a code to the logged-in phone and shows the code page.
        waitUntil(() -> page(activity) instanceof VerifyCodeFragment && LoginApi.lastCodeSentTo(PHONE) != null);
        enterCode(activity, LoginApi.lastCodeSentTo(PHONE));
        // A correct code leads to SetPwdFragment.
        waitUntil(() -> page(activity) instanceof SetPwdFragment);

        EditText password = activity.findViewById(R.id.et_password);
        // A three-letter password is refused with the password-rule toast, and the page stays
        // open.
        password.setText("abc");
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> "密码需为8-20位字母和数字的组合".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // A longer mix of letters and digits is accepted and finishes the page.
        password.setText("NewPass2024");
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(activity::isFinishing);
        assertTrue(modified.get());

        AtomicReference<Boolean> verified = new AtomicReference<>();
        // verified stays null until one of the callbacks runs, so the wait below ends on either
        // outcome and the assert then requires success.
        OneLoginFacade.getFunction().passwordVerify(app, "NewPass2024", new LoginListeners.PasswordVerifyListener() {
            @Override
            public void onSucess() {
                verified.set(true);
            }

            @Override
            public void onFail(int errno, String error) {
                verified.set(false);
            }
        });
        waitUntil(() -> verified.get() != null);
        assertTrue(verified.get());
    }

    @Test
    public void faceLoginStopsAtTheFaceSdkRefusedLicence() throws Exception {
        com.didichuxing.dfbasesdk.logupload2.LogReporter2Test.startFresh();
        String facePhone = "13600136000";
        // The licence request count is read first, so the check below compares a difference
        // instead of a total shared with earlier tests.
        int licenceRequests = localserver.FaceApi.licenceRequests();
        LoginController.getInstance().login(app, null);
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(facePhone);
        activity.findViewById(R.id.btn_next).performClick();
        // For this phone, next leads to PreFaceFragment instead of the code page.
        waitUntil(() -> page(activity) instanceof PreFaceFragment);

        activity.findViewById(R.id.btn_next).performClick();
        AtomicReference<Intent> faceStart = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in faceStart; polling is needed because the start follows the click asynchronously.
        waitUntil(() -> {
            faceStart.set(shadowOf(app).getNextStartedActivity());
            return faceStart.get() != null;
        });
        assertEquals(com.didichuxing.diface.biz.preguide.DFPreGuideAct.class.getName(),
                faceStart.get().getComponent().getClassName());
        com.didichuxing.diface.biz.preguide.DFPreGuideAct face = Robolectric.buildActivity(
                com.didichuxing.diface.biz.preguide.DFPreGuideAct.class, faceStart.get()).setup().get();
        // The face activity finishes by itself.
        waitUntil(face::isFinishing);
        // the face session's end, with the refused licence's code, reaches the face log collector
        String session = ((com.didichuxing.diface.DiFaceParam) faceStart.get()
                .getSerializableExtra(com.didichuxing.diface.biz.preguide.DFPreGuideAct.EXTRA_PARAM)).getSessionId();
        AtomicReference<String> faceEnd = new AtomicReference<>();
        // The session id comes from the DiFaceParam extra of the intent that started the face
        // page. The loop scans every line posted to the face report path for one with that session
        // id and eventId 2, and if several lines match, the last one scanned wins.
        waitUntil(() -> {
            for (String line : localserver.LogApi.received("/dd_face_report_sdk_data")) {
                if (line.contains("\"sessionId\":\"" + session + "\"") && line.contains("\"eventId\":\"2\"")) {
                    faceEnd.set(line);
                }
            }
            return faceEnd.get() != null;
        });
        // The code in eventDetail of the end event must equal FAILED_SDK_AUTHORIZE's code.
        assertEquals(com.didichuxing.diface.core.DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE.getCode(),
                new JSONObject(faceEnd.get()).getJSONObject("eventDetail").getInt("code"));

        // Exactly one licence request was made during this test.
        assertEquals(licenceRequests + 1, localserver.FaceApi.licenceRequests());
        // After the refused licence, login stays on the pre-face page, unfinished and signed out.
        assertFalse(activity.isFinishing());
        assertTrue(page(activity) instanceof PreFaceFragment);
        assertFalse(LoginController.getInstance().isLoginNow());
    }

    @Test
    public void invalidPhoneIsShownOnThePhonePage() throws Exception {
        LoginController.getInstance().login(app, null);
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        ((EditText) activity.findViewById(R.id.et_phone)).setText("23800138000");
        // A number beginning with 2 is refused on the page: the error text under the field shows,
        // and the page does not change.
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> activity.findViewById(R.id.login_unify_phone_error_text).getVisibility() == View.VISIBLE);

        assertTrue(page(activity) instanceof InputPhoneFragment);
    }

    /** Clicks the button of the open dialog that reads {@code text}. */
    private static boolean clickDialogButton(OneLoginActivity activity, String text) {
        // The helper searches every FreeDialog among the activity's fragments for views showing
        // the text and clicks the first Button among them. It returns false while no such dialog
        // is shown, so it can serve as a waitUntil condition that retries until the dialog
        // appears.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A dialog fragment has no view until it is created, so those fragments are skipped.
            if (f instanceof FreeDialog && f.getView() != null) {
                java.util.ArrayList<View> found = new java.util.ArrayList<>();
                f.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                for (View v : found) {
                    if (v instanceof Button) {
                        return v.performClick();
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void changePhoneToAnotherAccountsPhoneConfirmsTheSnatchFirst() throws Exception {
        String oldPhone = "13300133000";
        String takenPhone = "13400134000";
        OneLoginActivity login = openCodePage(oldPhone);
        enterCode(login, LoginApi.lastCodeSentTo(oldPhone));
        waitUntil(login::isFinishing);
        // A null listener is passed, since only the final phone is checked.
        OneLoginFacade.getAction().go2ChangePhone(app, null);
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(takenPhone);
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> page(activity) instanceof VerifyCodeFragment && LoginApi.lastCodeSentTo(takenPhone) != null);
        enterCode(activity, LoginApi.lastCodeSentTo(takenPhone));

        // A code for a phone that another account holds leads first to ConfirmSnatchCellFragment.
        waitUntil(() -> page(activity) instanceof ConfirmSnatchCellFragment);
        assertEquals("该手机号已注册", ((TextView) activity.findViewById(R.id.tv_prompt_title)).getText().toString());
        activity.findViewById(R.id.btn_next).performClick();
        // The confirmation dialog appears after next is pressed, and clicking its change button
        // takes over the number.
        waitUntil(() -> clickDialogButton(activity, getString(R.string.login_unify_dialog_change_btn)));
        waitUntil(activity::isFinishing);
        assertEquals(takenPhone, LoginController.getInstance().getPhone());
    }

    @Test
    public void accountWithAnEmailGivesItAfterTheCodeToLogInAndToResetThePassword() throws Exception {
        String phone = "13500135000";
        OneLoginActivity login = openCodePage(phone);
        enterCode(login, LoginApi.lastCodeSentTo(phone));
        // This account has an e-mail, so after the code it asks for the address before logging in.
        waitUntil(() -> page(login) instanceof VerifyEmailFragment);
        ((EditText) login.findViewById(R.id.et_email)).setText("wang@example.com");
        login.findViewById(R.id.btn_next).performClick();
        // A wrong address gets the mismatch toast and does not log in.
        waitUntil(() -> "邮箱与账号不符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginController.getInstance().isLoginNow());
        ((EditText) login.findViewById(R.id.et_email)).setText("li@example.com");
        login.findViewById(R.id.btn_next).performClick();
        waitUntil(login::isFinishing);
        // The uid confirms that the login reached this account.
        assertEquals("281474976710003", LoginController.getInstance().getUid());

        OneLoginFacade.getAction().go2ModifyPassword(app, null);
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitUntil(() -> page(activity) instanceof VerifyCodeFragment && LoginApi.lastCodeSentTo(phone) != null);
        enterCode(activity, LoginApi.lastCodeSentTo(phone));
        waitUntil(() -> page(activity) instanceof VerifyEmailFragment);
        ((EditText) activity.findViewById(R.id.et_email)).setText("LI@example.com");
        // The address typed with a different letter case than at login is still accepted, and the
        // page goes on to the password.
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> page(activity) instanceof SetPwdFragment);
        ((EditText) activity.findViewById(R.id.et_password)).setText("Mail2024pass");
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(activity::isFinishing);
    }

    @Test
    public void changePhoneOfAnAccountWithAnIdentityAsksForItsNameAndIdNumber() throws Exception {
        String oldPhone = "13200132000";
        String newPhone = "13100131000";
        OneLoginActivity login = openCodePage(oldPhone);
        enterCode(login, LoginApi.lastCodeSentTo(oldPhone));
        waitUntil(login::isFinishing);
        OneLoginFacade.getAction().go2ChangePhone(app, null);
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(newPhone);
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> page(activity) instanceof VerifyCodeFragment && LoginApi.lastCodeSentTo(newPhone) != null);
        enterCode(activity, LoginApi.lastCodeSentTo(newPhone));

        waitUntil(() -> page(activity) instanceof CheckIdentityFragment);
        // The purpose text shows the old phone with its middle four digits masked, so 13200132000
        // appears as 132****2000.
        assertTrue(((TextView) activity.findViewById(R.id.login_unify_info_purpose)).getText().toString().contains("132****2000"));
        ((EditText) activity.findViewById(R.id.login_unify_input_name)).setText("李雷");
        ((EditText) activity.findViewById(R.id.login_unify_input_id)).setText("110101199003070028");
        activity.findViewById(R.id.btn_next).performClick();
        // The first ID number is refused through a dialog; closing it with the know button keeps
        // the page open.
        waitUntil(() -> clickDialogButton(activity, getString(R.string.login_unify_str_know_btn)));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.login_unify_input_id)).setText("11010119900307001x");
        // The second ID number is accepted and finishes the change.
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(newPhone, LoginController.getInstance().getPhone());
    }

    @Test
    public void phoneNoLongerUsedMovesTheAccountByItsNameAndIdNumber() throws Exception {
        String oldPhone = "15100151000";
        String newPhone = "15200152000";
        LoginController.getInstance().login(app, null);
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // With nobody logged in, the no-use entry of the problems list starts a move by the old
        // phone, then the new phone's code, then the name and ID number.
        activity.findViewById(R.id.txt_login_with_problem).performClick();
        waitUntil(() -> page(activity) instanceof LoginWithProblemFragment);
        activity.findViewById(R.id.login_problem_no_use).performClick();
        waitUntil(() -> page(activity) instanceof ConfirmPhoneFragment);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(oldPhone);
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> page(activity) instanceof InputNewPhoneFragment);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(newPhone);
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> page(activity) instanceof VerifyCodeFragment && LoginApi.lastCodeSentTo(newPhone) != null);
        enterCode(activity, LoginApi.lastCodeSentTo(newPhone));
        waitUntil(() -> page(activity) instanceof CheckIdentityFragment);
        ((EditText) activity.findViewById(R.id.login_unify_input_name)).setText("韩梅梅");
        ((EditText) activity.findViewById(R.id.login_unify_input_id)).setText("110101199201010022");
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(activity::isFinishing);
        // The move signs nobody in.
        assertFalse(LoginController.getInstance().isLoginNow());

        // A later code login with the new phone reaches the moved account, whose uid is checked
        // below.
        OneLoginActivity login = openCodePage(newPhone);
        enterCode(login, LoginApi.lastCodeSentTo(newPhone));
        waitUntil(login::isFinishing);
        assertEquals("281474976710007", LoginController.getInstance().getUid());
    }

    @Test
    public void noCodeOffersTheEmailCodeOfAnAccountWithAnEmail() throws Exception {
        String phone = "13500135000";
        OneLoginActivity login = openCodePage(phone);
        String smsCode = LoginApi.lastCodeSentTo(phone);
        // Pressing no-code opens an AlertDialog whose first item offers the e-mail code.
        login.findViewById(R.id.tv_no_code).performClick();
        org.robolectric.shadows.ShadowAlertDialog dialog =
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(getString(R.string.login_unify_choice_email_code), dialog.getItems()[0].toString());
        dialog.clickOnItem(0);
        // Choosing the item sends a new code, so the wait compares the latest code against the one
        // first sent.
        waitUntil(() -> !smsCode.equals(LoginApi.lastCodeSentTo(phone)));
        enterCode(login, LoginApi.lastCodeSentTo(phone));
        // Entering that code still leads to the e-mail page, as a code login of this account does.
        waitUntil(() -> page(login) instanceof VerifyEmailFragment);
    }

    /** The certification page after the code's identity prompt (41015): the name and ID number. */
    private void certify(OneLoginActivity activity, String idNo) throws InterruptedException {
        // The helper waits for the identity dialog, clicks its go button, then fills the name and
        // ID number on CertificationFragment and presses next.
        waitUntil(() -> clickDialogButton(activity, getString(R.string.login_unify_identity_auth_go)));
        waitUntil(() -> page(activity) instanceof CertificationFragment);
        ((EditText) activity.findViewById(R.id.login_unify_input_name)).setText("王芳");
        ((EditText) activity.findViewById(R.id.login_unify_input_id)).setText(idNo);
        activity.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void accountThatNeedsItsIdentityLogsInWithTheCodeNameAndIdNumber() throws Exception {
        String phone = "15800158000";
        OneLoginActivity activity = openCodePage(phone);
        enterCode(activity, LoginApi.lastCodeSentTo(phone));

        certify(activity, "110101198805050035");
        // A wrong ID number gets the identity-mismatch toast, and the account stays signed out.
        waitUntil(() -> "身份信息与账号不符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginController.getInstance().isLoginNow());

        ((EditText) activity.findViewById(R.id.login_unify_input_id)).setText("110101198805050027");
        // A correct number finishes the login and reaches the listener that openCodePage
        // installed.
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("281474976710008", LoginController.getInstance().getUid());
        assertTrue(loggedIn.get());
    }

    @Test
    public void forgotPasswordOfAnAccountThatNeedsItsIdentityGivesItBeforeTheNewPassword() throws Exception {
        // This test uses the same account as the identity login test, and the identity is checked
        // both at login and before the new password.
        String phone = "15800158000";
        OneLoginActivity login = openCodePage(phone);
        enterCode(login, LoginApi.lastCodeSentTo(phone));
        certify(login, "110101198805050027");
        waitUntil(login::isFinishing);

        OneLoginFacade.getAction().go2ModifyPassword(app, null);
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitUntil(() -> page(activity) instanceof VerifyCodeFragment && LoginApi.lastCodeSentTo(phone) != null);
        enterCode(activity, LoginApi.lastCodeSentTo(phone));

        certify(activity, "110101198805050027");
        waitUntil(() -> page(activity) instanceof SetPwdFragment);
        ((EditText) activity.findViewById(R.id.et_password)).setText("Wang2024pass");
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(activity::isFinishing);
    }

    @Test
    public void lastThirdPartyChannelIsRecommendedAndTheServiceRefusesAChannelItDoesNotOffer() throws Exception {
        // supported backs isSupport, so the channel can be switched off in finally.
        java.util.concurrent.atomic.AtomicBoolean supported = new java.util.concurrent.atomic.AtomicBoolean(true);
        // This login channel succeeds at once with a fixed token, so any refusal afterwards comes
        // from the service's list of offered channels.
        AbsThirdPartyLoginBase weixin = new AbsThirdPartyLoginBase("weixin") {
            @Override
            public boolean isSupport() {
                return supported.get();
            }

            @Override
            public void startLogin(android.app.Activity activity, ThirdPartyLoginListener listener) {
                listener.onSuccess(this, "token-of-the-app");
            }

            @Override
            public String getText() {
                return "微信";
            }

            @Override
            public void handleLoginResult(int requestCode, int resultCode, Intent data) {
            }
        };
        // ThirdPartyLoginManager is static, so the channel stays registered until finally changes
        // it.
        ThirdPartyLoginManager.addThirdPartyLogin(weixin);
        LoginStore store = LoginStore.getInstance();
        String phoneBefore = store.getPhone();
        // The store is primed with the last phone, the last channel, the offered login types and a
        // request time of now, so login opens on RecommendThirdFragment.
        store.setAndSavePhone(PHONE);
        store.setAndSaveThirdLoginChannel("weixin");
        store.setAvailableLoginType(java.util.Arrays.asList("code", "weixin"));
        // The time is formatted as yyyy-MM-dd HH:mm:ss in the default locale.
        store.setLoginTypeRequestTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                java.util.Locale.getDefault()).format(new java.util.Date()));
        try {
            LoginController.getInstance().login(app, null);
            OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            waitUntil(() -> page(activity) instanceof RecommendThirdFragment);
            Button next = activity.findViewById(R.id.btn_next);
            // The button turns enabled asynchronously, so the test waits before reading its text.
            waitUntil(next::isEnabled);
            assertEquals("使用微信登录", next.getText().toString());

            next.performClick();
            // The channel's login then gets the not-supported toast, and nobody is logged in.
            waitUntil(() -> "暂不支持该登录方式".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(LoginController.getInstance().isLoginNow());
        } finally {
            // The finally block runs even when an assert fails, because the manager and LoginStore
            // are shared: supported turns false before filterUnsupported is called, and the
            // store's channel, types, time and phone are put back.
            supported.set(false);
            ThirdPartyLoginManager.filterUnsupported();
            store.setAndSaveThirdLoginChannel("");
            store.setAvailableLoginType(null);
            store.setLoginTypeRequestTime(null);
            store.setAndSavePhone(phoneBefore);
        }
    }
}
