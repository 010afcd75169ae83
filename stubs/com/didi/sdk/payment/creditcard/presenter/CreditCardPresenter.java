/*
 * Stand-in for the older card binding's presenter (package
 * com.didi.sdk.payment.creditcard.presenter has no first-commit source): signs the card, encrypted
 * with the server's key (the served Adyen CSE library), on the card channel; a sign page is opened
 * as the 3-D Secure page. Polls the card channel's sign result once after that page; signed shows
 * the success page and closes the page as bound, else the page shows why.
 */
package com.didi.sdk.payment.creditcard.presenter;

import android.content.Context;
import android.text.TextUtils;

import adyen.com.adyencse.pojo.Card;

import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.creditcard.model.CreditCardModel;
import com.didi.sdk.payment.creditcard.view.BindCardSuccessActivity;
import com.didi.sdk.payment.creditcard.view.ICreditCardView;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.Date;

public class CreditCardPresenter implements ICreditCardPresenter {

    private final Context mContext;
    private final ICreditCardView mView;

    public CreditCardPresenter(Context context, ICreditCardView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void bindCard(final DidiCreditCardData.Param param, String publicKey, String number, String date,
                         String cvc, String holder) {
        if (TextUtils.isEmpty(publicKey)) {
            mView.showDialog(null, mContext.getString(R.string.one_payment_public_key_error), null);
            return;
        }
        if (date.length() != 4) {
            mView.showDialog(null, mContext.getString(R.string.one_payment_credit_card_error_date), null);
            return;
        }
        Card card = new Card();
        card.setNumber(number);
        card.setExpiryMonth(date.substring(0, 2));
        card.setExpiryYear(mContext.getString(R.string.one_payment_twenty) + date.substring(2));
        card.setCvc(cvc);
        card.setCardHolderName(holder);
        card.setGenerationTime(new Date());
        String encrypted;
        try {
            encrypted = card.serialize(publicKey);
        } catch (Exception e) {
            mView.showDialog(null, mContext.getString(R.string.one_payment_public_key_error), null);
            return;
        }
        new CreditCardModel(mContext).bindCard(param, 150, encrypted, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult result) {
                if (result != null && result.errno == 0 && !TextUtils.isEmpty(result.signUrl)) {
                    mView.start3dPage(result.signUrl, result.signParam, result.backUrl);
                } else if (result != null && (result.errno == 0 || result.errno == 10608)) {
                    querySignResult(param, String.valueOf(result.errno), result.errmsg);
                } else {
                    mView.showDialog(null, result != null ? result.errmsg : mContext.getString(R.string.one_payment_error_net), null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.showDialog(null, mContext.getString(R.string.one_payment_error_net), null);
            }
        });
    }

    @Override
    public void querySignResult(DidiCreditCardData.Param param, String errNo, String errMsg) {
        new CreditCardModel(mContext).querySignResult(param, 150, 1, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus status) {
                if (status != null && (status.status == 1 || status.status == 4)) {
                    BindCardSuccessActivity.launch(mContext);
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
