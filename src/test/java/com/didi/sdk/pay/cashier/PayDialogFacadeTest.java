/*
 * Exercises PayDialogFacade's dialogs against a LocalServer under Robolectric. setUp starts the
 * server and signs in to obtain a token. tearDown resets SignApi and signs out, so a verification
 * marked in one test does not reach the next. Answers arrive asynchronously, so idleUntil
 * alternates short sleeps with main-looper idling until a condition holds. Callback outcomes are
 * appended to results in arrival order, and the test reads them by index.
 */
package com.didi.sdk.pay.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.pay.cashier.presenter.VerifyDialogPresenter;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.Utils;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import localserver.ServerAnswers;
import localserver.SignApi;

/** The ride verify dialog lists the server's pay channels and passes only an account the server has verified. */
@RunWith(RobolectricTestRunner.class)
public class PayDialogFacadeTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * The signed-in account's token; SignApi.verifyResult uses it to mark this account verified.
     */
    private String token;

    /**
     * Each CompleteCallback method appends one tag, so index 0 is the first outcome and index 1
     * the second.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        token = AppSignIn.signIn("13800138000");
    }

    @After
    public void tearDown() {
        SignApi.reset();
        AppSignIn.signOut();
    }

    /**
     * Runs at most 300 rounds of a 10 ms sleep plus up to 100 ms of looper idling. On timeout it
     * returns silently, so the assertions that follow report the failure.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Stands in for the Alipay app returning. It wraps a VIEW intent in a local broadcast on
     * PayDialogFragment.ACTION_NAME under KEY_INTENT, then waits until exactly one more outcome is
     * recorded than before.
     */
    private void alipayComesBack(FragmentActivity host) throws InterruptedException {
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("garmetro://alipay/auth?authCode=code-1"));
        LocalBroadcastManager.getInstance(host).sendBroadcast(
                new Intent(PayDialogFragment.ACTION_NAME).putExtra(VerifyDialogPresenter.KEY_INTENT, back));
        int before = results.size();
        idleUntil(() -> results.size() > before);
    }

    @Test
    public void verifyDialogPassesOnlyAVerifiedAccount() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayDialogFacade.PayVerifyParam param = new PayDialogFacade.PayVerifyParam();
        param.productLine = 260;
        param.includeCash = true;
        PayDialogFacade.showVerifyDialog(host.getSupportFragmentManager(), param, new PayDialogFragment.CompleteCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFail() {
                results.add("fail");
            }

            @Override
            public void onNetError() {
                results.add("net");
            }
        });
        // Lets the fragment transaction that shows the dialog commit.
        ShadowLooper.idleMainLooper();
        // The host starts with no fragments, so the first fragment is the dialog.
        Fragment dialog = host.getSupportFragmentManager().getFragments().get(0);
        ViewGroup list = dialog.getView().findViewById(R.id.ll_pay_way_list);
        // Rows are added only once the pay channel list has come back from the server.
        idleUntil(() -> list.getChildCount() > 0);

        assertEquals(4, list.getChildCount());
        assertEquals("支付宝", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("现金", ((TextView) list.getChildAt(3).findViewById(R.id.tv_name)).getText().toString());
        // Tapping the row selects it; the selection shows as the row's checkbox being selected.
        list.getChildAt(1).performClick();
        assertTrue(list.getChildAt(1).findViewById(R.id.checkbox).isSelected());

        // The server has not verified the account yet, so the outcome is fail and the dialog stays
        // added.
        alipayComesBack(host);
        assertEquals("fail", results.get(0));
        assertTrue(dialog.isAdded());

        // After the server marks the token verified for the Alipay channel, the same return yields
        // success at index 1. The dialog is removed once the looper idles.
        SignApi.verifyResult(token, VerifyDialogPresenter.CHANNEL_ALIPAY, true);
        alipayComesBack(host);
        assertEquals("success", results.get(1));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void rechargeWithNoChannelPickedPaysWithTheCheckedFirstRow() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No channel is passed, so the dialog must fall back to its preselected row.
        PayDialogFacade.showRechargeDialog(host.getSupportFragmentManager(), 260, 1, 5000, null);
        ShadowLooper.idleMainLooper();
        Fragment dialog = host.getSupportFragmentManager().getFragments().get(0);
        ViewGroup list = dialog.getView().findViewById(R.id.ll_pay_way_list);
        idleUntil(() -> list.getChildCount() > 0);
        // The first row is both named WeChat Pay and checked before any tap.
        assertEquals("微信支付", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.checkbox).isSelected());

        // the tap guard as a fresh start has it, not as an earlier test's app left it
        ReflectionHelpers.setStaticField(Utils.class, "sLastClick", 0L);
        // Pressing pay with nothing tapped uses the checked first row.
        dialog.getView().findViewById(R.id.btn_open).performClick();
        // The uninstalled-app alert may be raised asynchronously, so the test polls for it.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // the checked row's channel is paid: WeChat, which is not installed here
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The alert's message must be exactly the resource tip for a missing or outdated app.
        assertEquals(host.getString(R.string.one_payment_pay_uninstall_or_lowversion_tip),
                shadowOf(shown).getMessage().toString());
    }
}
