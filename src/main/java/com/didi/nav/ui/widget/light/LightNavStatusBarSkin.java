/*
 * Supplies day-style resource ids for the light navigation status bar and the ETA/EDA texts. A
 * fixed switch maps each known string key to one drawable or color id from the common resource
 * class, and any other key falls back to the caller's default. It keeps no state, so calls can
 * come in any order and from any caller.
 */
package com.didi.nav.ui.widget.light;

import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;

public class LightNavStatusBarSkin extends SkinProvider {

    @Override
    public int getResourceInt(String key, int defaultResId) {

        // Starting from the default means an unknown key, including a known one spelled with
        // different letter case, returns defaultResId unchanged.
        int resId = defaultResId;
        // Keys match exactly, and a null key makes this string switch throw a
        // NullPointerException. The kind of id depends on the key: for example,
        // "statusBarTextColor" yields a color id while "statusBarGpsWeakIcon" yields a drawable
        // id, so the caller must know which kind it asked for.
        switch (key) {
            case "statusBarBgIcon":
                resId = R.drawable.nav_status_bar_day_bg;
                break;
            case "statusBarVoiceIcon":
                resId = R.drawable.nav_status_voice_day_icon;
                break;
            case "statusBarBatteryChargeBgIcon":
                resId = R.drawable.nav_status_battery_charge_bg_day_icon;
                break;
            case "statusBarBatteryBgIcon":
                resId = R.drawable.nav_status_battery_bg_day_icon;
                break;
            case "statusBarGpsStrongIcon":
                resId = R.drawable.nav_status_gps_strong_day_icon;
                break;
            case "statusBarGpsWeakIcon":
                resId = R.drawable.nav_status_gps_weak_icon;
                break;
            case "statusBarBatteryChargeIcon":
                resId = R.drawable.nav_status_charge_day_icon;
                break;
            case "statusBarBatteryIcon":
                resId = R.drawable.nav_status_battery_day_white_clip;
                break;
            case "statusBarTextColor":
                resId = R.color.nav_status_day_text_color;
                break;
            case "etaEdaTextColor":
                resId = R.color.nav_eta_eda_text_day_color;
                break;
            case "etaEdaNumberTextColor":
                resId = R.color.nav_eta_eda_number_text_day_color;
                break;
            case "navNormalInfoTextColor":
                resId = R.color.nav_normal_info_text_day_color;
                break;
            case "navNormalEntranceTextColor":
                resId = R.color.nav_normal_entrance_text_color;
                break;
            case "statusBarGpsWeakTextColor":
                resId = R.color.nav_status_gps_weak_text_color;
                break;

        }
        return resId;
    }
}
