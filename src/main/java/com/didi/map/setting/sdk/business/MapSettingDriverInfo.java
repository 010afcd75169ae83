/*
 * Holds the identity and session fields of one driver, filled in a single setDriverInfo call and
 * read back through getters.
 */
package com.didi.map.setting.sdk.business;

import android.text.TextUtils;

public class MapSettingDriverInfo {
    private String driverID;
    private int bizType;
    private String phone;
    private String token;
    private int businessID;
    private String appVersion;

    public void setDriverInfo(String driverID, int bizType, String phone, String token, int businessID, String appVersion) {
        this.driverID = driverID;
        this.bizType = bizType;
        this.phone = phone;
        this.token = token;
        this.businessID = businessID;
        this.appVersion = appVersion;
    }

    public String getDriverID() {
        return driverID;
    }

    public int getBizType() {
        return bizType;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public int getBusinessID() {
        return businessID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Leaves out phone and token, so logging this object does not print them.
     */
    @Override
    public String toString() {
        return "MapSettingDriverInfo{" +
                "driverID='" + driverID + '\'' +
                ", bizType=" + bizType +
                ", businessID=" + businessID +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }

    /**
     * Counts as default when driverID is empty; for bizType 30023 an empty token also makes it
     * default. SettingModel sends no request for default info.
     */
    public boolean isDefaultInfo() {
        if(bizType == 30023) {
            return TextUtils.isEmpty(driverID) || TextUtils.isEmpty(token);
        } else {
            return TextUtils.isEmpty(driverID);
        }
    }
}
