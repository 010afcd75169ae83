/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.apolloparameter has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.apolloparameter;

/** The report dialog as configured: title, tips, item groups and the more-info entry. */
public class DialogInfo implements java.io.Serializable {
    public String report_dialog_title;
    public String report_success_tips;
    public String report_failed_tips;
    public java.util.LinkedHashMap<String, java.util.LinkedHashSet<ItemShowInfo>> groups = new java.util.LinkedHashMap<>();
    public MoreInfo moreInfo = new MoreInfo();
}
