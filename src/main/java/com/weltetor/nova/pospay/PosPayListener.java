package com.weltetor.nova.pospay;

/**
 * Outcome of a POS payment page.
 */
public interface PosPayListener {

    /**
     * One of three outcomes; none carries details about the payment.
     */
    void onSuccess();

    void onFailed();

    void onCancel();
}
