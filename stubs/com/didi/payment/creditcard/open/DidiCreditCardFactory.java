/*
 * Stand-in for the card SDK's open factory: card binding is a billing service that is not here,
 * so no card gets bound: the caller's page gets its request back as cancelled (RESULT_CANCELED).
 */
package com.didi.payment.creditcard.open;

import com.didi.payment.creditcard.open.feature.IDidiCreditCardFeature;

public final class DidiCreditCardFactory {

    private DidiCreditCardFactory() {
    }

    public static IDidiCreditCardFeature createCreditCardFeature() {
        return (fragment, param, requestCode) ->
                fragment.onActivityResult(requestCode, android.app.Activity.RESULT_CANCELED, null);
    }
}
