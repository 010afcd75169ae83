/*
 * Supplies the day-theme resource ids for navigation widgets: getResourceInt maps a fixed set of
 * string keys to R.drawable or R.color ids and falls back to the caller's default for any other
 * key. A handful of keys pick between two ids according to the inherited isFastMode flag, which is
 * read afresh on each lookup. A single instance, built lazily by the nested holder class and
 * reached through getInstance, is the object that can be handed to SkinDispatcher as the
 * SkinProvider for Skinable views.
 */
package com.didi.nav.sdk.common.widget.skin;

import com.didi.nav.sdk.common.R;

public class DaySkinProvider extends SkinProvider {
    /**
     * Private so that the holder's instance is the only one; code outside obtains it through
     * getInstance.
     */
    private DaySkinProvider() {
    }

    /**
     * Returns the same object on every call. The first call initializes SingleTonHolder, and the
     * JVM runs class initialization once under a lock, so concurrent first calls still see one
     * instance.
     */
    public static DaySkinProvider getInstance() {
        return SingleTonHolder.getHolder();
    }

    /**
     * Looks the key up in one string switch and returns the matching id at once; apart from the
     * key, only isFastMode is read. The result can be a drawable id or a color id depending on the
     * key, so the caller must resolve it with the matching resource call. A null key throws
     * NullPointerException from the switch itself. Example: getResourceInt("btnBg", 0) gives
     * R.drawable.nav_btn_day_bg, while "BtnBg" gives 0 because matching is exact and
     * case-sensitive.
     */
    @Override
    public int getResourceInt(String key, int defaultValue) {
        // Every key here also appears, in the same order, in NightSkinProvider; a key added to
        // only one provider returns defaultValue from the other after a theme switch. The compiler
        // rejects duplicate case labels, so each key maps to exactly one branch.
        switch (key) {
            case "btnWidgetBg":
                return R.drawable.nav_btn_bg_day_icon;
            case "btnBg":
                return R.drawable.nav_btn_day_bg;
            case "btnCenterFastWidgetBg":
                return R.drawable.nav_btn_mode_fast_bg_day_icon;
            case "btnReportIcon":
                return R.drawable.nav_btn_report_day_icon;
            case "btnReportIcon_traffic_cause":
                return R.drawable.nav_btn_report_traffic_cause_day_icon;
            case "btnReportIcon_traffic_cause_mask":
                return R.drawable.nav_btn_report_traffic_cause_day_mask;
            case "btnDivoiceIcon":
                return R.drawable.nav_btn_ddvoice_day_icon;
            case "btnDivoiceIconNoMicP":
                return R.drawable.nav_btn_ddvoice_day_icon_no_mic;
            case "btnPlayIcon":
                return R.drawable.nav_btn_pay_day_icon;
            case "btnQuickSettingIcon":
                return R.drawable.nav_btn_settings_day_icon;
            case "btnModeNormalIcon":
                return R.drawable.nav_btn_mode_normal_day_icon;
            case "btnModeFastIcon":
                return R.drawable.nav_btn_mode_fast_day_icon;
            case "btnBridgeUpIcon":
                return R.drawable.nav_btn_on_bridge_day_icon;
            case "btnBridgeDownIcon":
                return R.drawable.nav_btn_off_bridge_day_icon;
            case "btnMainIcon":
                return R.drawable.nav_btn_main_road_day_icon;
            case "btnSideIcon":
                return R.drawable.nav_btn_side_road_day_icon;
            case "btnLoadIcon":
                return R.drawable.nav_btn_load_day_drawable;
            case "btnZoomAllIcon":
                return R.drawable.nav_btn_zoom_all_day_icon;
            case "btnZoomBackIcon":
                return R.drawable.nav_btn_zoom_back_day_icon;
            // In the dynamic* group the *TextColor keys yield color ids and the *Icon and *Bg keys
            // yield drawable ids.
            case "dynamicCancelTextColor":
                return R.color.nav_bottom_window_cancel_text_day;
            case "dynamicCancelTextIcon":
                return R.drawable.nav_bottom_window_cancel_bg_day;
            case "dynamicSureTextColor":
                return R.color.nav_bottom_window_sure_text_day;
            case "dynamicSureTextIcon":
                return R.drawable.nav_bottom_window_sure_bg_day;
            case "dynamicImageIcon":
                return R.drawable.nav_dynamic_day_icon;
            case "dynamicEtaTextColor":
                return R.color.nav_bottom_window_eta_text_day;
            case "dynamicJamTextColor":
                return R.color.nav_bottom_window_title_text_day;
            case "dynamicViewBg":
                return R.drawable.nav_bottom_window_bg_day;
            case "NAV_FAST_ROAD_TITLE_COLOR":
                return R.color.nav_fast_road_title_color_day;
            case "NAV_FAST_ROAD_DESC_COLOR":
                return R.color.nav_fast_road_desc_color_day;
            case "NAV_FAST_ROAD_HIGH_WAY_COST":
                return R.color.nav_fast_road_high_way_cost_day;
            case "NAV_FAST_ROAD_CANCEL_TEXT_COLOR":
                return R.color.nav_fast_road_cancel_text_color_day;
            case "NAV_FAST_ROAD_CONFIRM_TEXT_COLOR":
                return R.color.nav_fast_road_confirm_text_color_day;
            case "NAV_FAST_ROAD_CANCEL_TEXT_BG":
                return R.drawable.nav_fast_road_cancel_bg_day;
            case "NAV_FAST_ROAD_CONFIRM_TEXT_BG":
                return R.drawable.nav_fast_road_sure_bg_day;
            case "statusBarBgIcon":
                return R.drawable.nav_status_bar_day_bg;
            case "statusBarTextColor":
                return R.color.nav_status_day_text_color;
            case "statusBarVoiceIcon":
                return R.drawable.nav_status_voice_day_icon;
            case "statusBarBatteryChargeBgIcon":
                return R.drawable.nav_status_battery_charge_bg_day_icon;
            case "statusBarBatteryBgIcon":
                return R.drawable.nav_status_battery_bg_day_icon;
            case "statusBarGpsStrongIcon":
                return R.drawable.nav_status_gps_strong_day_icon;
            case "statusBarGpsWeakIcon":
                // The GPS-weak icon id carries no day suffix, and the night provider returns the
                // same id for this key.
                return R.drawable.nav_status_gps_weak_icon;
            case "statusBarBatteryChargeIcon":
                return R.drawable.nav_status_charge_day_icon;
            case "statusBarBatteryIcon":
                return R.drawable.nav_status_battery_day_white_clip;
            // From here on some keys depend on isFastMode. Because the flag is read at lookup
            // time, the same key gives a different id after the flag changes: with isFastMode true
            // this returns nav_eta_eda_text_fast_day_color, with false nav_eta_eda_text_day_color.
            case "etaEdaTextColor":
                return isFastMode ? R.color.nav_eta_eda_text_fast_day_color : R.color.nav_eta_eda_text_day_color;
            case "etaEdaNumberTextColor":
                return isFastMode ? R.color.nav_eta_eda_number_text_fast_day_color : R.color.nav_eta_eda_number_text_day_color;
            case "nav_illegal_parking_text_sub_color":
                return isFastMode ? R.color.nav_illegal_parking_text_sub_fast_color :R.color.nav_illegal_parking_text_sub_color;
            case "nav_illegal_parking_divide_color":
                return isFastMode ? R.color.nav_illegal_parking_divide_fast_color : R.color.nav_card_bg_day;
            case "navNormalInfoTextColor":
                return R.color.nav_normal_info_text_day_color;
            case "navNormalEntranceTextColor":
                return R.color.nav_normal_entrance_text_color;
            case "statusBarGpsWeakTextColor":
                return R.color.nav_status_gps_weak_text_color;
            case "navCardBgIcon":
                return isFastMode ? R.drawable.nav_card_day_fastbg : R.drawable.nav_card_day_bg;
            case "navBigCardBgIcon":
                return isFastMode ? R.drawable.nav_big_card_info_day_fastbg : R.drawable.nav_big_card_info_day_bg;
            // Unlike navBigCardBgIcon just above, this key returns a color id, not a drawable.
            case "navBigCardBgColor":
                return isFastMode ? R.color.nav_fast_color : R.color.nav_card_bg_day;
            case "road_contitions_passed":
                return R.color.road_contitions_passed_day;
            case "road_contitions_color_edge":
                return R.color.road_contitions_edge_day;
            case "road_contitions_color_shadow":
                return R.color.road_contitions_shadow_day;
            case "dynamicCloseImageIcon":
                return R.drawable.nav_dynamic_close_day_icon;
            case "dynamicFasterImageIcon":
                return R.drawable.nav_dynamic_day_faster_icon;
            case "speedRedTextColor":
                return R.color.nav_speed_red_day_text;
            // Shares its color id with speedRedTextColor, so the two keys stay equal only if both
            // lines are edited together.
            case "speedRedSubTextColor":
                return R.color.nav_speed_red_day_text;
            case "speedRedImageIcon":
                return R.drawable.nav_speed_shape_red_day;
            case "speedBlueTextColor":
                return isFastMode ? R.color.nav_speed_fast_text_color : R.color.nav_speed_blue_text_color;
            case "speedBlueSubTextColor":
                return isFastMode ? R.color.nav_speed_fast_text_color : R.color.nav_speed_blue_text_color;
            case "speedBlueImageIcon":
                return isFastMode ? R.drawable.nav_speed_shape_fast_day : R.drawable.nav_speed_shape_blue;
            // In the day theme this key ignores isFastMode; the night provider switches it on the
            // flag.
            case "NAV_SPEED_TEXT_LAYOUT_BG_VIEW":
                return R.drawable.nav_speed_shape_white;
            case "average_speed_bg_red":
                return R.drawable.nav_average_speed_bg_red_day;
            case "average_speed_bg_blue":
                return R.drawable.nav_average_speed_bg_blue_day;
            case "speedMaskviewColor":
                return R.color.nav_speed_maskview_color_day;
            case "NEW_SPEED_RED_TEXT_COLOR":
                return R.color.nav_new_speed_red_day_text;
            case "NEW_SPEED_RED_IMAGE_DRAWABLE":
                return R.drawable.nav_new_speed_shape_red_day;
            case "NEW_SPEED_BLUE_TEXT_COLOR":
                return R.color.nav_new_speed_blue_text_color;
            case "NEW_SPEED_BLUE_IMAGE_DRAWABLE":
                return R.drawable.nav_new_speed_shape_blue_day;
            case "NEW_AVERAGE_SPEED_BG_RED":
                return R.drawable.nav_new_average_speed_bg_red_day;
            case "NEW_AVERAGE_SPEED_BG_BLUE":
                return R.drawable.nav_new_average_speed_bg_blue_day;
            // The two shadow backgrounds below return the same drawable ids as the night provider;
            // only the last key differs by theme.
            case "NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_SHADOW_BG":
                return R.drawable.didinavi_full_nav_bottom_dialog_with_left_right_top_shadow_bg;
            case "DIDI_NAV_WITH_TOP_CORNER_SHADOW_BG":
                return R.drawable.didinavi_full_nav_top_corner_shadow_bg;
            case "NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG":
                return R.drawable.didinavi_with_top_corner_7_bg_day;
        }
        // Reached only when no case matched; the default is returned unchanged, e.g.
        // getResourceInt("unknownKey", -1) returns -1.
        return defaultValue;
    }

    /**
     * Holder class whose static field is created when the class is first initialized, which
     * happens on the first getHolder call from getInstance.
     */
    private static final class SingleTonHolder {
        private static DaySkinProvider holder = new DaySkinProvider();

        public static DaySkinProvider getHolder() {
            return holder;
        }
    }
}
