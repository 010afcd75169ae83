package com.didi.payment.paymethod.sign.channel;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;

import java.util.Map;

/**
 * A channel signed from a parameter map ("context", "bindType", "email"), without a host
 * fragment (PayPay 182, PayPal 183).
 */
public interface ISimpleSignChannel {

    /**
     * "context" is a Context or a Fragment. Without one, nothing happens and the callback is not
     * called.
     */
    void sign(Map<String, Object> params, SignCallback callback);

    void cancelSign(Map<String, Object> params, Callback callback);

    void querySignStatus(Map<String, Object> params, Callback callback);
}
