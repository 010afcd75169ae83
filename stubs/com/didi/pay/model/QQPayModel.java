/*
 * Stand-in for the pay SDK's channel and result models (package com.didi.pay.model has no first-commit source): written from the app's callers.
 */
package com.didi.pay.model;

/**
 * The QQ wallet pay parameters that the pay server hands the cashier.
 */
public class QQPayModel {
    public String appId;
    public String bargainorId;
    public String tokenId;
    public String nonce;
    public String sig;
}
