/*
 * Stand-in for the login SDK's device helper. Apps may no longer read the IMEI, so it is empty.
 */
package com.didi.unifylogin.base.utils;

public class LoginDeviceUtil {

    public static String getIMEI() {
        return "";
    }
}
