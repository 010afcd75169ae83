package com.didi.sdk.keyreport.userexp.entry;

import java.util.ArrayList;

/** Quick comments offered for one event type ("common" for every type). */
public class ExpCommentConfigItemEntry {
    private String event_type;
    private ArrayList<String> values;

    public String getEventType() {
        return event_type;
    }

    public ArrayList<String> getValues() {
        return values;
    }
}
