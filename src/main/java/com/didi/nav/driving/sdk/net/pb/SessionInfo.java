/*
 * Identifies a session by an ID and a sequence number, held as an immutable Wire protobuf message
 * in which both fields are required. Builder collects them, and build() checks both before
 * constructing. equals and the cached hashCode cover both fields.
 */
package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SessionInfo extends Message {

    public static final String DEFAULT_SESSIONID = "";
    public static final Long DEFAULT_SEQ = Long.valueOf(0L);

    /**
     * Both fields are REQUIRED, so Builder.build() will not produce a message with either one
     * null; only the public constructor can.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String sessionId;
    @ProtoField(tag = 2, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public final Long seq;

    public SessionInfo(String sessionId, Long seq) {
        this.sessionId = sessionId;
        this.seq = seq;
    }

    private SessionInfo(SessionInfo.Builder builder) {
        this(builder.sessionId, builder.seq);
        this.setBuilder(builder);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SessionInfo)) {
            return false;
        } else {
            SessionInfo other = (SessionInfo)obj;
            return equals(this.sessionId, other.sessionId) && equals(this.seq, other.seq);
        }
    }

    /**
     * Example: sessionId "a" (hash 97) and seq 5 give 97 * 37 + 5 = 3594. An empty sessionId with
     * seq 0 hashes to zero, which looks the same as an empty cache, so it is recomputed on every
     * call.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.sessionId != null?this.sessionId.hashCode():0;
            result = result * 37 + (this.seq != null?this.seq.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<SessionInfo> {

        public String sessionId;
        public Long seq;

        public Builder() {
        }

        public Builder(SessionInfo message) {
            super(message);
            if (message != null) {
                this.sessionId = message.sessionId;
                this.seq = message.seq;
            }

        }

        public SessionInfo.Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public SessionInfo.Builder seq(Long seq) {
            this.seq = seq;
            return this;
        }

        /**
         * Fails here if sessionId or seq is still null.
         */
        public SessionInfo build() {
            this.checkRequiredFields();
            return new SessionInfo(this);
        }
    }
}
