/*
 * Stand-in for the card SDK's global add-card parameters (package without first-commit files):
 * what a global card binding is asked for, as the add-card page and its presenter read it.
 */
package com.didi.payment.creditcard.global.model;

import java.io.Serializable;

public class SignCardParam implements Serializable {
    public int bindType;
    public String orderId;
    public String productLine;
    public boolean isSignAfterOrder;
    public boolean isSupportOcr;
    public String noticeMsg;
    /** Apollo toggles of the card bins and of the refused (black-listed) bins. */
    public String apolloName;
    public String blackCardApolloName;
}
