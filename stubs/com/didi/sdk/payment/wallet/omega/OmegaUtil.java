/*
 * Stand-in for the older pay SDK's wallet tracking names (package com.didi.sdk.payment.wallet.omega
 * has no first-commit source).
 */
package com.didi.sdk.payment.wallet.omega;

public final class OmegaUtil {
    /** The wallet home was shown. */
    public static final String KEY_WALLET = "pas_wallet_sw";

    private OmegaUtil() {
    }
}
