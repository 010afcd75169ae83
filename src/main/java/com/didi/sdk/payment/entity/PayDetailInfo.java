package com.didi.sdk.payment.entity;

import java.io.Serializable;

/**
 * One line of a pay's fee breakdown.
 */
public class PayDetailInfo implements Serializable {
}
