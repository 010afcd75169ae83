/*
 * Stand-in for the AoE bank-card model's recognised text.
 */
package com.didi.aoe.bankocr.model;

import java.io.Serializable;

public class RecongnitionInfo implements Serializable {
    private String cardNumber;
    private String expiryDate;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
