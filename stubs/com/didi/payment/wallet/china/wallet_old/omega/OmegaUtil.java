/*
 * Stand-in for the wallet SDK's old wallet tracking names (package com.didi.payment.wallet.china.wallet_old.omega
 * has no first-commit source).
 */
package com.didi.payment.wallet.china.wallet_old.omega;

public final class OmegaUtil {
    /** The wallet home was shown. */
    public static final String KEY_WALLET = "pas_wallet_sw";

    private OmegaUtil() {
    }
}
