/*
 * Stand-in for the track upload SDK's answer callback of the data channel.
 */
package com.didi.trackupload.sdk.datachannel;

import java.math.BigInteger;

public interface IDataChannelMsgCallback {
    void onSuccess(BigInteger seqId);

    void onFail(BigInteger seqId);
}
