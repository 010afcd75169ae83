/*
 * Verification variant that also offers a cash channel. The CASH argument is read before the base
 * view is built so that getPresenter can pass it to the verify presenter. Selecting cash switches
 * the open button to a send-order label. Confirming cash reports success with the channel and
 * empty params, then closes. Other channels start their WeChat, Alipay or card flow through the
 * presenter, and every confirm tracks an open event.
 */
package com.didi.sdk.pay.cashier.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.pay.cashier.presenter.IPayDialogPresenter;
import com.didi.sdk.pay.cashier.presenter.VerifyDialogPresenter;
import com.didi.sdk.payment.R;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

@Deprecated
public class VerifyDialogFragment extends PayDialogFragment {
    /**
     * Passed to the presenter; false unless the CASH argument is true.
     */
    private boolean mCashFlag = false;
    /**
     * Label restored when a channel other than cash is selected. It starts as the verify button
     * text and is replaced by a non-empty DIALOG_BUTTON_TEXT through refreshText.
     */
    private String mDefaultOpenBtnText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before super.onCreateView, because that call runs getPresenter, which needs this
        // flag.
        mCashFlag = getArguments().getBoolean("CASH", false);
        View v = super.onCreateView(inflater, container, savedInstanceState);
        OmegaSDK.trackEvent("tone_p_x_fcall_openpay_sw", getTraceEventMap());
        return v;
    }

    @Override
    protected IPayDialogPresenter getPresenter() {
        return new VerifyDialogPresenter(this, mCashFlag, getActivity());
    }

    @Override
    protected void initChannelInfo(TextView openBtn, View feeLayout,
                                   TextView title, TextView subtitle) {
        mDefaultOpenBtnText = getString(R.string.one_payment_verify_btn_text);
        openBtn.setText(mDefaultOpenBtnText);
        title.setText(R.string.one_payment_verify_title);
        subtitle.setText(R.string.one_payment_verify_subtitle);

        resetListLayoutParams();
    }

    @Override
    protected void traceCloseBtnEvent() {
        OmegaSDK.trackEvent("tone_p_x_openpay_close_ck", getTraceEventMap());
    }

    @Override
    protected void handleBindClick() {

        Map<String, Object> params = getTraceEventMap();

        if (mCurrentChannel == mPresenter.getWeChatChannel()) { //wechat
            params.put("option", "alipay");
            mPresenter.openWeChat(getActivity(), mProductLine);
        } else if (mCurrentChannel == mPresenter.getAlipayChannel()) {
            params.put("option", "we");
            mPresenter.openAlipay(getActivity(), mProductLine);
        } else if (mCurrentChannel == mPresenter.getCreditCardChannel()) {
            mPresenter.openCreditCard(this, mProductLine);
        } else if (mCurrentChannel == mPresenter.getCashChannel()) {
            // Cash completes here only when the callback is a ParamsCompleteCallback; otherwise
            // the click changes nothing, although the open event is still tracked.
            if (mCompleteCallback != null && mCompleteCallback instanceof ParamsCompleteCallback) {
                ((ParamsCompleteCallback) mCompleteCallback).onSuccess(mCurrentChannel, "");

                closeDialogFragment();
            }
        }

        OmegaSDK.trackEvent("tone_p_x_openpay_open_ck", params);
    }

    @Override
    protected String getItemHint(int channel) {
        if (channel == mPresenter.getWeChatChannel()) {
            return getString(R.string.one_payment_verify_wechat_item);
        }

        if (channel == mPresenter.getAlipayChannel()) {
            return getString(R.string.one_payment_verify_alipay_item);
        }

        if (channel == mPresenter.getCreditCardChannel()) {
            return getString(R.string.one_payment_verify_credit_card_item);

        }

        if (channel == mPresenter.getCashChannel()) {
            return getString(R.string.one_payment_verify_cash_item);
        }
        return "";
    }


    /**
     * 刷新状态，选中渠道改变， 按钮文案需要切换成“发单”
     */
    @Override
    protected void setCurrentChannel(int channel) {
        // Calls mPresenter, so it is only safe after the presenter exists, as with showData and
        // row clicks. Example: with cash selected the button shows the send-order text, and
        // switching to a card row puts mDefaultOpenBtnText back.
        mCurrentChannel = channel;

        //选中现金渠道
        if (channel == mPresenter.getCashChannel()) {
            setOpenBtnText(getString(R.string.one_payment_verify_btn_send_order));
        } else {
            setOpenBtnText(mDefaultOpenBtnText);
        }
    }

    @Override
    public void refreshText(String title, String subTitle, String openBtnTxt) {
        super.refreshText(title, subTitle, openBtnTxt);

        // initChannelInfo runs before this, so a non-empty button text from the arguments becomes
        // the default that a later switch away from cash restores.
        if (!TextUtils.isEmpty(openBtnTxt)) {
            mDefaultOpenBtnText = openBtnTxt;
        }
    }
}
