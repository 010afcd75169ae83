/*
 * Maps numeric error codes to DidipayErrorModel values; several codes share a model, for example
 * 1122 and 1075 both give TRX_AMOUNT_SINGLE_EXCEED.
 */
package com.didi.didipay.pay.model;

public class DidipayErrorCode {

    public static DidipayErrorModel getErrorModel(int errorCode) {
        switch (errorCode) {
            case 1303:
            case 1058:
            case 1302:
                return DidipayErrorModel.ACCT_STATUS_ABNORMAL;
            case 1122:
                return DidipayErrorModel.TRX_AMOUNT_SINGLE_EXCEED;
            case 1123:
                return DidipayErrorModel.TRX_AMOUNT_DAY_EXCEED;
            case 1124:
            case 1077:
                return DidipayErrorModel.TRX_AMOUNT_MONTH_EXCEED;
            case 1075:
                return DidipayErrorModel.TRX_AMOUNT_SINGLE_EXCEED;
            case 1076:
                return DidipayErrorModel.TRX_AMOUNT_DAY_EXCEED;
            // Any code not listed, including 0 or negatives, gets ACCT_STATUS_ABNORMAL, as 1303,
            // 1058 and 1302 do.
            default:
                return DidipayErrorModel.ACCT_STATUS_ABNORMAL;
        }
    }
}
