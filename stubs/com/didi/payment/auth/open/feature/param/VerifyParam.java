/*
 * Stand-in for the auth SDK's open API: what a pay verification is for.
 */
package com.didi.payment.auth.open.feature.param;

import java.io.Serializable;

public class VerifyParam implements Serializable {
    public int productLine;
}
