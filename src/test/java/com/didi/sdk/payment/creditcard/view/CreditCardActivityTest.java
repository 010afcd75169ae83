package com.didi.sdk.payment.creditcard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.sdk.pay.sign.SignListActivity;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.payment.widget.CreditCardEditText;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.apollo.sdk.Apollo;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;
import localserver.ServerAnswers;
import localserver.SignApi;

/**
 * The old card page, opened from the sign list's card: OK signs the card on the sign server, the
 * bank's 3-D Secure page follows and returns to the card page, which shows the bank's answer, or
 * closes as bound once the server reports the card signed. It checks a card number by the code's Luhn rule when the field is left.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Before
    public void setUp() throws Exception {
        // Apollo's toggles come from the local server under namespace xjcd_app; checkUpdate
        // fetches them before any page reads them.
        AppSignIn.startApp();
        Apollo.init(RuntimeEnvironment.getApplication());
        Apollo.setNamespace("xjcd_app");
        Apollo.setServerHost(LocalServer.start());
        Apollo.checkUpdate();
    }

    @After
    public void tearDown() {
        // Apollo is set through static calls, so its host and namespace would otherwise outlive
        // this test.
        Apollo.setServerHost(null);
        Apollo.setNamespace("default"); // the toggles fetched from it go too
        AppSignIn.signOut();
        SignApi.reset();
    }

    /**
     * Up to 500 rounds of a 10 ms sleep plus 100 ms of looper time. On timeout it returns, and the
     * next assert fails.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Each field id is a wrapper group; the text goes into the EditText at child 0.
     */
    private static void enter(CreditCardActivity page, int field, String text) {
        ((EditText) ((ViewGroup) page.findViewById(field)).getChildAt(0)).setText(text);
    }

    @Test
    public void theBankPagesAnswerComesBackAndTheSignResultClosesThePage() throws Exception {
        String token = AppSignIn.signIn("13800138000");
        NetConstant.initUrl(); // as the pay SDK's entry does before its pages ask the server
        SignListActivity list = Robolectric.buildActivity(SignListActivity.class).setup().get();
        LinearLayout cards = list.findViewById(R.id.container);
        waitUntil(() -> cards.getChildCount() == 5);
        // Child 4 is the third card, with dividers at 1 and 3.
        cards.getChildAt(4).performClick(); // the card channel, not signed
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CreditCardActivity.class.getName(), open.getComponent().getClassName());
        new java.net.URL(LocalServer.base() + "/web_wallet/passenger/getPublicKey?token=" + token).openStream().close();
        CreditCardActivity page = Robolectric.buildActivity(CreditCardActivity.class, open).setup().get();
        // A fixed 50 rounds, about 0.5 s of sleep plus looper time.
        for (int i = 0; i < 50; i++) { // the page asks the server's key
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // Consumes every for-result start recorded so far, so bankPage then sees only the one
        // started by OK.
        while (shadowOf(page).getNextStartedActivityForResult() != null) {
            // the pages started before this one (the card page itself, for its result)
        }
        // This number passes the Luhn check; the second test breaks it by changing the last digit.
        enter(page, R.id.et_card, "4111111111111111");
        enter(page, R.id.et_date, "1230");
        enter(page, R.id.et_safe_code, "737");
        enter(page, R.id.et_name, "Lei");
        enter(page, R.id.et_surname, "Wang");
        assertTrue(page.findViewById(R.id.btn_commit).isEnabled());
        page.findViewById(R.id.btn_commit).performClick();
        // the app opens the bank's page for the sign page the server hands out in its pay web page
        ShadowActivity.IntentForResult secure = bankPage(page);
        assertEquals(PayFusionWebActivity.class.getName(), secure.intent.getComponent().getClassName());
        // The result is delivered below with this same intent, so its request code stays 1.
        assertEquals(1, secure.requestCode);
        // Channel 150 is the channel the card's sign page is for; the URL comes from the server's
        // pay web page.
        assertEquals(LocalServer.base() + "/sign/page?channel_id=150",
                ((WebModel) secure.intent.getSerializableExtra("WEB_MODEL")).url);

        // the card holder cancels at the bank: the card page asks the server, still unsigned, and
        // shows the bank's answer
        answer(page, secure, "取消");
        // The card page shows the bank's answer in a dialog tagged "test1".
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("test1") != null);
        AlertDialogFragment shown = (AlertDialogFragment) page.getSupportFragmentManager().findFragmentByTag("test1");
        assertNotNull(shown);
        assertEquals("持卡人取消了银行验证", String.valueOf(shown.getMessage()));
        assertFalse(page.isFinishing());

        // again, and the bank confirms; the card channel reports the card signed
        shown.dismiss();
        // A second OK opens a new bank page. Marking 150 signed before answering makes the page's
        // server check find the card signed.
        page.findViewById(R.id.btn_commit).performClick();
        secure = bankPage(page);
        SignApi.signResult(token, 150, true);
        answer(page, secure, "确认");
        waitUntil(page::isFinishing);
        // Closing as bound sets RESULT_OK and starts BindCardSuccessActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(BindCardSuccessActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * peek waits without consuming the entry, so the get afterwards still returns it.
     */
    private static ShadowActivity.IntentForResult bankPage(CreditCardActivity page) throws InterruptedException {
        waitUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /**
     * Depth-first search for the first WebView in the tree; null if there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The pay web page shows the bank's page, asked with the sign's form data as its web view
     * posts it; the card holder taps the choice there, and the card page gets the page's result.
     */
    private static void answer(CreditCardActivity page, ShadowActivity.IntentForResult secure, String choice) throws Exception {
        PayFusionWebActivity web = Robolectric.buildActivity(PayFusionWebActivity.class, secure.intent).setup().get();
        HttpURLConnection bank = (HttpURLConnection) new URL(
                ((WebModel) secure.intent.getSerializableExtra("WEB_MODEL")).url).openConnection();
        // Posts the sign's form data url-encoded, as the web view posts it, to fetch the bank
        // page's HTML.
        bank.setDoOutput(true);
        bank.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        bank.getOutputStream().write(secure.intent.getStringExtra(PayFusionWebActivity.EXTRA_POST_DATA)
                .getBytes(StandardCharsets.UTF_8));
        String html = new String(bank.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The choice is a link whose text is exactly the given word; group 1 captures its href.
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + choice + "</a>").matcher(html);
        assertTrue(html, link.find());
        WebView view = webView(web.getWindow().getDecorView());
        // The href is HTML-escaped, so &amp; is turned back into & before the web view client sees
        // it. The client must claim the URL (return true), and the page must finish.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1).replace("&amp;", "&")));
        assertTrue(web.isFinishing());
        // The two activities are built separately, so the web page's result code and intent are
        // passed to the card page by hand.
        shadowOf(page).receiveResult(secure.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    /**
     * Moving focus from the card field to the date field is when the number is checked. Toasts are
     * reset first, so only this check's toast can be read.
     */
    private static void enterAndLeave(CreditCardActivity page, String number) {
        CreditCardEditText card = page.findViewById(R.id.et_card);
        CreditCardEditText date = page.findViewById(R.id.et_date);
        ((ViewGroup) card).getChildAt(0).requestFocus();
        ShadowToast.reset();
        ((EditText) ((ViewGroup) card).getChildAt(0)).setText(number);
        ((ViewGroup) date).getChildAt(0).requestFocus();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCardNumberFailingLuhnShowsTheCodesMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditCardActivity.class)
                .putExtra("credit_card_param_token", "token-card");
        CreditCardActivity page = Robolectric.buildActivity(CreditCardActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // The last digit 2 fails the Luhn check.
        enterAndLeave(page, "4111111111111112");
        assertEquals(page.getString(R.string.one_payment_credit_card_error_cardnumber), ShadowToast.getTextOfLatestToast());

        enterAndLeave(page, "4111111111111111");
        // Null, because toasts were reset and the valid number raised none.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
