/*
 * Persists home, company and standalone address POIs, plus per-passenger sync metadata, in a
 * shared key-value store, keeping each POI as its whole Gson JSON. Every per-passenger key is a
 * fixed prefix joined to the passenger id, so data for different passengers never collides. Every
 * method does nothing, or returns 0, false or null, when the context is null or the id is empty.
 * The store comes from PoiStoreWrapper once and is then cached in a static field that all methods
 * share. Standalone POIs use keys built from the POI id and the current time; saveRpcPoi returns
 * that key for later lookup and removal.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.store.AddressPoiStore;

public class AddressStore {

    /**
     * Prefix of keys for standalone POIs; generateRpcKey appends the POI id and a millisecond
     * timestamp to it.
     */
    private static final String RPC_POI_KEY = "poi_key_";
    /**
     * Key prefix for the per-passenger data version; the stored value is the int updateTime, read
     * back as 0 when absent.
     */
    private static final String HOME_AND_COMPANY_DATA_VERSION_KEY =
            "home_and_company_update_time_key_";
    private static final String HOME_POI_DATA_KEY = "home_poi_data_key_";
    private static final String COMPANY_POI_DATA_KEY = "company_poi_data_key_";
    private static final String HOME_AND_COMPANY_IS_LOADED_KEY = "home_and_company_is_loaded_key_";

    /**
     * Cached after the first lookup so later calls skip PoiStoreWrapper; every method of this
     * class reads it through getInstance.
     */
    private static AddressPoiStore poiStore;

    /**
     * 获取address的POI数据
     */
    private static AddressPoiStore getInstance(Context context) {
        if (poiStore == null) {
            poiStore = PoiStoreWrapper.getInstance(context);
        }
        return poiStore;
    }

    public static void saveUpdateTime(Context context, String passengerId, int updateTime) {
        if (context != null && !TextUtils.isEmpty(passengerId)) {
            AddressPoiStore store = getInstance(context);
            // The key is the prefix plus the id, e.g. passenger "42" gives
            // "home_and_company_update_time_key_42".
            store.putAndSave(HOME_AND_COMPANY_DATA_VERSION_KEY + passengerId, updateTime);
        }
    }

    public static int getUpdateTime(Context context, String passengerId) {
        if (context != null && !TextUtils.isEmpty(passengerId)) {
            AddressPoiStore store = getInstance(context);
            // 0 is also what a null context or empty id returns, so callers cannot tell these
            // cases apart from a stored version of 0.
            return store.getInt(HOME_AND_COMPANY_DATA_VERSION_KEY + passengerId, 0);
        }
        return 0;
    }

    public static void removeUpdateTime(Context context, String passengerId) {
        if (context != null && !TextUtils.isEmpty(passengerId)) {
            AddressPoiStore store = getInstance(context);
            store.remove(HOME_AND_COMPANY_DATA_VERSION_KEY + passengerId);
        }
    }

    /**
     * 保存家的地址
     */
    public static void saveHome(Context context, String passengerId, RpcPoi rpcPoi) {
        if (context != null && !TextUtils.isEmpty(passengerId)) {
            AddressPoiStore store = getInstance(context);
            // A POI without base_info is treated like no POI: an empty string is written rather
            // than the key being removed, and getHome reads that back as null.
            if (rpcPoi != null && rpcPoi.base_info != null) {
                Gson gson = new Gson();
                String imItemStr = gson.toJson(rpcPoi);
                store.putAndSave(HOME_POI_DATA_KEY + passengerId, imItemStr);
            } else {
                store.putAndSave(HOME_POI_DATA_KEY + passengerId, "");
            }
        }
    }

    public static RpcPoi getHome(Context context, String passengerId) {
        RpcPoi rpcPoi = null;
        if (context != null && !TextUtils.isEmpty(passengerId)) {
            AddressPoiStore store = getInstance(context);
            String imItem = store.getString(HOME_POI_DATA_KEY + passengerId, "");
            // Empty covers both a never-saved key (default "") and a home cleared by saveHome with
            // no usable POI.
            if (TextUtils.isEmpty(imItem)) {
                return null;
            }
            Gson gson = new Gson();
            try {
                rpcPoi = gson.fromJson(imItem, RpcPoi.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return rpcPoi;
    }

    public static void removeHome(Context context, String passengerId) {
        if (context != null && !TextUtils.isEmpty(passengerId)) {
            AddressPoiStore store = getInstance(context);
            store.remove(HOME_POI_DATA_KEY + passengerId);
        }
    }

    public static void saveCompany(Context context, String passengerId, RpcPoi rpcPoi) {
        if (context != null && !TextUtils.isEmpty(passengerId)) {
            AddressPoiStore store = getInstance(context);
            // Same rule as saveHome: a missing POI or base_info writes an empty string, which
            // getCompany returns as null.
            if (rpcPoi != null && rpcPoi.base_info != null) {
                Gson gson = new Gson();
                String imItemStr = gson.toJson(rpcPoi);
                store.putAndSave(COMPANY_POI_DATA_KEY + passengerId, imItemStr);
            } else {
                store.putAndSave(COMPANY_POI_DATA_KEY + passengerId, "");
            }
        }
    }

    public static RpcPoi getCompany(Context context, String passengerId) {
        RpcPoi rpcPoi = null;
        if (context != null && !TextUtils.isEmpty(passengerId)) {
            AddressPoiStore store = getInstance(context);
            String imItem = store.getString(COMPANY_POI_DATA_KEY + passengerId, "");
            if (TextUtils.isEmpty(imItem)) {
                return null;
            }
            Gson gson = new Gson();
            try {
                rpcPoi = gson.fromJson(imItem, RpcPoi.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return rpcPoi;
    }

    public static void removeCompany(Context context, String passengerId) {
        if (context != null && !TextUtils.isEmpty(passengerId)) {
            AddressPoiStore store = getInstance(context);
            store.remove(COMPANY_POI_DATA_KEY + passengerId);
        }
    }

    public static void saveIsLoadedData(Context context, String passengerId, boolean isLoaded) {
        if (context != null && !TextUtils.isEmpty(passengerId)) {
            AddressPoiStore store = getInstance(context);
            // Records whether home and company data were loaded for this passenger;
            // getIsLoadedData reads it back as false when absent.
            store.putAndSave(HOME_AND_COMPANY_IS_LOADED_KEY + passengerId, isLoaded);
        }
    }

    public static boolean getIsLoadedData(Context context, String passengerId) {
        if (context != null && !TextUtils.isEmpty(passengerId)) {
            AddressPoiStore store = getInstance(context);
            return store.getBoolean(HOME_AND_COMPANY_IS_LOADED_KEY + passengerId, false);
        }
        return false;
    }

    public static void removeIsLoadedData(Context context, String passengerId) {
        if (context != null && !TextUtils.isEmpty(passengerId)) {
            AddressPoiStore store = getInstance(context);
            store.remove(HOME_AND_COMPANY_IS_LOADED_KEY + passengerId);
        }
    }

    public static String saveRpcPoi(Context context, RpcPoi poi) {
        // Returns an empty key when nothing can be saved, so callers should check the result
        // before passing it to getRpcPoi.
        if (context == null || poi == null || poi.base_info == null) {
            return "";
        }
        AddressPoiStore addressPoiStore = getInstance(context);
        Gson gson = new Gson();
        String imItemStr = gson.toJson(poi);
        // The key is created here and only returned, so the caller must keep it; a later
        // generateRpcKey call carries a new timestamp and will not find this entry.
        String addressPoiKey = generateRpcKey(context, poi);
        addressPoiStore.putAndSave(addressPoiKey, imItemStr);
        return addressPoiKey;
    }

    public static RpcPoi getRpcPoi(Context context, String rpcKey) {
        RpcPoi rpcPoi = null;
        if (context != null && !TextUtils.isEmpty(rpcKey)) {
            AddressPoiStore poiStore = getInstance(context);
            String poiStr = poiStore.getString(rpcKey, "");
            if (TextUtils.isEmpty(poiStr)) {
                return null;
            }
            Gson gson = new Gson();
            try {
                rpcPoi = gson.fromJson(poiStr, RpcPoi.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return rpcPoi;
    }

    public static boolean removeRpcPoi(Context context, String rpcKey) {
        if (context == null || TextUtils.isEmpty(rpcKey)) {
            return false;
        }
        AddressPoiStore poiStore = getInstance(context);
        poiStore.remove(rpcKey);
        // True only means the arguments were usable; it does not report whether the key existed.
        return true;
    }

    public static String generateRpcKey(Context context, RpcPoi poi) {
        if (context == null || poi == null || poi.base_info == null) {
            return "";
        }
        // Example: poi_id "abc" at time 1000 ms gives "poi_key_abc_1000". Two saves of the same
        // POI within one millisecond produce the same key, so the second overwrites the first.
        return RPC_POI_KEY + poi.base_info.poi_id + "_" + System.currentTimeMillis();
    }
}
