/*
 * Declares how a driver's navigation settings move to and from the server. There are two request
 * forms, the second also taking a SettingModel.SettingDataUpdateListener, and one push that sends
 * a MapSettingData.
 */
package com.didi.map.setting.sdk.business.model;

import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;

/** Syncs a driver's navigation settings with the settings server. */
public interface ISettingModel {
    void requestSettingData(MapSettingPreferences mapSettingPreferences, MapSettingDriverInfo driverInfo);

    /**
     * The listener type is nested in SettingModel, so implementations of this interface depend on
     * that class.
     */
    void requestSettingData(MapSettingPreferences mapSettingPreferences, MapSettingDriverInfo driverInfo,
                            SettingModel.SettingDataUpdateListener listener);

    void pushSettingData(MapSettingPreferences mapSettingPreferences, MapSettingDriverInfo driverInfo,
                         MapSettingData mapSettingData);
}
