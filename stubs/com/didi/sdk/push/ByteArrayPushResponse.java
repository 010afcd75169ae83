/*
 * Stand-in for the push SDK's raw answer to a request: its sequence id and bytes.
 */
package com.didi.sdk.push;

public class ByteArrayPushResponse extends PushResponse {
    private final byte[] data;

    public ByteArrayPushResponse(byte[] seqId, byte[] data) {
        super(seqId);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
