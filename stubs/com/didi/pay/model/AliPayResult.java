/*
 * Stand-in for the pay SDK's channel and result models (package com.didi.pay.model has no first-commit source): written from the app's callers.
 */
package com.didi.pay.model;

import android.text.TextUtils;

/**
 * Alipay's raw answer "resultStatus={9000};memo={...};result={...}" split into its three parts.
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result=")) {
                result = value(part, "result");
            } else if (part.startsWith("memo=")) {
                memo = value(part, "memo");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        int start = part.indexOf(prefix);
        int end = part.lastIndexOf('}');
        return start < 0 || end < start + prefix.length() ? "" : part.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
