/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.unity.fromserver has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

/** Details of a road event shown in the vote dialog. */
public class EventVoteDetail implements java.io.Serializable {
    public int errno;
    public String errmsg;
    @SerializedName("event_brief")
    public String eventBrief;
    @SerializedName("last_update_brief")
    public String lastUpdateBrief;
    @SerializedName("reporter_brief")
    public String reporterBrief;
    @SerializedName("reporter_verified")
    public int reporterVerified;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("up_num")
    public int upNum;
    @SerializedName("down_num")
    public int downNum;
    @SerializedName("report_type")
    public String reportType;
    @SerializedName("button_type")
    public String buttonType;
    @SerializedName("report_button_description")
    public String reportButtonDescription;
}
