/*
 * Stand-in for the global pay SDK's pay-method page (package without first-commit files): the
 * page title, the pay methods and the promotions, as the converters fill them.
 */
package com.didi.sdk.global.sign.model.local;

import java.io.Serializable;
import java.util.List;

public class PayMethodPageInfo implements Serializable {
    public String pageTitle;
    public String payMethodTitle;
    public String ruleUrl;
    public List<PayMethodItemInfo> payMethodList;
    public String promotionTitle;
    public List<PayMethodItemInfo> promotionList;
}
