/*
 * Stand-in for the card SDK's open factory: card binding is a billing service that is not here,
 * so no card gets bound: a fragment caller gets its request back as cancelled (RESULT_CANCELED);
 * a page or context caller gets no page.
 */
package com.didi.payment.creditcard.open;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.creditcard.open.feature.IDidiCreditCardFeature;

public final class DidiCreditCardFactory {

    private DidiCreditCardFactory() {
    }

    public static IDidiCreditCardFeature createCreditCardFeature() {
        return new IDidiCreditCardFeature() {
            @Override
            public void startCreditCardActivity(Fragment fragment, DidiAddCardData.Param param, int requestCode) {
                fragment.onActivityResult(requestCode, android.app.Activity.RESULT_CANCELED, null);
            }

            @Override
            public void startCreditCardActivity(Context context, DidiAddCardData.Param param, int requestCode) {
            }
        };
    }
}
