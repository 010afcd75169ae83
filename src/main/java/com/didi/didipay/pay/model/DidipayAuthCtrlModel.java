package com.didi.didipay.pay.model;

import java.io.Serializable;

/** The server's answer to an identity verification request: how to verify (1 is face) and its session. */
public class DidipayAuthCtrlModel implements Serializable {
    /**
     * Both fields are taken from the server as they are; auth_type is 0 when the answer lacks it.
     */
    public int auth_type;
    public String session_id;

    public int getAuthType() {
        return auth_type;
    }

    public String getSessionId() {
        return session_id;
    }
}
