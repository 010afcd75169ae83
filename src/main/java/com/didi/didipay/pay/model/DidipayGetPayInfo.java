package com.didi.didipay.pay.model;

import java.io.Serializable;
import java.util.List;

/** The pay info of an order: amount and texts (extra_info), cards, balance, coupon and the user's state. */
public class DidipayGetPayInfo implements Serializable {
    /**
     * Any field may be null when the server leaves it out.
     */
    public DidipayOrderInfo order_info;
    public DidipayExtraInfo extra_info;
    public List<DidipayCardInfo> bank_card_list;
    public DidipayBalanceInfo balance_info;
    public DidipayDiscount discount;
    /** "2" / "3": an account must be opened first. */
    public String user_status;
    /** "1": the payment needs the pay password. */
    public String need_pwd;

    /**
     * Only "1" needs the password; null or any other value does not.
     */
    public boolean isNeedPsd() {
        return "1".equals(need_pwd);
    }
}
