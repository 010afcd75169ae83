package com.didi.payment.paymethod.util;

/**
 * Whether a sign-state polling is running ("polling") or over ("polling_end").
 */
public class PollingUtil {

    public static class STATE {
        public static String POLLING_STATUS = "polling_end";
    }
}
