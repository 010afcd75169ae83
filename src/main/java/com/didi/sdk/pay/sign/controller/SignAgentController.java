/*
 * Holds one shared instance with the current sign-status data and one registered Alipay result
 * callback, so other code can read and replace them without passing them around. The yes-or-no
 * queries below all read whatever payAgentData holds at the moment of the call.
 */
package com.didi.sdk.pay.sign.controller;

import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.util.TextUtil;

/**
 * 一卡通 和 一键支付功能的业务管理类.
 *
 */
@Deprecated
public class SignAgentController {

    private static SignAgentController instance = new SignAgentController();

    private SignAgentController() {
    }

    public static SignAgentController getInstance() {
        if (instance == null) {
            instance = new SignAgentController();
        }
        return instance;
    }



    private AlipayCallback mAlipayCallback;

    public SignStatus payAgentData = new SignStatus();

    public void initData() {
        payAgentData = new SignStatus();
    }

    public void updatePaytypeAgentData(SignStatus data) {
        payAgentData = data;
    }

    public void resetPaytypeAgentData() {
        payAgentData = null;
    }

    /**
     * Free pay counts as open when defaultChannel is neither empty nor "0".
     */
    public boolean isOpenFreePay() {
        return !TextUtil.isEmpty(payAgentData.defaultChannel) && !"0".equals(payAgentData.defaultChannel);
    }

    public boolean isFreePayAvaliable() {
        if (payAgentData.signInfoArrayList != null && payAgentData.signInfoArrayList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs at least two sign entries: with exactly one, isFreePayAvaliable is true but this is
     * false.
     */
    public boolean isShowOptionalPaytype() {
        if (payAgentData.signInfoArrayList != null && payAgentData.signInfoArrayList.size() > 1) {
            return true;
        }
        return false;
    }

    /**
     * Only one callback is held, so a new registration replaces the previous one.
     */
    public void registerAlipayCallback(AlipayCallback callback) {
        mAlipayCallback = callback;
    }

    public AlipayCallback getAlipayCallback() {
        return mAlipayCallback;
    }

    public interface AlipayCallback {

        void onSuccess(String resultInfo);
    }

}
