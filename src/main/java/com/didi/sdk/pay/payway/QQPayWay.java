/*
 * Wraps the QQ open-payment API: getOpenApi builds an IOpenApi from a context and the fixed app
 * id, and checkQQPaySupport returns true only if mobile QQ is installed and supports the "pay"
 * API.
 */
package com.didi.sdk.pay.payway;

import android.content.Context;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

@Deprecated
public class QQPayWay {
    private static final String sQQPayAppId = "YOUR_QQ_PAY_APP_ID";

    public static IOpenApi getOpenApi(Context context) {
        return OpenApiFactory.getInstance(context, sQQPayAppId);
    }

    public static boolean checkQQPaySupport(Context context) {
        IOpenApi api = QQPayWay.getOpenApi(context);
        boolean isMobileQQInstalled = api.isMobileQQInstalled();
        boolean isSupport = api.isMobileQQSupportApi("pay");
        return isMobileQQInstalled && isSupport;
    }
}
