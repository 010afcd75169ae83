package com.didi.payment.creditcard.base.binrule;

import android.content.Context;

/** The card bin rule of an add-card page: the bins of the Apollo toggle the page is given. */
public final class CardBinRuleFactory {
    private CardBinRuleFactory() {
    }

    public static ICardBinRule createCardBinRule(Context context, String apolloName) {
        // Every page gets a ChinaCardBinRule; only the toggle name differs.
        return new ChinaCardBinRule(context, apolloName);
    }
}
