package com.didi.didipay.pay.model;

import java.io.Serializable;

/** Where to bind a new card. */
public class DidipayBindCardInfo implements Serializable {
    /**
     * Null when the server sends no URL; nothing here checks it.
     */
    public String bind_card_url;
}
