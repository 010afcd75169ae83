/*
 * Declares the steps of a sign: list the channels, get one channel's sign data, poll its state,
 * and verify a code. Every call takes the caller's DIdiNoPasswordData.Param.
 */
package com.didi.sdk.payment.nopassword.model;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.nopassword.entity.SignChannelModel;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * The password-free sign server calls.
 */
public interface INoPasswordModel {

    void fetchChannels(DIdiNoPasswordData.Param param, RpcService.Callback<SignChannelModel> callback);

    void getSignData(DIdiNoPasswordData.Param param, int channelId, RpcService.Callback<SignResult> callback);

    /**
     * SignResult's pollingTimes and pollingFrequency set how many polls are made and how often.
     */
    void querySignResult(DIdiNoPasswordData.Param param, int channelId, int curTime, RpcService.Callback<SignStatus> callback);

    void verify(DIdiNoPasswordData.Param param, String code, int channelId, RpcService.Callback<RpcBase> callback);
}
