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

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
