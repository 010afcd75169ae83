/*
 * Stand-in for the older card binding's presenter contract (package
 * com.didi.sdk.payment.creditcard.presenter has no first-commit source): written from its caller.
 */
package com.didi.sdk.payment.creditcard.presenter;

import com.didi.sdk.payment.DidiCreditCardData;

public interface ICreditCardPresenter {

    /**
     * Sends the card (number, date as MMYY, security code, holder), encrypted with the server's
     * key, to the card channel's sign request; the page follows the answer.
     */
    void bindCard(DidiCreditCardData.Param param, String publicKey, String number, String date, String cvc,
                  String holder);

    /** After the 3-D Secure page: polls the card's sign result and reports it to the page. */
    void querySignResult(DidiCreditCardData.Param param, String errNo, String errMsg);
}
