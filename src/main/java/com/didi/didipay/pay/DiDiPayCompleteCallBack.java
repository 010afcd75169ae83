package com.didi.didipay.pay;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.Map;

/** Result of an in-house pay SDK page (password, sign, bind card, biometric, common page). */
public interface DiDiPayCompleteCallBack {

    /**
     * DiDiPaySDK forwards page results only here. The default onCallBack ignores its arguments.
     */
    void onComplete(DDPSDKCode code, String message, Map map);

    /** The result, for callbacks that take it under this name (the face check's). */
    default void onCallBack(DDPSDKCode code, String message, Map<String, Object> params) {
    }
}
