/*
 * Starts the card check through the pay method factory and builds PayWebWithLocalDataActivity from
 * the intent that call fires. The test then plays the bank page by calling the WebView client's
 * shouldOverrideUrlLoading directly. auth() runs twice on one host and shares one result: first
 * the page is followed to the redirect URL (code 0), then back is pressed (code 2).
 */
package com.didi.payment.creditcard.china.view.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.didi.pay.method.PayMethod;
import com.didi.pay.method.PayMethodFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A card pay's 3-D Secure check (the cashier's Visa channel) shows the bank's page; the pay goes
 * on when the bank sends the user to the redirect URL, and is cancelled when the page is left.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWebWithLocalDataActivityTest {

    /**
     * Depth-first search of the view tree that returns the first WebView, or null when none is
     * found.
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
     * Puts the redirect URL and the form HTML into the data map and has factory method 150 run
     * call 14 with it. It then builds the activity that call started; the response code lands in
     * result.
     */
    private static PayWebWithLocalDataActivity auth(FragmentActivity host, AtomicReference<Integer> result) {
        Map<String, Object> data = new HashMap<>();
        data.put("redirectUrl", "https://merchant.example/3ds/return");
        data.put("_3DsRedirectHtml", "<html><body><form action='https://bank.example/acs'></form></body></html>");
        PayMethod visa = PayMethodFactory.getPayMethod(150, 0, host, null);
        visa.call(14, data, response -> result.set(response.code));
        // The call starts the page from the host, so the intent is taken from the host's shadow.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PayWebWithLocalDataActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PayWebWithLocalDataActivity.class, started).setup().get();
    }

    @Test
    public void theBankRedirectEndsTheCheckAndLeavingCancelsIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Integer> result = new AtomicReference<>();

        PayWebWithLocalDataActivity page = auth(host, result);
        WebView web = webView(page.getWindow().getDecorView());
        // The page loads the supplied HTML through loadDataWithBaseURL, so the form's action can
        // be found in the loaded data.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("bank.example/acs"));
        // A URL outside the redirect address leaves the check open, so no result has arrived yet.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://bank.example/acs/step2");
        ShadowLooper.idleMainLooper();
        assertNull(result.get());
        // A URL starting with the redirect URL, query included, completes the check with code 0
        // and finishes the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://merchant.example/3ds/return?status=Y");
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(0), result.get());
        assertTrue(page.isFinishing());

        // Cleared so the second run's code cannot be mistaken for the first one's.
        result.set(null);
        page = auth(host, result);
        // Leaving with back instead of reaching the redirect gives code 2 and also finishes the
        // page.
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(2), result.get());
        assertTrue(page.isFinishing());
    }
}
