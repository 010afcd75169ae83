/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.userexp.entry has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.userexp.entry;

/** A like (or unlike) of a comment of a road event. */
public class ExpGreatRequest {
    private String entry_id;
    private int biz_type;
    private int relate_type;
    private long uid;

    public void setEntry_id(String entry_id) {
        this.entry_id = entry_id;
    }

    public void setBiz_type(int biz_type) {
        this.biz_type = biz_type;
    }

    public void setRelate_type(int relate_type) {
        this.relate_type = relate_type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getEntry_id() {
        return entry_id;
    }

    public long getUid() {
        return uid;
    }
}
