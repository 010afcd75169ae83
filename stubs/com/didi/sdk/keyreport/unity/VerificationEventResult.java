/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.unity has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.unity;

import com.google.gson.annotations.SerializedName;

/** Answer of a road-event verification. */
public class VerificationEventResult implements java.io.Serializable {
    public int errno;
    public String errmsg;
    @SerializedName("mission_errormsg")
    public String missionErrormsg;
    @SerializedName("toast_string")
    public String toastString;

    @Override
    public String toString() {
        return "VerificationEventResult{errno=" + errno + ", errmsg='" + errmsg + "', missionErrormsg='" + missionErrormsg
                + "', toastString='" + toastString + "'}";
    }
}
