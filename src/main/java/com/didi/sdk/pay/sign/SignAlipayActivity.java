/*
 * Shows the Alipay auto-deduct signing screen on top of the shared sign activity base. It sets the
 * title and the rules page link, and on each start it either queries the current sign status or
 * polls for the outcome of a sign just launched. The controller's signing callback raises
 * mIsAlipaySdk, and the next onStart uses that flag to start polling.
 */
package com.didi.sdk.pay.sign;

import android.os.Bundle;

import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;

@Deprecated
public class SignAlipayActivity extends BaseSignActivity {

    /**
     * Set by the signing callback when a sign flow has been launched. onStart reads and clears it,
     * so polling runs once per launch.
     */
    private boolean mIsAlipaySdk = false;

    private boolean isFirstPoll = true;

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);

        mSignBankController.setSigningCallback(new SignBankController.SigningCallback() {
            @Override
            public void onSign() {
                mIsAlipaySdk = true;
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // Coming back from the rules page needs no refresh, so the flag is cleared and the status
        // is left as it was.
        if (mIsReturnFromIntroActivity) {
            mIsReturnFromIntroActivity = false;
            return;
        }

        if (!mIsAlipaySdk) {
            getSignStatus();
        } else {
            SignResult signResult = mSignBankController.getPollingParam();
            mPollController = PollController.startPollingController(this, mChannel, signResult.pollingTimes, signResult.pollingFrequency,
                    new PollController.PollCallback() {

                        @Override
                        public void onSuccess(SignStatus signStatus) {
                            setBindStatus(true);
                            isFirstPoll = false;
                        }

                        @Override
                        public void onFail(SignStatus signStatus) {
                            setBindStatus(false);
                            mSignBankController.showSignFaildDialog("", signStatus.hintMsg, mChannel);
                            isFirstPoll = false;
                        }
                    });
            // Cleared after polling starts, so a later onStart queries the status instead of
            // polling again.
            mIsAlipaySdk = false;
        }
    }

    @Override
    void openIntroActivity() {
        BrowserUtil.startSingIntroWebActivity(this,
                "https://static.sign-rules.example/static/tms/shield/z/apph5-card-bind/"
                        + "apph5-card-bind/alipay_rule.html", 1);

    }

    @Override
    void initChannelView() {

        mTitleBar.setTitle(getString(R.string.one_payment_sign_alipay_channel_name));
    }

}
