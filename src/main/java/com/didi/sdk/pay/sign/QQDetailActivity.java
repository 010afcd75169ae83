/*
 * Detail screen on BaseSignActivity that, each time it starts, either reloads sign status or polls
 * for a sign result. The SigningCallback set in onCreate records that signing was launched. The
 * next onStart then polls through PollController instead of calling getSignStatus. A return from
 * the intro page skips both.
 */
package com.didi.sdk.pay.sign;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;

@Deprecated
public class QQDetailActivity extends BaseSignActivity {
    private boolean mReturnFromQQ = false;
    private boolean isFirstPoll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSignBankController.setSigningCallback(new SignBankController.SigningCallback() {
            @Override
            public void onSign() {
                mReturnFromQQ = true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        //从IntroActivity返回
        if (mIsReturnFromIntroActivity) {
            mIsReturnFromIntroActivity = false;
            return;
        }

        //从QQ返回
        if (!mReturnFromQQ) {
            getSignStatus();
        } else {
            //从QQ返回后轮询签约结果
            SignResult pollingParam = mSignBankController.getPollingParam();
            // Polling uses mSignBankController's last polling parameters. Success marks the card
            // bound; failure marks it unbound and shows hintMsg in a failure dialog. The flag is
            // cleared right after the poll starts, so a later onStart reloads status instead of
            // polling again.
            mPollController = PollController.startPollingController(this, mChannel, pollingParam.pollingTimes, pollingParam.pollingFrequency, new PollController.PollCallback() {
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
            mReturnFromQQ = false;
        }
    }

    @Override
    void openIntroActivity() {
        BrowserUtil.startSingIntroWebActivity(this,
                "https://webapp.example/static/webapp/shield/z/apph5-card-bind/apph5-card-bind/qq_rule.html", 1);
    }

    @Override
    void initChannelView() {
        findViewById(R.id.card).setBackgroundResource(R.drawable.one_payment_sign_bg_qq);
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(R.drawable.one_payment_pay_sign_ic_qq_detail);
        ((TextView) findViewById(R.id.tv_channel)).setText(
                getString(R.string.one_payment_sign_qq_detail_subtitle));
        mTitleBar.setTitle(getString(R.string.one_payment_sign_qq_detail_channel_name));
    }

}
