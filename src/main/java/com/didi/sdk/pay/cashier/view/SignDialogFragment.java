/*
 * Sign-up variant that uses the sign presenter and sign texts, moves the channel list down 32 dp
 * and tracks show, close and open events. On confirm it starts the WeChat, Alipay or credit card
 * flow for the selected channel through the presenter, then tracks the open event; any other
 * channel starts nothing but still sends the event. A back press or touch outside the dialog
 * reports onFail to the callback.
 */
package com.didi.sdk.pay.cashier.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.pay.cashier.presenter.IPayDialogPresenter;
import com.didi.sdk.pay.cashier.presenter.SignDialogPresenter;
import com.didi.sdk.payment.R;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

@Deprecated
public class SignDialogFragment extends PayDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The show event is tracked after super returns, so mProjectName has already been read and
        // getTraceEventMap picks the right source.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        OmegaSDK.trackEvent("tone_p_x_fcall_mmopenpay_sw", getTraceEventMap());
        return v;
    }

    @Override
    protected IPayDialogPresenter getPresenter() {
        return new SignDialogPresenter(this);
    }

    @Override
    protected void initChannelInfo(TextView openBtn, View feeLayout,
                                   TextView title, TextView subtitle) {
        openBtn.setText(R.string.one_payment_sign_btn_text);
        title.setText(R.string.one_payment_sign_title);
        subtitle.setText(R.string.one_payment_sign_subtitle);

        // Runs inside onCreateView while an activity is attached, so the margin is applied.
        resetListLayoutParams();
    }

    @Override
    protected void traceCloseBtnEvent() {
        OmegaSDK.trackEvent("tone_p_x_mmopenpay_close_ck", getTraceEventMap());
    }

    @Override
    protected void handleBindClick() {

        // The option key is added only for the WeChat and Alipay branches. The card flow receives
        // this fragment rather than the activity.
        Map<String, Object> params = getTraceEventMap();

        if (mCurrentChannel == mPresenter.getWeChatChannel()) { //wechat
            params.put("option", "alipay");
            mPresenter.openWeChat(getActivity(), mProductLine);
        } else if (mCurrentChannel == mPresenter.getAlipayChannel()) {
            params.put("option", "we");
            mPresenter.openAlipay(getActivity(), mProductLine);
        } else if (mCurrentChannel == mPresenter.getCreditCardChannel()) {
            mPresenter.openCreditCard(this, mProductLine);
        }

        OmegaSDK.trackEvent("tone_p_x_mmopenpay_open_ck", params);
    }

    @Override
    protected String getItemHint(int channel) {
        if (channel == mPresenter.getWeChatChannel()) {
            return getString(R.string.one_payment_sign_wechat_item);
        }

        if (channel == mPresenter.getAlipayChannel()) {
            return getString(R.string.one_payment_sign_alipay_item);
        }

        if (channel == mPresenter.getCreditCardChannel()) {
            return getString(R.string.one_payment_verify_credit_card_item);

        }

        return "";
    }


    /**
     * The close button dismisses rather than cancels, so onCancel does not fire for it, and onFail
     * is reported once for each way of leaving.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (mCompleteCallback != null) {
            mCompleteCallback.onFail();
        }
    }
}
