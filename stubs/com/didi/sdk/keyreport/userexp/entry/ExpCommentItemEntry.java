/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.userexp.entry has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.userexp.entry;

/** One comment on a road event, with its likes. */
public class ExpCommentItemEntry {
    private String entry_id;
    private String content_text;
    private long create_time;
    private int great_num;
    private boolean is_great;

    public String getEntry_id() {
        return entry_id;
    }

    public String getContent_text() {
        return content_text;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getGreat_num() {
        return great_num;
    }

    public boolean isIs_great() {
        return is_great;
    }
}
