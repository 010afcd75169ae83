/*
 * Integer codes for the default, driver and passenger app kinds, with no behaviour of their own.
 */
package com.didi.nav.driving.sdk.util;

public class AppType {

    public static final int APP_DEFAULT = 0;
    public static final int APP_DRIVER = 1;
    public static final int APP_PASSENGER = 2;

}
