package com.didi.sdk.keyreport.history;

/** What the order entry shows of the user's reports on an order: its addresses and how many reports. */
public class SimpleOrderInfo {
    public final String orderAddressStart;
    public final String orderAddressEnd;
    public final int count;
    public final String schemePath;

    /**
     * Immutable once built. count is the number of reports, and schemePath opens their history.
     */
    public SimpleOrderInfo(String orderAddressStart, String orderAddressEnd, int count, String schemePath) {
        this.orderAddressStart = orderAddressStart;
        this.orderAddressEnd = orderAddressEnd;
        this.count = count;
        this.schemePath = schemePath;
    }
}
