package com.didi.didipay.pay.model;

import java.io.Serializable;
import java.util.List;

/** The payment's coupons, as the coupon page lists them. */
public class DidipayCouponInfo implements Serializable {
    /**
     * Null when the server sends no list. A failed request publishes an instance whose discounts
     * are null.
     */
    public List<DidipayDiscount> discounts;
}
