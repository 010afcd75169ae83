package com.didi.sdk.payment.entity;

import java.io.Serializable;

/**
 * The coupon a pay uses: its id and batch, the row's text, what it takes off (fen) and its state
 * (-1: none can be used).
 */
@Deprecated
public class CouponSimpleInfo implements Serializable {
    public String dcqId;
    public long dcqBatchId;
    public String dcqText;
    /**
     * This is in fen, so 500 takes 5.00 yuan off.
     */
    public long dcqAmount;
    public int dcqStatus;
}
