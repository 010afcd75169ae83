/* Stand-in for the wallet's web page intent: a plain web page opened in the cashier's WebProxyActivity. */
package com.didi.payment.wallet.china.web;

import com.didi.pay.web.WebActivityIntent;

public class WalletWebActivityIntent extends WebActivityIntent {
}
