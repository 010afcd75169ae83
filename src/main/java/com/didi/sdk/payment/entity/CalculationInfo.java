/*
 * Mutable, serializable snapshot of the values sent for a fare calculation: order price, the
 * chosen coupon, the balance and the chosen pay channel. Coupon and balance selection are kept as
 * 1/0 ints. PaymentInfo.buildPayCalculate fills it, and toJson turns it into a JSON string.
 */
package com.didi.sdk.payment.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 用车端用于计算
 */
@Deprecated
public class CalculationInfo implements Serializable {

    public long price;
    public String couponId;
    public long couponBatchId;
    public long couponAmount;
    public int isCouponChecked;
    public long totalAmount;
    public long balanceAmount;
    public int isBalanceChecked;
    public int payChannelId;
    public String payChannelName;

    /**
     * Turns the boolean into the 1/0 int the field keeps; true stores 1 and false stores 0.
     */
    public void setIsCouponChecked(boolean isCouponChecked) {
        this.isCouponChecked = isCouponChecked ? 1 : 0;
    }

    /**
     * Gson writes the public fields under their declared names, so renaming a field changes the
     * JSON keys.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return "CalculationInfo{"
                + "price=" + price
                + ", couponId='" + couponId + '\''
                + ", couponBatchId=" + couponBatchId
                + ", couponAmount=" + couponAmount
                + ", isCouponChecked=" + isCouponChecked
                + ", totalAmount=" + totalAmount
                + ", balanceAmount=" + balanceAmount
                + ", isBalanceChecked=" + isBalanceChecked
                + ", payChannelId=" + payChannelId
                + ", payChannelName='" + payChannelName + '\''
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalculationInfo that = (CalculationInfo) o;

        if (price != that.price) return false;
        if (couponBatchId != that.couponBatchId) return false;
        if (couponAmount != that.couponAmount) return false;
        if (isCouponChecked != that.isCouponChecked) return false;
        if (totalAmount != that.totalAmount) return false;
        if (isBalanceChecked != that.isBalanceChecked) return false;
        if (payChannelId != that.payChannelId) return false;
        // The strings are compared with null safety: two null couponIds are equal, and a null
        // paired with a non-null value is not.
        if (couponId != null ? !couponId.equals(that.couponId) : that.couponId != null)
            return false;
        return payChannelName != null ? payChannelName.equals(that.payChannelName)
                : that.payChannelName == null;

    }

    /**
     * The three kinds of adjustment to a calculation: the coupon discount, the balance and the pay
     * channel.
     */
    public enum CalculationType {
        DISCOUNT, //优惠
        BALANCE, //余额
        CHANNEL, //渠道
    }
}
