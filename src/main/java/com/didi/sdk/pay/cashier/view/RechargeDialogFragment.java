/*
 * Recharge variant: it shows the amount row and recharge texts, and on confirm passes the
 * CARD_TYPE argument, the selected channel and the amount in hundredths to the recharge
 * presenter's pay. Only the WeChat, Alipay and card channels get hint texts.
 */
package com.didi.sdk.pay.cashier.view;

import android.view.View;
import android.widget.TextView;

import com.didi.sdk.pay.cashier.presenter.IPayDialogPresenter;
import com.didi.sdk.pay.cashier.presenter.RechargeDialogPresenter;
import com.didi.sdk.payment.R;

/**
 * 充值弹框
 */
@Deprecated
public class RechargeDialogFragment extends PayDialogFragment {

    @Override
    protected IPayDialogPresenter getPresenter() {
        return new RechargeDialogPresenter(this);
    }

    @Override
    protected void initChannelInfo(TextView openBtn, View feeLayout,
            TextView title, TextView subtitle) {
        openBtn.setText(R.string.one_payment_recharge);
        feeLayout.setVisibility(View.VISIBLE);
        title.setText(R.string.one_payment_recharge_fee);
        subtitle.setText(R.string.one_payment_subtitle_recharge);
    }

    @Override
    protected void handleBindClick() {
        // Missing CARD_TYPE gives 0.
        int cardType = getArguments().getInt("CARD_TYPE");
        mPresenter.pay(getActivity(), cardType, mCurrentChannel, mAmount);
    }

    @Override
    protected String getItemHint(int channel) {
        if (channel == mPresenter.getWeChatChannel()) {
            return getString(R.string.one_payment_recharge_wechat_item);
        }

        if (channel == mPresenter.getAlipayChannel()) {
            return  getString(R.string.one_payment_recharge_alipay_item);

        }

        if (channel == mPresenter.getCreditCardChannel()) {
            return  getString(R.string.one_payment_verify_credit_card_item);
        }
        // In the id-based showData, an empty hint leaves the row blank, which includes the cash
        // channel here.
        return "";
    }

}
