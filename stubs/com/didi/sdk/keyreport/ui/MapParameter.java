/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.ui has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.ui;

import java.io.Serializable;

/** Where a report is made: coordinates (as text), address, and the product and user type. */
public class MapParameter implements Serializable {
    public String longitude;
    public String latitude;
    public String address;
    public String addressAmend;
    public String poiid;
    public String productid;
    public String usertype;

    public MapParameter(String longitude, String latitude, String address, String productid) {
        this(longitude, latitude, address, productid, null);
    }

    public MapParameter(String longitude, String latitude, String address, String productid, String usertype) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.productid = productid;
        this.usertype = usertype;
    }
}
