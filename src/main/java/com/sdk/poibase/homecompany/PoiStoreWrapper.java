/*
 * Makes sure the business id list held by ConstantHolder includes DIR before returning the
 * AddressPoiStore for a context.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;

import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.sdk.poibase.store.AddressPoiStore;

import java.util.ArrayList;
import java.util.Collections;

public class PoiStoreWrapper {

    private final static String DIR = "didimap_address";
    
    public static AddressPoiStore getInstance(Context context) {
        ConstantListener constantListener = ConstantHolder.getInstance().getConstantListener();
        ArrayList<String> list = new ArrayList<String>();
        if (constantListener != null) {
            Collections.addAll(list, ConstantHolder.getInstance().getConstantListener().getBusinessIds());
        }
        // If DIR is missing, a new listener replaces the old one and returns the old ids plus DIR;
        // with no prior listener, that list is just DIR. Later calls find DIR already present and
        // leave the listener as it is.
        if (!list.contains(DIR)) {
            list.add(DIR);
            ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                @Override
                public String[] getBusinessIds() {
                    return list.toArray(new String[list.size()]);
                }
            });
        }

        return AddressPoiStore.getInstance(context);
    }
}
