/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.unity has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.unity;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.google.gson.annotations.SerializedName;

/** A road event as the vote view shows it. */
public class EventDetail implements java.io.Serializable, Parcelable {
    @SerializedName("report_type")
    public String reportTypeServer;
    @SerializedName("button_type")
    public String buttonType;
    @SerializedName("up_num")
    public int upNum;
    @SerializedName("down_num")
    public int downNum;
    @SerializedName("report_button_description")
    public String reportButtonDescription;
    /** Kind, title and sub-title of the event; who or what reported it. */
    public int reportType;
    public String reportTitle;
    public String eventSubBrief;
    public String reporterBrief;
    public String direction;
    public String location;
    /** Thumbnail, picture and video addresses. */
    public String thumbnail;
    public String url;
    public java.util.ArrayList<String> picUrlList;
    public String videoUrl;
    /** Start and end of the event; when it was last updated, with the text after it. */
    public long startTime;
    public long endTime;
    public String updateTime;
    public String updateSuffixBrief;

    /** The detail as the vote server answers it for one event. */
    public static EventDetail parseFromEventVoteDetail(EventVoteDetail vote) {
        EventDetail detail = new EventDetail();
        detail.reportTitle = vote.eventBrief;
        detail.updateTime = vote.lastUpdateBrief;
        detail.reporterBrief = vote.reporterBrief;
        detail.startTime = vote.startTime;
        detail.endTime = vote.endTime;
        detail.upNum = vote.upNum;
        detail.downNum = vote.downNum;
        detail.reportTypeServer = vote.reportType;
        detail.buttonType = vote.buttonType;
        detail.reportButtonDescription = vote.reportButtonDescription;
        return detail;
    }

    /** Parcelled as its serialized form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EventDetail> CREATOR = new Creator<EventDetail>() {
        @Override
        public EventDetail createFromParcel(Parcel in) {
            return (EventDetail) in.readSerializable();
        }

        @Override
        public EventDetail[] newArray(int size) {
            return new EventDetail[size];
        }
    };
}
