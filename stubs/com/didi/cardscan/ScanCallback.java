/*
 * Stand-in for the card-scan SDK's result callback.
 */
package com.didi.cardscan;

public interface ScanCallback {
    void onScanResult(CardScanResult cardScanResult);
}
