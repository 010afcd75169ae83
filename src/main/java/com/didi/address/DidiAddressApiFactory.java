package com.didi.address;

import android.content.Context;

/**
 * Makes the address pages' API (search, favourites), set up for the given context.
 */
public class DidiAddressApiFactory {

    public static IDidiAddressApi createDidiAddress(Context context) {
        IDidiAddressApi api = new DidiAddressApiImpl();
        api.initialView(context);
        return api;
    }

    /** The same, with the pages drawn in the given theme (background, enter/exit animations). */
    public static IDidiAddressApi createDidiAddress(Context context, DidiAddressTheme theme) {
        IDidiAddressApi api = new DidiAddressApiImpl(theme);
        api.initialView(context);
        return api;
    }
}
