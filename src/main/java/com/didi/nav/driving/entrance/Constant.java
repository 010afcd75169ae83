/*
 * Shared constants for the driving entrance: business and tracking types (both 30022), caller and
 * requester identifiers, security keys and a navigation business id.
 */
package com.didi.nav.driving.entrance;

public class Constant {

    public static final int BIZ_TYPE = 30022;
    public static final int BIZ_TYPE_TRACK = 30022;
    public static final String BUSINESS_ID = "driving";
    public static final String CALLER_ID = "dolphin";
    public static final String REQUESTER_TYPE = "2";


    public static final String SECURITY_APP_KEY = "YOUR_SECURITY_APP_KEY";
    public static final String SECURITY_APP_SEC = "YOUR_SECURITY_APP_SECRET";
    public static final String ACC_KEY = "YOUR_ACC_KEY";

    public static final int NAV_BIZ_ID = 192;

}
