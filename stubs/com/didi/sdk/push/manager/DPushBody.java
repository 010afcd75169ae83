/*
 * Stand-in for the push SDK's message: its topic and payload bytes.
 */
package com.didi.sdk.push.manager;

public class DPushBody {
    private final String topic;
    private final byte[] data;

    public DPushBody(byte[] data) {
        this(null, data);
    }

    public DPushBody(String topic, byte[] data) {
        this.topic = topic;
        this.data = data;
    }

    public String getTopic() {
        return topic;
    }

    public byte[] getData() {
        return data;
    }
}
