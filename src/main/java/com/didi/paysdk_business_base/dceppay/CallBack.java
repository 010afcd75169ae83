package com.didi.paysdk_business_base.dceppay;

import java.util.Map;

/**
 * Result of a DCEP payment.
 */
public interface CallBack {

    void onSuccess();

    void onFailed(String msg, Map map);

    void onCancel();
}
