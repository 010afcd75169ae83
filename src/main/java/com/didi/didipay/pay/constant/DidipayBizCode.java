/*
 * Static int codes: one request code and three result codes, two of which share the comment about
 * insufficient balance.
 */
package com.didi.didipay.pay.constant;

/**
 * DDSDK返回的code
 */
public class DidipayBizCode {

    public static final int REQUEST_CODE_BINGCARD_AND_PAY = 0x1103;

    // 余额不足原因跳转到添卡页面
    public static final int RESULT_CODE_GO_TO_CARD_LIST = 0x3004;

    /**
     * 余额不足
     */
    public static final int RESULT_CODE_MONEY_NOT_ENOUGH = 0x3003;

    /**
     * 余额不足
     */
    public static final int RESULT_CODE_MONEY_NOT_ENOUGH_NO_DETAIL = 0x3005;

}
