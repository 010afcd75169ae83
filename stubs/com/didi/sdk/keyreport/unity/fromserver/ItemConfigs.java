/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.unity.fromserver has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.unity.fromserver;

/** Answer of the report-items config query: the config JSON and when it last changed. */
public class ItemConfigs implements java.io.Serializable {
    public int errno;
    public String errmsg;
    public String data;
    public String lastmodify;
}
