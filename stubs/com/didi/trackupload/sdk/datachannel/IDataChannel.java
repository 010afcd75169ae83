/*
 * Stand-in for the track upload SDK's data channel: the host's long link that carries uploads.
 */
package com.didi.trackupload.sdk.datachannel;

import com.didi.sdk.protobuf.BinaryMsg;

import java.math.BigInteger;

public interface IDataChannel {
    boolean isConnected();

    void setMsgCallback(IDataChannelMsgCallback callback);

    /** Sends one message and returns its sequence id, which the callback reports back. */
    BigInteger sendMessage(int msgType, BinaryMsg msg);
}
