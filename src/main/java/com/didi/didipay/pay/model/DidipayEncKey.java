package com.didi.didipay.pay.model;

import java.io.Serializable;

/** The server's key for encrypting the pay password (enc_alg_type 1 is RSA). */
public class DidipayEncKey implements Serializable {
    public String enc_key_id;
    /**
     * 0 when the server sends no algorithm type.
     */
    public int enc_alg_type;
    public String enc_key;
}
