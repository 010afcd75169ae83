/*
 * Serializable bundle of add-card settings: bind type, vendor type, OCR switches, display texts,
 * agreement link, order context and domain.
 */
package com.didi.payment.creditcard.china.model;

import java.io.Serializable;

public class AddCardActivityParam implements Serializable {

    public final static String VENDOR_MPGS = "master";
    public final static String VENDOR_ADYEN = "adyen";

    /**
     * Defaults to 5, the same value that AddCardQueryParam falls back to when its bindType is not
     * positive.
     */
    public int bindType = 5;
    public String apolloName = "";
    public String noticeMsg = "";
    public String topTipsMsg;
    public boolean isSupportOcr = false;

    public String vendorType;
    public String safeMsg = "";
    public String protocolUrl = "";
    public String orderId = "";

    public String productLine = "";
    public boolean isSignAfterOrder = false;
    public boolean isSupportOcrVerify = false;
    public int domain;
    public boolean isNeedQueryResult = false;

}
