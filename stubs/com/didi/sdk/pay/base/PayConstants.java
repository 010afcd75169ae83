/*
 * Stand-in for the host pay SDK's constants (package com.didi.sdk.pay.base has no first-commit
 * source): written from the app's callers.
 */
package com.didi.sdk.pay.base;

public final class PayConstants {

    /** The key the sign requests hash with the device id into their "cancel" check value. */
    public static final String SIGN_KEY = "pay_sign_key";

    private PayConstants() {
    }
}
