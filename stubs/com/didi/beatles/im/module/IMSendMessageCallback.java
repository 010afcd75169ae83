/*
 * Stand-in for the IM SDK's message-model send callback: the sent message, or the text with the
 * server's error.
 */
package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMMessage;

public interface IMSendMessageCallback {

    void onSuccess(IMMessage entity);

    void onError(String msgContent, int errNo, String errMsg);
}
