package com.didi.sdk.payment;

import java.io.Serializable;

/**
 * What opening the wallet through the older pay SDK is asked for.
 */
public class DidiWalletData implements Serializable {
    public String token;
    public String appVersion;
    /**
     * These are doubles here, unlike the string coordinates of DidiPayData.GeoInfo.
     */
    public double lat;
    public double lng;
    public int dataType;
    public String openId;
    public String daijiaPid;
    public String daijiaToken;
    public String imei;
    public String suuid;
    public String cityId;
}
