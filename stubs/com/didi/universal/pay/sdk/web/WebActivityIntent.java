/* Stand-in for the universal pay SDK's web page intent: a plain web page opened in the cashier's WebProxyActivity. */
package com.didi.universal.pay.sdk.web;

public class WebActivityIntent extends com.didi.pay.web.WebActivityIntent {
}
