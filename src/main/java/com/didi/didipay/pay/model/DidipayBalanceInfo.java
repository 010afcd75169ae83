package com.didi.didipay.pay.model;

import java.io.Serializable;

/** The wallet balance as a pay method: its label, amount text, display type and whether it is used. */
public class DidipayBalanceInfo implements Serializable {
    public String detail_name;
    public String balance_name;
    /** "1" usable, "2" shown greyed out, "0" hidden. */
    public String display_type;
    public String selected;

    /**
     * Only "1" counts as displayed, so "2" (greyed out) returns false, the same as "0".
     */
    public boolean isDisplay() {
        return "1".equals(display_type);
    }

    public boolean isSelected() {
        return "1".equals(selected);
    }
}
