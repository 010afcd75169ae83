package com.didi.didipay.pay.model;

import java.io.Serializable;

/** The order being paid: its description and service fee. */
public class DidipayOrderInfo implements Serializable {
    public String out_trade_no;
    public String body;
    public FeeInfo fee_info;

    public static class FeeInfo implements Serializable {
        public String title;
        /**
         * The fee as the server's text; it is not parsed here.
         */
        public String fee_amount;
    }
}
