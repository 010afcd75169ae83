/*
 * Stores self-driving map settings, one-time guide flags, counters and timestamps in one private
 * SharedPreferences file, reached through a lazily created process-wide instance. The constructor
 * opens the file through the application context held by ContextStore and keeps a single shared
 * Editor. Every setter writes through that editor and then calls commit, which applies the change
 * asynchronously. Getters read straight from the preferences and fall back to a fixed default when
 * the preferences are gone. Some keys are prefixed with the current user ID from
 * SelfDrivingProvider so that each account keeps its own value, and after release the next
 * getInstance call builds a fresh instance.
 */
package com.didi.nav.driving.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;

/**
 * 针对Pref的抽象封装
 */
public class SelfDrivingPref {

    /**
     * Keys are stored exactly as written and shared by every user, unless a method below prepends
     * the user ID to them.
     */
    private static final String KEY_COVERAGE_MAP_TYPE = "coverage_map_type";
    private static final String KEY_IS_OPEN_ILLEGAL_PARKING="is_open_illegal_parking";
    private static final String KEY_TRAFFIC_EVENT_LAYER_SWITCH = "traffic_event_layer_switch";
    private static final String KEY_SHOW_TRAFFIC_EVENT_LAYER_GUIDANCE = "show_traffic_event_layer_guidance";
    private static final String KEY_SHOW_VIOLATION_LAYER_GUIDANCE = "show_violation_layer_guidance";
    private static final String KEY_IS_OPEN_CLAIRVOYANCE = "is_open_clairvoyance";
    private static final String KEY_SHOW_TRY_AVOID_EVENT_GUIDANCE = "show_try_avoid_event_guidance";
    private static final String KEY_NOT_SHOW_DRIVER_SETTING_GUIDANCE = "not_show_driver_setting_guidance";
    private static final String KEY_SHOW_DRIVER_SETTING_GUIDANCE_LAST_SHOWTIME = "show_driver_setting_guidance_last_show_time";

    /**
     * Begins with an underscore because it is appended to the user ID: for example, user "42"
     * gives the key "42_MULTI_ROUTE_GUIDE_SHOW_COUNT".
     */
    private static final String MULTI_ROUTE_GUIDE_SHOW_COUNT = "_MULTI_ROUTE_GUIDE_SHOW_COUNT";

    /**
     * Name of the single preferences file that holds every value read or written by this class,
     * including keys passed to getString and putString.
     */
    private static final String PJ_NAME = "map_setting_selfdriving";
    /**
     * Both fields are null only after release, and every accessor checks them, so calls made on a
     * released instance return defaults or do nothing.
     */
    private SharedPreferences mPref;
    /**
     * One editor is reused for all writes, so any pending edit from one setter is applied together
     * with the next setter's changes.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * Created on the first getInstance call and cleared by release.
     */
    private static SelfDrivingPref INSTANCE = null;
    public static final String KEY_SPEECH_SQUARE_UPDATE_PKG = "speech_square_update";

    public static final String POISTORE_KEY_PREF = "map_driving_";

    /**
     * Both voice-assistant keys are appended to the user ID, so each user keeps a separate message
     * and count.
     */
    private static final String VOICEASSIST_GUIDE_TIPS = "VOICEASSIST_GUIDE_TIPS";
    private static final String VOICEASSIST_GUIDE_COUNT = "VOICEASSIST_GUIDE_COUNT";
    /**
     * City keys carry no user prefix, so the stored city is shared across accounts on the device.
     */
    private static final String CURRENT_CITY_ID = "CURRENT_CITY_ID";
    private static final String CURRENT_CITY_NAME = "CURRENT_CITY_NAME";

    // 气泡引导提示
    private static final String KEY_BLOCK_BUBBLE_GUIDE = "block_bubble_guide";

    // 消息盒子提示
    private static final String KEY_MSG_BOX_GUIDE = "message_box_guide";

    // 途经点引导提示
    private static final String KEY_PASSWAY_GUIDE = "passway_guide";

    // 上次展示首页泡的时间
    private static final String KEY_HOME_POP_LAST_SHOW_TIME = "home_pop_last_show_time";

    // 展示首页泡的次数
    private static final String KEY_HOME_POP_SHOW_NUM = "home_pop_show_num";

    // 是否开启路况线广播
    private static final String OPEN_TRAFFIC_ROAD = "OPEN_TRAFFIC_ROAD";

    private static final String PHONE_HAS_CUTOUT = "PHONE_HAS_CUTOUT";

    /**
     * Private so that only getInstance creates it; ContextStore must already hold a context before
     * the first call.
     */
    private SelfDrivingPref() {
        init(ContextStore.getContext());
    }

    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static SelfDrivingPref getInstance() {
        if (INSTANCE == null) {
            synchronized (SelfDrivingPref.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SelfDrivingPref();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 首次缓存配置
     */
    private void init(Context context) {
        // Uses the application context so the long-lived singleton holds no Activity; MODE_PRIVATE
        // limits the file to this app.
        mPref = context.getApplicationContext().getSharedPreferences(PJ_NAME, Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    /**
     * 是否开启路况线广播
     */
    public boolean getOpenTrafficRoad() {
        if (mPref != null) {
            // Defaults to true, so broadcasting stays on until it is explicitly turned off.
            return mPref.getBoolean(OPEN_TRAFFIC_ROAD, true);
        }
        return true;
    }

    /**
     * 设置开启路况线广播
     */
    public void setOpenTrafficRoad(boolean isOpen) {
        if (mEditor != null) {
            mEditor.putBoolean(OPEN_TRAFFIC_ROAD, isOpen);
            commit();
        }
    }

    /**
     * 获取手机是否有刘海屏
     */
    public boolean getPhoneHasCutout() {
        if (mPref != null) {
            // Returns true when preferences exist but nothing is stored, and false when the
            // preferences have been released.
            return mPref.getBoolean(PHONE_HAS_CUTOUT, true);
        }
        return false;
    }

    /**
     * 设置手机是否有刘海屏
     */
    public void setPhoneHasCutout(boolean isOpen) {
        if (mEditor != null) {
            mEditor.putBoolean(PHONE_HAS_CUTOUT, isOpen);
            commit();
        }
    }

    /**
     * 获取当前城市ID
     */
    public String getCurrentCityId() {
        if (mPref != null) {
            // An empty string means no city has been stored yet.
            return mPref.getString(CURRENT_CITY_ID, "");
        }
        return "";
    }

    /**
     * 设置当前城市ID
     */
    public void setCurrentCityId(String cityId) {
        if (mEditor != null) {
            mEditor.putString(CURRENT_CITY_ID, cityId);
            commit();
        }
    }

    /**
     * 获取当前城市名字
     */
    public String getCurrentCityName() {
        if (mPref != null) {
            return mPref.getString(CURRENT_CITY_NAME, "");
        }
        return "";
    }

    /**
     * 设置当前城市名字
     */
    public void setCurrentCityName(String cityName) {
        if (mEditor != null) {
            mEditor.putString(CURRENT_CITY_NAME, cityName);
            commit();
        }
    }

    /**
     * 设置语音助手消息
     */
    public void setVoiceAssistantMessage(String message){
        // The key is the user ID plus a suffix, so switching users reads and writes a different
        // entry.
        String userId = SelfDrivingProvider.getBaseProvider().getUserId();
        if (mEditor != null) {
            mEditor.putString(userId+VOICEASSIST_GUIDE_TIPS, message);
            commit();
        }
    }

    /**
     * 获取语音消息
     */
    public String getVoiceAssistantMessage(){
        String userId = SelfDrivingProvider.getBaseProvider().getUserId();
        if (mPref != null) {
            return mPref.getString(userId + VOICEASSIST_GUIDE_TIPS, "");
        }
        return "";
    }

    /**
     * 设置语音助手引导次数
     */
    public void setVoiceAssistantCount(String count){
        String userId = SelfDrivingProvider.getBaseProvider().getUserId();
        if (mEditor != null) {
            // The count is stored as a String, so callers must parse it; an empty string from the
            // getter means it was never set.
            mEditor.putString(userId+VOICEASSIST_GUIDE_COUNT, count);
            commit();
        }
    }

    /**
     * 获取语音助手引导次数
     */
    public String getVoiceAssistantCount(){
        String userId = SelfDrivingProvider.getBaseProvider().getUserId();
        if (mPref != null) {
            return mPref.getString(userId+VOICEASSIST_GUIDE_COUNT, "");
        }
        return "";
    }

    /**
     * 气泡引导提示是否已展示
     */
    public boolean getBlockBubbleGuideShow() {
        if (mPref != null) {
            // Stays false until setBlockBubbleGuideShow runs, and no method here resets it back to
            // false.
            return mPref.getBoolean(KEY_BLOCK_BUBBLE_GUIDE, false);
        }
        return false;
    }

    /**
     * 设置气泡引导提示不再展示
     */
    public void setBlockBubbleGuideShow() {
        if (mEditor != null) {
            // Always writes true, which makes this a one-way flag.
            mEditor.putBoolean(KEY_BLOCK_BUBBLE_GUIDE, true);
            commit();
        }
    }

    /**
     * 消息盒子提示
     */
    public boolean getMsgBoxGuideShow() {
        if (mPref != null) {
            return mPref.getBoolean(KEY_MSG_BOX_GUIDE, false);
        }
        return false;
    }

    /**
     * 消息盒子提示不再展示
     */
    public void setMsgBoxGuideShow() {
        if (mEditor != null) {
            mEditor.putBoolean(KEY_MSG_BOX_GUIDE, true);
            commit();
        }
    }

    /**
     * 途经点引导提示
     */
    public boolean getPassWayGuideShow() {
        if (mPref != null) {
            return mPref.getBoolean(KEY_PASSWAY_GUIDE, false);
        }
        return false;
    }

    /**
     * 途经点引导提示不再展示
     */
    public void setPassWayGuideShow() {
        if (mEditor != null) {
            mEditor.putBoolean(KEY_PASSWAY_GUIDE, true);
            commit();
        }
    }

    /**
     * 设置首页泡上次展示时间
     */
    public void setLastHomePopShowTime(long time) {
        if (mEditor != null) {
            // Stores whatever timestamp the caller passes; the getter returns 0 when nothing is
            // stored, so the time elapsed since 0 is the whole current timestamp.
            mEditor.putLong(KEY_HOME_POP_LAST_SHOW_TIME, time);
            commit();
        }
    }

    /**
     * 获取首页泡上次展示时间
     */
    public long getLastHomePopShowTime() {
        if (mPref != null) {
            return mPref.getLong(KEY_HOME_POP_LAST_SHOW_TIME, 0);
        }
        return 0;
    }

    /**
     * 设置首页泡展示次数
     */
    public void setHomePopShowNum(int num) {
        if (mEditor != null) {
            // The count is stored as given; to increment it, a caller reads it with
            // getHomePopShowNum, adds one and writes it back.
            mEditor.putInt(KEY_HOME_POP_SHOW_NUM, num);
            commit();
        }
    }

    /**
     * 获取首页泡展示次数
     */
    public int getHomePopShowNum() {
        if (mPref != null) {
            return mPref.getInt(KEY_HOME_POP_SHOW_NUM, 0);
        }
        return 0;
    }

    /**
     * Applies pending edits first, then drops every reference, so the next getInstance call
     * reopens the file through a new instance.
     */
    public void release() {
        commit();
        mEditor = null;
        mPref = null;
        INSTANCE = null;
    }

    /**
     * Always returns null and reads nothing from the preferences.
     */
    @Deprecated
    public LatLng getLastLatLng() {
       return null;
    }

    /**
     * Ignores its argument and stores nothing.
     */
    @Deprecated
    public void setLastLatLng(LatLng latLng) {
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, without
     * reporting a result.
     */
    private void commit() {
        if (null != mEditor) {
            mEditor.apply();
        }
    }


    /**
     * @param key      key值
     * @param defValue 默认值
     * @return 字符串
     */
    public String getString(String key, String defValue) {
        // Gives access to any key in the same file; returns defValue when the key is missing, and
        // an empty string when the preferences have been released.
        if (mPref != null) {
            return mPref.getString(key, defValue);
        }
        return "";
    }

    /**
     * @param key   key值
     * @param value 值
     */
    public void putString(String key, String value) {
        // Writes into the same file as the keys above, so passing one of those key names
        // overwrites that setting.
        if (mEditor != null) {
            mEditor.putString(key, value);
            commit();
        }
    }

    public void setMultiRouteGuideShowCount(int count) {
        // The count is kept per user and defaults to 0 for a user who has none stored.
        String userId = SelfDrivingProvider.getBaseProvider().getUserId();
        if (mEditor != null) {
            mEditor.putInt(userId + MULTI_ROUTE_GUIDE_SHOW_COUNT, count);
            commit();
        }
    }

    public int getMultiRouteGuideShowCount() {
        String userId = SelfDrivingProvider.getBaseProvider().getUserId();
        if (mPref != null) {
            return mPref.getInt(userId + MULTI_ROUTE_GUIDE_SHOW_COUNT, 0);
        }
        return 0;
    }

    /**
     * 获取路况事件图层开关状态
     */
    public boolean getTrafficEventLayerSwitch() {
        // Kept per user: the default is true when nothing is stored, and false when the
        // preferences have been released.
        String userId = SelfDrivingProvider.getBaseProvider().getUserId();
        if (mPref != null) {
            return mPref.getBoolean(userId + KEY_TRAFFIC_EVENT_LAYER_SWITCH, true);
        }
        return false;
    }

    /**
     * 设置路况事件图层开关状态
     */
    public void setTrafficEventLayerSwitch(boolean trafficEventLayerSwitch) {
        String userId = SelfDrivingProvider.getBaseProvider().getUserId();
        if (mEditor != null) {
            mEditor.putBoolean(userId + KEY_TRAFFIC_EVENT_LAYER_SWITCH, trafficEventLayerSwitch);
            commit();
        }
    }

    /**
     * This guidance flag carries no user prefix, so once it is set it applies to every account,
     * unlike the layer switch.
     */
    public boolean hasShownTrafficEventLayerGuidance() {
        if (mPref != null) {
            return mPref.getBoolean(KEY_SHOW_TRAFFIC_EVENT_LAYER_GUIDANCE, false);
        }
        return false;
    }

    public void setShowTrafficEventLayerGuidance() {
        if (mEditor != null) {
            mEditor.putBoolean(KEY_SHOW_TRAFFIC_EVENT_LAYER_GUIDANCE, true);
            commit();
        }
    }

    public boolean hasShownViolationLayerGuidance() {
        if (mPref != null) {
            return mPref.getBoolean(KEY_SHOW_VIOLATION_LAYER_GUIDANCE, false);
        }
        return false;
    }

    public void setShowViolationLayerGuidance() {
        if (mEditor != null) {
            mEditor.putBoolean(KEY_SHOW_VIOLATION_LAYER_GUIDANCE, true);
            commit();
        }
    }

    /**
     * The int is stored as given, and the getter returns 0 when nothing has been set.
     */
    public void setCoverageMapType(int mapType) {
        if (mEditor != null) {
            mEditor.putInt(KEY_COVERAGE_MAP_TYPE, mapType);
            commit();
        }
    }

    public int getCoverageMapType() {
        if (mPref != null) {
            return mPref.getInt(KEY_COVERAGE_MAP_TYPE, 0);
        }
        return 0;
    }
    /**
     * 设置违停开关状态
     */
    public void setIllegalParkingState(boolean isOpen) {
        if (mEditor != null) {
            mEditor.putBoolean(KEY_IS_OPEN_ILLEGAL_PARKING, isOpen);
            commit();
        }
    }

    /**
     * 获取违停开关状态
     */
    public boolean getIllegalParkingState() {
        // Defaults to off when nothing is stored.
        if (mPref != null) {
            return mPref.getBoolean(KEY_IS_OPEN_ILLEGAL_PARKING, false);
        }
        return false;
    }

    public boolean hasShownTryAvoidGuidance() {
        if (mPref != null) {
            return mPref.getBoolean(KEY_SHOW_TRY_AVOID_EVENT_GUIDANCE, false);
        }
        return false;
    }

    public void setShowTryAvoidGuidance() {
        if (mEditor != null) {
            mEditor.putBoolean(KEY_SHOW_TRY_AVOID_EVENT_GUIDANCE, true);
            commit();
        }
    }

    /**
     * True only after setNotShownDriverSettingGuidance has run; defaults to false.
     */
    public boolean notShownDriverSettingGuidance() {
        if (mPref != null) {
            return mPref.getBoolean(KEY_NOT_SHOW_DRIVER_SETTING_GUIDANCE, false);
        }
        return false;
    }

    public void setNotShownDriverSettingGuidance() {
        if (mEditor != null) {
            mEditor.putBoolean(KEY_NOT_SHOW_DRIVER_SETTING_GUIDANCE, true);
            commit();
        }
    }
    /**
     * Returns 0 when the guidance has never been recorded as shown.
     */
    public long getDriverSettingGuidanceLastShowTime() {
        if (mPref != null) {
            return mPref.getLong(KEY_SHOW_DRIVER_SETTING_GUIDANCE_LAST_SHOWTIME, 0L);
        }
        return 0;
    }

    public void setDriverSettingGuidanceLastShowTime(long lastShowTime) {
        if (mEditor != null) {
            mEditor.putLong(KEY_SHOW_DRIVER_SETTING_GUIDANCE_LAST_SHOWTIME, lastShowTime);
            commit();
        }
    }


}
