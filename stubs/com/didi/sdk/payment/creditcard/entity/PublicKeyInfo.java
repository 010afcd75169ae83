/*
 * Stand-in for the older card binding's reply (package com.didi.sdk.payment.creditcard.entity has
 * no first-commit source): the key card data is encrypted with.
 */
package com.didi.sdk.payment.creditcard.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

public class PublicKeyInfo extends RpcBase {
    /** RSA public key as "exponent|modulus" in hex. */
    @SerializedName("public_key")
    public String publicKey;
}
