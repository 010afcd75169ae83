/*
 * Stand-in for the in-house pay SDK's face verification facade (package com.didi.didipay has no
 * first-commit source): the callback contracts its pay pages hand to DidipayFaceUtil.
 */
package com.didi.didipay;

import android.content.Context;

import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.util.DidipayFaceUtil;

import java.util.Map;

public class DidipayFaceSDK {

    /** Verifies the user's identity as the pay server asks (apply, face check, notify). */
    public static void startFaceAuth2(Context context, DDPSDKFaceParams params, DiDiPayCompleteCallBack callBack) {
        DidipayFaceUtil.goToFaceAuth(context, params, callBack);
    }

    public interface IFaceCallback {
        void onSuccess();

        void onFail(int code, String message);
    }

    /** A face callback that also gets the verification's result (its session_id). */
    public interface IFaceCallback2 extends IFaceCallback {
        void onSuccessWithResult(Map<String, String> result);
    }
}
