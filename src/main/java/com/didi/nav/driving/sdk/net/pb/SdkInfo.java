/*
 * Carries client version strings, a request time and an OS string as an immutable Wire protobuf
 * message in which reqTime is the only required field. Builder collects the values, and build()
 * checks the required field before passing them to the private constructor. equals compares the
 * four fields, and hashCode caches their combined value.
 */
package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SdkInfo extends Message {

    /**
     * These are defaults for the fields; the constructor does not put them in place of nulls.
     */
    public static final String DEFAULT_VERSION = "";
    public static final Long DEFAULT_REQTIME = Long.valueOf(0L);
    public static final String DEFAULT_DIDIVERSION = "";
    public static final String DEFAULT_OS = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_DEVICEID = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String version;
    /**
     * Marked REQUIRED, so build() rejects a builder whose reqTime is null; the public constructor
     * makes no such check.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public final Long reqTime;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String didiVersion;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String os;

    /**
     * Skips the required-field check, so a caller can create a message here with reqTime null.
     */
    public SdkInfo(String version, Long reqTime, String didiVersion, String os) {
        this.version = version;
        this.reqTime = reqTime;
        this.didiVersion = didiVersion;
        this.os = os;
    }

    private SdkInfo(SdkInfo.Builder builder) {
        this(builder.version, builder.reqTime, builder.didiVersion, builder.os);
        this.setBuilder(builder);
    }

    /**
     * Two nulls count as equal under the inherited helper, which matches hashCode treating null as
     * 0.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SdkInfo)) {
            return false;
        } else {
            SdkInfo other = (SdkInfo)obj;
            return equals(this.version, other.version) && equals(this.reqTime, other.reqTime) && equals(this.didiVersion, other.didiVersion) && equals(this.os, other.os);

        }

    }

    /**
     * Uses the same caching as the other fields: zero means not yet computed. Example: with only
     * reqTime = 10 set, the result is 10 * 37^2 = 13690.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.version != null?this.version.hashCode():0;
            result = result * 37 + (this.reqTime != null?this.reqTime.hashCode():0);
            result = result * 37 + (this.didiVersion != null?this.didiVersion.hashCode():0);
            result = result * 37 + (this.os != null?this.os.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<SdkInfo> {
        public String version;
        public Long reqTime;
        public String didiVersion;
        public String os;

        public Builder() {
        }

        /**
         * A null message leaves every field null, including the required reqTime, which build()
         * will then reject.
         */
        public Builder(SdkInfo message) {
            super(message);
            if (message != null) {
                this.version = message.version;
                this.reqTime = message.reqTime;
                this.didiVersion = message.didiVersion;
                this.os = message.os;
            }

        }

        public SdkInfo.Builder version(String version) {
            this.version = version;
            return this;
        }

        public SdkInfo.Builder reqTime(Long reqTime) {
            this.reqTime = reqTime;
            return this;
        }

        public SdkInfo.Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public SdkInfo.Builder os(String os) {
            this.os = os;
            return this;
        }

        /**
         * checkRequiredFields runs before construction, so a missing reqTime makes the call fail
         * here instead of producing a message without it.
         */
        public SdkInfo build() {
            this.checkRequiredFields();
            return new SdkInfo(this);
        }
    }
}
