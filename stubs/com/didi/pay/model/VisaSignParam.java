/*
 * Stand-in for the pay SDK's channel and result models (package com.didi.pay.model has no first-commit source): written from the app's callers.
 */
package com.didi.pay.model;

/**
 * What the cashier asks for when it signs a card channel (Visa / credit card).
 */
public class VisaSignParam {
    public int bindType;
    public int channelId;
    public int terminalId;
    public String oid;
    public int bid;
}
