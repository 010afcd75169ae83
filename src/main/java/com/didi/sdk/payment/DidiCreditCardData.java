package com.didi.sdk.payment;

import com.didi.payment.creditcard.open.feature.DidiAddCardData;

import java.io.Serializable;

/**
 * What a card binding through the older pay SDK is asked for, and what it answers.
 */
public class DidiCreditCardData {

    public static class Param implements Serializable {
        public String token;
        public String deviceId;
        public String suuid;
        public int bindType;
        public String originId;
        public String orderId;
        public String productLine;
        public boolean isSignAfterOrder;
        public boolean isNeedQueryResult;

        /** The same request for the card SDK's binding feature. */
        public DidiAddCardData.Param transform() {
            // Builds a new param on every call. Only the binding fields carry over; token,
            // deviceId, suuid and originId stay behind.
            DidiAddCardData.Param param = new DidiAddCardData.Param();
            param.bindType = bindType;
            param.orderId = orderId;
            param.productLine = productLine;
            param.isSignAfterOrder = isSignAfterOrder;
            param.isNeedQueryResult = isNeedQueryResult;
            return param;
        }
    }

    /**
     * Serializable like Param, so the answer can travel the same way.
     */
    public static class Result implements Serializable {
        /** 1 = the card is bound. */
        public int code;
    }
}
