package com.didichuxing.diface.appeal;

import java.io.Serializable;

/**
 * What an appeal after a failed face check is about: the user's token and session, the business,
 * the order and the user's reason.
 */
public class AppealParam implements Serializable {

    public String token;
    public String sessionId;
    /**
     * Unset int fields read as 0, unset strings as null.
     */
    public int bizCode;
    public String orderId;
    public int countryCode;
    public String reason;
}
