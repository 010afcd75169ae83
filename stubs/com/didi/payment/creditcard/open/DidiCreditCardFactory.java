/*
 * Stand-in for the card SDK's open factory: hands a card binding to the app's China add-card
 * flow (CreditCardActivityRouter), which answers its caller's request code.
 */
package com.didi.payment.creditcard.open;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.creditcard.china.view.activity.CreditCardActivityRouter;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.creditcard.open.feature.IDidiCreditCardFeature;

public final class DidiCreditCardFactory {

    private DidiCreditCardFactory() {
    }

    public static IDidiCreditCardFeature createCreditCardFeature() {
        return new IDidiCreditCardFeature() {
            @Override
            public void startCreditCardActivity(Fragment fragment, DidiAddCardData.Param param, int requestCode) {
                CreditCardActivityRouter.launch(fragment, requestCode, param);
            }

            @Override
            public void startCreditCardActivity(Context context, DidiAddCardData.Param param, int requestCode) {
                CreditCardActivityRouter.launch(context, requestCode, param);
            }
        };
    }
}
