/*
 * Stand-in for the universal-pay core's channel result event (its package has no first-commit
 * files): the channel id and one of the result codes the pay methods post.
 */
package com.didi.universal.pay.sdk.model;

public class ThirdPayResult {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = 1;
    public static final int PAY_CANCEL = 2;
    public static final int PAY_UNKNOW = 3;
    public static final int NOT_SUPPORT = 4;

    public final int channelId;
    public final int result;

    public ThirdPayResult(int channelId, int result) {
        this.channelId = channelId;
        this.result = result;
    }
}
