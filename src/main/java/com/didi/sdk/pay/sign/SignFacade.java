/*
 * Static entry points that start a bank-card, WeChat or Alipay sign from any FragmentActivity.
 * Each creates a fresh SignBankController and calls sign with the channel code, the caller's
 * listId and 2. The plain variants discard the controller. The Controller variants register
 * callbacks before calling sign and return the controller, so the caller can keep it and receive
 * the callbacks.
 */
package com.didi.sdk.pay.sign;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.sign.controller.SignBankController;

@Deprecated
public class SignFacade {

    /**
     * 绑定银行卡
     */
    public static void bindBankCard(FragmentActivity activity, int listId) {
        SignBankController controller = new SignBankController(activity);
        // 136 is the bank-card channel; SignBankActivity treats request code 136 as the return
        // from the bank binding page.
        controller.sign(136, listId, 2);
    }

    /**
     * 开通微信自动扣款
     */
    public static void bindWechatSign(FragmentActivity activity, int listId) {
        SignBankController controller = new SignBankController(activity);
        controller.sign(133, listId, 2);
    }

    /**
     * 开通支付宝自动扣款
     */
    public static void bindAlipaySign(FragmentActivity activity, int listId) {
        SignBankController controller = new SignBankController(activity);
        controller.sign(134, listId, 2);
    }

    /**
     * 绑定银行卡
     */
    public static SignBankController bindBankCardController(FragmentActivity activity, int listId, SignBankController.SigningCallback callback) {
        SignBankController controller = new SignBankController(activity);
        // Callbacks are set before sign so they are in place when the sign flow starts. The bank
        // variant takes no SignCallback.
        controller.setSigningCallback(callback);
        controller.sign(136, listId, 2);
        return controller;
    }

    /**
     * 开通微信自动扣款
     */
    public static SignBankController bindWechatSignController(FragmentActivity activity, int listId, SignBankController.SigningCallback callback,
                                                             SignBankController.SignCallback signCallback) {
        SignBankController controller = new SignBankController(activity);
        controller.setSigningCallback(callback);
        controller.setSignCallback(signCallback);
        controller.sign(133, listId, 2);
        return controller;
    }

    /**
     * 开通支付宝自动扣款
     */
    public static SignBankController bindAlipaySignController(FragmentActivity activity, int listId, SignBankController.SigningCallback callback,
                                                             SignBankController.SignCallback signCallback) {
        SignBankController controller = new SignBankController(activity);
        controller.setSigningCallback(callback);
        controller.setSignCallback(signCallback);
        controller.sign(134, listId, 2);
        return controller;
    }
}
