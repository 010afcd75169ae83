/*
 * Stand-in for the auth SDK's verify parameters: the host product, its product line, whether cash
 * may be picked and the estimated price.
 */
package com.didi.payment.auth.open.feature.param;

import java.io.Serializable;

public class VerifyParam implements Serializable {
    public ProjectName projectName = ProjectName.DIDI;
    public int productLine;
    public boolean isSupportCash;
    public int estimatePrice;
}
