/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.util has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.util;

/**
 * Whether a sign-state polling is running ("polling") or over ("polling_end").
 */
public class PollingUtil {

    public static class STATE {
        public static String POLLING_STATUS = "polling_end";
    }
}
