/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.unity.fromserver has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.unity.fromserver;

/** Answer of the report-history count query: how many reports the user made for an order. */
public class HistoryCountResult implements java.io.Serializable {
    public int errno;
    public String errmsg;
    public int count;
}
