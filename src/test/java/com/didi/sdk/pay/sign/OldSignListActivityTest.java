package com.didi.sdk.pay.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.payment.R;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.ServerAnswers;
import localserver.SignApi;

/** The old sign list shows a card per channel from the sign server; a signed channel's card opens its sign page. */
@RunWith(RobolectricTestRunner.class)
public class OldSignListActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private String token;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        NetConstant.initUrl(); // as the pay SDK's entry does before its pages ask the server
        token = AppSignIn.signIn("13800138000");
    }

    @After
    public void tearDown() {
        SignApi.reset();
        AppSignIn.signOut();
    }

    /** Runs the main looper until the condition holds (the server answers on its own threads), at most 20 s. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void signedWeChatCardOpensTheWeChatSignPage() throws Exception {
        // Channel 133 is the one the WeChat card starts its page with (see the extra checked
        // below). Signing it before the page loads shows that card as turned on.
        SignApi.signResult(token, 133, true);
        OldSignListActivity page = Robolectric.buildActivity(OldSignListActivity.class).setup().get();
        LinearLayout cards = page.findViewById(R.id.container);
        // Repeated as an assert so a timeout fails here rather than on a child index.
        waitUntil(() -> cards.getChildCount() == 3);
        assertEquals(3, cards.getChildCount());
        View weChat = cards.getChildAt(0);
        assertEquals(page.getString(R.string.one_payment_sign_wechat_title),
                ((TextView) weChat.findViewById(R.id.tv_title)).getText().toString());
        // the signed card's "Turned on" sits beside its title, not over it
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Positions are read only after the extra looper run above has let layout happen.
        View turnedOn = weChat.findViewById(R.id.tv_opened);
        assertEquals(View.VISIBLE, turnedOn.getVisibility());
        View title = weChat.findViewById(R.id.tv_title);
        // Title right edge at or before the badge's left edge means they do not overlap.
        assertTrue(title.getRight() <= turnedOn.getLeft());
        // and starts beside the card's icon
        View icon = weChat.findViewById(R.id.iv_icon);
        // The gap from icon to title must be zero or more and less than one icon width.
        assertTrue(title.getLeft() >= icon.getRight() && title.getLeft() - icon.getRight() < icon.getWidth());

        // The started intent must carry the card's channel as the int extra "channel"; 0 is what
        // it reads when absent.
        weChat.findViewById(R.id.root).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(SignWechatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(133, opened.getIntExtra("channel", 0));
    }
}
