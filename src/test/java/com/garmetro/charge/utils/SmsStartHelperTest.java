/*
 * Checks SmsStartHelper's decision to charge by SMS from a scanned QR code. The stored toggles
 * give the gun range and the number for each carrier, and the simulated SIM picks the carrier. The
 * scan's dot-separated tail supplies the codes put into the SMS body. The tests cover both the
 * direct start and the weak-network entry dialog, as well as codes that must not be offered.
 */
package com.garmetro.charge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.didichuxing.apollo.sdk.Apollo;
import com.garmetro.charge.R;
import com.garmetro.charge.login.AppSignIn;
import com.garmetro.charge.login.LoginController;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class SmsStartHelperTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * gun_range lists 1,2, and operator_phone_num is a JSON object escaped into a string, mapping
     * each carrier to its SMS number.
     */
    private static final String TOGGLES = "{\"sms_start_config\":{\"allow\":1,\"params\":{"
            + "\"gun_range\":\"1,2\",\"sms_charge_wait_mills\":3000,"
            + "\"operator_phone_num\":\"{\\\"china_unicom\\\":\\\"1065501\\\",\\\"china_mobile\\\":\\\"1065802\\\"}\"}}}";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_xjcd_app", Context.MODE_PRIVATE).edit().putString("toggles", TOGGLES).commit();
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
        // No toggle server: an earlier test's server would replace the stored toggles mid-test.
        Apollo.setServerHost(null);
        Apollo.startup(false);
        AppSignIn.signIn("13700137131");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperator("46001");
        // Operator 46001 must lead to the china_unicom number 1065501 that the tests expect, not
        // to the china_mobile one.
        shadowOf(telephony).setNetworkOperator("46001");
        SmsStartHelper.initSmsConfig();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void gunCodeFromScanGoesBySmsToCarrierNumber() {
        // From 66220101.008.1 the body takes 008 and 1, followed by the signed-in user's uid:
        // CD[008,1,uid].
        SmsStartHelper.setScanResult("https://charge.example/qr.jsf/66220101.008.1");

        assertTrue(SmsStartHelper.isSmsChargeOpen());
        SmsStartHelper.smsStart(activity);

        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:1065501", sms.getData().toString());
        assertEquals("CD[008,1," + LoginController.getInstance().getUid() + "]", sms.getStringExtra("sms_body"));
    }

    @Test
    public void weakNetworkEntryStartsChargeBySms() {
        SmsStartHelper.setScanResult("https://charge.example/qr.jsf/66220101.008.2");
        assertTrue(SmsStartHelper.isSmsChargeOpen());

        SmsStartHelper.showSmsChargeEntry(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the dialog's SMS entry sends the same kind of intent as smsStart, here with 2 as
        // the last code.
        dialog.findViewById(R.id.to_sms_charge_tv).performClick();

        assertEquals("CD[008,2," + LoginController.getInstance().getUid() + "]", shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
        SmsStartHelper.hideSmsChargeEntry();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void codeWithoutOperatorAndGunIsNotOffered() {
        // With nothing after the station number, the code is not open for SMS, and smsStart then
        // starts no activity.
        SmsStartHelper.setScanResult("https://charge.example/qr.jsf/66220101");

        assertFalse(SmsStartHelper.isSmsChargeOpen());
        SmsStartHelper.smsStart(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void gunOutsideConfiguredRangeIsNotOffered() {
        SmsStartHelper.setScanResult("https://charge.example/qr.jsf/66220101.008.7");

        // 7 falls outside the configured 1,2, so the helper does not offer SMS even though the
        // code has both parts.
        assertFalse(SmsStartHelper.isSmsChargeOpen());
    }
}
