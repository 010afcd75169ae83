/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.unity has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.unity;

import com.google.gson.annotations.SerializedName;

/** A road event as the vote view shows it. */
public class EventDetail implements java.io.Serializable {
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
}
