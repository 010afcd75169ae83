/*
 * Stand-in for the IM SDK's host info: the app's context and the signed-in user's id (the host's
 * application and login store; no IM engine is initialised in this build). The notification bar's
 * switch comes with the IM configuration, which no one loads here (the SDK's config loader is
 * absent): it stays off.
 */
package com.didi.beatles.im;

import android.content.Context;

import com.didi.unifylogin.api.OneLoginFacade;
import com.garmetro.charge.application.ChargeApplication;

public class IMContextInfoHelper {

    public static Context getContext() {
        return ChargeApplication.getAppContext();
    }

    public static String getUid() {
        return OneLoginFacade.getStore().getUid();
    }

    public static boolean openNotifyBar() {
        return false;
    }
}
