/*
 * Launches the balance detail page through BalanceRouter from a plain host activity, then rebuilds
 * GlobalBalanceDetailActivity from the intent the router started for a result. The test runs the
 * main looper until ll_content becomes visible. It then binds the first card by hand to read the
 * balance and checks the top-up rows the page added. Last, it clicks the card's detail link,
 * checks the WebProxyActivity intent, and fetches its URL over HTTP to confirm the transactions
 * page is served.
 */
package com.didi.sdk.global.balance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.pay.web.WebActivityIntent;
import com.didi.pay.web.WebProxyActivity;
import com.didi.sdk.payment.R;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import localserver.ServerAnswers;

/** The balance detail page opened through BalanceRouter shows the account and top-up methods the server holds. */
@RunWith(RobolectricTestRunner.class)
public class BalanceRouterTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @Before
    public void setUp() throws Exception {
        // The page's requests need a signed-in account; tearDown signs out again.
        AppSignIn.signIn("13800138000");
    }

    @After
    public void tearDown() {
        AppSignIn.signOut();
    }

    @Test
    public void balancePageShowsTheAccountAndItsTopUpMethods() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BalanceRouter.launchBalanceDetailActivity(host, 7);
        // The router starts the page for a result, so the intent is taken from the for-result
        // record and replayed into a new activity.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        GlobalBalanceDetailActivity page = Robolectric.buildActivity(GlobalBalanceDetailActivity.class, started).setup().get();
        View content = page.findViewById(R.id.ll_content);
        // Up to 200 rounds of a 10 ms sleep plus 100 ms of looper time, so the server's answer can
        // fill the page.
        for (int i = 0; i < 200 && content.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, content.getVisibility());
        RecyclerView cards = page.findViewById(R.id.recycler_view);
        // The holder is built with view type 0 and bound at position 0, which is where the account
        // card with the balance amount is read.
        RecyclerView.ViewHolder card = cards.getAdapter().createViewHolder(new FrameLayout(page), 0);
        cards.getAdapter().bindViewHolder(card, 0);
        assertEquals("128.50", ((TextView) card.itemView.findViewById(R.id.tv_balance_amount)).getText().toString());
        ViewGroup topUp = page.findViewById(R.id.ll_topup_view);
        // Exactly two top-up methods must be shown. The first row's text combines the channel name
        // and its offer.
        assertEquals(2, topUp.getChildCount());
        assertEquals("支付宝  充值 ¥100 返 ¥5", ((TextView) topUp.getChildAt(0)).getText().toString());
        // the rows are laid out on the page
        ShadowLooper.idleMainLooper();
        // Heights are only set after the layout pass run just above, so both rows must have been
        // measured on the page.
        assertTrue(topUp.getChildAt(0).getHeight() > 0 && topUp.getChildAt(1).getHeight() > 0);

        // the card's Transactions opens the user's transactions page, which the server serves
        card.itemView.findViewById(R.id.tv_balance_detail).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebProxyActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra(WebActivityIntent.EXTRA_URL);
        // The URL is the failure message, so a mismatch shows the full link. Both the uid and the
        // CNY currency must be in it.
        assertTrue(url, url.contains("uid=281474976710001") && url.contains("currency=CNY"));
        // A real HTTP request to the link: it must answer 200 with a body that contains "交易明细".
        HttpURLConnection transactions = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, transactions.getResponseCode());
        assertTrue(new String(transactions.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("交易明细"));
    }
}
