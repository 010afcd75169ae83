package com.didi.didipay.pay.model;

import java.io.Serializable;

/** A coupon / discount of the payment; display_type "1" selectable, "0" none, "2" not usable. */
public class DidipayDiscount implements Serializable {
    public String unique_id;
    public String display_type;
    public String title;
    public String info;
    public String desc;
    public String selected;

    /**
     * Only "1" is usable; "0", "2" and null are not.
     */
    public boolean isAvaiable() {
        return "1".equals(display_type);
    }

    public boolean isSelected() {
        return "1".equals(selected);
    }
}
