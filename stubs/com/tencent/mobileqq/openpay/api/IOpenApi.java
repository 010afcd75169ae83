/*
 * Stand-in for the QQ wallet open SDK: reads the wallet app's answer from the returning intent.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

public interface IOpenApi {

    /** Returns true when the intent carried a wallet response, which is handed to the listener. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);

    /** No QQ app is installed here. */
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);
}
