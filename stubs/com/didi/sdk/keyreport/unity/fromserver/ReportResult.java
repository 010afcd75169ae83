/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.unity.fromserver has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

/** Answer of a road-event report. */
public class ReportResult implements java.io.Serializable {
    public int errno;
    public String errmsg;
    @SerializedName("event_id")
    public String eventId;
    /** Id of the report itself. */
    @SerializedName("report_id")
    public String report_id;
}
