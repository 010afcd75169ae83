package com.didi.beatles.im.access.style.custom;

import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMSession;

/**
 * What a business's custom views know of the chat: its session and parameters (which carry no
 * order or route here).
 */
public class IMCustomContext {

    private IMSession session;
    /**
     * Fixed for the context's life; only the session can be replaced, through setSession.
     */
    private final IMBusinessParam businessParam;

    public IMCustomContext(IMSession session, IMBusinessParam businessParam) {
        this.session = session;
        this.businessParam = businessParam;
    }

    public IMSession getSession() {
        return session;
    }

    public void setSession(IMSession session) {
        this.session = session;
    }

    /**
     * Always null, as getRouteId is, so callers must handle a missing order and route.
     */
    public String getOrderId() {
        return null;
    }

    public String getRouteId() {
        return null;
    }
}
