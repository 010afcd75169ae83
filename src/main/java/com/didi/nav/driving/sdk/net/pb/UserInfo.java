/*
 * Immutable protobuf message on the Wire runtime carrying three optional-or-required string
 * fields: ticket is tag 1 and REQUIRED, userId is tag 2 and plateNumber is tag 3. Instances come
 * either from the public constructor or from Builder. Builder collects the fields, and build()
 * checks the required one before passing itself to the private constructor. equals compares all
 * three fields null-aware, and hashCode caches its result in the field inherited from Message.
 */
package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserInfo extends Message {

    public static final String DEFAULT_PHONE = "";
    public static final String DEFAULT_TICKET = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_PLATENUMBER = "";

    /**
     * 约车凭据
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String ticket;

    /**
     * 约车用户id
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String userId;

    /**
     * 约车的车牌号
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String plateNumber;

    public UserInfo(String ticket, String userId, String plateNumber) {
        this.ticket = ticket;
        this.userId = userId;
        this.plateNumber = plateNumber;
    }

    /**
     * Used only by Builder.build(); assigns the fields first, then hands the builder to the
     * Message base through setBuilder.
     */
    private UserInfo(Builder builder) {
        this(builder.ticket, builder.userId, builder.plateNumber);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserInfo)) return false;
        UserInfo o = (UserInfo) other;
        // Message.equals(a, b) is the null-aware helper, so two messages with null userId still
        // compare equal.
        return equals(ticket, o.ticket)
                && equals(userId, o.userId)
                && equals(plateNumber, o.plateNumber);
    }

    @Override
    public int hashCode() {
        // Zero marks "not yet computed", so a message whose hash really is 0 (all three fields
        // null) is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // Fields fold in with multiplier 37, giving (t*37 + u)*37 + p, where a null field
            // counts as 0; for example t=1, u=2, p=3 gives 1374.
            result = ticket != null ? ticket.hashCode() : 0;
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (plateNumber != null ? plateNumber.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UserInfo> {

        public String ticket;
        public String userId;
        public String plateNumber;

        public Builder() {
        }

        /**
         * Copies a message for editing; with null it returns an empty builder whose fields all
         * stay null.
         */
        public Builder(UserInfo userInfo) {
            super(userInfo);
            if (userInfo == null) return;
            this.ticket = userInfo.ticket;
            this.userId = userInfo.userId;
            this.plateNumber = userInfo.plateNumber;
        }

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder plateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
            return this;
        }

        @Override
        public UserInfo build() {
            // Fails when ticket, the only REQUIRED field, is still null, so a message is never
            // built without it.
            checkRequiredFields();
            return new UserInfo(this);
        }
    }
}
