/*
 * Stand-in for the push SDK's answer callback of a request: the request's sequence id (as the
 * link writes it, least significant byte first) and the server's return code.
 */
package com.didi.sdk.push;

public interface PushRequestCallback {

    void onRequest(CallbackInfo info);

    final class CallbackInfo {
        public final byte[] seqId;
        public final int retCode;

        public CallbackInfo(byte[] seqId, int retCode) {
            this.seqId = seqId;
            this.retCode = retCode;
        }
    }
}
