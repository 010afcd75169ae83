/*
 * Screen for starting a charge by text message. smsStart packs the operator and gun codes into the
 * intent extras, and onCreate reads them back and picks an SMS service number from the current
 * network operator name. A press on the lower part of the action image builds a message from a
 * string-resource prefix, both codes and the uid from LoginController, then hands it to
 * SmsStartHelper to send. Analytics events fire when the screen opens and on each press.
 */
package com.garmetro.charge.ui.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.weldavel.biz_core.ui.activity.BaseActivity;
import com.garmetro.charge.R;
import com.garmetro.charge.databinding.ActivitySmsStartBinding;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.utils.NetWorkOperatorUtils;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.utils.SmsStartHelper;

import java.util.HashMap;

public class SmsStartActivity extends BaseActivity {
    private ActivitySmsStartBinding mActivitySmsStartBinding;
    private String mSmsServicePhoneNum = "";
    private String mOperatorCode = "";
    private String mGunCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra gives null for a missing extra, replacing the empty default; string
        // concatenation would then put "null" into the message.
        mOperatorCode = getIntent().getStringExtra("operatorCode");
        mGunCode = getIntent().getStringExtra("gunCode");

        String mobileOperatorName = NetWorkOperatorUtils.getNetWorkOperatorName(this);
        // The number is chosen once per creation and is not refreshed if the network changes while
        // the screen is open.
        mSmsServicePhoneNum = SmsStartHelper.getSmsServicePhone(mobileOperatorName);

        // initView inflates the binding, so nothing may touch mActivitySmsStartBinding before this
        // call.
        initView();
        // Any failure in tracking is printed and swallowed so analytics can never stop the screen
        // from opening.
        try {
            HashMap<String, Object> addir = new HashMap<>();
            addir.put("operator_code", mOperatorCode);
            addir.put("gun_code", mGunCode);
            OmegaUtils.trackEvent("charge_chc_weaknetwork_msgchargebtn_sw", addir);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void smsStart(Context context, String operatorCode, String gunCode) {
        try {
            Intent intent = new Intent(context, SmsStartActivity.class);
            intent.putExtra("operatorCode", operatorCode);
            intent.putExtra("gunCode", gunCode);
            // Launch failures are only printed; the caller gets no signal that the screen did not
            // open.
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mActivitySmsStartBinding = ActivitySmsStartBinding.inflate(getLayoutInflater());
        setContentView(mActivitySmsStartBinding.getRoot());
        mActivitySmsStartBinding.titleBackIv.setOnClickListener(v -> finish());

        mActivitySmsStartBinding.smsStartActionIv.setOnTouchListener((v, event) -> {
            // Reacting only to ACTION_DOWN sends once per press rather than again on move or up
            // events.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // only touches on the lower part of the image act as the send button
                if (event.getY() > v.getHeight() * 0.6) {
                    // With a 500-pixel-tall image, only presses below y = 300, the bottom 40%,
                    // reach this point.
                    try {
                        HashMap<String, Object> addir = new HashMap<>();
                        addir.put("operator_code", mOperatorCode);
                        addir.put("gun_code", mGunCode);
                        OmegaUtils.trackEvent("charge_chc_weaknetwork_msgchargebtn_ck", addir);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    String message = buildStartMessage();
                    SmsStartHelper.SendSMS(SmsStartActivity.this, mSmsServicePhoneNum, message);
                }
            }
            // Every event is consumed, including presses on the upper part, so the view sees no
            // further touch or click handling.
            return true;
        });
    }

    private String buildStartMessage() {
        String message = "";
        try {
            // Codes A1 and G7 with uid 42 give the prefix followed by [A1,G7,42].
            message = getResources().getString(R.string.sms_start_prefix) + "[" + mOperatorCode + "," + mGunCode + "," + LoginController.getInstance().getUid() + "]";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // If building fails, the empty string is returned and still passed on for sending.
        return message;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
