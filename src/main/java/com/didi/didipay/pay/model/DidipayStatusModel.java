/*
 * Holds a result page's code, message and data map as plain mutable fields. The constructor stores
 * null arguments as given, and getInfo returns the same map it received.
 */
package com.didi.didipay.pay.model;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.Map;

/** The result page's state: code, message and the result's data. */
public class DidipayStatusModel {
    private DDPSDKCode code;
    private String message;
    private Map<String, Object> info;

    /**
     * The result page passes info straight into the callback's onComplete, so a null here reaches
     * the caller as null.
     */
    public DidipayStatusModel(DDPSDKCode code, String message, Map<String, Object> info) {
        this.code = code;
        this.message = message;
        this.info = info;
    }

    public DDPSDKCode getCode() {
        return code;
    }

    public void setCode(DDPSDKCode code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, Object> getInfo() {
        return info;
    }

    public void setInfo(Map<String, Object> info) {
        this.info = info;
    }
}
