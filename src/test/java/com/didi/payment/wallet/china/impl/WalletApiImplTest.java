/*
 * Checks what the wallet shows when it is opened under a Simplified Chinese default locale, for a
 * user signed in through AppSignIn whose token is passed to the wallet. Apollo toggles written to
 * shared preferences choose whether openWallet starts the new list page or the old wallet page.
 * The test resolves the started intent through the manifest, builds that activity with Robolectric
 * and idles the main looper until its list has rows from the server. Rows are compared as the
 * flattened text of every TextView they contain. The last test checks which opened links get the
 * token appended.
 */
package com.didi.payment.wallet.china.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.pay.web.WebActivityIntent;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet_old.view.WalletActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletMainListActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletVoucherListActivity;
import com.didi.payment.wallet.open.param.WalletParam;
import com.didichuxing.apollo.sdk.Apollo;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.garmetro.charge.login.AppSignIn;

import localserver.ServerAnswers;
import localserver.SignApi;

/** The wallet opened through IWalletApi lists the balance and vouchers that the wallet server holds. */
@RunWith(RobolectricTestRunner.class)
public class WalletApiImplTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private FragmentActivity host;
    private String token;

    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * put the device locale back.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        // a Chinese-language phone
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // This sign-in's token is what each test hands to the wallet, and what the link checks
        // look for in URLs.
        token = AppSignIn.signIn("13800138000");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Resets SignApi and signs out so the next test starts without a session, then restores
        // the locale.
        SignApi.reset();
        AppSignIn.signOut();
        Locale.setDefault(deviceLocale);
    }

    /** The app's feature toggles as Apollo keeps them on the device. */
    private void toggles(String json) {
        // commit writes synchronously, so the toggles are stored before Apollo.init runs; the
        // namespace set next matches the preferences file name the toggles were stored in.
        host.getSharedPreferences("apollo_xjcd_app", Context.MODE_PRIVATE).edit().putString("toggles", json).commit();
        Apollo.init(host);
        Apollo.setNamespace("xjcd_app");
    }

    /** Runs the main looper until the page's list has rows (or the server's answer is in). */
    private static ListView awaitList(Activity activity) throws InterruptedException {
        // Requires an adapter to be set on the list already. Each round sleeps 10 ms for the
        // server thread and runs 100 ms of looper time, for at most 200 rounds. The list is
        // returned even if still empty, so the caller's assertion prints its rows.
        ListView list = activity.findViewById(R.id.lv_wallet_main);
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return list;
    }

    private static void texts(View view, List<String> out) {
        // TextView is tested first, so buttons and other TextView subclasses add their text.
        // Groups are walked depth-first in child order, and any other view adds nothing.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time, so texts come from
            // the current data and not from a recycled view.
            texts(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    @Test
    public void openWalletListsBalanceAndVouchers() throws Exception {
        // the new wallet: toggle on for a Chinese-language user
        toggles("{\"wallet_new\":{\"allow\":1}}");
        WalletParam param = new WalletParam();
        param.token = token;
        // With wallet_new allowed, openWallet is expected to start the new list page.
        new WalletApiImpl().openWallet(host, param);

        Intent started = shadowOf(host).getNextStartedActivity();
        // The started intent is resolved through the manifest, and the resolved class is set
        // explicitly before the page is built, so the test follows whatever the manifest maps the
        // intent to.
        ResolveInfo answer = host.getPackageManager().resolveActivity(started, 0);
        assertNotNull("the manifest maps the wallet action", answer);
        assertEquals(WalletMainListActivity.class.getName(), answer.activityInfo.name);

        WalletMainListActivity wallet = Robolectric.buildActivity(WalletMainListActivity.class,
                new Intent(started).setClassName(host, answer.activityInfo.name)).setup().get();
        ListView list = awaitList(wallet);
        List<String> rows = rowTexts(list);
        // The balance and the available-voucher count both come from the wallet server's answer
        // for this token.
        assertTrue(rows.toString(), rows.contains("¥128.50"));
        assertTrue(rows.toString(), rows.contains("2 张可用"));

        // the vouchers module header opens the voucher list with the same parameters
        View vouchers = list.getAdapter().getView(1, null, list).findViewById(R.id.ll_module_value);
        // Row 1 is taken as the vouchers module; clicking its value area should start
        // WalletVoucherListActivity.
        vouchers.performClick();
        Intent voucherIntent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WalletVoucherListActivity.class.getName(), voucherIntent.getComponent().getClassName());
        // The started intent is passed unchanged to the voucher page, so the page loads with
        // whatever parameters the click put in it.
        WalletVoucherListActivity voucherPage = Robolectric.buildActivity(WalletVoucherListActivity.class, voucherIntent)
                .setup().get();
        // The voucher page is polled through the same list id as the main page, so it must use
        // that id too.
        List<String> voucherRows = rowTexts(awaitList(voucherPage));
        assertTrue(voucherRows.toString(), voucherRows.contains("充电券"));
        assertTrue(voucherRows.toString(), voucherRows.contains("服务费折扣券"));
    }

    @Test
    public void walletOfAnUnknownTicketShowsTheRetryPage() throws Exception {
        // Builds the page directly with the param map under EXTRA_PARAM_PARAM, bypassing
        // openWallet, with a token the server does not recognise.
        HashMap<String, Object> payParam = new HashMap<>();
        payParam.put("token", "expired-ticket");
        Intent intent = new Intent(host, WalletMainListActivity.class).putExtra(WalletApiImpl.EXTRA_PARAM_PARAM, payParam);
        WalletMainListActivity wallet = Robolectric.buildActivity(WalletMainListActivity.class, intent).setup().get();
        // The empty layout is looked up until it exists, not just until it becomes visible, so the
        // test also works if it is created only when the error is handled.
        for (int i = 0; i < 200 && wallet.findViewById(R.id.layout_empty) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // On the error, the empty layout shows, the list is gone and the latest toast carries the
        // system-busy text.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.lv_wallet_main).getVisibility());
        assertEquals(wallet.getString(R.string.wallet_toast_system_busy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheNewWalletOffTheOldWalletHomeListsTheAccount() throws Exception {
        // An empty toggle set has no wallet_new entry, so openWallet is expected to start the old
        // WalletActivity.
        toggles("{}");
        WalletParam param = new WalletParam();
        param.token = token;
        new WalletApiImpl().openWallet(host, param);

        Intent started = shadowOf(host).getNextStartedActivity();
        ResolveInfo answer = host.getPackageManager().resolveActivity(started, 0);
        assertNotNull("the manifest maps the old wallet action", answer);
        assertEquals(WalletActivity.class.getName(), answer.activityInfo.name);

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class,
                new Intent(started).setClassName(host, answer.activityInfo.name)).setup().get();
        ListView list = wallet.findViewById(R.id.wallet_list);
        // Unlike awaitList, this loop also waits while the list has no adapter yet.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        List<String> rows = rowTexts(list);
        assertTrue(rows.toString(), rows.contains("¥128.50"));
        assertTrue(rows.toString(), rows.contains("2 张可用"));

        // the pay-method row opens the pay-method list
        int payMethods = -1;
        // Finds the row whose texts include the pay-method label. If several rows match, the last
        // one is kept, and -1 means none matched.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> row = new ArrayList<>();
            texts(list.getAdapter().getView(i, null, list), row);
            if (row.contains("支付方式")) {
                payMethods = i;
            }
        }
        assertTrue(rows.toString(), payMethods >= 0);
        // performItemClick takes the row view, its position and an id; the position is passed as
        // the id as well.
        list.performItemClick(list.getAdapter().getView(payMethods, null, list), payMethods, payMethods);
        assertEquals(SignListActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Pops the next started intent and reads its URL extra, so each call consumes one intent and
     * must follow, in order, the call that started it. With no intent left, getStringExtra is
     * called on null and throws.
     */
    private static String openedUrl(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivityIntent.EXTRA_URL);
    }

    @Test
    public void webLinksCarryTheTokenOnlyToTheAppsHostsOverHttps() throws Exception {
        // An https link to the first host should get the signed-in token added; an https link to
        // the other host should not contain the token at all.
        WalletSchemeHelper.handleScheme(host, "https://trusted02.example/help");
        assertTrue(openedUrl(host).contains("token=" + token));
        WalletSchemeHelper.handleScheme(host, "https://other.example/help");
        assertFalse(openedUrl(host).contains(token));

        // the old wallet home's rows
        HashMap<String, Object> payParam = new HashMap<>();
        payParam.put("token", token);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class,
                new Intent(host, WalletActivity.class).putExtra("payParam", payParam)).setup().get();
        // Waits for the page's pending server answers, then hands it a hand-built WalletInfo whose
        // single entry links to the first host over plain http.
        ServerAnswers.awaitAll();
        wallet.updateView(new Gson().fromJson("{\"allEntries\":[[{\"name\":\"帮助\",\"url\":\"http://trusted02.example/help\"}]]}",
                WalletInfo.class));
        ListView list = wallet.findViewById(R.id.wallet_list);
        // The test expects that entry at position 1; opening it must not carry the token, because
        // the link is not https.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(openedUrl(wallet).contains(token));
    }
}
