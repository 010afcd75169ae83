package com.didi.security.wireless;

import com.didi.unifylogin.api.OneLoginFacade;

/**
 * The signed-in user as the security SDK reports it: phone, user id and ticket from the login
 * SDK's store ("" when nobody is signed in).
 */
public class DAQUtils {

    public static String getUserPhone() {
        return valueOf(OneLoginFacade.getStore().getPhone());
    }

    public static String getUserId() {
        return valueOf(OneLoginFacade.getStore().getUid());
    }

    public static String getTicket() {
        return valueOf(OneLoginFacade.getStore().getToken());
    }

    private static String valueOf(String value) {
        // Callers never get null; a missing value reads as "".
        return value == null ? "" : value;
    }
}
