package com.didi.payment.wallet.china.listener;

/**
 * A sign type picked in the sign-type popup, by its position.
 */
public interface OnSignTypeClickListener {
    void onSignTypeClick(int position);
}
