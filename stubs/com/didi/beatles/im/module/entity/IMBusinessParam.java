/*
 * Stand-in for the IM SDK's chat parameters: the session they open.
 */
package com.didi.beatles.im.module.entity;

public class IMBusinessParam {

    private long sessionId;

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }
}
