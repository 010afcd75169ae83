/*
 * Keeps one process-wide settings store that is built on the application context and holds a
 * preference store and a setting model. Callers first pass in the driver's identity through
 * setDriverInfo. That call clears the cached settings when no real driver was set before, then
 * loads them. Feature getters re-run initMapSettingData before reading the cached MapSettingData,
 * and saves go to local storage and then to the server. A storage per business type is created on
 * first use and cached in a map, except in the driver client, where the singleton itself serves
 * every type.
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.model.SettingModel;
import com.didi.map.setting.sdk.extra.ExtraStorage;
import com.didi.map.setting.sdk.extra.ISettingStorage;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.HashMap;

public class MapSettingManager extends DefaultSettingStorage {
    private static final String TAG = "MapSettingManager ";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static MapSettingManager instance;

    private MapSettingManager(Context context) {
        // Only the application context is kept, so the singleton holds no Activity; contexts
        // passed by later getInstance callers are ignored.
        mContext = context.getApplicationContext();
        preferences = new MapSettingPreferences(mContext);
        settingModel = new SettingModel(mContext);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static MapSettingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MapSettingManager.class) {
                if (instance == null) {
                    instance = new MapSettingManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void setDriverInfo(String driverId, int businessId, String phone, String token, int clientType, String appVersion) {
        // Null phone, token and app version become empty strings and are logged, so these three
        // are never stored as null; driverId is passed on as given.
        if (phone == null) {
            phone = "";
            MapSettingLog.log2sd(TAG, "setDriverInfo phone == null");
        }
        if (token == null) {
            token = "";
            MapSettingLog.log2sd(TAG, "setDriverInfo token == null");
        }

        if (appVersion == null) {
            appVersion = "";
            MapSettingLog.log2sd(TAG, "setDriverInfo appVersion == null");
        }
        // Settings loaded for a missing or placeholder driver are reloaded for the one set here.
        if (driverInfo == null || driverInfo.isDefaultInfo()) {
            mapSettingData = null;
        }
        // An existing MapSettingDriverInfo object is updated in place rather than replaced.
        if (driverInfo == null) {
            driverInfo = new MapSettingDriverInfo();
            driverInfo.setDriverInfo(driverId, businessId, phone, token, clientType, appVersion);
            MapSettingLog.log2sd(TAG, "driverInfo is null , setDriverInfo " + driverInfo.toString());
        } else {
            driverInfo.setDriverInfo(driverId, businessId, phone, token, clientType, appVersion);
            MapSettingLog.log2sd(TAG, "setDriverInfo " + driverInfo.toString());
        }
        // 注入司机配置数据
        initMapSettingData();
    }

    /**
     * Returns the storage for one business type.
     */
    public ISettingStorage getExtraStorage(int bizType) {
        // In the driver client every bizType maps to this singleton, and no ExtraStorage is made.
        if (HaiTunMapSettingManager.isDriverClient()) {
            return getInstance(mContext);
        }
        // A new key carrying only bizType is built on each call, so reuse depends on StorageKey
        // equality for the same bizType.
        ExtraStorage.StorageKey storageKey = new ExtraStorage.StorageKey();
        storageKey.bizType = bizType;

        ExtraStorage extraStorage = mExtraStorageMap.get(storageKey);
        if (extraStorage == null) {
            MapSettingLog.log2sd(TAG, "extraStorage is null bizType = " + bizType);
            // A new storage gets the driver info from DriverInfoProvider and is put in the cache
            // before its settings are loaded; later calls for the same type return the cached one.
            MapSettingDriverInfo driverInfo = DriverInfoProvider.getDriverInfo(mContext);
            extraStorage = new ExtraStorage(mContext, bizType);
            MapSettingLog.log2sd(TAG, "add DriverInfo " + driverInfo.toString());
            extraStorage.setDriverInfo(driverInfo);
            mExtraStorageMap.put(storageKey, extraStorage);
            extraStorage.initMapSettingData();
        }
        return extraStorage;
    }

    /**
     * Per-business-type storages, read and filled only by getExtraStorage.
     */
    private HashMap<ExtraStorage.StorageKey, ExtraStorage> mExtraStorageMap = new HashMap<>();

    @Override
    public void startMapSettingActivity(Context context, int type) {
        if (context == null) {
            return;
        }
        // Type 1 opens the selected-settings screen and any other value opens the navigation
        // screen; both cast the context, so it must be a FragmentActivity.
        if (type != 1) {
            MapSettingNavigationActivity.startMapSettingActivity((FragmentActivity) context, "home");
        } else {
            MapSettingSelectedActivity.startSelectedActivity((FragmentActivity) context, true, "home");
        }
    }

    @Override
    public boolean getIsAllowMjonav() {
        // The data is reloaded and its mjoNavi flag is returned only when the remote toggle allows
        // the feature; a closed toggle or missing data gives false.
        if (MapSettingApollo.getAllowMjoApollo()) {
            initMapSettingData();
            if (mapSettingData != null) {
                return mapSettingData.mjoNavi;
            }
        }
        return false;
    }

    @Override
    public boolean getIsAllowVoiceAssist() {
        // Same pattern as getIsAllowMjonav, gated by the named Apollo toggle and returning
        // voiceAssist.
        if (Apollo.getToggle("map_navi_hmi_didi_assistant_feature").allow()) {
            initMapSettingData();
            if (mapSettingData != null) {
                return mapSettingData.voiceAssist;
            }
        }
        return false;
    }

    @Override
    protected void save(MapSettingData data) {
        // The local copy is written before the server is updated.
        updateMapSettingDataToLocal(data);
        updateMapSettingDataToServer(data);
    }

    @Override
    public boolean isShowNavVendor() {
        return showNavVendor;
    }

    @Override
    public void setShowNavVendor(boolean show) {
        showNavVendor = show;
    }

    @Override
    public boolean isShowOpenNav() {
        return showOpenNav;
    }

    @Override
    public void setShowOpenNav(boolean isShow) {
        showOpenNav = isShow;
    }

    public void setFlagCloseAutoFullNavByUser() {
        // When preferences are null this setter does nothing and the getter below reports false.
        if (preferences != null) {
            preferences.setFlagCloseAutoFullNavByUser();
        }
    }

    public boolean getFlagCloseAutoFullNavByUser() {
        if (preferences != null) {
            return preferences.getFlagCloseAutoFullNavByUser();
        }
        return false;
    }

    @Override
    public boolean setNavTTSBroadcastType(int type) {
        if (preferences != null) {
            return preferences.setTTSBroadcastType(type);
        }
        return false;
    }

    @Override
    public int getNavTTSBroadcastType() {
        // Without preferences this returns 0, which getNavTTSBroadcastTypeString shows as mute.
        if (preferences != null) {
            return preferences.getTTSBroadcastType();
        }
        return 0;
    }

    /**
     * Turns on automatic full navigation unless the user has already closed it. The flag set is
     * autoNav when isCheap holds and tripAutoNav otherwise. Returns true only when that flag was
     * already on; when it sets the flag now, it sends the data to the server and returns false.
     */
    public boolean forceOpenAutoFullNav() {
        MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav");
        if (getFlagCloseAutoFullNavByUser()) {
            MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav failed has alreay set by user");
            return false;
        }
        initMapSettingData();
        if (mapSettingData != null) {
            if (isCheap()) {
                if (mapSettingData.autoNav) {
                    MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav success for has alreay set autoNav by user");
                    return true;
                }
                mapSettingData.autoNav = true;
            } else {
                if (mapSettingData.tripAutoNav) {
                    MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav success for has alreay set tripAutoNav by user");
                    return true;
                }
                mapSettingData.tripAutoNav = true;
            }
            // When preferences are missing, the flag stays set in the cached data but is not sent.
            if (preferences == null) {
                MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav failed preferences is null");
                return false;
            }
            if (settingModel != null) {
                updateMapSettingDataToServer(mapSettingData);
            } else {
                MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav  failed settingModel is null");
            }
        } else {
            MapSettingLog.log2sd(TAG, "forceOpenAutoFullNav failed mapSettingData is null");
        }
        return false;
    }

    /**
     * Business ID 101 counts as cheap; missing driver info gives false.
     */
    protected boolean isCheap() {
        return getDriverInfo() != null && getDriverInfo().getBusinessID() == 101;
    }

    /**
     * Maps 0, 1 and 2 to mute, brief and detailed; any other value, such as 3 or -1, gives
     * unknown.
     */
    public String getNavTTSBroadcastTypeString(int type) {
        switch (type) {
            case 0:
                return "mute";
            case 1:
                return "brief";
            case 2:
                return "detailed";
            default:
                return "unknown";
        }
    }
}
