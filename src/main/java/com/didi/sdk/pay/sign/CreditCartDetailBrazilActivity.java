/*
 * Shows the details of an already signed credit card, taken from a SignInfo passed in the
 * launching intent. When the activity returns to the foreground, it either refreshes the sign
 * status or, if the signing callback has fired, polls for the result. onCreate reads the extra and
 * registers a SigningCallback that only sets mReturnFromQQ. onStart checks the intro-page flag
 * first and then that one. The controllers, mChannel, mTitleBar and mIsReturnFromIntroActivity
 * come from BrazilBaseSignActivity, so this class shares that state with its base.
 */
package com.didi.sdk.pay.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.util.TextUtil;

@Deprecated
public class CreditCartDetailBrazilActivity extends BrazilBaseSignActivity{

    private SignInfo mSignInfo;

    private TextView mCardNumberView, mHolderNameView, mExpiredDateView;
    /**
     * Set only by the signing callback and cleared on the next onStart, so polling runs once for
     * each signing round trip.
     */
    private boolean mReturnFromQQ = false;

    private boolean isFirstPoll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing extra gives null, and an extra of the wrong type throws a
            // ClassCastException that is caught here. In both cases mSignInfo stays null and
            // initView leaves the card text fields unset.
            mSignInfo = (SignInfo) getIntent().getSerializableExtra("SIGN_INFO");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback only raises the flag. The polling itself waits until onStart, when this
        // activity is back in the foreground.
        mSignBankController.setSigningCallback(new SignBankController.SigningCallback() {
            @Override
            public void onSign() {
                mReturnFromQQ = true;
            }
        });
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A return from the page opened by openIntroActivity skips both the status refresh and the
        // polling, once. The flag is reset so the following start behaves normally.
        if (mIsReturnFromIntroActivity) {
            mIsReturnFromIntroActivity = false;
            return;
        }
        if(!mReturnFromQQ){
            getSignStatus();
        } else {
            // back from the signing flow: poll until the sign result is known
            SignResult result = mSignBankController.getPollingParam();
            // Cleared before the null check, so a missing polling parameter cannot leave the flag
            // set and start polling on a later start.
            mReturnFromQQ = false;
            if (result == null) return;
            // The attempt count and interval come from the stored SignResult. Success marks the
            // card bound. Failure marks it unbound and shows the failure dialog with the status
            // hint text.
            mPollController = PollController.startPollingController(this, mChannel,
                    result.pollingTimes, result.pollingFrequency, new PollController.PollCallback() {
                @Override
                public void onSuccess(SignStatus status) {
                    setBindStatus(true);
                    isFirstPoll = false;
                }

                @Override
                public void onFail(SignStatus status) {
                    setBindStatus(false);
                    mSignBankController.showSignFaildDialog("", status.hintMsg,
                            mChannel);
                    isFirstPoll = false;
                }
            });
        }
    }

    @Override
    void initChannelView() {

    }

    @Override
    void openIntroActivity() {
        String locale;
        // Only the exact code "pt-BR" selects Portuguese. Any other value, null included, gives
        // "en", so the lang parameter becomes "pt-BR" or "en-BR".
        if ("pt-BR".equals(PayCommonParamsUtil.getInstance().getLocaleCode())) {
            locale = "pt";
        } else {
            locale = "en";
        }
        String url = String.format("https://pay.payment.example/pay_intl_passenger/rules_template/rules_template.html?type=credit&lang=%s-BR", locale);

        // "%23fff" is the URL-encoded "#fff". It is appended after String.format, so the % is not
        // read as a format specifier.
        BrowserUtil.startFusionWebActivity(this, "", url + "&bg=%23fff", 1);
    }

    void initView() {
        findViewById(R.id.ll_title).setVisibility(View.VISIBLE);

        findViewById(R.id.tv_expired_date_title).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_channel).setVisibility(View.GONE);
        findViewById(R.id.tv_activity_msg).setVisibility(View.GONE);
        findViewById(R.id.iv_icon).setVisibility(View.GONE);

        mCardNumberView = (TextView) findViewById(R.id.tv_card_number);
        mCardNumberView.setVisibility(View.VISIBLE);

        mHolderNameView = (TextView) findViewById(R.id.tv_holder_name);
        mHolderNameView.setVisibility(View.VISIBLE);

        mExpiredDateView = (TextView) findViewById(R.id.tv_expired_date);
        mExpiredDateView.setVisibility(View.VISIBLE);

        // The holder name is upper-cased only when it is non-empty, so a null name never reaches
        // toUpperCase.
        if (mSignInfo != null) {
            mCardNumberView.setText(mSignInfo.cardNo);
            if (!TextUtil.isEmpty(mSignInfo.holderName)) {
                mHolderNameView.setText(mSignInfo.holderName.toUpperCase());
            }
            mExpiredDateView.setText(mSignInfo.expiryDate);
        }

        // tv_channel still receives its text here even though it was hidden above.
        findViewById(R.id.card).setBackgroundResource(R.drawable.one_payment_sign_bg_credit_card);
        ((TextView) findViewById(R.id.tv_channel)).setText(R.string.one_payment_sign_credit_bank_detail_channel_name);
        ((TextView) findViewById(R.id.tvPayPwd)).setText(R.string.one_payment_pay_credit_card_title);
        mTitleBar.setTitle(getString(R.string.one_payment_sign_credit_bank_detail_channel_name));
    }
}
