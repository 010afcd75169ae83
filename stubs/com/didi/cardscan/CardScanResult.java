/*
 * Stand-in for the card-scan SDK's result: code 0 recognised (with the number), 1 left by the
 * user, other codes failures.
 */
package com.didi.cardscan;

public class CardScanResult {
    public int resultCode;
    public String cardNumber;

    public CardScanResult(int resultCode, String cardNumber) {
        this.resultCode = resultCode;
        this.cardNumber = cardNumber;
    }
}
