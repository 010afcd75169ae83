/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.reportparameter.input has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.reportparameter.input;

/** The traffic event a report refers to. */
public class TrafficInfo implements java.io.Serializable {
    public String MessageId;
    public String entrance_id;
}
