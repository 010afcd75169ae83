/*
 * Stand-in for the IM SDK's chat parameters, handed to the chat page in its intent: the session,
 * its business, the peer's name and phone and the phone guide text.
 */
package com.didi.beatles.im.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IMBusinessParam implements Parcelable {

    private long sessionId;
    private int businessId;
    private String peerName;
    private String phoneNum;
    private String phoneFuncGuide;
    private boolean showChatTitleRightIcon;

    public IMBusinessParam() {
    }

    protected IMBusinessParam(Parcel in) {
        sessionId = in.readLong();
        businessId = in.readInt();
        peerName = in.readString();
        phoneNum = in.readString();
        phoneFuncGuide = in.readString();
        showChatTitleRightIcon = in.readByte() != 0;
    }

    public static final Creator<IMBusinessParam> CREATOR = new Creator<IMBusinessParam>() {
        @Override
        public IMBusinessParam createFromParcel(Parcel in) {
            return new IMBusinessParam(in);
        }

        @Override
        public IMBusinessParam[] newArray(int size) {
            return new IMBusinessParam[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionId);
        dest.writeInt(businessId);
        dest.writeString(peerName);
        dest.writeString(phoneNum);
        dest.writeString(phoneFuncGuide);
        dest.writeByte((byte) (showChatTitleRightIcon ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getPeerName() {
        return peerName;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPhoneFuncGuide() {
        return phoneFuncGuide;
    }

    public boolean getShowChatTitleRightIcon() {
        return showChatTitleRightIcon;
    }

    @Override
    public String toString() {
        return "IMBusinessParam{sessionId=" + sessionId + ", businessId=" + businessId + "}";
    }
}
