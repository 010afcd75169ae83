/*
 * Supplies the night-theme counterparts of the day provider's resource ids: getResourceInt turns a
 * string key into an R.drawable or R.color id, or returns the caller's default when the key is not
 * listed. Several keys choose between a fast-mode id and a normal id using the inherited
 * isFastMode flag, checked on every lookup. One lazily built instance, held by the nested holder
 * class and returned by getInstance, serves as the SkinProvider that SkinDispatcher can pass to
 * each Skinable view.
 */
package com.didi.nav.sdk.common.widget.skin;

import com.didi.nav.sdk.common.R;

public class NightSkinProvider extends SkinProvider {
    /**
     * Private, so no code outside this class can make a second instance; use getInstance.
     */
    private NightSkinProvider() {
    }

    /**
     * Each call returns the one instance. It is created when SingleTonHolder is first initialized,
     * and the JVM runs that initialization once even when several threads call this together.
     */
    public static NightSkinProvider getInstance() {
        return SingleTonHolder.getHolder();
    }

    /**
     * Resolves the key with a single case-sensitive string switch and returns the id from the
     * matching branch; apart from the key, only isFastMode is consulted. Color and drawable ids
     * come back through the same int, so the caller must know which kind each key yields. Passing
     * null throws NullPointerException. Example: getResourceInt("btnReportIcon", 0) yields
     * R.drawable.nav_btn_report_night_icon; an unlisted key such as "btnreporticon" yields 0.
     */
    @Override
    public int getResourceInt(String key, int defaultValue) {
        // The key list mirrors DaySkinProvider case for case, which lets a view ask for the same
        // key under either theme; a key missing here would make night lookups fall through to
        // defaultValue.
        switch (key) {
            case "btnWidgetBg":
                return R.drawable.nav_btn_bg_night_icon;
            case "btnBg":
                return R.drawable.nav_btn_night_bg;
            case "btnCenterFastWidgetBg":
                return R.drawable.nav_btn_mode_fast_bg_night_icon;
            case "btnReportIcon":
                return R.drawable.nav_btn_report_night_icon;
            case "btnReportIcon_traffic_cause":
                return R.drawable.nav_btn_report_traffic_cause_night_icon;
            case "btnReportIcon_traffic_cause_mask":
                return R.drawable.nav_btn_report_traffic_cause_night_mask;
            case "btnDivoiceIcon":
                return R.drawable.nav_btn_ddvoice_night_icon;
            case "btnDivoiceIconNoMicP":
                return R.drawable.nav_btn_ddvoice_night_icon_no_mic;
            case "btnPlayIcon":
                return R.drawable.nav_btn_pay_night_icon;
            case "btnQuickSettingIcon":
                return R.drawable.nav_btn_settings_night_icon;
            case "btnModeNormalIcon":
                return R.drawable.nav_btn_mode_normal_night_icon;
            case "btnModeFastIcon":
                return R.drawable.nav_btn_mode_fast_night_icon;
            case "btnBridgeUpIcon":
                return R.drawable.nav_btn_on_bridge_night_icon;
            case "btnBridgeDownIcon":
                return R.drawable.nav_btn_off_bridge_night_icon;
            case "btnMainIcon":
                return R.drawable.nav_btn_main_road_night_icon;
            case "btnSideIcon":
                return R.drawable.nav_btn_side_road_night_icon;
            case "btnLoadIcon":
                return R.drawable.nav_btn_load_night_drawable;
            case "btnZoomAllIcon":
                return R.drawable.nav_btn_zoom_all_night_icon;
            case "btnZoomBackIcon":
                return R.drawable.nav_btn_zoom_back_night_icon;
            // Within this dynamic* block, keys ending in TextColor map to color ids and keys
            // ending in Icon or Bg map to drawable ids.
            case "dynamicCancelTextColor":
                return R.color.nav_bottom_window_cancel_text_night;
            case "dynamicCancelTextIcon":
                return R.drawable.nav_bottom_window_cancel_bg_night;
            case "dynamicSureTextColor":
                return R.color.nav_bottom_window_sure_text_night;
            case "dynamicSureTextIcon":
                return R.drawable.nav_bottom_window_sure_bg_night;
            case "dynamicImageIcon":
                return R.drawable.nav_dynamic_night_icon;
            case "dynamicEtaTextColor":
                return R.color.nav_bottom_window_eta_text_night;
            case "dynamicJamTextColor":
                return R.color.nav_bottom_window_title_text_night;
            case "dynamicViewBg":
                return R.drawable.nav_bottom_window_bg_night;
            case "NAV_FAST_ROAD_TITLE_COLOR":
                return R.color.nav_fast_road_title_color_night;
            case "NAV_FAST_ROAD_DESC_COLOR":
                return R.color.nav_fast_road_desc_color_night;
            case "NAV_FAST_ROAD_HIGH_WAY_COST":
                return R.color.nav_fast_road_high_way_cost_night;
            case "NAV_FAST_ROAD_CANCEL_TEXT_COLOR":
                return R.color.nav_fast_road_cancel_text_color_night;
            case "NAV_FAST_ROAD_CONFIRM_TEXT_COLOR":
                return R.color.nav_fast_road_confirm_text_color_night;
            case "NAV_FAST_ROAD_CANCEL_TEXT_BG":
                return R.drawable.nav_fast_road_cancel_bg_night;
            case "NAV_FAST_ROAD_CONFIRM_TEXT_BG":
                return R.drawable.nav_fast_road_sure_bg_night;
            case "statusBarBgIcon":
                return R.drawable.nav_status_bar_night_bg;
            case "statusBarTextColor":
                return R.color.nav_status_night_text_color;
            case "statusBarVoiceIcon":
                return R.drawable.nav_status_voice_night_icon;
            case "statusBarBatteryChargeBgIcon":
                return R.drawable.nav_status_battery_charge_bg_night_icon;
            case "statusBarBatteryBgIcon":
                return R.drawable.nav_status_battery_bg_night_icon;
            case "statusBarGpsStrongIcon":
                return R.drawable.nav_status_gps_strong_night_icon;
            // This GPS-weak icon is the same drawable id the day provider returns for the key, so
            // it does not change with the theme.
            case "statusBarGpsWeakIcon":
                return R.drawable.nav_status_gps_weak_icon;
            case "statusBarBatteryChargeIcon":
                return R.drawable.nav_status_charge_night_icon;
            case "statusBarBatteryIcon":
                return R.drawable.nav_status_battery_night_white_clip;
            // Fast-mode dependent keys start here. isFastMode is read each time, so one key can
            // return two ids over time: true gives nav_eta_eda_text_fast_night_color, false gives
            // nav_eta_eda_text_night_color.
            case "etaEdaTextColor":
                return isFastMode ? R.color.nav_eta_eda_text_fast_night_color : R.color.nav_eta_eda_text_night_color;
            case "etaEdaNumberTextColor":
                return isFastMode ? R.color.nav_eta_eda_number_text_fast_night_color : R.color.nav_eta_eda_number_text_night_color;
            case "nav_illegal_parking_text_sub_color":
                return isFastMode ? R.color.nav_illegal_parking_text_sub_fast_color : R.color.nav_illegal_parking_text_sub_color;
            case "nav_illegal_parking_divide_color":
                return isFastMode ? R.color.nav_illegal_parking_divide_fast_color : R.color.nav_card_bg_day;
            case "navNormalInfoTextColor":
                return R.color.nav_normal_info_text_night_color;
            // This entrance text color and the GPS-weak text color below are shared with the day
            // provider and do not vary by theme.
            case "navNormalEntranceTextColor":
                return R.color.nav_normal_entrance_text_color;
            case "statusBarGpsWeakTextColor":
                return R.color.nav_status_gps_weak_text_color;
            case "navCardBgIcon":
                return isFastMode ? R.drawable.nav_card_night_fastbg : R.drawable.nav_card_night_bg;
            case "navBigCardBgIcon":
                return isFastMode ? R.drawable.nav_big_card_info_night_fastbg : R.drawable.nav_big_card_info_night_bg;
            // A color id, whereas the neighbouring navCardBgIcon and navBigCardBgIcon return
            // drawables; fast mode selects nav_fast_color_night, otherwise nav_card_bg_night.
            case "navBigCardBgColor":
                return isFastMode ? R.color.nav_fast_color_night : R.color.nav_card_bg_night;
            case "road_contitions_passed":
                return R.color.road_contitions_passed_night;
            case "road_contitions_color_edge":
                return R.color.road_contitions_edge_night;
            case "road_contitions_color_shadow":
                return R.color.road_contitions_shadow_night;
            case "dynamicCloseImageIcon":
                return R.drawable.nav_dynamic_close_night_icon;
            case "dynamicFasterImageIcon":
                return R.drawable.nav_dynamic_night_faster_icon;
            case "speedRedTextColor":
                return R.color.nav_speed_red_night_text;
            // Returns the same color id as speedRedTextColor above.
            case "speedRedSubTextColor":
                return R.color.nav_speed_red_night_text;
            case "speedRedImageIcon":
                return R.drawable.nav_speed_shape_red_night;
            // The blue speed text and sub-text ids match the day provider's in both modes; in this
            // trio only speedBlueImageIcon differs by theme, and only when isFastMode is true.
            case "speedBlueTextColor":
                return isFastMode ? R.color.nav_speed_fast_text_color : R.color.nav_speed_blue_text_color;
            case "speedBlueSubTextColor":
                return isFastMode ? R.color.nav_speed_fast_text_color : R.color.nav_speed_blue_text_color;
            case "speedBlueImageIcon":
                return isFastMode ? R.drawable.nav_speed_shape_fast_night : R.drawable.nav_speed_shape_blue;
            // Unlike the day provider, which returns nav_speed_shape_white here unconditionally,
            // the night theme swaps in a fast-mode layout background when isFastMode is true.
            case "NAV_SPEED_TEXT_LAYOUT_BG_VIEW":
                return isFastMode ? R.drawable.nav_speed_shape_fast_text_layout_night : R.drawable.nav_speed_shape_white;
            case "average_speed_bg_red":
                return R.drawable.nav_average_speed_bg_red_night;
            case "average_speed_bg_blue":
                return R.drawable.nav_average_speed_bg_blue_night;
            case "speedMaskviewColor":
                return R.color.nav_speed_maskview_color_night;
            case "NEW_SPEED_RED_TEXT_COLOR":
                return R.color.nav_new_speed_red_night_text;
            case "NEW_SPEED_RED_IMAGE_DRAWABLE":
                return R.drawable.nav_new_speed_shape_red_night;
            // The new blue text color is shared with the day theme; the red text and both shape
            // drawables have night-specific ids.
            case "NEW_SPEED_BLUE_TEXT_COLOR":
                return R.color.nav_new_speed_blue_text_color;
            case "NEW_SPEED_BLUE_IMAGE_DRAWABLE":
                return R.drawable.nav_new_speed_shape_blue_night;
            case "NEW_AVERAGE_SPEED_BG_RED":
                return R.drawable.nav_new_average_speed_bg_red_night;
            case "NEW_AVERAGE_SPEED_BG_BLUE":
                return R.drawable.nav_new_average_speed_bg_blue_night;
            // Only the last of these three dialog backgrounds differs from the day provider; the
            // two shadow backgrounds return identical ids.
            case "NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_SHADOW_BG":
                return R.drawable.didinavi_full_nav_bottom_dialog_with_left_right_top_shadow_bg;
            case "DIDI_NAV_WITH_TOP_CORNER_SHADOW_BG":
                return R.drawable.didinavi_full_nav_top_corner_shadow_bg;
            case "NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG":
                return R.drawable.didinavi_with_top_corner_7_bg_night;
        }
        // Fallback for unmatched keys: the default passes through untouched, e.g.
        // getResourceInt("missing", 42) returns 42.
        return defaultValue;
    }

    /**
     * Lazy-holder idiom: the JVM initializes this class, and so builds the instance, only on the
     * first getHolder call.
     */
    private static final class SingleTonHolder {
        private static NightSkinProvider holder = new NightSkinProvider();

        public static NightSkinProvider getHolder() {
            return holder;
        }
    }
}
