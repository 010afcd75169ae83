/*
 * Keeps a driver's map and navigation settings in one Android SharedPreferences file, either
 * shared or per business id, and converts them to and from MapSettingData snapshots. Each simple
 * getter reads one key with a fixed default, and each setter writes through one shared Editor and
 * then flushes it. conInfoToSettingData maps a server ConfInfo onto a snapshot and translates
 * server codes for view mode, night mode and navigation choice into this class's constants.
 * getDefaultMapSettingData builds a snapshot from the locally stored keys instead. Snapshots are
 * Java-serialized, Base64-encoded and stored under a key the caller chooses in the same file, so
 * updateConfVersion can read one back, mark it uploaded and write it again.
 */
package com.didi.map.setting.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.pb.ConfInfo;
import com.didi.map.setting.sdk.business.pb.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 司机设置存储类
 */
public final class MapSettingPreferences {
    private static final String MAP_SETTING_ROOT = "map_setting_";
    /**
     * Name of the preferences file; the business-id constructor appends "biz" and the id to it.
     */
    private static final String PJ_NAME = MAP_SETTING_ROOT + "driver_config";

    private static final String MAP_NAVIGATION_DIRECTION = MAP_SETTING_ROOT + "navigation_direction";
    private static final String MAP_ROUTE_TRAFFIC_NEW = MAP_SETTING_ROOT + "route_traffic_new";
    private static final String MAP_OPEN_NAV = MAP_SETTING_ROOT + "open_nav";
    private static final String MAP_OPEN_SEND_NAV = MAP_SETTING_ROOT + "open_send_nav";
    private static final String MAP_NAVIGATION_VOICE = MAP_SETTING_ROOT + "navigation_voice";
    private static final String MAP_NIGHT_MODE = MAP_SETTING_ROOT + "night_mode";
    private static final String MAP_ROUTE_GUIDE_LINE = MAP_SETTING_ROOT + "route_guide_line";
    private static final String MAP_NAV_EXPLOREWAY = MAP_SETTING_ROOT + "exploreWay";
    // 与探索路线开关使用同一个键
    private static final String MAP_NAV_PATHPREFERENCE = MAP_SETTING_ROOT + "exploreWay";
    private static final String MAP_NAV_VOICEASSIST = MAP_SETTING_ROOT + "voiceAssist";
    private static final String MAP_NAV_AUDIO_FOCUS_STYLE = MAP_SETTING_ROOT + "audio_focus_style";
    private static final String MAP_NAV_PLAY_TTS_WHEN_CALL = MAP_SETTING_ROOT + "play_tts_when_call";
    private static final String MAP_NAV_RECORD_LOCATION = MAP_SETTING_ROOT + "record_location";
    private static final String MAP_NAV_SCREEN_ORIENTATION = MAP_SETTING_ROOT + "screen_orientation";
    private static final String MAP_NAV_AUTO_MOCK = MAP_SETTING_ROOT + "auto_mock";
    private static final String MAP_NAV_MJO_NAVI = MAP_SETTING_ROOT + "mjo_navi";
    private static final String MAP_NAV_DRIVER_ID = "map_setting_driver_id";

    private static final String MAP_NAV_WINDOW_SHOW = MAP_SETTING_ROOT + "window_show";
    private static final String MAP_NAV_BUSINESS_ID = "map_setting_business_id";
    private static final String MAP_NAV_SELECTED = MAP_SETTING_ROOT + "nav_selected";
    public static final String MAP_NAV_SELECTED_NO_REMEMBER = MAP_SETTING_ROOT + "nav_selected_no_remember";
    private static final String NAV_TTS_BROADCAST_TYPE = "nav_tts_broadcast_type";

    private static final String MAP_DRIVER_CURRENT_VERSION = "current_version";
    private static final String MAP_DRIVER_LAST_FORCE_VERSION = "last_force_version";
    private static final String MAP_DRIVER_LAST_VERSION = "last_version";
    private static final String MAP_NAV_FORCE_COUNT = "force_count";
    private static final String MAP_NAV_LAST_FORCE_TIME = "last_force_time";
    private static final String MAP_NAV_LAST_TIME = "last_time";

    public static final int TYPE_BUSINESS_LOW_CAR = 101;
    public static final int TYPE_BUSINESS_HIGH_CAR = 102;

    //是否关闭过打开首页自动进入全览的状态
    private static final String FLAG_CLOSE_AUTO_FULL_NAV_BY_USER = "flag_CLOSE_auto_full_nav_by_user";

    //路线展示
    public static final int MAP_NAVIGATION_DIRECTION_FOLLOW = 1;
    public static final int MAP_NAVIGATION_DIRECTION_NORTH = 2;

    //夜间模式
    public static final int MAP_NIGHT_MODE_AUTO = 1;
    public static final int MAP_NIGHT_MODE_ALL_DAY = 2;
    public static final int MAP_NIGHT_MODE_ALL_NIGHT = 3;

    // TTS播报类型
    public static final int NAV_TTS_BROADCAST_TYPE_DETAIL = 0; // 详细播报
    public static final int NAV_TTS_BROADCAST_TYPE_BRIEF = 1; // 简洁播报
    public static final int NAV_TTS_BROADCAST_TYPE_MUTE = 2; // 静音

    public static final int MAP_SCREEN_ORIENTATION_SENSOR = 1; // 自动旋转
    public static final int MAP_SCREEN_ORIENTATION_PORTRAIT = 2; // 竖屏
    public static final int MAP_SCREEN_ORIENTATION_LANDSCAPE = 3; // 横屏

    private static final int LIST_CAPACITY = 5;

    private static final String MAP_NAV_DETAIL_PATH = "nav_detail_path";
    private static final String MAP_NAV_DETAIL_PATH_ORDER_ID = "nav_detail_path_id";

    private final SharedPreferences mPref;
    /**
     * Both are fixed at construction. Every setter writes through this one Editor, so an edit
     * still pending from one setter is flushed by whichever commit or apply runs next.
     */
    private final SharedPreferences.Editor mEditor;

    /**
     * Uses the application context, so every instance built this way sees the same file, whichever
     * context is passed in.
     */
    public MapSettingPreferences(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences(PJ_NAME, Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    /**
     * Keeps settings apart per business: businessId 101 opens map_setting_driver_configbiz101, a
     * file distinct from the shared one and from the file for any other id.
     */
    public MapSettingPreferences(Context context, int businessId) {
        mPref = context.getApplicationContext().getSharedPreferences(PJ_NAME + "biz" + businessId, Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    /**
     * On API level 9 and above, apply() updates memory at once and writes to disk in the
     * background. Older levels fall back to the blocking commit(). Either way, all pending edits
     * on the shared Editor are flushed together.
     */
    private void commit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mEditor.apply();
        } else {
            mEditor.commit();
        }
    }

    // 路线展示
    protected int getNavigationDirection() {
        int direction = MAP_NAVIGATION_DIRECTION_FOLLOW;
        if (mPref != null) {
            // A missing key yields FOLLOW (1). Stored values are whatever ints
            // setNavigationDirection wrote, with no range check.
            direction = mPref.getInt(
                    MAP_NAVIGATION_DIRECTION, MAP_NAVIGATION_DIRECTION_FOLLOW);
        }
        return direction;
    }

    protected void setNavigationDirection(int direction) {
        if (mEditor != null) {
            mEditor.putInt(MAP_NAVIGATION_DIRECTION, direction);
            commit();
        }
    }

    /**
     * The path text and its order id live under two separate keys, and callers pair them by
     * reading both. Returns an empty string when nothing is stored.
     */
    public String getNavPathForOrder() {
        String result = "";
        if (mPref != null) {
            result = mPref.getString(MAP_NAV_DETAIL_PATH, "");
        }
        return result;
    }

    public String getNavPathOrderId() {
        String result = "";
        if (mPref != null) {
            result = mPref.getString(MAP_NAV_DETAIL_PATH_ORDER_ID, "");
        }
        return result;
    }

    public void setNavPathForOrder(String path) {
        if (mEditor != null) {
            mEditor.putString(MAP_NAV_DETAIL_PATH, path);
            // Calls the Editor's commit directly rather than the helper, so the write is
            // synchronous and has finished when this returns.
            mEditor.commit();
        }
    }

    public void setNavPathOrderId(String orderId) {
        if (mEditor != null) {
            mEditor.putString(MAP_NAV_DETAIL_PATH_ORDER_ID, orderId);
            mEditor.commit();
        }
    }

    /**
     * Removes both keys in one batch, so the path and its order id disappear together.
     */
    public void clearNavPathForOrder() {
        if (mEditor != null) {
            mEditor.remove(MAP_NAV_DETAIL_PATH);
            mEditor.remove(MAP_NAV_DETAIL_PATH_ORDER_ID);
            commit();
        }
    }

    // 打开界面后自动开启导航
    protected boolean getDefaultOpenNavigation() {
        boolean open = false;
        if (mPref != null) {
            // Auto-open is off when the key was never written.
            open = mPref.getBoolean(MAP_OPEN_NAV, false);
        }
        return open;
    }

    protected void setDefaultOpenNavigation(boolean open) {
        if (mEditor != null) {
            mEditor.putBoolean(MAP_OPEN_NAV, open);
            commit();
        }
    }

    // 送乘客自动导航
    protected boolean getDefaultOpenSendNavigation() {
        boolean open = false;
        if (mPref != null) {
            open = mPref.getBoolean(MAP_OPEN_SEND_NAV, false);
        }
        return open;
    }

    protected void setDefaultOpenSendNavigation(boolean open) {
        if (mEditor != null) {
            mEditor.putBoolean(MAP_OPEN_SEND_NAV, open);
            commit();
        }
    }

    protected boolean getNavVoice() {
        // Voice is on by default when the key was never written.
        boolean open = true;
        if (mPref != null) {
            open = mPref.getBoolean(MAP_NAVIGATION_VOICE, true);
        }
        return open;
    }

    protected void setNavVoice(boolean open) {
        if (mEditor != null) {
            mEditor.putBoolean(MAP_NAVIGATION_VOICE, open);
            commit();
        }
    }

    protected boolean getOpenRouteTraffic() {
        // Route traffic is on by default.
        boolean open = true;
        if (mPref != null) {
            open = mPref.getBoolean(MAP_ROUTE_TRAFFIC_NEW, true);
        }
        return open;
    }

    protected void setOpenRouteTraffic(boolean open) {
        if (mEditor != null) {
            mEditor.putBoolean(MAP_ROUTE_TRAFFIC_NEW, open);
            commit();
        }
    }

    protected boolean getOpenGuideLine() {
        boolean open = false;
        if (mPref != null) {
            // The destination guide line is off by default.
            open = mPref.getBoolean(MAP_ROUTE_GUIDE_LINE, false);
        }
        return open;
    }

    protected void setOpenGuideLine(boolean open) {
        if (mEditor != null) {
            mEditor.putBoolean(MAP_ROUTE_GUIDE_LINE, open);
            commit();
        }
    }

    // 夜间模式
    protected int getMapNightMode() {
        int state = MAP_NIGHT_MODE_AUTO;
        if (mPref != null) {
            // A missing key yields AUTO (1).
            state = mPref.getInt(MAP_NIGHT_MODE, MAP_NIGHT_MODE_AUTO);
        }
        return state;
    }

    protected void setMapNightMode(int state) {
        if (mEditor != null) {
            mEditor.putInt(MAP_NIGHT_MODE, state);
            commit();
        }
    }

    protected boolean getMjoNavi() {
        boolean open = true;
        if (mPref != null) {
            // On by default, like the voice assist and explore way flags below.
            open = mPref.getBoolean(MAP_NAV_MJO_NAVI, true);
        }
        return open;
    }

    protected boolean getVoiceAssist() {
        boolean open = true;
        if (mPref != null) {
            open = mPref.getBoolean(MAP_NAV_VOICEASSIST, true);
        }
        return open;
    }

    protected boolean getExploreWay() {
        boolean open = true;
        if (mPref != null) {
            open = mPref.getBoolean(MAP_NAV_EXPLOREWAY, true);
        }
        return open;
    }

    protected void setExploreway(boolean enable) {
        if (mEditor != null) {
            mEditor.putBoolean(MAP_NAV_EXPLOREWAY, enable);
            commit();
        }
    }

    protected int getPathPreference() {
        if (mPref == null) {
            return 0;
        }
        // Returns 0 when no int is stored.
        return mPref.getInt(MAP_NAV_PATHPREFERENCE, 0);
    }

    public void setPathPreference(int pathPreference) {
        if (mEditor != null) {
            mEditor.putInt(MAP_NAV_PATHPREFERENCE, pathPreference);
            commit();
        }
    }

    /**
     * 获取语音提醒播报类型
     */
    public int getTTSBroadcastType() {
        if (mPref == null) {
            return 0;
        }
        // The default 0 equals NAV_TTS_BROADCAST_TYPE_DETAIL, so detailed broadcasting applies
        // until a type is set.
        return mPref.getInt(NAV_TTS_BROADCAST_TYPE, 0);
    }

    /**
     * 设置语音提醒播报类型
     * TODO 参数非法时如何处理？
     */
    public boolean setTTSBroadcastType(int broadcastType) {
        // The int is stored as given. The boolean only reports whether an Editor existed, not
        // whether the disk write succeeded, because apply() gives no result.
        if (mEditor != null) {
            mEditor.putInt(NAV_TTS_BROADCAST_TYPE, broadcastType);
            commit();
            return true;
        }
        return false;
    }

    /**
     * 音频焦点策略
     */
    protected int getAudioFocusStyle() {
        if (mPref == null) {
            return 0;
        }
        return mPref.getInt(MAP_NAV_AUDIO_FOCUS_STYLE, 0);
    }

    protected void setAudioFocusStyle(int focusStyle) {
        if (mEditor != null) {
            mEditor.putInt(MAP_NAV_AUDIO_FOCUS_STYLE, focusStyle);
            commit();
        }
    }

    /**
     * 获取导航屏幕方向
     */
    protected int getScreenOrientation() {
        if (mPref == null) {
            return MAP_SCREEN_ORIENTATION_SENSOR;
        }
        // A missing key yields SENSOR (1), so the screen rotates automatically by default.
        return mPref.getInt(MAP_NAV_SCREEN_ORIENTATION, MAP_SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * 屏幕方向
     */
    protected void setScreenOrientation(int oritation) {
        if (mEditor != null) {
            mEditor.putInt(MAP_NAV_SCREEN_ORIENTATION, oritation);
            commit();
        }
    }

    /**
     * 获取是否在通话时播放导航语音
     */
    protected boolean getIsPlayTtsWhenCall() {
        boolean result = false;
        if (mPref != null) {
            // Off by default, so navigation voice is not played during calls until this is
            // enabled.
            result = mPref.getBoolean(MAP_NAV_PLAY_TTS_WHEN_CALL, false);
        }
        return result;
    }

    /**
     * 设置在通话时播放导航语音
     */
    protected void setIsPlayTtsWhenCall(boolean isPlay) {
        if (mEditor != null) {
            mEditor.putBoolean(MAP_NAV_PLAY_TTS_WHEN_CALL, isPlay);
            commit();
        }
    }


    protected void setMjoNavi(boolean enable) {
        if (mEditor != null) {
            mEditor.putBoolean(MAP_NAV_MJO_NAVI, enable);
            commit();
        }
    }

    protected boolean getRecordLocation() {
        boolean open = true;
        if (mPref != null) {
            // Location recording is on by default.
            open = mPref.getBoolean(MAP_NAV_RECORD_LOCATION, true);
        }
        return open;
    }

    protected void setRecordLocation(boolean enable) {
        if (mEditor != null) {
            mEditor.putBoolean(MAP_NAV_RECORD_LOCATION, enable);
            commit();
        }
    }

    /**
     * 是否自动模仿位置
     */
    public boolean getAutoMock() {
        boolean autoMock = false;
        if (mPref != null) {
            // Off by default.
            autoMock = mPref.getBoolean(MAP_NAV_AUTO_MOCK, false);
        }
        return autoMock;
    }

    public void setAutoMock(boolean autoMock) {
        if (mEditor != null) {
            mEditor.putBoolean(MAP_NAV_AUTO_MOCK, autoMock);
            commit();
        }
    }

    /**
     * 获取用户选择的导航
     */
    protected String getNavSelectedPath() {
        String key = "";
        if (mPref != null) {
            // Holds the same kind of value that getNavSelectedByType produces: "local", a
            // package-name string, or an empty string when no choice was stored.
            key = mPref.getString(MAP_NAV_SELECTED, "");
        }
        return key;
    }


    protected void setNavSelectedPath(String key) {
        if (mEditor != null) {
            mEditor.putString(MAP_NAV_SELECTED, key);
            commit();
        }
    }

    /**
     * 是否展示悬浮窗
     * true 展示
     * false 不展示
     */
    public boolean getWindowShow() {
        boolean show = false;
        if (mPref != null) {
            show = mPref.getBoolean(MAP_NAV_WINDOW_SHOW, false);
        }
        return show;
    }

    public void setWindowShow(boolean show) {
        if (mEditor != null) {
            mEditor.putBoolean(MAP_NAV_WINDOW_SHOW, show);
            commit();
        }
    }

    /**
     * 保存关闭自动进入全览状态的布尔
     */
    public void setFlagCloseAutoFullNavByUser() {
        // Only ever writes true. Nothing in this class resets the flag except clearAllSettings.
        if (mEditor != null) {
            mEditor.putBoolean(FLAG_CLOSE_AUTO_FULL_NAV_BY_USER, true);
            commit();
        }
    }

    /**
     * 获取关闭自动进入全览状态的布尔
     */
    public boolean getFlagCloseAutoFullNavByUser() {
        // Short-circuits to false when mPref is null, and otherwise stays false until the setter
        // has run.
        return null != mPref && mPref.getBoolean(FLAG_CLOSE_AUTO_FULL_NAV_BY_USER, false);
    }


    /**
     * A null response writes nothing. A response whose confInfo is null also writes nothing,
     * because the conversion returns null and the overload below returns early.
     */
    public void updateStringData(String key, Response response) {
        if (response != null) {
            MapSettingData data = conInfoToSettingData(response.confInfo,response.confVersion);
            updateStringData(key,data);
        }
    }


    public void updateConfVersion(String key,long confVersion) {
        // Reads the stored snapshot, stamps it with the server version, sets isUploadSuccess, and
        // writes it back under the same key. When no snapshot is stored or it cannot be decoded,
        // data is null and the write below is skipped.
        MapSettingData data = getSettingData(key);
        if (data != null) {
            data.confVersion = confVersion;
            data.isUploadSuccess = true;
        }
        updateStringData(key,data);
    }

    /**
     * Stores a snapshot as the Java serialization of MapSettingData, encoded with Base64.DEFAULT,
     * which getSettingData decodes with the same flag. The key is chosen by the caller and shares
     * the file with the fixed setting keys, so it must not match any of them.
     */
    public void updateStringData(String key, MapSettingData data) {
        if (data == null) {
            return;
        }

        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(data);
            String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            mEditor.putString(key, base64);
            // Synchronous commit, so the snapshot is on disk when this returns. An IOException
            // before this point skips the put and leaves the old value in place.
            mEditor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the key is absent or empty, and also when decoding, deserializing or the
     * cast fails, because every Exception is caught and result is still null.
     */
    public MapSettingData getSettingData(String key) {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        MapSettingData result = null;

        try {
            String s = mPref.getString(key, "");
            if(TextUtils.isEmpty(s)){
                return null;
            }
            // Malformed Base64 throws IllegalArgumentException, and the catch below turns it into
            // a null result.
            byte[] base64Bytes = Base64.decode(s, Base64.DEFAULT);
            if (base64Bytes == null) {
                return result;
            }

            bais = new ByteArrayInputStream(base64Bytes);
            ois = new ObjectInputStream(bais);
            // A stored object of another class throws ClassCastException here, and that is caught
            // as well.
            result = (MapSettingData) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * A null confInfo gives null. Enum fields are turned into ints with getValue and then
     * translated to local constants. screenOrientation and isUploadSuccess are not assigned here.
     */
    public MapSettingData conInfoToSettingData(ConfInfo confInfo,long version) {
        if (confInfo == null) {
            return null;
        }
        MapSettingData data = new MapSettingData();
        // For example, server naviType 1 becomes "local", while 0 or 6 becomes an empty string.
        data.naviType = getNavSelectedByType(confInfo.naviType.getValue());
        data.autoNav = confInfo.autoNavi;
        data.tripAutoNav = confInfo.tripAutoNavi;
        data.nightMode = getNightModeByServer(confInfo.nightmode.getValue());
        data.viewModel = getDirectionByServer(confInfo.viewMode.getValue());
        data.traffic = confInfo.traffic;
        data.dstGuideLine = confInfo.dstGuideLine;
        data.broadCast = confInfo.broadcast;
        data.lightColumn = confInfo.lightColumn;
        data.mjoNavi = confInfo.mjoNavi;
        data.voiceAssist = confInfo.voiceAssist;
        // A null exploreWay is stored as false.
        data.exploreWay = confInfo.exploreWay == null ? false : confInfo.exploreWay;
        data.audioFocusStyle = confInfo.musicControl.getValue();
        data.isPlayTtsWhenCall = confInfo.voiceByPhone;
        data.pathPreference = confInfo.pathPreferences;
        data.recordLocation = confInfo.recordLocation;

        data.confVersion = version;//服务端最新版本
        return data;
    }

    /**
     * Builds a snapshot from local keys only, with each getter applying its own default. An empty
     * file therefore yields nightMode 1, viewModel 1, broadCast true and an empty naviType.
     * lightColumn has no local key and is always true here, and confVersion is not assigned.
     */
    public MapSettingData getDefaultMapSettingData() {
        MapSettingData data = new MapSettingData();
        data.naviType = getNavSelectedPath();
        data.autoNav = getDefaultOpenNavigation();
        data.tripAutoNav = getDefaultOpenSendNavigation();
        data.nightMode = getMapNightMode();
        data.viewModel = getNavigationDirection();
        data.traffic = getOpenRouteTraffic();
        data.dstGuideLine = getOpenGuideLine();
        data.broadCast = getNavVoice();
        data.lightColumn = true;
        data.mjoNavi = getMjoNavi();
        data.voiceAssist = getVoiceAssist();
        data.exploreWay = getExploreWay();
        data.pathPreference = getPathPreference();
        data.audioFocusStyle = getAudioFocusStyle();
        data.isPlayTtsWhenCall = getIsPlayTtsWhenCall();
        data.recordLocation = getRecordLocation();
        data.screenOrientation = getScreenOrientation();
        return data;
    }

    /**
     * Clears every key in this file, including the nav path data and any snapshot stored under a
     * caller's key. Files for other business ids are untouched.
     */
    public boolean clearAllSettings() {
        if (mEditor != null) {
            mEditor.clear();
            commit();
            return true;
        }
        return false;
    }

    // 服务端 0 为正北朝上，其余为跟随车头
    private int getDirectionByServer(int viewMode) {
        // For example, 0 gives NORTH (2), while 1, -1 or any other code keeps FOLLOW (1).
        int direction = MAP_NAVIGATION_DIRECTION_FOLLOW;
        switch (viewMode) {
            case 0:
                direction = MAP_NAVIGATION_DIRECTION_NORTH;
                break;
            default:
                break;
        }
        return direction;
    }

    /**
     * Maps server codes 1 to 5 onto the string kept under the nav selected key. Code 1 gives
     * "local", codes 2 to 5 give fixed package-name strings, and any other code gives an empty
     * string, the same as no selection.
     */
    private String getNavSelectedByType(int navSelected) {
        String map = "";
        switch (navSelected) {
            case 1:
                map = "local";
                break;
            case 2:
                map = "com.autonavi.minimap";
                break;
            case 3:
                map = "com.autonavi.xmgd.navigator";
                break;
            case 4:
                map = "com.baidu.BaiduMap";
                break;
            case 5:
                map = "com.baidu.navi";
                break;
            default:
                break;
        }
        return map;
    }

    // 夜间模式
    private int getNightModeByServer(int nightModel) {
        // Server 1 gives ALL_DAY (2) and server 2 gives ALL_NIGHT (3). 0 or any other code falls
        // back to AUTO (1), so the server and local numbers for the two fixed modes differ by one.
        int mode = MAP_NIGHT_MODE_AUTO;
        switch (nightModel) {
            case 1:
                mode = MAP_NIGHT_MODE_ALL_DAY;
                break;
            case 2:
                mode = MAP_NIGHT_MODE_ALL_NIGHT;
                break;
            default:
                break;
        }
        return mode;
    }

}
