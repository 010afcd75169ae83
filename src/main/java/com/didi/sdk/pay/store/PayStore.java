/*
 * A process-wide store, obtained through SingletonHolder, for the WeChat and QQ pay identifiers
 * and for whether the pay-list prompt has been shown. The identifiers live in memory, and the
 * Context overloads also persist them through BaseStore's putAndSave. The prompt flag is written
 * to PaymentSharedPreferencesUtil and read back from it.
 */
package com.didi.sdk.pay.store;

import android.content.Context;

import com.didi.sdk.pay.util.PaymentSharedPreferencesUtil;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.util.SingletonHolder;

@Deprecated
public class PayStore extends BaseStore {

    private static final String KEY_SIGN_LIST_PROMPT_STATE = "KEY_SIGN_LIST_PROMPT_STATE";
    public static final String KEY_WX_PAY_OPEN_ID = "WX_PAY_OPEN_ID";
    public static final String KEY_QQ_PAY_OPEN_ID = "QQ_PAY_OPEN_ID";

    private String wxPayOpenId = "";
    private String qqPayCode = "";
    private boolean isProMsgShown;

    private PayStore() {
        super("framework-PayStore");
    }

    public static PayStore getInstance() {
        return SingletonHolder.getInstance(PayStore.class);
    }

    /**
     * Clears both identifiers in memory and under their keys; the prompt flag is left as it is.
     */
    public void reset() {
        wxPayOpenId = "";
        qqPayCode = "";
        clearAll(KEY_WX_PAY_OPEN_ID);
        clearAll(KEY_QQ_PAY_OPEN_ID);
    }

    public void setWxPayOpenId(Context context, String openId) {
        wxPayOpenId = openId;
        putAndSave(context, KEY_WX_PAY_OPEN_ID, openId);
    }

    /**
     * This overload updates memory only and saves nothing. The getters likewise read only the
     * in-memory value.
     */
    public void setWxPayOpenId(String openId) {
        wxPayOpenId = openId;
    }

    public String getWxPayOpenId() {
        return wxPayOpenId;
    }

    public void setQQPayCode(Context context, String code) {
        qqPayCode = code;
        putAndSave(context, KEY_QQ_PAY_OPEN_ID, code);
    }

    public void setQQPayCode(String code) {
        qqPayCode = code;
    }

    public String getQQPayCode() {
        return qqPayCode;
    }

    public boolean isPayListProMsgShown(Context context) {
        // A true flag in memory answers without touching preferences. Otherwise the stored value
        // is read, and it defaults to false when it was never written.
        if (isProMsgShown) {
            return true;
        }
        return PaymentSharedPreferencesUtil.getBoolean(context,
                KEY_SIGN_LIST_PROMPT_STATE, false);
    }

    public void setPayListProMsgShown(Context context, boolean isProMsgShown) {
        this.isProMsgShown = isProMsgShown;
        PaymentSharedPreferencesUtil.putBoolean(context, KEY_SIGN_LIST_PROMPT_STATE,
                isProMsgShown);
    }
}
