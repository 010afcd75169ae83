/*
 * Stand-in for the QQ wallet open SDK. No QQ wallet app exists here: a response reaches the app
 * only as an intent with the extras "retCode" and "retMsg" (what the wallet app would send back);
 * an intent without them carries no response.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public final class OpenApiFactory {

    public static final String EXTRA_RET_CODE = "retCode";
    public static final String EXTRA_RET_MSG = "retMsg";

    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || listener == null || !intent.hasExtra(EXTRA_RET_CODE)) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.retCode = intent.getIntExtra(EXTRA_RET_CODE, -9999999);
                String msg = intent.getStringExtra(EXTRA_RET_MSG);
                response.retMsg = msg == null ? "" : msg;
                listener.onOpenResponse(response);
                return true;
            }

            @Override
            public boolean isMobileQQInstalled() {
                return false;
            }

            @Override
            public boolean isMobileQQSupportApi(String api) {
                return false;
            }
        };
    }
}
