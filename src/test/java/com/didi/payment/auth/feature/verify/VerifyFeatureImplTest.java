/*
 * Drives the verify dialog through its public factory against a local server and checks what the
 * dialog shows and what its callback receives. setUp starts the server and signs a phone number
 * in. Each test builds a host activity, opens the dialog, and pumps the main looper with idleUntil
 * until an asynchronous answer arrives. The first test installs a package so a channel is offered,
 * taps that channel and the open button, then replays the channel's return link twice: once before
 * and once after SignApi is told the account is verified. tearDown calls SignApi.reset and signs
 * out, so every test starts from setUp again.
 */
package com.didi.payment.auth.feature.verify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.auth.R;
import com.didi.payment.auth.feature.verify.fragmemt.VerifyDialogFragment;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.sdk.util.Utils;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.garmetro.charge.login.AppSignIn;

import localserver.LocalServer;
import localserver.ServerAnswers;
import localserver.SignApi;

/**
 * The verify dialog opened through the verify feature lists the pay server's channels; a channel
 * chosen and come back from its app passes only once the server has verified its account.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyFeatureImplTest {
    /**
     * Applied by JUnit around every test method, wrapping setUp and tearDown as well.
     */
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Sign-in token from setUp; the first test passes it to SignApi.verifyResult together with
     * channel 128.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Started in every setUp, ahead of the sign-in and of any request the dialog makes.
        LocalServer.start();
        // The returned token ties later SignApi calls to this signed-in user.
        token = AppSignIn.signIn("13800138000");
        // the tap guard as a fresh start has it: an earlier test's tap, at its own clock, would swallow the open tap
        ReflectionHelpers.setStaticField(Utils.class, "sLastClick", 0L);
    }

    @After
    public void tearDown() {
        // Clears what SignApi was given during the test before signing out, so the next test's
        // verify state is not inherited.
        SignApi.reset();
        AppSignIn.signOut();
    }

    /**
     * Polls up to 300 times. Each round sleeps 10 ms of real time so background work can land,
     * then runs main-looper tasks due within 100 ms of shadow time. It returns early once done is
     * true; otherwise it gives up silently after about 3 s and leaves the next assertion to fail.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Measures at exactly 1080 wide and at most 1920 tall, then lays out at the measured size. A
     * RecyclerView creates its child views only during layout, so getChildCount and getChildAt
     * below see nothing without this call.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** Alipay comes back to the app with its auth code, as its return link is broadcast in the app. */
    private static void alipayComesBack(FragmentActivity host) {
        // The return link as an ACTION_VIEW intent carrying authCode=code-1. That code comes back
        // as the bindId in the success callback, giving "128:code-1".
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("garmetro://alipay/auth?authCode=code-1"));
        // Sent through LocalBroadcastManager under the dialog's receiver action, with the link in
        // the EXTRA_INTENT extra.
        LocalBroadcastManager.getInstance(host).sendBroadcast(
                new Intent(VerifyDialogFragment.RECEIVER_ACTION_NAME).putExtra(VerifyDialogFragment.EXTRA_INTENT, back));
    }

    @Test
    public void dialogListsTheChannelsAndPassesAVerifiedAccount() throws Exception {
        // Registering this package name with the shadow package manager makes any
        // installed-package check for it succeed in this test.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        // setup() takes the host through create, start and resume, so it can host a dialog
        // fragment.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<int[]> failure = new AtomicReference<>();
        AtomicReference<String> success = new AtomicReference<>();
        VerifyParam param = new VerifyParam();
        // Cash is requested as well; the single item in recycler_view_cash is checked against
        // this.
        param.isSupportCash = true;
        DidiAuthFactory.createVerifyFeature().showVerifyDialog(activity, param, new VerifyCallback() {
            @Override
            public void onSuccess(int channelId, String bindId) {
                success.set(channelId + ":" + bindId);
            }

            @Override
            public void onFailure(int channelId, int errorCode) {
                failure.set(new int[]{channelId, errorCode});
            }
        });
        // Runs the posted fragment transaction, so the dialog is attached and its view can be
        // found by tag.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VerifyDialogFragment");
        assertNotNull(dialog);
        View root = dialog.getView();
        RecyclerView online = root.findViewById(R.id.recycler_view_online);
        // The channel list is filled asynchronously from the server, so the test waits until the
        // adapter holds items before laying out.
        idleUntil(() -> online.getAdapter().getItemCount() > 0);
        layOut(root);

        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_main).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_network_error).getVisibility());
        assertEquals("验证支付方式", ((TextView) root.findViewById(R.id.tv_title_main)).getText().toString());
        // Three rows after layout; the row at index 1 is the channel the rest of the test chooses.
        assertEquals(3, online.getChildCount());
        assertEquals("支付宝", ((TextView) online.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        RecyclerView cash = root.findViewById(R.id.recycler_view_cash);
        assertEquals(1, cash.getAdapter().getItemCount());

        // Alipay chosen: its bind page opens, and an account the server has not verified does not pass
        online.getChildAt(1).performClick();
        // The row click only selects the channel; the bind page is expected after btn_open is
        // clicked.
        root.findViewById(R.id.btn_open).performClick();
        // peek leaves the intent queued, so getNextStartedActivity on the next line can take it.
        idleUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent bind = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The data string doubles as the assertion message, so a wrong URL shows up in the
        // failure.
        assertTrue(bind.getDataString(), bind.getDataString().endsWith("/bind/page?channel_id=128"));
        alipayComesBack(activity);
        idleUntil(() -> failure.get() != null);
        // While the server has no verified account, the return gives channel 128 with code -4, and
        // the dialog stays added for another try.
        assertArrayEquals(new int[]{128, -4}, failure.get());
        assertTrue(dialog.isAdded());

        // From here the server answers channel 128 as verified for this token, so the same return
        // link leads to onSuccess.
        SignApi.verifyResult(token, 128, true);
        alipayComesBack(activity);
        idleUntil(() -> success.get() != null);
        assertEquals("128:code-1", success.get());
        // Lets the dismissal run before isAdded is read.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    /** The server answers a request without a sign-in "请先登录" (101): the dialog closes. */
    @Test
    public void aSignedOutUserClosesTheDialog() throws Exception {
        // Undoes setUp's sign-in, so the dialog's request goes out without a signed-in user.
        AppSignIn.signOut();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        AtomicBoolean shown = new AtomicBoolean();
        // Records that the dialog built its view. Without this, a dialog that never showed would
        // also pass the final null check. The false flag limits the callback to this manager's own
        // fragments, leaving out child managers.
        fragments.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                shown.set(true);
            }
        }, false);
        // No callback is given; the test watches the fragment manager instead.
        DidiAuthFactory.createVerifyFeature().showVerifyDialog(activity, new VerifyParam(), null);
        // Both conditions are needed: the view was created, and the fragment is no longer found
        // under its tag.
        idleUntil(() -> shown.get() && fragments.findFragmentByTag("VerifyDialogFragment") == null);
        assertTrue(shown.get());
        assertNull(fragments.findFragmentByTag("VerifyDialogFragment"));
    }
}
