package com.weltetor.nova.pospay;

/**
 * A POS payment: the trade to poll, the order shown, the amount in cents and the QR code the
 * terminal scans.
 */
public class PosPayParams {
    public String outTradeId;
    public String orderId;
    /**
     * Whole cents, never a fraction: 12.34 is held as 1234.
     */
    public int payAmount;
    public String qrCode;
}
