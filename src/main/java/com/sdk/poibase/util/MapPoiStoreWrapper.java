/*
 * Returns the shared PoiStore, built on the application context. Before the first return it makes
 * sure, once, that PoiStore.ID is among the business IDs that ConstantHolder reports.
 */
package com.sdk.poibase.util;

import android.content.Context;

import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.sdk.poibase.store.PoiStore;

import java.util.ArrayList;
import java.util.Collections;

/**
 * poistore封装
 */
public class MapPoiStoreWrapper {

    /**
     * Set after the first pass whether or not a listener was replaced, so later calls go straight
     * to the store.
     */
    private static boolean isChecked = false;

    //确保在拿到constant之后，获取store
    public static PoiStore getPoiStore(Context context) {
        if (!isChecked) {
            ConstantListener constantListener = ConstantHolder.getInstance().getConstantListener();
            ArrayList<String> list = new ArrayList<>();
            if (constantListener != null) {
                String[] ids = ConstantHolder.getInstance().getConstantListener().getBusinessIds();
                Collections.addAll(list, ids);
            }
            // When the ID is missing, the current IDs plus PoiStore.ID are wrapped in a new
            // listener that replaces the old one. The new listener returns this copied list, so
            // IDs the old listener might report later are not seen. With no prior listener, the
            // list holds only PoiStore.ID.
            if (!list.contains(PoiStore.ID)) {
                list.add(PoiStore.ID);
                ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                    @Override
                    public String[] getBusinessIds() {
                        return list.toArray(new String[list.size()]);
                    }
                });
            }
            isChecked = true;
        }
        return PoiStore.getInstance(context.getApplicationContext());
    }

}
