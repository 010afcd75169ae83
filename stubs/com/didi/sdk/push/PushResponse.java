/*
 * Stand-in for the push SDK's base type of what arrives over the long link.
 */
package com.didi.sdk.push;

public abstract class PushResponse {
    private final byte[] seqId;

    protected PushResponse(byte[] seqId) {
        this.seqId = seqId;
    }

    public byte[] getSeqId() {
        return seqId;
    }
}
