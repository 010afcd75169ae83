/*
 * Keeps one driver's map and navigation settings in memory, backed by a preferences store and a
 * server model that subclasses assign to the protected fields. Almost every getter and save method
 * first calls initMapSettingData, which gets driver info from DriverInfoProvider and loads that
 * driver's stored MapSettingData, falling back to defaults. Getters return built-in defaults when
 * nothing could be loaded. A save method changes one field of the cached object; if the value
 * changed, save writes the object locally and then pushes it to the server. Display flags such as
 * showNavVendor live only in memory.
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.model.SettingModel;
import com.didi.map.setting.sdk.extra.ISettingStorage;
import com.didichuxing.apollo.sdk.Apollo;

public abstract class DefaultSettingStorage implements ISettingStorage {

    private static final String TAG = "DefaultSettingStorage";

    /**
     * Subclasses must assign driverInfo, settingModel and preferences; the methods that use them
     * check for null and skip the step or return a default.
     */
    protected MapSettingDriverInfo driverInfo;
    protected SettingModel settingModel;
    protected MapSettingPreferences preferences;
    /**
     * Cached settings shared by every getter and save method. It is null until initMapSettingData
     * loads it, and clearAllSettings replaces it with defaults after a successful clear.
     */
    protected MapSettingData mapSettingData;
    protected Context mContext;
    /**
     * Visibility flags kept only in this object. Nothing here persists them, so each new instance
     * starts from these initial values.
     */
    protected boolean showNavVendor = true;
    protected boolean showOpenNav = true;
    protected boolean showVoiceAssistant = true;
    protected boolean isSupportVoicePack = false;
    protected boolean showRecordLocation = false;
    protected boolean isNavwindowShow = false;

    /**
     * Lazy setup called by almost every getter and setter. Driver info is refetched while it is
     * missing or marked default. Cached data is reloaded when real driver info replaces a missing
     * or default one; otherwise it is loaded only once.
     */
    public void initMapSettingData(){
        // The stored info is fetched again while it is null or default, so until real info arrives
        // every getter repeats the provider lookup.
        if((driverInfo == null || driverInfo.isDefaultInfo()) ){
            // This local variable shadows the field; the field is replaced only through
            // this.driverInfo below, and only with a non-null result.
            MapSettingDriverInfo driverInfo = DriverInfoProvider.getDriverInfo(mContext);
            if(driverInfo != null){
                if(!driverInfo.isDefaultInfo()){
                    mapSettingData = null;
                }
                this.driverInfo = driverInfo;
                MapSettingLog.log2sd(TAG,"initMapSettingData return drivinginfo for spi");
            }
        }
        // With driverInfo or preferences still null this assigns null again, so the next call
        // retries the load.
        if(mapSettingData == null){
            mapSettingData = getMapSettingDataFromLocal();
        }
    }

    /**
     * Runs the lazy setup first, so the result is the driver's stored data or defaults; it is null
     * only when driver info or preferences are unavailable.
     */
    public MapSettingData getMapSettingDataFromMemory(){
        initMapSettingData();
        return mapSettingData;
    }


    /**
     * Without preferences this builds a fresh MapSettingData, so the result is never null here.
     */
    public MapSettingData getDefaultMapSettingData(){
        if(preferences != null){
            return preferences.getDefaultMapSettingData();
        }
        return new MapSettingData();
    }

    /**
     * Writes the cached mapSettingData, the object the save methods mutate, under the current
     * driver ID with isUploadSuccess set to false. Nothing is written when preferences or
     * driverInfo is missing.
     */
    public void updateMapSettingDataToLocal(MapSettingData mapSettingData){
        if(preferences != null && driverInfo != null){
            this.mapSettingData.isUploadSuccess = false;
            updateMapSettingDataToMemory(this.mapSettingData);
            preferences.updateStringData(driverInfo.getDriverID(),this.mapSettingData);
        }
    }
    /**
     * Pushes the cached object through settingModel together with preferences and driver info; it
     * is skipped unless all three are set.
     */
    public void updateMapSettingDataToServer(MapSettingData mapSettingData){
        if(settingModel != null && preferences != null && driverInfo != null){
            settingModel.pushSettingData(preferences,driverInfo,this.mapSettingData);
        }
    }

    /**
     * Returns null without driver info, which initMapSettingData treats as nothing loaded.
     */
    public MapSettingData getMapSettingDataFromLocal(){
        if(driverInfo != null){
            return getMapSettingDataFromLocal(driverInfo.getDriverID());
        }
        return null;
    }

    /**
     * Substitutes the default settings when nothing is stored for this ID; null comes back only
     * when preferences are unset.
     */
    public MapSettingData getMapSettingDataFromLocal(String driveID){
        if(preferences != null){
            MapSettingData mapSettingData = preferences.getSettingData(driveID);
            if(mapSettingData == null){
                mapSettingData = preferences.getDefaultMapSettingData();
            }
            return mapSettingData;
        }
        return null;
    }

    public MapSettingDriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setWindowShow(boolean show){
        isNavwindowShow = show;
    }

    /**
     * Merges the given data into the cached object in place via updateData, so the cache must
     * already be loaded.
     */
    public void updateMapSettingDataToMemory(MapSettingData mapSettingData) {
        this.mapSettingData.updateData(mapSettingData);
    }

    /**
     * The lazy setup runs first so that driverInfo is filled in before the null checks. The
     * request is skipped if any dependency is missing, and the listener, which may be null, is
     * passed to settingModel unchanged.
     */
    public void getMapSettingDataFromServer(final SettingModel.SettingDataUpdateListener settingDataUpdateListener){
        initMapSettingData();
        if(settingModel != null && preferences != null && driverInfo != null){
            MapSettingLog.log2sd(TAG,"getMapSettingDataFromServer");
            settingModel.requestSettingData(preferences,driverInfo,settingDataUpdateListener);
        }

    }

    public void getMapSettingDataFromServer(){
        getMapSettingDataFromServer(null);
    }
    /**
     * Defaults to 1 when nothing is loaded; the dialog base reports view model 1 as "1" and 2 as
     * "0".
     */
    public int getNavigationDirection(){
        initMapSettingData();
        if(mapSettingData != null){
            return mapSettingData.viewModel;
        }
        return 1;
    }
    /**
     * Business ID 101 reads autoNav and any other ID reads tripAutoNav; for example, ID 200 gets
     * tripAutoNav. Without data or driver info the answer is false.
     */
    public boolean getOpenNavigationStatus(){
        initMapSettingData();
        if(mapSettingData != null && driverInfo != null){
            if(driverInfo.getBusinessID() == 101){
                return mapSettingData.autoNav;
            } else {
                return mapSettingData.tripAutoNav;
            }
        }
        return false;
    }
    /**
     * Defaults differ per getter: broadcast, record location, traffic and light column return true
     * when nothing is loaded, while the guide line returns false.
     */
    public boolean getNavVoice(){
        initMapSettingData();
        if(mapSettingData != null){
            return mapSettingData.broadCast;
        }
        return true;
    }
    public boolean getRecordLocation(){
        initMapSettingData();
        if(mapSettingData != null){
            return mapSettingData.recordLocation;
        }
        return true;
    }

    /**
     * The save methods follow this pattern: they write and push only when the value really
     * changes, but return true whenever data is loaded. So true means accepted, not changed, and
     * false means nothing could be loaded.
     */
    public boolean saveNavVoice(boolean isOpen){
        initMapSettingData();
        if(mapSettingData != null){
            if(mapSettingData.broadCast != isOpen){
                mapSettingData.broadCast = isOpen;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    public boolean saveRouteTrafficStatus(boolean isOpen){
        initMapSettingData();
        if(mapSettingData != null){
            if(mapSettingData.traffic != isOpen){
                mapSettingData.traffic = isOpen;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }
    public boolean saveMapNightModeStatus(int push){
        initMapSettingData();
        if(mapSettingData != null){
            if(mapSettingData.nightMode != push){
                mapSettingData.nightMode = push;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }
    public boolean saveNavigationDirection(int push){
        initMapSettingData();
        if(mapSettingData != null){
            if(mapSettingData.viewModel != push){
                mapSettingData.viewModel = push;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }
    public boolean getRouteTrafficStatus(){
        initMapSettingData();
        if(mapSettingData != null){
            return mapSettingData.traffic;
        }
        return true;
    }

    public boolean getGuideLineStatus(){
        initMapSettingData();
        if(mapSettingData != null){
            MapSettingLog.log2sd(TAG,"getGuideLineStatus return default =" + mapSettingData.dstGuideLine);
            return mapSettingData.dstGuideLine;
        }
        MapSettingLog.log2sd(TAG,"getGuideLineStatus return default");
        return false;
    }
    public boolean getTrafficBreviary(){
        initMapSettingData();
        if(mapSettingData != null){
            return mapSettingData.lightColumn;
        }
        return true;
    }
    /**
     * Defaults to 1 when nothing is loaded; the dialog base maps night modes 1, 2 and 3 to report
     * codes "0", "1" and "2".
     */
    public int getMapNightModeStatus(){
        initMapSettingData();
        if(mapSettingData != null){
            return mapSettingData.nightMode;
        }
        return 1;
    }

    /**
     * Returns an empty string, not null, when nothing is loaded.
     */
    @Override
    public String getNavSelectedPath() {
        initMapSettingData();
        if(mapSettingData != null){
            return mapSettingData.naviType;
        }
        return "";
    }

    /**
     * The ID is used only when nothing is cached yet; an already loaded cache is returned as is,
     * and driver info is neither fetched nor checked.
     */
    @Override
    public String getNavSelectedPath(String driverID) {
        initMapSettingData(driverID);
        if(mapSettingData != null){
            return mapSettingData.naviType;
        }
        return "";
    }
    /**
     * Loads once without touching driverInfo; unlike the no-argument version, it never replaces an
     * existing cache.
     */
    protected void initMapSettingData(String driverID){
        if (mapSettingData == null) {
            mapSettingData = getMapSettingDataFromLocal(driverID);
        }
    }

    /**
     * Auto-mock and the per-order nav path live directly in preferences, not in the cached
     * MapSettingData, so they bypass initMapSettingData and save.
     */
    public boolean getNavAutoMock() {
        if (preferences != null) {
            return preferences.getAutoMock();
        }
        return false;
    }

    public void setNavAutoMock(boolean isAotoMock) {
        if (preferences != null) {
            preferences.setAutoMock(isAotoMock);
        }
    }

    public boolean getNavWindowShow() {
        return isNavwindowShow;
    }

    public String getNavPathForOrder() {
        if(preferences !=null ){
            return preferences.getNavPathForOrder();
        }
        return "";
    }

    public String getNavPathOrderId() {
        if(preferences != null){
            return preferences.getNavPathOrderId();
        }
        return "";
    }

    public void setNavPathForOrder(String orderPath) {
        if(preferences != null){
            preferences.setNavPathForOrder(orderPath);
        }
    }

    public void setNavPathOrderId(String orderId) {
        if(preferences != null){
            preferences.setNavPathOrderId(orderId);
        }
    }

    public void clearNavPathForOrder() {
        if (preferences != null) {
            preferences.clearNavPathForOrder();
        }
    }

    /**
     * These two return "" or 101 when no driver info is loaded, and do not call initMapSettingData
     * themselves.
     */
    public String getDriverID(){
        if(driverInfo != null){
            return driverInfo.getDriverID();
        }
        return "";
    }

    public int getBusinessID(){
        if(driverInfo != null){
            return driverInfo.getBusinessID();
        }
        return 101;
    }

    /**
     * The experiment gate is checked first. When it is closed the result is false and no data is
     * loaded; otherwise the stored mjoNavi flag decides.
     */
    @Override
    public boolean getIsAllowMjonav() {
        boolean isControlTrue = MapSettingApollo.getAllowMjoApollo();

        if (isControlTrue) {
            initMapSettingData();
            if (mapSettingData != null) {
                return mapSettingData.mjoNavi;
            }
        }

        return false;
    }

    @Override
    public boolean getIsAllowVoiceAssist() {
        boolean isControlTrue = Apollo.getToggle("map_navi_hmi_didi_assistant_feature").allow();
        if (isControlTrue) {
            initMapSettingData();
            if (mapSettingData != null) {
                return mapSettingData.voiceAssist;
            }
        }

        return false;
    }

    @Override
    public boolean getIsPlayTtsWhenCall() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.isPlayTtsWhenCall;
        }
        return false;
    }

    @Override
    public int getAudioFocusStyle() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.audioFocusStyle;
        }
        return 0;
    }

    /**
     * With the landscape toggle off the answer is always 2 and no data is loaded. With it on, the
     * stored value is returned, or 1 when nothing is loaded.
     */
    @Override
    public int getScreenOrientation() {
        if (!MapSettingApollo.getLandscapeApollo())
            return 2;

        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.screenOrientation;
        }
        return 1;
    }

    @Override
    public boolean getExploreWay() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.exploreWay;
        }
        return false;
    }

    @Override
    public int getPathPreference() {
        initMapSettingData();
        if (mapSettingData != null) {
            return mapSettingData.pathPreference;
        }
        return 0;
    }

    @Override
    public boolean saveExploreWay(boolean isOpen) {
        initMapSettingData();
        if(mapSettingData != null){
            if(mapSettingData.exploreWay != isOpen){
                mapSettingData.exploreWay = isOpen;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean savePlayTtsWhenCall(boolean isPlayTtsWhenCall) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.isPlayTtsWhenCall != isPlayTtsWhenCall) {
                mapSettingData.isPlayTtsWhenCall = isPlayTtsWhenCall;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean saveAudioFocusStyle(int audioFocusStyle) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.audioFocusStyle != audioFocusStyle) {
                mapSettingData.audioFocusStyle = audioFocusStyle;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean saveScreenOrientation(int screenOrientation) {
        initMapSettingData();
        if (mapSettingData != null) {
            if (mapSettingData.screenOrientation != screenOrientation) {
                mapSettingData.screenOrientation = screenOrientation;
                save(mapSettingData);
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike the other save methods, this writes and pushes even when the value is unchanged.
     */
    @Override
    public boolean savePathPrference(int pathPreference) {
        initMapSettingData();
        if (mapSettingData != null) {
            mapSettingData.pathPreference = pathPreference;
            save(mapSettingData);
            return true;
        }
        return false;
    }

    @Override
    public boolean isShowNavVendor() {
        return showNavVendor;
    }

    @Override
    public void setShowNavVendor(boolean showNavVendor) {
        this.showNavVendor = showNavVendor;
    }

    @Override
    public boolean isShowOpenNav() {
        return showOpenNav;
    }

    @Override
    public void setShowOpenNav(boolean showOpenNav) {
        this.showOpenNav = showOpenNav;
    }

    @Override
    public boolean isShowVoiceAssistant() {
        return showVoiceAssistant;
    }

    @Override
    public void setShowVoiceAssistant(boolean showVoiceAssistant) {
        this.showVoiceAssistant = showVoiceAssistant;
    }

    @Override
    public boolean isSupportVoicePack() {
        return isSupportVoicePack;
    }

    @Override
    public void setSupportVoicePack(boolean isSupport) {
        this.isSupportVoicePack = isSupport;
    }

    @Override
    public void setShowRecordLocation(boolean showRecordLocation) {
        this.showRecordLocation = showRecordLocation;
    }

    @Override
    public boolean isShowRecordLocation() {
        return showRecordLocation;
    }

    /**
     * Callers pass the cached object itself. It is written locally first and then pushed to the
     * server, and each step is skipped when its dependencies are missing.
     */
    protected void save(MapSettingData mapSettingData) {
        updateMapSettingDataToLocal(mapSettingData);
        updateMapSettingDataToServer(mapSettingData);
    }

    /**
     * After a successful clear the cache is swapped for defaults so getters stop returning old
     * values; being non-null, it is not reloaded unless new driver info arrives. On failure the
     * cache is kept and false is returned.
     */
    public boolean clearAllSettings() {
        if(preferences != null) {
            boolean ret =  preferences.clearAllSettings();
            if(ret){
                mapSettingData = getDefaultMapSettingData();
            } else {
                MapSettingLog.log2sd(TAG,"preferences clear failed ");
            }
            return ret;
        }
        return false;
    }
}
