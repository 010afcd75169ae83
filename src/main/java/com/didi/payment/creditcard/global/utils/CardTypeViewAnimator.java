/*
 * Shows and hides the credit/debit selector and its divider line together.
 */
package com.didi.payment.creditcard.global.utils;

import android.view.View;

import com.didi.payment.creditcard.global.widget.CardTypeSelectView;

/**
 * Shows or hides the credit/debit choice with its divider line.
 */
public class CardTypeViewAnimator {

    public void showCardTypeSelectView(CardTypeSelectView selectView, View line) {
        // Acting only when the selector is hidden keeps a repeated show from clearing a choice
        // already made; hiding always clears it.
        if (selectView.getVisibility() != View.VISIBLE) {
            selectView.clearCheck();
            selectView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    public void hideCardTypeSelectView(CardTypeSelectView selectView, View line) {
        selectView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        selectView.clearCheck();
    }
}
