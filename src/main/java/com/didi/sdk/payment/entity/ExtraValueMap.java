package com.didi.sdk.payment.entity;

import java.io.Serializable;

/**
 * What the server keeps with a pay for a coupon of a pay made for another rider; the page only
 * carries it.
 */
@Deprecated
public class ExtraValueMap implements Serializable {
}
