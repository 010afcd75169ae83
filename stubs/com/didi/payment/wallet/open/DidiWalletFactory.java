/*
 * Stand-in for the wallet SDK's open factory (package com.didi.payment.wallet.open has no
 * first-commit source): hands out the app's wallet entry.
 */
package com.didi.payment.wallet.open;

import com.didi.payment.wallet.china.impl.WalletApiImpl;

public final class DidiWalletFactory {

    private DidiWalletFactory() {
    }

    public static IWalletApi createWalletApi() {
        return new WalletApiImpl();
    }
}
