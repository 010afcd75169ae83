/*
 * Persists two wallet display flags in shared preferences through one instance from
 * SingletonHolder: whether the sign list prompt was shown, and whether sensitive info is hidden,
 * the latter kept per logged-in user.
 */
package com.didi.payment.wallet.china.utils;

import android.content.Context;

import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.sdk.util.SingletonHolder;
import com.didi.unifylogin.api.OneLoginFacade;

public class WalletSPHelper {

    private static final String KEY_SIGN_LIST_PROMPT_STATE = "KEY_SIGN_LIST_PROMPT_STATE";

    public static WalletSPHelper getInstance() {
        return SingletonHolder.getInstance(WalletSPHelper.class);
    }

    /**
     * Once set true, the prompt check answers from memory without reading preferences; while false
     * it defers to the stored value.
     */
    private boolean isProMsgShown;

    public boolean isPayListProMsgShown(Context context) {
        if (isProMsgShown) {
            return true;
        }
        return PaySharedPreferencesUtil.getBoolean(context, KEY_SIGN_LIST_PROMPT_STATE, false);
    }

    public void setPayListProMsgShown(Context context,boolean value) {
        isProMsgShown = value;
        PaySharedPreferencesUtil.putBoolean(context, KEY_SIGN_LIST_PROMPT_STATE, value);
    }


    private static final String KEY_WALLET_SENSITIVE_INFO = "KEY_WALLET_SENSITIVE_INFO";

    public boolean isHideSensitiveInfo(Context context) {
        String key = KEY_WALLET_SENSITIVE_INFO;
        // Logged-in users get a key suffixed with their uid, so each account keeps its own
        // setting, while logged-out calls share the plain key.
        if (OneLoginFacade.getStore().isLoginNow()) {
            key = KEY_WALLET_SENSITIVE_INFO+"_"+OneLoginFacade.getStore().getUid();
        }
        return PaySharedPreferencesUtil.getBoolean(context, key, false);
    }

    public void setHideSensitiveInfo(Context context, boolean value) {

        String key = KEY_WALLET_SENSITIVE_INFO;

        if (OneLoginFacade.getStore().isLoginNow()) {
            key = KEY_WALLET_SENSITIVE_INFO+"_"+OneLoginFacade.getStore().getUid();
        }

        PaySharedPreferencesUtil.putBoolean(context, key, value);
    }
}
