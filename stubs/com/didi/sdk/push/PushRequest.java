/*
 * Stand-in for the push SDK's outgoing request.
 */
package com.didi.sdk.push;

public final class PushRequest {
    public final int msgType;
    public final byte[] data;
    public final int priority;
    public final byte[] seqIdOut;
    public final boolean needResponse;

    private PushRequest(Builder b) {
        msgType = b.msgType;
        data = b.data;
        priority = b.priority;
        seqIdOut = b.seqIdOut;
        needResponse = b.needResponse;
    }

    public static final class Builder {
        private int msgType;
        private byte[] data;
        private int priority;
        private byte[] seqIdOut;
        private boolean needResponse;

        public Builder msgType(int msgType) { this.msgType = msgType; return this; }

        public Builder data(byte[] data) { this.data = data; return this; }

        public Builder priority(int priority) { this.priority = priority; return this; }

        public Builder seqIdOut(byte[] seqIdOut) { this.seqIdOut = seqIdOut; return this; }

        public Builder needResponse(boolean needResponse) { this.needResponse = needResponse; return this; }

        public PushRequest build() {
            return new PushRequest(this);
        }
    }
}
