package com.garmetro.charge.model;

/**
 * The user's parking-occupancy order: its state (1 occupying, 2 and 3 waiting to be confirmed),
 * the fee so far and when the fee started.
 */
public class OccupyValidateBean {

    /**
     * No setters, so these values cannot be changed through the class; an unset fee or start time
     * reads as 0.
     */
    private String orderId;
    private int orderStatus;
    private double occupancyFee;
    private long occupancyFeeStartAt;

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public double getOccupancyFee() {
        return occupancyFee;
    }

    public long getOccupancyFeeStartAt() {
        return occupancyFeeStartAt;
    }
}
