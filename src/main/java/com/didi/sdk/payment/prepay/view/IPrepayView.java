/*
 * Declares what the prepay presenter drives on its page: loading, the channel list or a retry
 * page, dialogs, the channel apps, and closing.
 */
package com.didi.sdk.payment.prepay.view;

import com.didi.address.fastframe.IView;
import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;

import java.util.HashMap;

/**
 * The prepay page as its presenter drives it.
 */
@Deprecated
public interface IPrepayView extends IView {
    void setContentInitializing();

    void showPayPage(ChannelData data);

    void showRetryPage();

    void showUpdateDialog(String title, String message);

    void showRetryPayDialog(String title, String message);

    void exit(boolean pay);

    /**
     * Alipay and WeChat receive PrepayData.params, the map handed to the channel's app.
     */
    void openAliPaySignPage(HashMap<String, Object> params);

    void openWechatSignPage(HashMap<String, Object> params);

    void saveData(PrepayData data);
}
