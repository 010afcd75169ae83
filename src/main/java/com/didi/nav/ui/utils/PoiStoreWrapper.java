/*
 * Ensures the fixed brand id is registered in the shared business-id listener before handing out
 * the PoiStore singleton. The check runs once per process: the static flag short-circuits every
 * later call. Passenger apps skip registration. Other app types get the current id list copied and
 * the brand appended if it is absent.
 */
package com.didi.nav.ui.utils;

import android.content.Context;

import com.didi.nav.driving.sdk.base.spi.AppType;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.sdk.poibase.store.PoiStore;

import java.util.ArrayList;
import java.util.Collections;

public class PoiStoreWrapper {

    /**
     * Set after the first successful pass, so the provider lookup and any listener swap happen at
     * most once per process.
     */
    private static boolean isChecked;

    public static PoiStore getPoiStore(Context context) {
        if (isChecked) {
            return PoiStore.getInstance(context);
        }

        final AppType appType = SelfDrivingProvider.getBaseProvider().getAppType();
        if (appType == AppType.PASSENGER) {
            isChecked = true;

            return PoiStore.getInstance(context);
        }

        // For non-passenger apps, make sure "didimap" is among the registered business ids
        ConstantListener constantListener = ConstantHolder.getInstance().getConstantListener();
        // The anonymous listener below captures this list, so the ids it reports stay fixed once
        // it is installed.
        ArrayList<String> list = new ArrayList<>();
        if (constantListener != null) {
            Collections.addAll(list, ConstantHolder.getInstance().getConstantListener().getBusinessIds());
        }

        String brand = "didimap";
        if (!list.contains(brand)) {
            list.add(brand);
            // Replaces the old listener with one that reports the old ids plus the brand. For
            // example, an old list {"a","b"} becomes {"a","b","didimap"}. If the brand was already
            // present, the old listener is kept.
            ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                @Override
                public String[] getBusinessIds() {
                    return list.toArray(new String[list.size()]);
                }
            });
        }

        isChecked = true;
        return PoiStore.getInstance(context);
    }
}
