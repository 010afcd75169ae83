/*
 * Holds a QR-code payment parameter and completion callback in static fields read through getters,
 * and declares the callback used to report a result.
 */
package com.didi.didipay.qrcode;

import android.content.Context;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.Map;

public class DidipayQrSDK {

    private static DidipayQrCodeParam mQrCodeParam;

    private static DidipayQrCallBack mQrCallBack;

    public static DidipayQrCodeParam getQrCodeParam() {
        return mQrCodeParam;
    }

    public static DidipayQrCallBack getQrCallBack() {
        return mQrCallBack;
    }

    public static void openQrCodePay(Context fromContext, DidipayQrCodeParam param, DidipayQrCallBack callBack) {
    }

    public interface DidipayQrCallBack {
        /**
         * Receives a result code, a message and a map of extra information.
         */
        void onComplete(DDPSDKCode code, String msg, Map extInfo);
    }
}
