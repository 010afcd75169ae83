/*
 * Implements the settings-storage interface on top of DefaultSettingStorage for one business type
 * fixed at construction. The constructor builds the preferences and the SettingModel for that
 * type. The TTS broadcast getter and setter delegate to those preferences, and the launcher picks
 * between two settings screens. Setting driver details fills or reuses the inherited driver info,
 * then reinitializes the setting data. StorageKey is a map key whose identity is the business type
 * alone.
 */
package com.didi.map.setting.sdk.extra;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.DefaultSettingStorage;
import com.didi.map.setting.sdk.MapSettingLog;
import com.didi.map.setting.sdk.MapSettingNavigationActivity;
import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.map.setting.sdk.MapSettingSelectedActivity;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.model.SettingModel;

public class ExtraStorage extends DefaultSettingStorage implements ISettingStorage {
    private static final String TAG = "ExtraStorage";

    private int bizType;
    /**
     * Keeps the application context rather than the caller's, so the storage does not hold on to
     * an activity; preferences and model are both scoped to bizType.
     */
    public ExtraStorage(Context context, int bizType) {
        mContext = context.getApplicationContext();
        this.bizType = bizType;
        preferences = new MapSettingPreferences(mContext, bizType);
        settingModel = new SettingModel(mContext, bizType, true);
    }

    public void setDriverInfo(MapSettingDriverInfo info) {
        driverInfo = info;
    }
    
    @Override
    public void startMapSettingActivity(Context context, int flag) {
        if (null == context) {
            return;
        }

        // The context is cast to FragmentActivity, so callers must pass one. Flag 1 opens the
        // selected-settings screen; any other value, e.g. 0, opens the navigation settings screen.
        if (flag != 1) {
            MapSettingNavigationActivity.startMapSettingActivity((FragmentActivity) context, "home", true, bizType, false);
        } else {
            MapSettingSelectedActivity.startSelectedActivity((FragmentActivity) context, true, "home", true, bizType);
        }
    }

    @Override
    public int getNavTTSBroadcastType() {
        // Without preferences the type reads as 0, and the setter below reports false without
        // writing anything.
        if (preferences != null) {
            return preferences.getTTSBroadcastType();
        }
        return 0;
    }

    @Override
    public boolean setNavTTSBroadcastType(int type) {
        if (preferences != null) {
            return preferences.setTTSBroadcastType(type);
        }
        return false;
    }
    
    @Override
    public void setDriverInfo(String id, int bizType, String phone, String token, int cityId, String appVersion) {
        // A null phone, token or version becomes an empty string and is logged; id is passed
        // through as given.
        if (phone == null) {
        	phone = "";
            MapSettingLog.log2sd(TAG, "addExtraDriverInfo phone == null");
        }

        if (token == null) {
        	token = "";
            MapSettingLog.log2sd(TAG, "addExtraDriverInfo token == null");
        }

        if (appVersion == null) {
        	appVersion = "";
            MapSettingLog.log2sd(TAG, "addExtraDriverInfo appVersion == null");
        }

        // Reuses the inherited driver info object when there is one, so only its fields change.
        MapSettingDriverInfo info = getDriverInfo();
        if (info == null) {
            info = new MapSettingDriverInfo();
        }
        // Settings loaded for a missing or placeholder driver are reloaded for the one set here.
        if (info.isDefaultInfo()) {
            mapSettingData = null;
        }

        // The bizType argument only goes into the driver info; the field set by the constructor
        // stays as it was.
        info.setDriverInfo(id, bizType, phone, token, cityId, appVersion);
        setDriverInfo(info);
        // 同步司机信息需要重新初始化数据
        initMapSettingData();
    }

    public static class StorageKey {
        public int bizType;
        public int storageType;

        /**
         * storageType takes no part in equality or hashing, so keys with the same bizType but
         * different storage types match the same entry; hashCode returning bizType keeps the two
         * methods consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof StorageKey) {
                if (((StorageKey) o).bizType == this.bizType) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return bizType;
        }
    }
}
