/*
 * Shows one credit card's number, holder name and expiry from the SignInfo passed as "SIGN_INFO",
 * on the shared sign layout with the channel-generic views hidden. Each time the page starts,
 * onStart does one of three things. It skips one refresh after a return from the intro page, or
 * reloads the sign status as usual, or, once the bank controller's signing callback has fired,
 * starts polling with the controller's polling count and frequency and sets the bind switch from
 * the result.
 */
package com.didi.sdk.pay.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.util.TextUtil;

@Deprecated
public class CreditCardDetailActivity extends BaseSignActivity {

    private TextView mCardNumberView;
    private TextView mHolderNameView;
    private TextView mExpiredDateView;
    private SignInfo mSignInfo;
    private boolean mReturnFromQQ = false;
    private boolean isFirstPoll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or wrong-typed extra leaves mSignInfo null, and initView then leaves the card
        // fields unfilled.
        try {
            mSignInfo = (SignInfo) getIntent().getSerializableExtra("SIGN_INFO");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback only marks that signing has started, so the next onStart polls instead of
        // reloading.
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

        // The intro flag is checked first and cleared, so a return from the intro page neither
        // reloads nor polls.
        if (mIsReturnFromIntroActivity) {
            mIsReturnFromIntroActivity = false;
        } else if (!mReturnFromQQ) {
            getSignStatus();
        } else {
            // Polling happens once per signing, because the flag is cleared right after polling
            // starts and later starts reload the status instead. On failure the switch goes off
            // and the bank controller shows its failure dialog with hintMsg.
            SignResult signResult = mSignBankController.getPollingParam();
            mPollController = PollController.startPollingController(this, mChannel, signResult.pollingTimes,
                                                                    signResult.pollingFrequency, new PollController.PollCallback() {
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
        BrowserUtil.startSingIntroWebActivity(this, "https://static.payment.example/static/tms/shield/z/apph5-card-bind/apph5-card-bind/guoji_rule.html", 1);
    }

    /**
     * No channel-specific views are needed beyond those set up in initView.
     */
    @Override
    void initChannelView() {

    }

    /**
     * Replaces the generic channel views with card views. The texts come from mSignInfo when it is
     * present, with the holder name uppercased in the default locale, and the title bar shows the
     * card channel name.
     */
    void initView() {
        findViewById(R.id.iv_credit_card_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_credit_card_title).setVisibility(View.VISIBLE);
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

        if (mSignInfo != null) {
            mCardNumberView.setText(mSignInfo.cardNo);
            if (!TextUtil.isEmpty(mSignInfo.holderName)) {
                mHolderNameView.setText(mSignInfo.holderName.toUpperCase());
            }

            mExpiredDateView.setText(mSignInfo.expiryDate);
        }

        findViewById(R.id.card).setBackgroundResource(R.drawable.one_payment_sign_bg_credit_card);
        TextView version = (TextView) findViewById(R.id.tv_channel);
        version.setText(R.string.one_payment_sign_credit_bank_detail_channel_name);

        TextView textView = (TextView) findViewById(R.id.tvPayPwd);
        textView.setText(R.string.one_payment_pay_credit_card_title);
        mTitleBar.setTitle(getString(R.string.one_payment_sign_credit_bank_detail_channel_name));
    }
}
