package com.didi.didipay.pay.model;

import java.io.Serializable;

/** A pay method chosen on the card list (a card or the balance). */
public class DidipayCardItem implements Serializable {
    public String card_id;
    /** DDPayConstant detail type: "2"/"3"/"4" cards, "5" the balance. */
    public String detail_type;

    /**
     * A null or unknown type is neither a card nor the balance.
     */
    public boolean isCard() {
        return "2".equals(detail_type) || "3".equals(detail_type) || "4".equals(detail_type);
    }

    public boolean isMoney() {
        return "5".equals(detail_type);
    }
}
