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
}
