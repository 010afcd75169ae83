package com.didi.sdk.payment;

import java.io.Serializable;

/**
 * What a prepay through the older pay SDK is asked for.
 */
public class DidiPrepayData {

    /**
     * Serializable. Every field is a primitive or a String.
     */
    public static class Param implements Serializable {
        public String token;
        public int businessId;
        public int cardType;
        public String tag;
        public String comboType;
        public float sum;
    }
}
