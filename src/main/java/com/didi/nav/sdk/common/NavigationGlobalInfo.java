/*
 * Keeps process-wide navigation settings and user details in one eagerly created instance, reached
 * through getInstance or getsInstance, which return the same object. Most setters only store their
 * value. setUserPhoneNumber also pushes the number into NavigationGlobal, and setLogPath hands its
 * path straight to NavigationGlobal without storing it. String fields start empty except cityId,
 * which starts as "0", and traverId, which starts null. The navigation type defaults to NT_OTHERS.
 */
package com.didi.nav.sdk.common;

import android.os.Environment;

import com.didi.navi.outer.navigation.NavigationGlobal;

/**
 * Wrapper NavigationGlobal
 */
public final class NavigationGlobalInfo {

    private static final NavigationGlobalInfo sInstance = new NavigationGlobalInfo();

    private String clientVersion = "";
    private String userPhoneNumber = "";
    private String userTicket = "";
    private String userLoginTicket = "";
    private String userId = "";
    /**
     * Values meant for setNavigationType, which stores any int without checking it against them.
     */
    public static final int NT_PASSENGER_SELF_DRIVING = 1;
    public static final int NT_PASSENGER_BTS_DRIVER = 2;
    public static final int NT_DRIVER_SELF_DRIVING = 3;
    public static final int NT_DRIVER_ORDER = 4;
    public static final int NT_OTHERS = 5;

    private int bizType = 0;

    private int mapType = 0;

    private String cityId = "0";
    private int navigation_type = NT_OTHERS;

    /**
     * Unlike the other strings, stays null until setTraverId is called, so readers must handle
     * null.
     */
    private String traverId;

    /**
     * 行程单号
     */

    public String getTraverId() {
        return traverId;
    }

    public void setTraverId(String traverId) {
        this.traverId = traverId;
    }

    public static NavigationGlobalInfo getsInstance() {
        return sInstance;
    }

    public static NavigationGlobalInfo getInstance() {
        return sInstance;
    }

    /**
     * Private so that sInstance stays the only instance.
     */
    private NavigationGlobalInfo() {

    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;

        // The number is also forwarded to NavigationGlobal, so both hold the same value only when
        // it is set through this method.
        NavigationGlobal.setPhoneNumber(userPhoneNumber);
    }

    public String getUserTicket() {
        return userTicket;
    }

    public void setUserTicket(String userTicket) {
        this.userTicket = userTicket;
    }

    public String getUserLoginTicket() {
        return userLoginTicket;
    }

    public void setUserLoginTicket(String userLoginTicket) {
        this.userLoginTicket = userLoginTicket;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getNavigationType() {
        return navigation_type;
    }

    public void setNavigationType(int type) {
        navigation_type = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mType) {
        mapType = mType;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setLogPath(String path) {
        // A null path falls back to a .WL folder under external storage. The path is not kept in
        // this object, so it has no getter.
        if (path == null) {
            path = Environment.getExternalStorageDirectory().toString() + "/.WL/";
        }
        NavigationGlobal.setLogPath(path);
    }
}
