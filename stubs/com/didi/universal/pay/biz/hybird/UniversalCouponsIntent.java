/* Stand-in for the universal pay coupons web page intent: a plain web page opened in the cashier's WebProxyActivity. */
package com.didi.universal.pay.biz.hybird;

import com.didi.universal.pay.sdk.web.WebActivityIntent;

public class UniversalCouponsIntent extends WebActivityIntent {
}
