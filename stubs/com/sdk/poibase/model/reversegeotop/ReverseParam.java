/*
 * Stand-in for the POI base SDK's models (package com.sdk.poibase.model.reversegeotop has no first-commit source): written from the app's callers.
 */
package com.sdk.poibase.model.reversegeotop;

import java.io.Serializable;

/** Parameters of a reverse geocoding request. */
public class ReverseParam implements Serializable {
    public int productid;
    public String passengerId;
    public String userId;
    public int passengerType;
    public double reverseLat;
    public double reverseLng;
    public double userLat;
    public double userLng;
    public float accuracy;
    public String provider;
    public String maplevel;
    public String mapType;
    public String strategy;
    public String mapSdkType;
    public String callerId;
    public String extendParam;
    public boolean isPassenger;
    public boolean isFence;
    public boolean isFilterRecom;
    public boolean isHistory;
}
