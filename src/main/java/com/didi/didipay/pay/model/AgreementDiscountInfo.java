package com.didi.didipay.pay.model;

import java.io.Serializable;

/** The discount for opening password-free pay with this payment. */
public class AgreementDiscountInfo implements Serializable {
    public String discount_info;
    /** "1" shows the discount. */
    public String show_discount;

    /**
     * Any other value, null included, hides the discount.
     */
    public boolean showDiscount() {
        return "1".equals(show_discount);
    }
}
