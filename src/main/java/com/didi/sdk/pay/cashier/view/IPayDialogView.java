/*
 * Calls the pay-dialog presenter makes on its view: the channel list (as ids with one selected, or
 * as recharge models), texts, the open button, loading and success notices, the polling state,
 * opening payment with a signed string, and closing.
 */
package com.didi.sdk.pay.cashier.view;

import com.didi.sdk.pay.cashier.model.RechargeChannelModel;

import java.util.List;

/**
 * The pay dialog as its presenter drives it.
 */
@Deprecated
public interface IPayDialogView {

    void showData(List<Integer> channelDataList, int selectedChannel);

    void showData(List<RechargeChannelModel.Channel> channelDataList);

    void refreshText(String title, String subTitle, String openBtnTxt);

    void enableOpenButton();

    void showLoadingDialog(String msg);

    void dismissLoadingDialog();

    void setPollingTag(boolean isStart);

    void showSuccessDialog(String msg);

    void openAlipay(String signedSkeyStr);

    void closeDialogFragment();
}
