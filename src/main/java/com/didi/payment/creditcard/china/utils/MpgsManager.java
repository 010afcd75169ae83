/*
 * Wraps the MPGS Gateway for card tokenization and 3-D Secure. Callers get the shared instance and
 * must call initSession with a merchant id before updateSession, because updateSession sends the
 * card number, CVV and split expiry to the gateway held in mGateWay. Gateway success or error is
 * turned into MpgsUpdateCallback.onSuccess or onFailure with the error's message. verify3DSecure
 * opens the gateway's 3-D Secure flow with a result intent aimed at CreditCardMpgs3DActivity.
 */
package com.didi.payment.creditcard.china.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.payment.creditcard.china.view.activity.CreditCardMpgs3DActivity;
import com.didi.payment.mpgs.Gateway;
import com.didi.payment.mpgs.GatewayCallback;
import com.didi.payment.mpgs.GatewayMap;

public class MpgsManager {

    private static final boolean IS_TEST = false;
    private Gateway mGateWay;

    private MpgsManager() {

    }

    private static MpgsManager sInstance;

    /**
     * Lazily creates the single shared instance; the gateway it holds stays null until initSession
     * runs.
     */
    public static MpgsManager getInstance() {
        if (sInstance == null) {
            sInstance = new MpgsManager();
        }
        return sInstance;
    }

    /**
     * Each call replaces the gateway, so a new merchant id applies to later updateSession calls;
     * the region is fixed to Asia Pacific.
     */
    public void initSession(String merchantId) {
        mGateWay = new Gateway();
        mGateWay.setMerchantId(merchantId);
        mGateWay.setRegion(Gateway.Region.ASIA_PACIFIC);
    }

    public void updateSession(MpgsUpdateParam param, final MpgsUpdateCallback callback) {
        // Update session with new card
        GatewayCallback gatewayCallback = new GatewayCallback() {
            @Override
            public void onSuccess(GatewayMap response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    String msg = "";
                    if (throwable != null) {
                        msg = throwable.getMessage();
                    }
                    callback.onFailure(msg);
                }
            }
        };

        // A null param or any empty field fails at once with an empty message and no network call.
        if (param == null || TextUtils.isEmpty(param.apiVersion) || TextUtils.isEmpty(param.sessionId) || TextUtils.isEmpty(param.cardNumber) || TextUtils.isEmpty(param.cardDate) || TextUtils.isEmpty(param.cardCvv)) {
            if (callback != null) {
                callback.onFailure("");
            }
            return;
        }

        GatewayMap request = new GatewayMap()
                // We call set instead of put because we are creating a new GatewayMap instance for this request
                // Note, the api version must be supported by the gateway
                .set("sourceOfFunds.provided.card.number", param.cardNumber)
                .set("sourceOfFunds.provided.card.securityCode", param.cardCvv)
                .set("sourceOfFunds.provided.card.expiry.month", param.getCardExpiryMM())
                .set("sourceOfFunds.provided.card.expiry.year", param.getCardExpiryYY());

        // If initSession was never called, this returns without invoking the callback at all.
        if (mGateWay != null) {
            mGateWay.updateSession(param.sessionId, param.apiVersion, request, gatewayCallback);
        }
    }

    public void verify3DSecure(Activity activity, String url, String title) {
        // Start 3DS Activity
        Intent callback = new Intent();
        callback.setClass(activity, CreditCardMpgs3DActivity.class);
        Gateway.start3DSecureActivity(activity, url, title, callback);
    }

    public static class MpgsUpdateParam{
        public String apiVersion;
        public String sessionId;
        public String cardNumber;
        public String cardDate;
        public String cardCvv;

        /**
         * Expects cardDate as exactly five characters in MM/YY form: the first two give the month
         * and the last two give the year, and any other length yields an empty string.
         */
        public String getCardExpiryMM() {
            if (TextUtils.isEmpty(cardDate) || cardDate.length() != 5) {
                return "";
            } else {
                return cardDate.substring(0, 2);
            }
        }

        public String getCardExpiryYY() {
            if (TextUtils.isEmpty(cardDate) || cardDate.length() != 5) {
                return "";
            } else {
                return cardDate.substring(cardDate.length() - 2, cardDate.length());
            }
        }
    }

    public interface MpgsUpdateCallback{
       public void onSuccess();

        public void onFailure(String msg);
    }
}
