package com.didi.sdk.payment;

import java.io.Serializable;

/**
 * What a pay through the older pay SDK is asked for: the order, the user, where the device is,
 * and how often the result is polled (-1: the default).
 */
public class DidiPayData {

    /**
     * Serializable as a whole. This is why PaymentStrategy and Locator extend Serializable too.
     */
    public static class Param implements Serializable {
        public String order;
        public String token;
        public String deviceId;
        public Locator locator;
        /**
         * Both stay -1 until the caller sets them.
         */
        public int queryTimes = -1;
        public int queryInterval = -1;
        /** How the pay page behaves for the caller (back key, closing after the pay). */
        public PaymentStrategy paymentStrategy;
    }

    /** The caller's say over the pay page: whether it may be left and when it closes. */
    public interface PaymentStrategy extends Serializable {
        /**
         * false keeps the back key from leaving the pay page.
         */
        boolean navigationCanBack();

        /** After a successful pay: true closes the page. */
        boolean onPaySuccess();

        /** After a pay that did not succeed: true closes the page. */
        boolean onPayComplete();
    }

    /** What the pay page hands back: code 1 paid, 0 still paying, 2 failed. */
    public static class Result implements Serializable {
        public int code;
        public String message;
    }

    /** Where the device is when the pay starts. */
    public interface Locator extends Serializable {
        /**
         * The position is asked for through the locator rather than held in Param.
         */
        GeoInfo getGeoInfo();
    }

    public static class GeoInfo implements Serializable {
        public String longitude;
        public String latitude;
    }
}
