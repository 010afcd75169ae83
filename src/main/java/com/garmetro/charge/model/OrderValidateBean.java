/*
 * An immutable record of the running charge order: every field is final, set once by the
 * constructor and read through getters, with no setters.
 */
package com.garmetro.charge.model;

/**
 * The user's running charge order, read from the order-validate reply; code is the reply's
 * order state code.
 */
public class OrderValidateBean {

    private final String stationId;
    private final String chargeSeq;
    private final int orderStatus;
    private final int payStatus;
    private final double didiPayment;
    /**
     * Records only whether an out trade id exists, not the id itself.
     */
    private final boolean hasOutTradeId;
    private final int code;

    /**
     * orderStatus, payStatus and code are all int, so passing them in a different order still
     * compiles; keep the argument order as declared.
     */
    public OrderValidateBean(String stationId, String chargeSeq, int orderStatus, int payStatus,
                             double didiPayment, boolean hasOutTradeId, int code) {
        this.stationId = stationId;
        this.chargeSeq = chargeSeq;
        this.orderStatus = orderStatus;
        this.payStatus = payStatus;
        this.didiPayment = didiPayment;
        this.hasOutTradeId = hasOutTradeId;
        this.code = code;
    }

    public String getStationId() {
        return stationId;
    }

    public String getChargeSeq() {
        return chargeSeq;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public double getDidiPayment() {
        return didiPayment;
    }

    public boolean isHasOutTradeId() {
        return hasOutTradeId;
    }

    public int getCode() {
        return code;
    }
}
