/*
 * A lazily created singleton that turns full-navigation skin keys into night-theme resource ids,
 * with the same key set as the day provider. getResourceInt switches on the key. Fast-mode
 * variants are chosen through getisFastMode, which reads the shared NightSkinProvider on every
 * call. Compared with the day provider, more entries branch on fast mode here, including the
 * portrait and landscape voice-assistant icons. Unmatched keys are passed, with the caller's
 * default id, to NightSkinProvider.getResourceInt.
 */
package com.didi.nav.ui.widget.skin;

import com.didi.nav.sdk.common.widget.skin.NightSkinProvider;
import com.didi.nav.ui.R;

public class FullNavNightSkinProvider extends DidiNaviSkinProvider {

    private FullNavNightSkinProvider() {
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs that
     * initialization once, so every caller shares one instance without explicit locking.
     */
    private static final class SingleTonHolder {

        private static FullNavNightSkinProvider holder = new FullNavNightSkinProvider();

        public static FullNavNightSkinProvider getHolder() {
            return holder;
        }
    }

    public static FullNavNightSkinProvider getInstance() {
        return SingleTonHolder.getHolder();
    }

    /**
     * Base night skin, set during construction of the singleton. It answers the fast-mode question
     * and every key missing from the switch below.
     */
    NightSkinProvider nightSkinProvider = NightSkinProvider.getInstance();


    /**
     * Reads the flag from NightSkinProvider each time instead of caching it, so the fast or normal
     * resources chosen below always match the base night skin at the moment of the lookup.
     */
    @Override
    public boolean getisFastMode() {
        return nightSkinProvider.getisFastMode();
    }


    /**
     * Resolves resName to a drawable or color id. defResId matters only on the default branch,
     * where it is forwarded. A null resName makes the String switch throw NullPointerException
     * before any case is tried.
     */
    @Override
    public int getResourceInt(String resName, int defResId) {

        switch (resName){
            case FULL_NAV_BOTTOM_CARD_BG:
                return R.drawable.full_nav_bottom_card_bg_night;
            case FULL_NAV_BOTTOM_CARD_LINE_BG:
                return R.color.full_nav_bottom_card_line_bg_night;
            case FULL_NAV_BOTTOM_CARD_BTN_TEXT_COLOR:
                return R.color.full_nav_bottom_card_btn_text_color_night;
            case FULL_NAV_BOTTOM_CARD_ARRIVE_TEXT_COLOR:
                return R.color.full_nav_bottom_card_arrive_text_color_night;
            case FULL_NAV_BOTTOM_CARD_ARRIVE_TEXT_SUB_COLOR:
                return R.color.full_nav_bottom_card_arrive_text_sub_color_night;
            case FULL_NAV_BOTTOM_CARD_EDAETA_TEXT_COLOR:
                return R.color.full_nav_bottom_card_edaeta_text_color_night;
            case FULL_NAV_BOTTOM_CARD_EDAETA_TEXT_SUB_COLOR:
                return R.color.full_nav_bottom_card_edaeta_text_sub_color_night;
            case FULL_NAV_BOTTOM_CARD_LIGHT_CNT_ICON:
                return R.drawable.didinavi_full_cnt_icon_night;
            case FULL_NAV_LANDSCAPE_BOTTOM_CARD_LIGHT_CNT_ICON:
                // With fast mode on, this yields the fast night landscape icon, and otherwise the
                // normal night one. The result is not cached, so after a mode change the caller
                // must look the key up again.
                return getisFastMode() ? R.drawable.didinavi_full_landscape_cnt_icon_fast_night : R.drawable.didinavi_full_landscape_cnt_icon_night;
            case FULL_NAV_BTN_WIDGET_BG:
                return R.drawable.didinavi_full_nav_btn_widget_bg_night;
            case FULL_NAV_BTN_BG:
                return R.drawable.didinavi_full_btn_night_bg;
            // These literal keys are handled here instead of by NightSkinProvider, so the
            // night-theme full-navigation icons replace anything the base skin maps to the same
            // names.
            case "btnReportIcon":
                return R.drawable.didinavi_full_btn_report_night_icon;
            case "btnPlayIcon":
                return R.drawable.didinavi_full_btn_pay_night_icon;
            case "btnModeNormalIcon":
                return R.drawable.didinavi_full_btn_mode_normal_night_icon;
            case "btnModeFastIcon":
                return R.drawable.didinavi_full_btn_mode_fast_night_icon;
            case "btnBridgeUpIcon":
                return R.drawable.didinavi_full_btn_on_bridge_night_icon;
            case "btnBridgeDownIcon":
                return R.drawable.didinavi_full_btn_off_bridge_night_icon;
            case "btnMainIcon":
                return R.drawable.didinavi_full_btn_main_road_night_icon;
            case "btnSideIcon":
                return R.drawable.didinavi_full_btn_side_road_night_icon;
            case "btnLoadIcon":
                return R.drawable.nav_btn_load_night_drawable;
            case "btnZoomAllIcon":
                return R.drawable.didinavi_full_btn_zoom_all_night_icon;
            case "btnZoomBackIcon":
                return R.drawable.didinavi_full_btn_zoom_back_night_icon;
            case "navCardBgIcon":
                return getisFastMode() ? R.drawable.didinavi_full_card_night_fastbg : R.drawable.didinavi_full_card_night_bg;
            case "navBigCardBgIcon":
                return getisFastMode() ? R.drawable.didinavi_full_big_card_info_night_fastbg : R.drawable.didinavi_full_big_card_info_night_bg;
            case "navBigCardBgColor":
                // Traced: if fast mode is true, this returns R.color.full_nav_fast_color_night, a
                // different color from the day provider's fast color; if false, it returns
                // R.color.full_nav_card_bg_night.
                return getisFastMode() ? R.color.full_nav_fast_color_night : R.color.full_nav_card_bg_night;
            case DIDI_NAV_PASSWAY_DIALOG_TITLE_TEXT_COLOR:
                return R.color.didi_nav_passway_dialog_title_text_color_night;
            case DIDI_NAV_PASSWAY_DIALOG_ADDRESS_TEXT_COLOR:
                return R.color.didi_nav_passway_dialog_address_text_color_night;
            case DIDI_NAV_PASSWAY_DIALOG_EDAETA_TEXT_COLOR:
                return R.color.didi_nav_passway_dialog_edaeta_text_color_night;
            case "dynamicViewBg":
                return R.drawable.didinavi_bottom_dialog_bg_shadow_night;
            case FULL_NAV_BTN_SETTINGS_ICON_DRAWABLE:
                return R.drawable.nav_btn_settings_landscape_night_icon;
            case FULL_NAV_BTN_EXIT_ICON_DRAWABLE:
                return R.drawable.nav_btn_exit_night_icon;
            // Unlike the day provider, both voice-assistant icons branch on fast mode here. A new
            // night icon for this key therefore needs both a fast and a normal resource.
            case "btnDivoiceIcon":
                return getisFastMode() ? R.drawable.didi_nav_voice_assistant_night_fast_icon: R.drawable.didi_nav_voice_assistant_night_icon;
            case "btnDivoiceIconNoMicP":
                return getisFastMode() ? R.drawable.didi_nav_voice_assistant_nomic_night_fast_icon: R.drawable.didi_nav_voice_assistant_nomic_night_icon;
            case DIDI_NAV_CLOSEVIEW_GD_QUIT_TEXT_COLOR:
                return R.color.didi_nav_closeview_gd_quit_text_night;
            case DIDI_NAV_CLOSEVIEW_GD_CANCEL_TEXT_COLOR:
                return R.color.didi_nav_closeview_gd_cancle_text_night;
            case DIDI_NAV_CLOSEVIEW_GD_BG:
                return R.drawable.fullnavi_closeview_bg_night;
            case DIDI_NAV_CLOSEVIEW_GD_LINE_COLOR:
                return R.color.didi_nav_closeview_gd_line_night;
            // The landscape close-view colors reuse the portrait night resources, so a change to
            // those color resources affects both orientations.
            case DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_QUIT_TEXT_COLOR:
                return R.color.didi_nav_closeview_gd_quit_text_night;
            case DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_CANCEL_TEXT_COLOR:
                return R.color.didi_nav_closeview_gd_cancle_text_night;
            case DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_LINE_COLOR:
                return R.color.didi_nav_closeview_gd_line_night;
            case DIDI_NAV_LANDSCAPE_CONTINUEBTN_TEXT_COLOR:
                return R.color.didi_nav_continuebtn_text_day;
            case FULL_NAV_LANDSCAPE_BOTTOM_CARD_TEXT_COLOR:
                return getisFastMode() ? R.color.full_nav_landscape_normal_card_edaeta_color_fast_night
                        : R.color.full_nav_landscape_normal_card_edaeta_color_night;
            // Both landscape voice-assistant keys pick a fast or normal night drawable per call,
            // matching the portrait voice-assistant entries above.
            case FULL_NAV_LANDSCAPE_BTN_DIVOICE_ICON_DRAWABLE:
                return getisFastMode() ? R.drawable.didi_nav_voice_assistant_landscape_fast_night_icon
                        : R.drawable.didi_nav_voice_assistant_landscape_night_icon;
            case FULL_NAV_LANDSCAPE_BTN_DIVOICE_ICON_NO_MICP_DRAWABLE:
                return getisFastMode() ? R.drawable.didi_nav_voice_assistant_landscape_no_micp_fast_night_icon
                        : R.drawable.didi_nav_voice_assistant_landscape_no_micp_night_icon;
                case FULL_NAV_CARD_NEXT_DIRECTION_BG_DRAWABLE:
                    return getisFastMode() ? R.drawable.didinavi_full_card_next_direction_night_bg_fast : R.drawable.didinavi_full_card_next_direction_night_bg;
            // Unknown keys, and literal keys misspelled by a caller, are answered by the base
            // night skin together with the caller's default id.
            default:
                return nightSkinProvider.getResourceInt(resName, defResId);
        }
    }
}
