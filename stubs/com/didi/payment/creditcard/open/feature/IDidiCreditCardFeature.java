/*
 * Stand-in for the card SDK's card-binding feature contract.
 */
package com.didi.payment.creditcard.open.feature;

import androidx.fragment.app.Fragment;

public interface IDidiCreditCardFeature {

    void startCreditCardActivity(Fragment fragment, DidiAddCardData.Param param, int requestCode);

    void startCreditCardActivity(android.content.Context context, DidiAddCardData.Param param, int requestCode);
}
