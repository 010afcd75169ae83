/*
 * Stand-in for the IM SDK's callback of a plugin message status report: the server's errno
 * (0 = recorded) and message.
 */
package com.didi.beatles.im.access.callback;

public interface IMReportMessageStatusCallback {

    void onResult(int errNo, String errMsg);
}
