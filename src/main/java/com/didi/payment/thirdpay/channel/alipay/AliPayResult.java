/*
 * Turns the Alipay SDK result string into an errCode and errStr. The string is split on ';' into
 * key={value} parts. resultStatus is mapped to CODE_OK, CODE_CANCEL or CODE_FAILURE, and any other
 * or missing status leaves CODE_UNKNOWN. The no-argument constructor keeps the defaults so
 * AliPayImpl can fill in the fields itself.
 */
package com.didi.payment.thirdpay.channel.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回结果
 */

public class AliPayResult {
    public static final int CODE_OK = 0;
    public static final int CODE_CANCEL = -1;
    public static final int CODE_FAILURE = -2;
    public static final int CODE_UNKNOWN = -9999999;

    private static final String CODE_STR_SUCCESS = "9000"; //订单支付成功
    private static final String CODE_STR_UNKNOWN_1 = "8000"; //正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
    private static final String CODE_STR_FAILURE = "4000"; //订单支付失败
    private static final String CODE_STR_CANCEL = "6001"; //用户中途取消
    private static final String CODE_STR_NETERROR = "6002"; //网络连接出错
    private static final String CODE_STR_UNKNOWN_2 = "6004"; //支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态

    private String resultStatus;
    private String memo;

    /**
     * errCode stays CODE_UNKNOWN for empty input or an unmapped status such as 8000 or 6004.
     */
    public int errCode = CODE_UNKNOWN;
    public String errStr = "";

    private String result;

    public AliPayResult() {

    }

    public AliPayResult(String resultStr) {
        if (TextUtils.isEmpty(resultStr)) {
            return;
        }

        String[] resultParams = resultStr.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }

            if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            }

            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }

        // For example, "resultStatus={9000};memo={}" gives CODE_OK with an empty errStr.
        if (TextUtils.equals(resultStatus, CODE_STR_SUCCESS)) {
            errCode = CODE_OK;
        } else if (TextUtils.equals(resultStatus, CODE_STR_CANCEL)) {
            errCode = CODE_CANCEL;
        } else if (TextUtils.equals(resultStatus, CODE_STR_FAILURE) || TextUtils.equals(resultStatus, CODE_STR_NETERROR)) {
            errCode = CODE_FAILURE;
        }

        // errStr takes memo as is. If no memo part was found, this is null, which replaces the
        // empty default.
        errStr = memo;
    }

    /**
     * Returns the text between "key={" and the last "}" of the part; for example, "memo={done}"
     * with key memo gives "done".
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }
}
