/*
 * Stand-in for the ride pay dialogs' Alipay result (package com.didi.sdk.pay.cashier.model has no first-commit source): the pay task's result string split into its fields.
 */
package com.didi.sdk.pay.cashier.model;

import android.text.TextUtils;

public class PayResult {
    public String resultStatus;
    public String result;
    public String memo;

    /** Reads "resultStatus={9000};memo={...};result={...}". */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = part.substring(eq + 1);
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            switch (part.substring(0, eq)) {
                case "resultStatus":
                    resultStatus = value;
                    break;
                case "memo":
                    memo = value;
                    break;
                case "result":
                    result = value;
                    break;
                default:
                    break;
            }
        }
    }
}
