/*
 * Checks that the sign list opened through WalletApiImpl.openPayMethod shows each channel's sign
 * state from the local server, and that clicking a row does not sign it. A sign result for channel
 * 134 is recorded under the signed-in token before the page opens. Rows are read by binding fresh
 * view holders by hand once the adapter has data. setUp keeps the token for SignApi calls, and
 * tearDown resets SignApi and signs out, so each test starts with no recorded signs.
 */
package com.didi.payment.wallet.china.signlist.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.impl.WalletApiImpl;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import localserver.ServerAnswers;
import localserver.SignApi;

/** The pay-method list opened through IWalletApi shows each channel's sign state from the wallet server. */
@RunWith(RobolectricTestRunner.class)
public class SignListActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private String token;

    @Before
    public void setUp() throws Exception {
        // SignApi records sign results per token, so the token from this sign-in is the key used
        // in every test.
        token = AppSignIn.signIn("13800138000");
    }

    @After
    public void tearDown() {
        SignApi.reset();
        AppSignIn.signOut();
    }

    /**
     * The host only starts the page. The intent its shadow captured is replayed into a new
     * SignListActivity, so the extras set by openPayMethod reach the page under test.
     */
    private static SignListActivity open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new WalletApiImpl().openPayMethod(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SignListActivity.class, started).setup().get();
    }

    private static RecyclerView.ViewHolder row(SignListActivity page, int position) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The server answers on another thread. This polls up to 200 rounds, each a 10 ms sleep
        // plus 100 ms of main-looper time, until the adapter has items; if it stays empty, the
        // binding below fails instead.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        // A detached FrameLayout parent is enough to inflate the row. A new holder is bound on
        // each call, so reading a row after a click shows the adapter's current data.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(page), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void weChatStaysOffWhenTheSignIsNotConfirmed() throws Exception {
        // The result is recorded before the page opens, so its first load already sees channel 134
        // as signed.
        SignApi.signResult(token, 134, true);
        SignListActivity page = open();
        RecyclerView.ViewHolder weChat = row(page, 0);
        assertEquals("微信支付", text(weChat, R.id.sign_card_content));
        assertEquals("未开通", text(weChat, R.id.sign_card_status_info));
        assertEquals("已开通免密", text(row(page, 1), R.id.sign_card_status_info));

        weChat.itemView.performClick();
        // There is no condition to poll for after the click, so the looper runs for a fixed 100
        // rounds to let any request and UI update finish before checking.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(SignApi.isSigned(token, 133));
        // Row 0 is bound again, so the status comes from the data after the click, not from the
        // holder taken earlier.
        assertEquals("未开通", text(row(page, 0), R.id.sign_card_status_info));
    }
}
