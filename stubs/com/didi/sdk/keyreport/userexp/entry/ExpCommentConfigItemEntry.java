/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.userexp.entry has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.userexp.entry;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Quick comments offered for one event type ("common" for every type). */
public class ExpCommentConfigItemEntry {
    /** "eventType" in the quick-comment defaults (ExpQuickUpdateView.DEFAULT_DATA). */
    @SerializedName(value = "event_type", alternate = {"eventType"})
    private String event_type;
    private ArrayList<String> values;

    public String getEventType() {
        return event_type;
    }

    public ArrayList<String> getValues() {
        return values;
    }
}
