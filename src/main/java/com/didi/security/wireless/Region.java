/*
 * Sends the user's phone, id and ticket from DAQUtils to the native layer; both init methods are
 * empty.
 */
package com.didi.security.wireless;

import android.content.Context;

public class Region {

    public static void initOne(Context context) {

    }

    public static void initTwo(Context context) {

    }

    public static void updateInfo() {
        String phone = "";
        String uid = "";
        String token = "";
        try {
            phone = DAQUtils.getUserPhone();
            uid = DAQUtils.getUserId();
            // If a getter throws, the values that follow it stay empty strings, and the native
            // update still runs.
            token = DAQUtils.getTicket();
        } catch (Exception e) {

        }
        try {
            SecurityLib.nativeUpdate(uid, phone, token, null);
        } catch (Throwable e) {

        }
    }
}
