/*
 * Holds a single static membership test for integer error numbers.
 */
package com.didi.didipay.pay.constant;

public class DidipayErrorCodeUtils {
    /**
     * 判断错误码是否属于指定的错误码集合
     */
    public static boolean exits(int errorNo) {
        // Only these seven values match; for example, 506 gives false.
        boolean flag = errorNo == 503
                || errorNo == 507
                || errorNo == 504
                || errorNo == 508
                || errorNo == 505
                || errorNo == 509
                || errorNo == 607
                ;
        return flag;
    }

}
