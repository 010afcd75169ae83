package com.sdk.poibase;

import android.content.Context;

/** What the host app tells the address pages about its user, and how it signs one in. */
public interface AddressManagerCallback {
    boolean isLogined();

    /**
     * The host decides how to sign the user in. The position and package name are passed through
     * to it.
     */
    void toLogin(Context context, double lat, double lng, String packageName);
}
