/*
 * Stand-in for the card SDK's server answer (package without first-commit files): the card data encryption key ("exponent|modulus" in hex).
 */
package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

public class PublicKeyInfo {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("public_key")
    public String publicKey;
}
