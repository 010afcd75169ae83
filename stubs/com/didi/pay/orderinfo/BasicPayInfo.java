/*
 * Stand-in for the pay SDK's order pay info model (package com.didi.pay.orderinfo has no first-commit source): written from the app's callers.
 */
package com.didi.pay.orderinfo;

/**
 * An order's basic pay info from the pay server (getPayBasicInfo).
 */
public class BasicPayInfo {
    /** 1 waiting for payment, 3 paid. */
    public int payStatus;
    /** 1 when the cashier should fall back to the native page. */
    public int downgrade;
    /** Why payment is blocked (0 none). */
    public int blockType;
}
