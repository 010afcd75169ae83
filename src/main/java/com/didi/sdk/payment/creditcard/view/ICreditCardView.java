package com.didi.sdk.payment.creditcard.view;

/**
 * What the card binding presenter asks of its page.
 */
public interface ICreditCardView {

    void showDialog(String title, String msg, String buttonTitle);

    /**
     * MD and PaReq are the 3-D Secure fields handed on to the card issuer's page.
     */
    void start3dPage(String filename, String MD, String PaReq);

    void onSuccess();
}
