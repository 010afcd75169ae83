/*
 * Stand-in for the IM SDK's send callback to its host: the send status (0 = sent), the text and
 * the error message.
 */
package com.didi.beatles.im.access.callback;

public interface IMAccessSendMessageCallback {

    void onSendStatusChanged(int status, String content, String errMsg);
}
