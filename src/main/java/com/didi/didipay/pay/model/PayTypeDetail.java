package com.didi.didipay.pay.model;

import java.io.Serializable;

/** One pay method of a paid order and its amount. */
public class PayTypeDetail implements Serializable {
    public String detail_type;
    public String card_id;
    /**
     * The amount as text, exactly as the server sends it.
     */
    public String amount;
}
