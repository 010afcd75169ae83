package com.didi.sdk.payment.entity;

import java.io.Serializable;

/**
 * A recalculated pay: what is paid now (payVO) and the choices it was computed for (calcVO).
 */
@Deprecated
public class PayCalculateInfo implements Serializable {
    public PayInfo payVO;
    /**
     * calcVO has the type payCalculate takes, so it can be passed back as is.
     */
    public CalculationInfo calcVO;
}
