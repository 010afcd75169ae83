/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.userexp.entry has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.userexp.entry;

/** Answer of posting a comment or a like: the entry concerned and, for likes, its count. */
public class ExpPostCommentEntry {
    private int errno;
    private String errmsg;
    private String entry_id;
    private int great_num;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getEntry_id() {
        return entry_id;
    }

    public int getGreat_num() {
        return great_num;
    }
}
