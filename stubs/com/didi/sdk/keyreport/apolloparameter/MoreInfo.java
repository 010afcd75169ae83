/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.apolloparameter has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.apolloparameter;

/** The "more info" entry of the report dialog. */
public class MoreInfo implements java.io.Serializable {
    public Detail detail = new Detail();

    /** Text of the more-info button. */
    public class Detail implements java.io.Serializable {
        public String title;
        public String tips;
        public String description;
        public String button_desc;
    }
}
