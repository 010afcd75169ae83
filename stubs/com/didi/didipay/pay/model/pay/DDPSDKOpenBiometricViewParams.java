/*
 * Stand-in for the in-house pay SDK's page parameter models (package com.didi.didipay.pay.model.pay has no first-commit source): written from the app's callers.
 */
package com.didi.didipay.pay.model.pay;

/** Parameters of the biometric pay view; the SDK keeps the caller's callback under callbackHashCode. */
public class DDPSDKOpenBiometricViewParams extends AbsParams {
    public String token;
    public int callbackHashCode;
}
