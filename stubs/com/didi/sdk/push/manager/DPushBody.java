/* Stand-in for the push SDK's message body handed to a listener. */
package com.didi.sdk.push.manager;

public class DPushBody {
    private final byte[] data;

    public DPushBody(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
