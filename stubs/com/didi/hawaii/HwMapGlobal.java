/*
 * Stand-in for the map SDK's global host fields (app version, user, phone, token, city) that its
 * requests carry: kept as set.
 */
package com.didi.hawaii;

public final class HwMapGlobal {
    private static volatile String sAppVersion;
    private static volatile String sPhoneNum;
    private static volatile String sToken;
    private static volatile String sUid;
    private static volatile String sUrbo;

    private HwMapGlobal() {
    }

    public static void setAppVersion(String appVersion) {
        sAppVersion = appVersion;
    }

    public static void setPhoneNum(String phoneNum) {
        sPhoneNum = phoneNum;
    }

    public static void setToken(String token) {
        sToken = token;
    }

    public static void setUid(String uid) {
        sUid = uid;
    }

    public static void setUrbo(String urbo) {
        sUrbo = urbo;
    }
}
