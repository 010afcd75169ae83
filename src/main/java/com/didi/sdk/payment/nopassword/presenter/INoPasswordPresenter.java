package com.didi.sdk.payment.nopassword.presenter;

import com.didi.sdk.payment.DIdiNoPasswordData;

/**
 * The password-free sign page's presenter: the channels that can be signed, the sign, polling its
 * result after the channel's app returns, and closing.
 */
public interface INoPasswordPresenter {

    void fetchChannels(DIdiNoPasswordData.Param param);

    void executeSign(DIdiNoPasswordData.Param param, int channelId);

    /**
     * Called when the page comes back from the channel's app. It decides whether polling starts.
     */
    void checkStartPolling(DIdiNoPasswordData.Param param);

    void close();
}
