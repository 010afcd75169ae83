/*
 * Reads and changes the music-stream volume through AudioManager and the screen brightness through
 * Settings.System. Failed reads come back as VALUE_WRONG (-1) and failed writes as false. The
 * volume calls cope with a null context by holding a null AudioManager, and they catch
 * RuntimeException and log it. Each brightness write first passes canChangeBrightness, which
 * requires a context, permission to write settings on Android M and later, and manual brightness
 * mode. The step changes then read the current value and clamp the new one into 0..255.
 */
package com.didi.map.sdk.assistant.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;

public class AppSettingManager {

    private final static String TAG = "AppSettingManager";

    /**
     * The constructor accepts null. Each volume method then finds a null audioManager, and each
     * brightness method checks context on its own.
     */
    private final Context context;
    private final AudioManager audioManager;

    /**
     * Error sentinel returned by the volume and brightness getters when a value cannot be read;
     * the volume getters use the literal -1, which is the same value.
     */
    public final static int VALUE_WRONG = -1;

    /**
     * Bounds of the SCREEN_BRIGHTNESS setting, used to clamp the 10-point steps and by the max and
     * min setters.
     */
    public final static int MAX_BRIGHTNESS = 255;
    public final static int MIN_BRIGHTNESS = 0;

    public AppSettingManager(Context context) {
        this.context = context;
        if (context != null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        } else {
            audioManager = null;
        }
    }

    /**
     * 获取媒体类型下最大的音量，正数时为正确值，返回-1为错误,
     * 使用这个函数一定要注意
     */
    public int getMaxVolume() {
        // Starts at -1 (VALUE_WRONG), so both a null AudioManager and a caught exception return
        // the error value.
        int ret = -1;
        if (null != audioManager) {
            try {
                ret = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            } catch (RuntimeException e) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "getMaxVolume RuntimeException");
            }
        }
        return ret;
    }

    /**
     * 获取媒体类型下当前的音量，正数时为正确值，返回-1为错误,
     */
    public int getCurrentVolume() {
        int ret = -1;
        if (null != audioManager) {
            try {
                ret = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            } catch (RuntimeException e) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "getCurrentVolume RuntimeException");
            }
        }
        return ret;
    }

    /**
     * 调高音量
     * 1级 修改音量，2提示当前音量
     */
    public boolean setVolumeUp() {
        if (null != audioManager) {
            try {
                // ADJUST_RAISE moves the music stream up one step, and FLAG_SHOW_UI shows the
                // system volume panel. True means only that the call returned, not that the level
                // changed; for example, the volume may already be at maximum.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            } catch (RuntimeException e) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "setVolumeUp RuntimeException");
            }
        }
        return false;
    }

    /**
     * 调低音量
     * 1级 修改音量，2提示当前音量
     */
    public boolean setVolumeDown() {
        if (null != audioManager) {
            try {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            } catch (RuntimeException e) {
               NaviAssistantLogger.getInstance().log2sd(TAG, "setVolumeDown RuntimeException");
            }
        }
        return false;
    }

    /**
     * 直接调到最大音量
     * 1级 修改音量，2提示当前音量
     */
    public boolean setVolumeMax() {
        if (null != audioManager) {
            try {
                // The maximum is read through getMaxVolume. With a maximum of 15, for instance,
                // the stream is set to 15; a result of -1 means the read failed, and nothing is
                // written.
                int currentVolume = getMaxVolume();
                if (VALUE_WRONG == currentVolume) {
                    return false;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            } catch (RuntimeException e) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "setVolumeMax RuntimeException");
            }
        }
        return false;
    }

    /**
     * 直接调到最小音量
     * 1级 修改音量，2提示当前音量
     */
    public boolean setVolumeMin() {
        if (null != audioManager) {
            try {
                // Index 0 is the lowest level of the music stream.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
                return true;
            } catch (RuntimeException e) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "setVolumeMin RuntimeException");
            }
        }
        return false;
    }

    /**
     * 分:[0-255]获取当前亮度值，如果是VALUE_WRONG，为错误，正数为正确
     */
    public int getCurrentBrightness() {
        if (null == context) {
           NaviAssistantLogger.getInstance().log2sd(TAG, "getCurrentBrightness null context");
            return AppSettingManager.VALUE_WRONG;
        }
        try {
            // Throws SettingNotFoundException when the key is absent; that case is caught below
            // and falls through to VALUE_WRONG.
            int nowBrightnessValue = android.provider.Settings.System.getInt(context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            return nowBrightnessValue;
        } catch (Settings.SettingNotFoundException e) {
           NaviAssistantLogger.getInstance().log2sd(TAG, "getCurrentBrightness SettingNotFoundException");
        }
        return AppSettingManager.VALUE_WRONG;
    }

    /**
     * 调高亮度修改亮度值，最大值255
     * 1级 修改亮度，2提示当前亮度
     */
    public boolean setBrightnessUp() {
        // The permission and mode check runs before any read, so nothing is read when writing is
        // blocked.
        if (!canChangeBrightness()) {
            return false;
        }
        int currentBrightness = getCurrentBrightness();
        if (AppSettingManager.VALUE_WRONG == currentBrightness) {
            return false;
        }
        // Steps up by 10 and clamps to 255. For example, 250 becomes 260 and then 255, while a
        // current value of 255 writes 255 again and still returns putInt's result.
        currentBrightness += 10;
        currentBrightness = currentBrightness > MAX_BRIGHTNESS ? MAX_BRIGHTNESS : currentBrightness;
        return Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, currentBrightness);
    }

    /**
     * 调低亮度修改亮度值，最小值0
     * 1级 修改亮度，2提示当前亮度
     */
    public boolean setBrightnessDown() {
        if (!canChangeBrightness()) {
            return false;
        }
        int currentBrightness = getCurrentBrightness();
        if (AppSettingManager.VALUE_WRONG == currentBrightness) {
            return false;
        }
        // Steps down by 10 and clamps to 0. For example, 5 becomes -5 and then 0.
        currentBrightness -= 10;
        currentBrightness = currentBrightness >= MIN_BRIGHTNESS ? currentBrightness
                : MIN_BRIGHTNESS;
        return Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, currentBrightness);
    }

    /**
     * 设置到最大亮度
     * 1级 修改亮度，2提示当前亮度
     */
    public boolean setBrightnessMax() {
        if (!canChangeBrightness()) {
            return false;
        }
        return Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS);
    }

    /**
     * 设置到最小亮度
     * 1级 修改亮度，2提示当前亮度
     */
    public boolean setBrightnessMin() {
        if (!canChangeBrightness()) {
            return false;
        }
        return Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, MIN_BRIGHTNESS);
    }

    /**
     * 判定是否可以修改亮度，如果非自动亮度，且拥有权限就可以修改
     * @return boolean
     */
    private boolean canChangeBrightness() {
        if (null == context) {
           NaviAssistantLogger.getInstance().log2sd(TAG, "canChangeBrightness null==context");
            return false;
        }

        // From Android M on, writing system settings needs write-settings access granted by the
        // user, which Settings.System.canWrite reports.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (!Settings.System.canWrite(context)) {
               NaviAssistantLogger.getInstance().log2sd(TAG, "canChangeBrightness can not write settings");
                return false;
            }
        }

        try {
            // Writes are refused while the mode is automatic. A missing mode setting is caught
            // below and also refuses.
            int brightnessMode = android.provider.Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == brightnessMode) {
               NaviAssistantLogger.getInstance().log2sd(TAG, "canChangeBrightness current is automatic mode");
                return false;
            } else {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
           NaviAssistantLogger.getInstance().log2sd(TAG, "canChangeBrightness SettingNotFoundException");
        }
        return false;
    }


}
