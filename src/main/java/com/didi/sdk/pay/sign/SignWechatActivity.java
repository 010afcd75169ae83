/*
 * Shows the WeChat auto-deduct signing screen and finds out whether a WeChat sign succeeded. The
 * controller's signing callback sets mIsWxSdk; after that, both onResume and the WeChat pay
 * callback registered in onCreate can start polling. Whichever runs first clears the flag, so only
 * one poll starts. Without a pending sign, onResume queries the current status, and a return from
 * the rules page skips both.
 */
package com.didi.sdk.pay.sign;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.log.Logger;
import com.didi.sdk.pay.DIDIPay;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;

@Deprecated
public class SignWechatActivity extends BaseSignActivity {

    /**
     * True between a sign being launched and the first poll it triggers; shared by onResume and
     * the pay callback.
     */
    private boolean mIsWxSdk;

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);

        mSignBankController.setSigningCallback(new SignBankController.SigningCallback() {
            @Override
            public void onSign() {
                mIsWxSdk = true;
            }
        });

        setPayListener();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from the rules page leaves the shown status as it is. The flag is cleared so
        // the next resume refreshes.
        if (mIsReturnFromIntroActivity) {
            mIsReturnFromIntroActivity = false;
            return;
        }

        if (mIsWxSdk) {
            mIsWxSdk = false;
            // The switch is set off while the result is unknown; a successful poll turns it on.
            setBindStatus(false);
            poll();
        } else {
            getSignStatus();
        }

    }

    private void poll() {
        SignResult signResult = mSignBankController.getPollingParam();
        // With no polling parameters from the controller, nothing is polled.
        if (signResult == null) {
            return;
        }
        // Unlike the bank screen, this uses the overload without the extra argument and shows no
        // dialog on success.
        mPollController = PollController.startPollingController(this, mChannel, signResult.pollingTimes, signResult.pollingFrequency,
                new PollController.PollCallback() {

                    @Override
                    public void onSuccess(SignStatus signStatus) {

                        setBindStatus(true);// 轮询成功后把开关置为开
                    }

                    @Override
                    public void onFail(SignStatus signStatus) {
                        setBindStatus(false);// 轮询失败后把开关置为关

                        mSignBankController.showSignFaildDialog("", signStatus.hintMsg, mChannel);
                    }
                });
    }

    @Override
    void openIntroActivity() {
        BrowserUtil.startSingIntroWebActivity(this,
                "https://static.sign-rules.example/static/tms/shield/z/apph5-card-bind/"
                        + "apph5-card-bind/weixin_rule.html", 1);
    }

    @Override
    void initChannelView() {
        findViewById(R.id.card).setBackgroundResource(R.drawable.one_payment_sign_bg_wechat);
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(R.drawable.one_payment_sign_ic_wechat_detail);
        ((TextView) findViewById(R.id.tv_channel)).setText(R.string.one_payment_sign_wechat_channel_name);

        mTitleBar.setTitle(getString(R.string.one_payment_sign_wechat_title));
    }

    public void setPayListener() {
        // Registered once in onCreate. A failed payment is only logged and leaves mIsWxSdk set, so
        // the next onResume still polls.
        DIDIPay.getInstance().registerWXPayCallback("", new DIDIPay.PayCallback() {
            @Override
            public void onSuccess() {
                // The flag is cleared before polling starts, so that if onResume runs afterward it
                // won't start a second poll for the same sign. If onResume already started the
                // poll, the flag is already cleared and nothing more is done here.
                if (!mIsWxSdk) {
                    return;
                }
                mIsWxSdk = false;
                poll();
            }

            @Override
            public void onFail(int errorCode, String reason) {
                Logger.d("payListener 支付出错 " + reason + " " + errorCode);
            }
        });
    }

}
