/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.userexp.entry has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.userexp.entry;

import java.util.ArrayList;

/** The comments of a road event, newest first. */
public class ExpCommentResult {
    private int errno;
    private String errmsg;
    private ArrayList<ExpCommentItemEntry> data;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ArrayList<ExpCommentItemEntry> getData() {
        return data;
    }

    /** The comment texts, for the barrage over the event. */
    public ArrayList<String> getBarrage() {
        ArrayList<String> barrage = new ArrayList<>();
        if (data != null) {
            for (ExpCommentItemEntry entry : data) {
                barrage.add(entry.getContent_text());
            }
        }
        return barrage;
    }
}
