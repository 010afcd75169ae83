/*
 * Drives the SMS start screen from stored toggles and a simulated carrier. A host activity asks
 * SmsStartActivity to start, and the resulting intent opens the screen. Touches on the screen's
 * action image then decide whether an SMS intent to the carrier's number is started.
 */
package com.garmetro.charge.ui.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.didichuxing.apollo.sdk.Apollo;
import com.garmetro.charge.R;
import com.garmetro.charge.login.AppSignIn;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.utils.SmsStartHelper;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class SmsStartActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * operator_phone_num holds JSON encoded as a string inside the toggle JSON, hence the doubled
     * escapes; it maps china_mobile to its SMS number.
     */
    private static final String TOGGLES = "{\"sms_start_config\":{\"allow\":1,\"params\":{"
            + "\"operator_phone_num\":\"{\\\"china_mobile\\\":\\\"1065802\\\"}\"}}}";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The toggles are written to Apollo's preferences before init, so init finds them already
        // stored.
        app.getSharedPreferences("apollo_xjcd_app", Context.MODE_PRIVATE).edit().putString("toggles", TOGGLES).commit();
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
        Apollo.startup(false);
        AppSignIn.signIn("13700137121");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperator("46000");
        shadowOf(telephony).setNetworkOperator("46000");
        // Runs after the toggles and the operator are set, since the carrier number chosen later
        // depends on both.
        SmsStartHelper.initSmsConfig();
    }

    private static void press(View view, float y) {
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is dispatched, at the horizontal middle of the view and at the given
        // height.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    @Test
    public void sendAreaOfTheImageSendsCodesAndUserToCarrierNumber() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SmsStartActivity.smsStart(host, "008", "3");
        Intent started = shadowOf(host).getNextStartedActivity();
        SmsStartActivity activity = Robolectric.buildActivity(SmsStartActivity.class, started).setup().get();
        View action = activity.findViewById(R.id.sms_start_action_iv);
        // A 300 by 200 frame: y 50 falls in the upper part of the image, where nothing is started,
        // and y 180 falls near the bottom edge, where the SMS goes out.
        action.layout(0, 0, 300, 200);

        press(action, 50f);
        assertNull(shadowOf(activity).getNextStartedActivity());

        press(action, 180f);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:1065802", sms.getData().toString());
        assertEquals("CD[008,3," + LoginController.getInstance().getUid() + "]", sms.getStringExtra("sms_body"));
    }
}
