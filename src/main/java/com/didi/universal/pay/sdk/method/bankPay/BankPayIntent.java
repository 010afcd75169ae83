package com.didi.universal.pay.sdk.method.bankPay;

import com.didi.universal.pay.sdk.web.WebActivityIntent;

/** The bank pay web page (registered by SPI): a web page opened in the cashier's WebProxyActivity. */
public class BankPayIntent extends WebActivityIntent {
}
