/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.reportparameter.input has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.reportparameter.input;

/**
 * What changes during a trip (order, route, page, heading); the host overrides the getters it
 * knows, the others answer empty.
 */
public class RealTimeInfo {
    public String getOrderID() {
        return "";
    }

    public String getOrderStatus() {
        return "";
    }

    public String getOrderType() {
        return "";
    }

    public String getRouteID() {
        return "";
    }

    public String getTravelID() {
        return "";
    }

    public String getDirection() {
        return "";
    }

    /** Where the car is (degrees, as text); a report is placed there. */
    public String getLongitude() {
        return "";
    }

    public String getLatitude() {
        return "";
    }

    public String getOrderAddressStart() {
        return "";
    }

    public String getOrderAddressEnd() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getCurrentPageId() {
        return "";
    }

    public String carpoolType() {
        return "";
    }
}
