/*
 * Stand-in for the card binding SDK's open API (package com.didi.payment.creditcard.open.feature has no first-commit source): written from the app's callers.
 */
package com.didi.payment.creditcard.open.feature;

/**
 * What a card binding (China) is asked for.
 */
public class DidiAddCardData {

    public static class Param {
        public int bindType;
        public String orderId;
        public boolean isSignAfterOrder;
        public String productLine;
        public String protocolUrl;
        public int channelId;
        public boolean isNeedQueryResult;
        /** The card server's region (Server.DOMAIN_*; 0 the roaming host). */
        public int domain;
    }
}
