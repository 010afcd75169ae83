package com.didi.sdk.payment.util;

/**
 * The product line an order belongs to, by the "productLine" number in the order; the pay page
 * titles PHOENIX orders apart from the rest.
 */
@Deprecated
public enum ProductLine {
    UNKNOWN(-1),
    PHOENIX(1);

    private final int mId;

    ProductLine(int id) {
        mId = id;
    }

    /**
     * valueOf(1) gives PHOENIX. Any id not listed gives UNKNOWN, so the result is never null.
     */
    public static ProductLine valueOf(int id) {
        for (ProductLine line : values()) {
            if (line.mId == id) {
                return line;
            }
        }
        return UNKNOWN;
    }
}
