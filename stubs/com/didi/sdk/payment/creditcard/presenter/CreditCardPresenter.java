/*
 * Stand-in for the older card binding's presenter (package
 * com.didi.sdk.payment.creditcard.presenter has no first-commit source): polls the card channel's
 * sign result once after the 3-D Secure page; signed closes the page as bound, else the page shows
 * why.
 */
package com.didi.sdk.payment.creditcard.presenter;

import android.content.Context;

import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.creditcard.model.CreditCardModel;
import com.didi.sdk.payment.creditcard.view.ICreditCardView;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class CreditCardPresenter implements ICreditCardPresenter {

    private final Context mContext;
    private final ICreditCardView mView;

    public CreditCardPresenter(Context context, ICreditCardView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void querySignResult(DidiCreditCardData.Param param, String errNo, String errMsg) {
        new CreditCardModel(mContext).querySignResult(param, 150, 1, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus status) {
                if (status != null && (status.status == 1 || status.status == 4)) {
                    mView.onSuccess();
                } else {
                    mView.showDialog(null, status != null && status.hintMsg != null ? status.hintMsg : errMsg, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.showDialog(null, errMsg, null);
            }
        });
    }
}
