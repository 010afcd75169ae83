/*
 * Persists what is needed to resume the last navigation: when it ended, its destination POI and
 * its navigation type. The timestamp and type live in a private SharedPreferences file. A
 * singleton opens that file with the ContextStore context. The POI fields go through
 * PoiStoreWrapper instead. clearLastNaviInfo erases the saved values in both stores, and release
 * drops the singleton so the next getInstance reopens the preferences.
 */
package com.didi.nav.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.sdk.common.utils.MR2Log;

/**
 * 一些导航相关参数的持久化
 */
public class DiDiNaviPrefUtil {

    private static final String PJ_NAME = "map_pref_didinavisdk";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DiDiNaviPrefUtil INSTANCE;

    /**
     * One editor is kept and reused; every setter writes to it and then applies it.
     */
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPref;

    // Key 默认 _RESTORE_NAVI_ 开头
    private static final String KEY_RESTORE_NAVI_END_TIMESTAMP = "_RESTORE_NAVI_END_TIMESTAMP";
    private static final String KEY_RESTORE_NAVI_END_POI_UID = "_RESTORE_NAVI_END_POI_UID";
    private static final String KEY_RESTORE_NAVI_END_POI_NAME = "_RESTORE_NAVI_END_POI_NAME";
    private static final String KEY_RESTORE_NAVI_END_POI_LATITUDE = "_RESTORE_NAVI_END_POI_LATITUDE";
    private static final String KEY_RESTORE_NAVI_END_POI_LONGITUDE = "_RESTORE_NAVI_END_POI_LONGITUDE";
    private static final String KEY_RESTORE_NAVI_TYPE = "_RESTORE_NAVI_TYPE";

    /**
     * ContextStore must already hold a context, since init calls getApplicationContext on it.
     */
    private DiDiNaviPrefUtil() {
        init(ContextStore.getContext());
    }

    public static DiDiNaviPrefUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (DiDiNaviPrefUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DiDiNaviPrefUtil();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences(PJ_NAME, Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    public void setNaviEndTimestamp(long timeStamp) {
        if (mEditor != null) {
            mEditor.putLong(KEY_RESTORE_NAVI_END_TIMESTAMP, timeStamp);
            // commit uses apply, so the value is visible in memory at once and is written to disk
            // asynchronously.
            commit();
        }
    }

    public long getNaviEndTimestamp() {
        if (mPref != null) {
            return mPref.getLong(KEY_RESTORE_NAVI_END_TIMESTAMP, 0);
        }
        // 0 both when nothing was stored and after release has dropped the preferences.
        return 0L;
    }

    public void setNaviEndPoi(NaviPoi naviPoi) {
        PoiStoreWrapper.getPoiStore(ContextStore.getContext()).putAndSave(KEY_RESTORE_NAVI_END_POI_UID, naviPoi.uid);
        PoiStoreWrapper.getPoiStore(ContextStore.getContext()).putAndSave(KEY_RESTORE_NAVI_END_POI_NAME, naviPoi.name);
        // Coordinates are saved as the raw bit pattern of the double inside a long, and
        // getNaviEndPoi reverses this with longBitsToDouble, so no precision is lost.
        PoiStoreWrapper.getPoiStore(ContextStore.getContext()).putAndSave(KEY_RESTORE_NAVI_END_POI_LATITUDE, Double.doubleToRawLongBits(naviPoi.point.latitude));
        PoiStoreWrapper.getPoiStore(ContextStore.getContext()).putAndSave(KEY_RESTORE_NAVI_END_POI_LONGITUDE, Double.doubleToRawLongBits(naviPoi.point.longitude));
    }

    public NaviPoi getNaviEndPoi() {
        String uidStr = PoiStoreWrapper.getPoiStore(ContextStore.getContext()).getString(KEY_RESTORE_NAVI_END_POI_UID, "");
        String nameStr = PoiStoreWrapper.getPoiStore(ContextStore.getContext()).getString(KEY_RESTORE_NAVI_END_POI_NAME, "");
        double latitude = Double.longBitsToDouble(PoiStoreWrapper.getPoiStore(ContextStore.getContext()).getLong(KEY_RESTORE_NAVI_END_POI_LATITUDE, 0));
        double longitude = Double.longBitsToDouble(PoiStoreWrapper.getPoiStore(ContextStore.getContext()).getLong(KEY_RESTORE_NAVI_END_POI_LONGITUDE, 0));
        // Any missing part yields null. That covers an empty uid or name, or a latitude or
        // longitude of exactly 0, which is the value clearLastNaviInfo writes.
        if (TextUtils.isEmpty(uidStr) || TextUtils.isEmpty(nameStr) ||
                Double.compare(latitude, 0) == 0 || Double.compare(longitude, 0) == 0) {
            MR2Log.i("DiDiNaviPrefUtil", "getNaviEndPoi null, uid:" + uidStr
                    + ", name:" + nameStr
                    + ", lat:" + latitude
                    + ", lng:" + longitude);
            return null;
        }
        NaviPoi naviPoi = new NaviPoi();
        naviPoi.uid = uidStr;
        naviPoi.name = nameStr;
        naviPoi.point = new LatLng(latitude, longitude);
        return naviPoi;
    }

    public void setNaviType(int type) {
        if (mEditor != null) {
            mEditor.putInt(KEY_RESTORE_NAVI_TYPE, type);
            commit();
        }
    }

    public int getNaviType() {
        if (mPref != null) {
            // 2 is returned both when no type is stored and after release.
            return mPref.getInt(KEY_RESTORE_NAVI_TYPE, 2);
        }
        return 2;
    }

    public void clearLastNaviInfo() {
        // Zeroing the coordinates and emptying the uid and name makes getNaviEndPoi return null
        // afterwards.
        PoiStoreWrapper.getPoiStore(ContextStore.getContext()).putAndSave(KEY_RESTORE_NAVI_END_POI_LATITUDE, 0L);
        PoiStoreWrapper.getPoiStore(ContextStore.getContext()).putAndSave(KEY_RESTORE_NAVI_END_POI_LONGITUDE, 0L);
        PoiStoreWrapper.getPoiStore(ContextStore.getContext()).putAndSave(KEY_RESTORE_NAVI_END_POI_UID, "");
        PoiStoreWrapper.getPoiStore(ContextStore.getContext()).putAndSave(KEY_RESTORE_NAVI_END_POI_NAME, "");
        if (mEditor != null) {
            mEditor.remove(KEY_RESTORE_NAVI_END_TIMESTAMP);
            mEditor.remove(KEY_RESTORE_NAVI_TYPE);
            commit();
        }
    }

    /**
     * Pending edits are applied before the references are dropped; getInstance then builds a fresh
     * instance.
     */
    public void release() {
        commit();
        mEditor = null;
        mPref = null;
        INSTANCE = null;
    }

    private void commit() {
        if (mEditor != null) {
            mEditor.apply();
        }
    }
}
