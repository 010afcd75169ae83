/*
 * Stand-in for the login SDK's text adapter: the host's own logo and titles for the login home
 * page and the verify-code pages (0 or empty means the SDK's own).
 */
package com.didi.unifylogin.api;

import android.content.Context;

public interface LoginTextAdapter {

    int getHomeLogoResId(Context context);

    String getHomeNewUserTitle(Context context);

    String getHomeNewUserSubTitle(Context context);

    String getHomeNewTitle(Context context);

    String getHomeNewSubTitle(Context context);

    String getHomeOldTitle(Context context);

    String getHomeOldSubTitle(Context context);

    String getInputCodeTitle(Context context);

    String getInputNewPhoneTitle(Context context);

    String getInputNewPhoneSubTitle(Context context);

    /** A number the new phone may not be (the host's own), or null. */
    String getInputNewPhoneTel(Context context);
}
