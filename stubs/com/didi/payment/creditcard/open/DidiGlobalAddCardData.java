/*
 * Stand-in for the card binding SDK's open API (package com.didi.payment.creditcard.open has no first-commit source): written from the app's callers.
 */
package com.didi.payment.creditcard.open;

/**
 * What a card binding (global) is asked for.
 */
public class DidiGlobalAddCardData {

    public static class AddCardParam {
        public int bindType;
        public String orderId;
        public boolean isSignAfterOrder;
        public String productLine;
    }
}
