/*
 * Stand-in for the VDR trace SDK's generated protobuf file (Wire): only the NMEA sentence record
 * VDRSensorTraceManager builds (tag 1 the sentence, tag 2 its time).
 */
package com.didi.vdr;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TraceInfoProtoBuf {
    /**
     * Private, so the holder class is never instantiated; only its nested message is used.
     */
    private TraceInfoProtoBuf() {
    }

    /**
     * Immutable record of one NMEA sentence and its timestamp; the private constructor means it
     * can only be made through Builder.
     */
    public static final class NmeaInfo extends Message {
        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String mMessage;
        @ProtoField(tag = 2, type = Message.Datatype.INT64)
        public final Long mTimeStamp;

        private NmeaInfo(Builder builder) {
            mMessage = builder.mMessage;
            mTimeStamp = builder.mTimeStamp;
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof NmeaInfo)) {
                return false;
            }
            NmeaInfo o = (NmeaInfo) other;
            // Two records are equal when both the sentence and the time match, including both
            // being null.
            return equals(mMessage, o.mMessage) && equals(mTimeStamp, o.mTimeStamp);
        }

        @Override
        public int hashCode() {
            // Consistent with equals: for example, a null sentence with time 5L gives 0 * 37 + 5 =
            // 5.
            return (mMessage == null ? 0 : mMessage.hashCode()) * 37 + (mTimeStamp == null ? 0 : mTimeStamp.hashCode());
        }

        public static final class Builder extends Message.Builder<NmeaInfo> {
            public String mMessage;
            public Long mTimeStamp;

            public Builder mMessage(String message) {
                mMessage = message;
                return this;
            }

            public Builder mTimeStamp(Long timeStamp) {
                mTimeStamp = timeStamp;
                return this;
            }

            @Override
            public NmeaInfo build() {
                // Does no field checks, so either field may be null in the built record.
                return new NmeaInfo(this);
            }
        }
    }
}
