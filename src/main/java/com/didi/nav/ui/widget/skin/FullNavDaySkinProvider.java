/*
 * A lazily created singleton that turns full-navigation skin keys into day-theme resource ids.
 * getResourceInt matches the key against a fixed switch. Some entries choose between a fast-mode
 * and a normal resource by calling getisFastMode, which reads the shared DaySkinProvider, so the
 * choice follows that provider's state at each call. Keys without a case here go to
 * DaySkinProvider.getResourceInt with the caller's default id, so this class only overrides or
 * extends the base day skin.
 */
package com.didi.nav.ui.widget.skin;

import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.ui.R;

public class FullNavDaySkinProvider extends DidiNaviSkinProvider {

    private FullNavDaySkinProvider() {
    }

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class. The JVM's
     * class-initialization locking ensures it is created once, even with concurrent callers.
     */
    private static final class SingleTonHolder {

        private static FullNavDaySkinProvider holder = new FullNavDaySkinProvider();

        public static FullNavDaySkinProvider getHolder() {
            return holder;
        }
    }

    public static FullNavDaySkinProvider getInstance() {
        return SingleTonHolder.getHolder();
    }

    /**
     * Base day skin, used both for the fast-mode flag and for every key this class does not map.
     * It is assigned while the singleton is constructed, so DaySkinProvider.getInstance runs
     * during the holder's class initialization.
     */
    DaySkinProvider daySkinProvider = DaySkinProvider.getInstance();


    /**
     * Keeps no flag of its own, so whatever DaySkinProvider reports at the time of the call
     * decides between the fast and the normal resource.
     */
    @Override
    public boolean getisFastMode() {
        return daySkinProvider.getisFastMode();
    }


    /**
     * Returns a resource id for resName. defResId is ignored for every key matched here and
     * reaches only the base provider on the default branch. A null resName throws
     * NullPointerException, as any switch on a null String does.
     */
    @Override
    public int getResourceInt(String resName, int defResId) {

        switch (resName){
            case FULL_NAV_BOTTOM_CARD_BG:
                return R.drawable.full_nav_bottom_card_bg_day;
            case FULL_NAV_BOTTOM_CARD_LINE_BG:
                return R.color.full_nav_bottom_card_line_bg_day;
            case FULL_NAV_BOTTOM_CARD_BTN_TEXT_COLOR:
                return R.color.full_nav_bottom_card_btn_text_color_day;
            case FULL_NAV_BOTTOM_CARD_ARRIVE_TEXT_COLOR:
                return R.color.full_nav_bottom_card_arrive_text_color_day;
            case FULL_NAV_BOTTOM_CARD_ARRIVE_TEXT_SUB_COLOR:
                return R.color.full_nav_bottom_card_arrive_text_sub_color_day;
            case FULL_NAV_BOTTOM_CARD_EDAETA_TEXT_COLOR:
                return R.color.full_nav_bottom_card_edaeta_text_color_day;
            case FULL_NAV_BOTTOM_CARD_EDAETA_TEXT_SUB_COLOR:
                return R.color.full_nav_bottom_card_edaeta_text_sub_color_day;
            case FULL_NAV_BOTTOM_CARD_LIGHT_CNT_ICON:
                return R.drawable.didinavi_full_cnt_icon_day;
            case FULL_NAV_LANDSCAPE_BOTTOM_CARD_LIGHT_CNT_ICON:
                // A mode-dependent key: with fast mode on, this yields the fast landscape icon,
                // and otherwise the normal one. The choice is made per lookup, so a caller sees
                // the other variant only by looking the key up again after the mode changes.
                return getisFastMode() ? R.drawable.didinavi_full_landscape_cnt_icon_fast_day : R.drawable.didinavi_full_landscape_cnt_icon_day;
            case FULL_NAV_BTN_WIDGET_BG:
                return R.drawable.didinavi_full_nav_btn_widget_bg_day;
            case FULL_NAV_BTN_BG:
                return R.drawable.didinavi_full_btn_day_bg;
            // The keys from here on are plain string literals, not constants of
            // DidiNaviSkinProvider. Because they are matched here, the base day provider is never
            // asked for them, and these icons take precedence over anything it maps to the same
            // names.
            case "btnReportIcon":
                return R.drawable.didinavi_full_btn_report_day_icon;
            case "btnPlayIcon":
                return R.drawable.didinavi_full_btn_pay_day_icon;
            case "btnModeNormalIcon":
                return R.drawable.didinavi_full_btn_mode_normal_day_icon;
            case "btnModeFastIcon":
                return R.drawable.didinavi_full_btn_mode_fast_day_icon;
            case "btnBridgeUpIcon":
                return R.drawable.didinavi_full_btn_on_bridge_day_icon;
            case "btnBridgeDownIcon":
                return R.drawable.didinavi_full_btn_off_bridge_day_icon;
            case "btnMainIcon":
                return R.drawable.didinavi_full_btn_main_road_day_icon;
            case "btnSideIcon":
                return R.drawable.didinavi_full_btn_side_road_day_icon;
            case "btnLoadIcon":
                return R.drawable.nav_btn_load_day_drawable;
            case "btnZoomAllIcon":
                return R.drawable.didinavi_full_btn_zoom_all_day_icon;
            case "btnZoomBackIcon":
                return R.drawable.didinavi_full_btn_zoom_back_day_icon;
            case "navCardBgIcon":
                return getisFastMode() ? R.drawable.didinavi_full_card_day_fastbg : R.drawable.didinavi_full_card_day_bg;
            case "navBigCardBgIcon":
                return getisFastMode() ? R.drawable.didinavi_full_big_card_info_day_fastbg : R.drawable.didinavi_full_big_card_info_day_bg;
            // Traced: if getisFastMode is true, this returns R.color.full_nav_fast_color; if
            // false, it returns R.color.full_nav_card_bg_day.
            case "navBigCardBgColor":
                return getisFastMode() ? R.color.full_nav_fast_color : R.color.full_nav_card_bg_day;
            case DIDI_NAV_PASSWAY_DIALOG_TITLE_TEXT_COLOR:
                return R.color.didi_nav_passway_dialog_title_text_color_day;
            case DIDI_NAV_PASSWAY_DIALOG_ADDRESS_TEXT_COLOR:
                return R.color.didi_nav_passway_dialog_address_text_color_day;
            case DIDI_NAV_PASSWAY_DIALOG_EDAETA_TEXT_COLOR:
                return R.color.didi_nav_passway_dialog_edaeta_text_color_day;
            case "dynamicViewBg":
                return R.drawable.didinavi_bottom_dialog_bg_shadow_day;
            case "btnDivoiceIcon":
                return R.drawable.didi_nav_voice_assistant_day_icon;
            case "btnDivoiceIconNoMicP":
                return R.drawable.didi_nav_voice_assitant_nomic_day_icon;
            case DIDI_NAV_CLOSEVIEW_GD_QUIT_TEXT_COLOR:
                return R.color.didi_nav_closeview_gd_quit_text_day;
            case DIDI_NAV_CLOSEVIEW_GD_CANCEL_TEXT_COLOR:
                return R.color.didi_nav_closeview_gd_cancle_text_day;
            case DIDI_NAV_CLOSEVIEW_GD_BG:
                return R.drawable.fullnavi_closeview_bg_day;
            case DIDI_NAV_CLOSEVIEW_GD_LINE_COLOR:
                return R.color.didi_nav_closeview_gd_line_day;
            // The landscape close-view colors resolve to the same resources as the portrait
            // entries above, so editing one of those color resources changes both layouts.
            case DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_QUIT_TEXT_COLOR:
                return R.color.didi_nav_closeview_gd_quit_text_day;
            case DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_CANCEL_TEXT_COLOR:
                return R.color.didi_nav_closeview_gd_cancle_text_day;
            case DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_LINE_COLOR:
                return R.color.didi_nav_closeview_gd_line_day;
            case DIDI_NAV_LANDSCAPE_CONTINUEBTN_TEXT_COLOR:
                return R.color.didi_nav_continuebtn_text_day;
            case FULL_NAV_BTN_SETTINGS_ICON_DRAWABLE:
                return R.drawable.nav_btn_settings_landscape_day_icon;
            case FULL_NAV_BTN_EXIT_ICON_DRAWABLE:
                return R.drawable.nav_btn_exit_day_icon;
            case FULL_NAV_LANDSCAPE_BOTTOM_CARD_TEXT_COLOR:
                return getisFastMode() ? R.color.full_nav_landscape_normal_card_edaeta_color_fast_day
                        : R.color.full_nav_landscape_normal_card_edaeta_color_day;
            case FULL_NAV_LANDSCAPE_BTN_DIVOICE_ICON_DRAWABLE:
                return R.drawable.didi_nav_voice_assistant_landscape_day_icon;
            case FULL_NAV_LANDSCAPE_BTN_DIVOICE_ICON_NO_MICP_DRAWABLE:
                return R.drawable.didi_nav_voice_assistant_landscape_no_micp_day_icon;
                case FULL_NAV_CARD_NEXT_DIRECTION_BG_DRAWABLE:
                    return getisFastMode() ? R.drawable.didinavi_full_card_next_direction_day_bg_fast : R.drawable.didinavi_full_card_next_direction_day_bg;
            // Any key not listed, including a misspelled one, ends up here. The result is whatever
            // the base day skin returns for it, falling back to the caller's default as that
            // provider decides.
            default:
                return daySkinProvider.getResourceInt(resName, defResId);
        }
    }
}
