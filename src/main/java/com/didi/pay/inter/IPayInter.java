/*
 * Callbacks reporting when a payment by a given method starts and how it ended.
 */
package com.didi.pay.inter;

public interface IPayInter {

    enum PAYMETHOD {
        WX, WXZFF
    }

    enum PAYRESULT {
        SUCC, FAIL, CANCEL, UNSUPPORT
    }

    void onStartPay(PAYMETHOD type);

    void onFinish(PAYMETHOD type, PAYRESULT result);
}
