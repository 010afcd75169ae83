/*
 * Defines the skin lookup contract: a concrete subclass maps string keys to int resource values,
 * and each key the UI asks for is one of the string constants declared here. A component
 * implementing Skinable receives a SkinProvider in onSkin and can pull each value it needs through
 * getResourceInt. The provider also carries a fast-mode flag that subclasses may read when picking
 * which value to return for a key.
 */
package com.didi.nav.sdk.common.widget.skin;

/**
 * Holds no resources itself; all lookup work is left to getResourceInt in a subclass, so the same
 * key can give different values from different providers.
 */
public abstract class SkinProvider {

    /**
     * The key is one of the constant strings below and def is a value passed through from the
     * caller; what a subclass returns for a key it does not know is decided by that subclass.
     */
    public abstract int getResourceInt(String key, int def);

    /**
     * Delegates with a default of 0, so a caller that needs to tell a missing key from a real 0
     * result should call the two-argument form with its own default.
     */
    public int getResourceInt(String key) {
        return getResourceInt(key, 0);
    }

    /**
     * Status bar keys. Lookups match on the string value, not the constant name, so renaming a
     * constant is harmless but changing a string breaks every subclass that recognizes the old
     * value.
     */
    public static final String STATUS_BAR_BG_DRAWABLE = "statusBarBgIcon";

    public static final String STATUS_BAR_TEXT_COLOR = "statusBarTextColor";

    public static final String STATUS_BAR_VOICE_DRAWABLE = "statusBarVoiceIcon";

    public static final String STATUS_BAR_BATTERY_DRAWABLE = "statusBarBatteryIcon";

    public static final String STATUS_BAR_BATTERY_CHARGE_BG_DRAWABLE = "statusBarBatteryChargeBgIcon";

    public static final String STATUS_BAR_BATTERY_CHARGE_DRAWABLE = "statusBarBatteryChargeIcon";

    public static final String STATUS_BAR_BATTERY_BG_DRAWABLE = "statusBarBatteryBgIcon";

    public static final String STATUS_BAR_GPS_STRONG_DRAWABLE = "statusBarGpsStrongIcon";

    public static final String STATUS_BAR_GPS_WEAK_TEXT_COLOR = "statusBarGpsWeakTextColor";

    public static final String STATUS_BAR_GPS_WEAK_DRAWABLE = "statusBarGpsWeakIcon";


    /**
     * Button keys, including the report icon, its traffic-cause form and the mask for that form.
     */
    public static final String BTN_ZOOM_BACK_DRAWABLE = "btnZoomBackIcon";

    public static final String BTN_ZOOM_ALL_DRAWABLE = "btnZoomAllIcon";

    public static final String BTN_MAIN_ICON_DRAWABLE = "btnMainIcon";

    public static final String BTN_LOAD_ICON_DRAWABLE = "btnLoadIcon";

    public static final String BTN_PAY_ICON_DRAWABLE = "btnPlayIcon";

    public static final String BTN_SIDE_ICON_DRAWABLE = "btnSideIcon";

    public static final String BTN_BRIDGE_UP_ICON_DRAWABLE = "btnBridgeUpIcon";

    public static final String BTN_BRIDGE_DOWN_ICON_DRAWABLE = "btnBridgeDownIcon";

    public static final String BTN_DIVOICE_ICON_DRAWABLE = "btnDivoiceIcon";

    public static final String BTN_DIVOICE_ICON_NO_MICP_DRAWABLE = "btnDivoiceIconNoMicP";

    public static final String BTN_MODE_NORMAL_ICON_DRAWABLE = "btnModeNormalIcon";

    public static final String BTN_MODE_FAST_ICON_DRAWABLE = "btnModeFastIcon";

    public static final String BTN_WIDGET_BG_DRAWABLE = "btnWidgetBg";

    public static final String BTN_QUICK_SETTING_ICON_DRAWABLE = "btnQuickSettingIcon";

    public static final String BTN_BG_DRAWABLE = "btnBg";

    public static final String BTN_CENTER_FAST_WIDGET_BG_DRAWABLE = "btnCenterFastWidgetBg";

    public static final String BTN_REPORT_ICON_DRAWABLE = "btnReportIcon";

    public static final String BTN_REPORT_ICON_DRAWABLE_TRAFFIC_CAUSE = "btnReportIcon_traffic_cause";

    public static final String BTN_REPORT_ICON_DRAWABLE_TRAFFIC_CAUSE_MASK = "btnReportIcon_traffic_cause_mask";

    /**
     * Speed display keys come in red and blue sets: image, text colour and sub text colour for
     * each.
     */
    public static final String SPEED_RED_IMAGE_DRAWABLE = "speedRedImageIcon";

    public static final String SPEED_RED_TEXT_COLOR = "speedRedTextColor";

    public static final String SPEED_RED_SUB_TEXT_COLOR = "speedRedSubTextColor";

    public static final String SPEED_BLUE_IMAGE_DRAWABLE = "speedBlueImageIcon";

    public static final String SPEED_BLUE_TEXT_COLOR = "speedBlueTextColor";

    public static final String SPEED_BLUE_SUB_TEXT_COLOR = "speedBlueSubTextColor";

    public static final String SPEED_MASKVIEW_COLOR = "speedMaskviewColor";

    public static final String AVERAGE_SPEED_BG_BLUE = "average_speed_bg_blue";

    public static final String AVERAGE_SPEED_BG_RED = "average_speed_bg_red";
    /**
     * The values of these NEW_ keys are upper case and spelled the same as the constant names,
     * unlike the camel-case values of the older keys above.
     */
    public static final String NEW_AVERAGE_SPEED_BG_BLUE = "NEW_AVERAGE_SPEED_BG_BLUE";

    public static final String NEW_AVERAGE_SPEED_BG_RED = "NEW_AVERAGE_SPEED_BG_RED";

    /**
     * Navigation card background and text colour keys, followed by ETA and distance text colours.
     */
    public static final String NAV_CARD_BG_DRAWABLE = "navCardBgIcon";

    public static final String NAV_BIG_CARD_BG_DRAWABLE = "navBigCardBgIcon";

    public static final String NAV_BIG_CARD_BG_COLOR = "navBigCardBgColor";

    public static final String NAV_NORMAL_ENTRANCE_TEXT_COLOR = "navNormalEntranceTextColor";

    public static final String NAV_NORMAL_INFO_TEXT_COLOR = "navNormalInfoTextColor";

    public static final String ETA_EDA_NUMBER_TEXT_COLOR = "etaEdaNumberTextColor";

    public static final String ETA_EDA_TEXT_COLOR = "etaEdaTextColor";

    public static final String DYNAMIC_IMAGE_DRAWABLE = "dynamicImageIcon";

    public static final String DYNAMIC_CLOSE_IMAGE_DRAWABLE = "dynamicCloseImageIcon";

    public static final String DYNAMIC_FASTER_IMAGE_DRAWABLE = "dynamicFasterImageIcon";

    /**
     * Bottom window keys carry values that begin with "dynamic", the same prefix used by the
     * DYNAMIC_ keys above, so a subclass resolves them alongside that group.
     */
    public static final String NAV_BOTTOM_WINDOW_SURE_BG_DRAWABLE = "dynamicSureTextIcon";

    public static final String NAV_BOTTOM_WINDOW_CANCEL_BG_DRAWABLE = "dynamicCancelTextIcon";

    public static final String NAV_BOTTOM_WINDOW_TITLE_TEXT_COLOR = "dynamicJamTextColor";

    public static final String NAV_BOTTOM_WINDOW_SURE_TEXT_COLOR = "dynamicSureTextColor";

    public static final String NAV_BOTTOM_WINDOW_CANCEL_TEXT_COLOR = "dynamicCancelTextColor";

    public static final String NAV_BOTTOM_WINDOW_ETA_TEXT_COLOR = "dynamicEtaTextColor";

    public static final String NAV_BOTTOM_WINDOW_VIEW_BG = "dynamicViewBg";

    /**
     * Keys whose values match their constant names: the speed text layout background, the NEW_
     * speed colours and images, and the fast-road confirm and cancel styling.
     */
    public static final String NAV_SPEED_TEXT_LAYOUT_BG_VIEW = "NAV_SPEED_TEXT_LAYOUT_BG_VIEW";

    public static final String NEW_SPEED_RED_TEXT_COLOR = "NEW_SPEED_RED_TEXT_COLOR";

    public static final String NEW_SPEED_RED_IMAGE_DRAWABLE = "NEW_SPEED_RED_IMAGE_DRAWABLE";

    public static final String NEW_SPEED_BLUE_TEXT_COLOR = "NEW_SPEED_BLUE_TEXT_COLOR";

    public static final String NEW_SPEED_BLUE_IMAGE_DRAWABLE = "NEW_SPEED_BLUE_IMAGE_DRAWABLE";

    public static final String NAV_FAST_ROAD_CONFIRM_TEXT_BG = "NAV_FAST_ROAD_CONFIRM_TEXT_BG";

    public static final String NAV_FAST_ROAD_CANCEL_TEXT_BG = "NAV_FAST_ROAD_CANCEL_TEXT_BG";

    public static final String NAV_FAST_ROAD_CONFIRM_TEXT_COLOR = "NAV_FAST_ROAD_CONFIRM_TEXT_COLOR";

    public static final String NAV_FAST_ROAD_CANCEL_TEXT_COLOR = "NAV_FAST_ROAD_CANCEL_TEXT_COLOR";

    public static final String NAV_FAST_ROAD_HIGH_WAY_COST = "NAV_FAST_ROAD_HIGH_WAY_COST";

    public static final String NAV_FAST_ROAD_TITLE_COLOR = "NAV_FAST_ROAD_TITLE_COLOR";

    public static final String NAV_FAST_ROAD_DESC_COLOR = "NAV_FAST_ROAD_DESC_COLOR";

    /**
     * Road condition keys whose values are lower case with underscores.
     */
    public static final String ROAD_CONTITIONS_PASSED = "road_contitions_passed";

    public static final String ROAD_CONTITIONS_COLOR_EDGE = "road_contitions_color_edge";

    public static final String ROAD_CONTITIONS_COLOR_SHADOW = "road_contitions_color_shadow";

    /**
     * The two bottom dialog keys below have values without the DIDI_ prefix that their constant
     * names carry.
     */
    public static final String DIDI_NAV_WITH_TOP_CORNER_SHADOW_BG = "DIDI_NAV_WITH_TOP_CORNER_SHADOW_BG";

    public static final String DIDI_NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_SHADOW_BG = "NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_SHADOW_BG";

    public static final String DIDI_NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG = "NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG";

    public static final String NAV_ILLEGAL_PARKING_TEXT_SUB_COLOR = "nav_illegal_parking_text_sub_color";

    public static final String NAV_ILLEGAL_PARKING_DIVIDE_COLOR = "nav_illegal_parking_divide_color";

    /**
     * Protected so that a subclass can check it inside getResourceInt; the base class never reads
     * it, and it starts false until setisFastMode is called.
     */
    protected boolean isFastMode;

    /**
     * Only stores the flag; it triggers no lookup and no onSkin call itself, so values already
     * fetched from the provider stay as they are.
     */
    public void setisFastMode(boolean isFastMode) {
        this.isFastMode = isFastMode;
    }

    /**
     * Returns whatever was last passed to setisFastMode, or false if it was never called.
     */
    public boolean getisFastMode() {
        return this.isFastMode;
    }

}
