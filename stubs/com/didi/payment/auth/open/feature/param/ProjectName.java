/*
 * Stand-in for the auth SDK's host products.
 */
package com.didi.payment.auth.open.feature.param;

public enum ProjectName {
    DIDI,
    SODA,
    BLORD,
    DIENTERPRISE,
    LOVEOLD
}
