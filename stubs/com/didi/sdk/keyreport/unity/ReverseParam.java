/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.unity has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.unity;

import java.io.Serializable;

/** Reverse geocoding query for the place of a report. */
public class ReverseParam implements Serializable {
    public int productid;
    public int isPassenger;
    public int mapType;
    public String mapSdkType;
    public double reverseLat;
    public double reverseLng;
    public double userLat;
    public double userLng;
    public boolean isHistory;
    public boolean isFilterRecom;
    public boolean isFence;
    public String passengerId;
    public String strategy;
    public String maplevel;
}
