package com.didi.sdk.app;

import com.didi.sdk.home.model.BizInfo;

/** A part that carries the business it belongs to. */
public interface IBizInfo {

    /**
     * Setter and getter pair for the business this part carries.
     */
    void setBizInfo(BizInfo bizInfo);

    BizInfo getBizInfo();
}
