/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.userexp.entry has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.userexp.entry;

/** A comment a user posts on a road event. */
public class ExpPostCommentRequest {
    private String content_text;
    private long event_id;
    private int biz_type;

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }

    public void setBiz_type(int biz_type) {
        this.biz_type = biz_type;
    }

    public String getContent_text() {
        return content_text;
    }

    public long getEvent_id() {
        return event_id;
    }
}
