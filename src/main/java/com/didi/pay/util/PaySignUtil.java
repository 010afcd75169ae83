/*
 * Starts a payment-method sign flow through the DidiSignFactory sign API, for Visa cards, for two
 * fixed channels and for a caller-chosen channel. Each method fills a SignParam and launches
 * signing from the given Activity, ignoring the pull-start event and the resultInfo string.
 * handleSignResult maps each outcome onto the ResultCallback as one of three codes with the
 * message and a null info map.
 */
package com.didi.pay.util;

import android.app.Activity;

import com.didi.pay.method.ResultCallback;
import com.didi.pay.model.VisaSignParam;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.DidiSignFactory;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;

import java.util.Map;

public class PaySignUtil {

    /**
     * param must be non-null. terminalId 7 selects the global add-card parameters, and any other
     * value selects the domestic ones. Both branches fix SignParam.bindType at 4, while the card
     * parameters carry param.bindType, the order id and bid as a string, so bid 260 becomes "260".
     */
    public static void goSignVisa(Activity activity, VisaSignParam param, final ResultCallback callback) {
        if (param.terminalId == 7) {
            SignParam signParam = new SignParam();
            signParam.bindType = 4;
            signParam.channelId = param.channelId;
            DidiGlobalAddCardData.AddCardParam addCardParam = new DidiGlobalAddCardData.AddCardParam();
            addCardParam.bindType = param.bindType;
            addCardParam.orderId = param.oid;
            addCardParam.isSignAfterOrder = true;
            addCardParam.productLine = param.bid + "";
            signParam.globalCreditCardParam = addCardParam;
            DidiSignFactory.createSignApi().sign(activity, signParam, new SignCallback() {
                @Override
                public void onPullStart() {

                }

                @Override
                public void onResult(int payChannel, String msg, String resultInfo) {
                    handleSignResult(payChannel, msg, null, callback);
                }

            });
        } else {
            SignParam signParam = new SignParam();
            signParam.bindType = 4;
            signParam.channelId = param.channelId;
            DidiAddCardData.Param addCardParam = new DidiAddCardData.Param();
            addCardParam.bindType = param.bindType;
            addCardParam.orderId = param.oid;
            addCardParam.isSignAfterOrder = true;
            addCardParam.productLine = param.bid + "";
            signParam.creditCardParam = addCardParam;
            DidiSignFactory.createSignApi().sign(activity, signParam, new SignCallback() {
                @Override
                public void onPullStart() {

                }

                @Override
                public void onResult(int payChannel, String msg, String resultInfo) {
                    handleSignResult(payChannel, msg, null, callback);
                }

            });
        }
    }

    /**
     * Uses the fixed channel 162 with the bind type the caller gives.
     */
    public static void goSignZft(Activity activity, int bindType, final ResultCallback callback) {
        SignParam signParam = new SignParam();
        signParam.bindType = bindType;
        signParam.channelId = 162;
        DidiSignFactory.createSignApi().sign(activity, signParam, new SignCallback() {
            @Override
            public void onPullStart() {

            }

            @Override
            public void onResult(int payChannel, String msg, String resultInfo) {
                handleSignResult(payChannel, msg, null, callback);
            }

        });
    }

    /**
     * Channel and bind type both come from the caller, and nothing else is set on SignParam.
     */
    public static void goSignPayPal(Activity activity, int channelId, int bindType, final ResultCallback callback) {
        SignParam signParam = new SignParam();
        signParam.channelId = channelId;
        signParam.bindType = bindType;
        DidiSignFactory.createSignApi().sign(activity, signParam, new SignCallback() {
            @Override
            public void onPullStart() {

            }

            @Override
            public void onResult(int payChannel, String msg, String resultInfo) {
                handleSignResult(payChannel, msg, null, callback);
            }

        });
    }

    /**
     * Uses the fixed channel 161 with bind type 4 and takes no other input.
     */
    public static void goSignDDCredit(Activity activity, final ResultCallback callback) {
        SignParam signParam = new SignParam();
        signParam.bindType = 4;
        signParam.channelId = 161;
        DidiSignFactory.createSignApi().sign(activity, signParam, new SignCallback() {
            @Override
            public void onPullStart() {

            }

            @Override
            public void onResult(int payChannel, String msg, String resultInfo) {
                handleSignResult(payChannel, msg, null, callback);
            }

        });
    }

    /**
     * Maps the sign API's payChannel onto the caller's code: 0 and 1 become 0, -1 becomes 2, and
     * any other value becomes 1, so payChannel 5 reports 1. A null callback drops the result, and
     * every caller here passes null info.
     */
    private static void handleSignResult(int payChannel, String msg, Map<String, Object> info, ResultCallback callback) {
        if (callback != null) {
            switch (payChannel) {
                case 0:
                case 1:
                    callback.onResult(0, msg, info);
                    break;
                case -1:
                    callback.onResult(2, msg, info);
                    break;
                default:
                    callback.onResult(1, msg, info);
                    break;
            }
        }
    }
}
