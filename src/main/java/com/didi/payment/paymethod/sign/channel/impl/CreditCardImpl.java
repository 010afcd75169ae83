/*
 * Signs card channels by opening an add-card page from the host fragment and turning that page's
 * activity result into the sign result. The channel id and the callback are kept from sign until
 * onActivityResult, which delivers the result once through the base class. Global card parameters
 * open the global page; otherwise the China card feature is started.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.creditcard.global.activity.GlobalCreditCardAddActivity;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.open.DidiCreditCardFactory;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;

/**
 * Card channels: signing is binding a card on the add-card page, the global one when the sign is
 * given global card parameters, the China one otherwise; the page's result is the sign's.
 */
public class CreditCardImpl extends BasePayImpl implements ISignChannel {

    /**
     * One request code serves both pages; the host fragment passes the result back through
     * onActivityResult.
     */
    private static final int REQUEST_ADD_CARD = 150;

    public CreditCardImpl(Context context) {
        super(context);
        // Default id used by cancel and query until a sign sets the real one.
        CHANNEL_ID = 150;
    }

    @Override
    public void sign(Fragment fragment, SignParam param, SignCallback callback) {
        // The id from the sign parameters (150 or 192) replaces the default, so later cancel and
        // query calls use it.
        CHANNEL_ID = param.channelId;
        signCallback = callback;
        DidiGlobalAddCardData.AddCardParam global = param.globalCreditCardParam;
        if (global != null) {
            // Only the bind type, order id, product line and sign-after-order flag are carried
            // over to the global page.
            SignCardParam signCardParam = new SignCardParam();
            signCardParam.bindType = global.bindType;
            signCardParam.orderId = global.orderId;
            signCardParam.productLine = global.productLine;
            signCardParam.isSignAfterOrder = global.isSignAfterOrder;
            GlobalCreditCardAddActivity.launch(fragment, REQUEST_ADD_CARD, signCardParam);
        } else {
            // Missing China parameters become an empty Param; either way its channel id is
            // overwritten with the sign's.
            DidiAddCardData.Param china = param.creditCardParam != null ? param.creditCardParam : new DidiAddCardData.Param();
            china.channelId = param.channelId;
            DidiCreditCardFactory.createCreditCardFeature().startCreditCardActivity(fragment, china, REQUEST_ADD_CARD);
        }
    }

    @Override
    public void onActivityResult(int resultCode) {
        // RESULT_OK maps to 0; cancel and every other result code map to -1 with no message.
        onSignResult(resultCode == Activity.RESULT_OK ? 0 : -1, null);
    }

    /**
     * Left empty because the card page's result arrives through onActivityResult.
     */
    @Override
    public void onActivityResume() {
    }
}
