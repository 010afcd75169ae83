/*
 * Declares the operations a settings storage offers, in three groups: launching the settings
 * screen, reading and writing individual preferences, and loading or saving the whole
 * MapSettingData locally, in memory or through the server. Getters return the stored value, and
 * most save methods return a boolean result. ExtraStorage and the quick-setting dialog are the
 * shown users of this contract.
 */
package com.didi.map.setting.sdk.extra;

import android.content.Context;

import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.model.SettingModel;

public interface ISettingStorage {
	
//******************************* MapSettingActivity utils start *******************************/
	
	public void startMapSettingActivity(final Context context, int flag);
	
//******************************* MapSettingActivity utils end *******************************/
//******************************* Preferences utils start *******************************/
	
//--------------------------------NavSetting start ------------------------------------

	public int getNavTTSBroadcastType();

	/**
	 * The quick-setting dialog treats 0, 1 and 2 as detail, brief and mute and cycles through them
	 * in that order. ExtraStorage returns false without writing when it has no preferences.
	 */
	public boolean setNavTTSBroadcastType(int ttsType);

//--------------------------------NavSetting end ------------------------------------

	public boolean getIsAllowMjonav();

	public boolean getIsAllowVoiceAssist();

	public boolean getIsPlayTtsWhenCall();

	public boolean savePlayTtsWhenCall(boolean istrue);

	public int getMapNightModeStatus();

	public boolean saveMapNightModeStatus(int status);

	public void setShowVoiceAssistant(boolean isShow);

	public boolean isShowVoiceAssistant();

	public void setSupportVoicePack(boolean isSupport);

	public boolean isSupportVoicePack();

	public void setShowOpenNav(boolean isShow);

	public boolean isShowOpenNav();

	public void setShowRecordLocation(boolean isShow);

	public boolean isShowRecordLocation();

	public void setShowNavVendor(boolean isShow);

	public boolean isShowNavVendor();

	public boolean getExploreWay();

	public boolean saveExploreWay(boolean istrue);

	public boolean getNavAutoMock();

	public void setNavAutoMock(boolean isnavmock);

	public boolean getRecordLocation();

	public boolean getRouteTrafficStatus();

	public boolean saveRouteTrafficStatus(boolean istrue);

	public int getNavigationDirection();

	public boolean saveNavigationDirection(int direction);

	public int getScreenOrientation();

	public boolean saveScreenOrientation(int orientation);

	public int getPathPreference();

	public boolean savePathPrference(int preference);

	public boolean getGuideLineStatus();

	public int getAudioFocusStyle();

	public boolean saveAudioFocusStyle(int style);

	public boolean getNavVoice();

	public boolean saveNavVoice(boolean istrue);

	public void setNavPathForOrder(String path);

	public String getNavPathForOrder();

	public void setNavPathOrderId(String orderId);

	public String getNavPathOrderId();

	public void clearNavPathForOrder();

	public boolean getTrafficBreviary();

	/**
	 * 获取选择的路线id
	 */
	public String getNavSelectedPath();

	/**
	 * 
	 * @param orderId
	 *            多重订单里面子单会对应不同的路线
	 */
	public String getNavSelectedPath(String orderId);

	public boolean getNavWindowShow();

	public void setWindowShow(boolean isShow);

	public boolean getOpenNavigationStatus();

	/**
	 * ExtraStorage.setDriverInfo copes with a null result by creating a new info object, so
	 * callers should allow for null.
	 */
	public MapSettingDriverInfo getDriverInfo();

	/**
	 * 清除所有设置
	 */
	public boolean clearAllSettings();
	
//******************************* Preferences utils end *******************************/
//******************************* SettingModel utils start *******************************/
	
	public void updateMapSettingDataToLocal(MapSettingData data);

	/**
	 * The quick-setting dialog reads traffic, broadCast and viewModel straight off the result, so
	 * an implementation used there must not return null.
	 */
	public MapSettingData getMapSettingDataFromLocal();

	public void updateMapSettingDataToServer(MapSettingData data);

	/**
	 * The overload further down does the same fetch but also takes a
	 * SettingModel.SettingDataUpdateListener.
	 */
	public void getMapSettingDataFromServer();

	public MapSettingData getMapSettingDataFromMemory();

	public void updateMapSettingDataToMemory(MapSettingData data);

	public MapSettingData getDefaultMapSettingData();

	/**
	 * ExtraStorage turns a null phone, token or version into an empty string. It drops data loaded
	 * for a placeholder driver and reinitializes the setting data after storing the values.
	 */
	public void setDriverInfo(String id, int bizType, String phone, String token, int cityId, String appVersion);

	public void getMapSettingDataFromServer(SettingModel.SettingDataUpdateListener listener);

//******************************* SettingModel utils end *******************************/

}
