/*
 * Declares the string keys that full-navigation widgets pass to a skin provider's getResourceInt
 * to look up a drawable or color resource id, and each key's value is the same as its name. It
 * adds no behaviour to SkinProvider. The day and night subclasses supply the mappings by switching
 * on these keys and hand any other key to their base day or night skin.
 */
package com.didi.nav.ui.widget.skin;

import com.didi.nav.sdk.common.widget.skin.SkinProvider;

/**
 * Abstract, so callers get one of the concrete day or night subclasses. A key added here needs a
 * case in both subclasses; otherwise that subclass forwards it to its base provider like any
 * unknown key.
 */
public abstract class DidiNaviSkinProvider extends SkinProvider {
    /**
     * These fields must stay static final with literal values, because the subclasses use them as
     * switch case labels and Java accepts only compile-time constants there. Each value must also
     * differ from every other key and from the literal keys in those switches, since two equal
     * labels fail to compile.
     */
    public static final String FULL_NAV_BTN_BG = "FULL_NAV_BTN_BG";

    public static final String FULL_NAV_BTN_WIDGET_BG = "FULL_NAV_BTN_WIDGET_BG";

    public static final String FULL_NAV_BOTTOM_CARD_BG = "FULL_NAV_BOTTOM_CARD_BG";

    public static final String FULL_NAV_BOTTOM_CARD_LINE_BG = "FULL_NAV_BOTTOM_CARD_LINE_BG";
    public static final String FULL_NAV_BOTTOM_CARD_BTN_TEXT_COLOR = "FULL_NAV_BOTTOM_CARD_BTN_TEXT_COLOR";
    public static final String FULL_NAV_BOTTOM_CARD_ARRIVE_TEXT_COLOR = "FULL_NAV_BOTTOM_CARD_ARRIVE_TEXT_COLOR";
    public static final String FULL_NAV_BOTTOM_CARD_ARRIVE_TEXT_SUB_COLOR = "FULL_NAV_BOTTOM_CARD_ARRIVE_TEXT_SUB_COLOR";

    public static final String FULL_NAV_BOTTOM_CARD_EDAETA_TEXT_COLOR = "FULL_NAV_BOTTOM_CARD_EDAETA_TEXT_COLOR";
    public static final String FULL_NAV_BOTTOM_CARD_EDAETA_TEXT_SUB_COLOR = "FULL_NAV_BOTTOM_CARD_EDAETA_TEXT_SUB_COLOR";

    public static final String FULL_NAV_BOTTOM_CARD_LIGHT_CNT_ICON = "FULL_NAV_BOTTOM_CARD_LIGHT_CNT_ICON";

    public static final String FULL_NAV_LANDSCAPE_BOTTOM_CARD_LIGHT_CNT_ICON = "FULL_NAV_LANDSCAPE_BOTTOM_CARD_LIGHT_CNT_ICON";
    
    public static final String DIDI_NAV_PASSWAY_DIALOG_TITLE_TEXT_COLOR = "DIDI_NAV_PASSWAY_DIALOG_TITLE_TEXT_COLOR";
    public static final String DIDI_NAV_PASSWAY_DIALOG_ADDRESS_TEXT_COLOR = "DIDI_NAV_PASSWAY_DIALOG_ADDRESS_TEXT_COLOR";
    public static final String DIDI_NAV_PASSWAY_DIALOG_EDAETA_TEXT_COLOR = "DIDI_NAV_PASSWAY_DIALOG_EDAETA_TEXT_COLOR";

    /**
     * 退出
     */
    public static final String DIDI_NAV_CLOSEVIEW_GD_QUIT_TEXT_COLOR = "DIDI_NAV_CLOSEVIEW_GD_QUIT_TEXT_COLOR";
    public static final String DIDI_NAV_CLOSEVIEW_GD_CANCEL_TEXT_COLOR = "DIDI_NAV_CLOSEVIEW_GD_CANCEL_TEXT_COLOR";
    public static final String DIDI_NAV_CLOSEVIEW_GD_BG = "DIDI_NAV_CLOSEVIEW_GD_BG";
    public static final String DIDI_NAV_CLOSEVIEW_GD_LINE_COLOR = "DIDI_NAV_CLOSEVIEW_GD_LINE_COLOR";

    /**
     * The day and night providers map these landscape close-view keys to the same color resources
     * as the portrait keys above. Keeping the keys separate lets a subclass give landscape its own
     * color by changing only its own case.
     */
    public static final String DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_QUIT_TEXT_COLOR = "DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_QUIT_TEXT_COLOR";
    public static final String DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_CANCEL_TEXT_COLOR = "DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_CANCEL_TEXT_COLOR";
    public static final String DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_LINE_COLOR = "DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_LINE_COLOR";
    public static final String DIDI_NAV_LANDSCAPE_CONTINUEBTN_TEXT_COLOR = "DIDI_NAV_LANDSCAPE_CONTINUEBTN_TEXT_COLOR";

    /**
     * 横屏底部卡片文字颜色
     */
    public static final String FULL_NAV_LANDSCAPE_BOTTOM_CARD_TEXT_COLOR = "FULL_NAV_LANDSCAPE_BOTTOM_CARD_TEXT_COLOR";

    // 横屏设置icon
    public static final String FULL_NAV_BTN_SETTINGS_ICON_DRAWABLE = "FULL_NAV_BTN_SETTINGS_ICON_DRAWABLE";
    // 退出icon
    public static final String FULL_NAV_BTN_EXIT_ICON_DRAWABLE = "FULL_NAV_BTN_EXIT_ICON_DRAWABLE";
    // 下一路口图标背景
    public static final String FULL_NAV_CARD_NEXT_DIRECTION_BG_DRAWABLE = "FULL_NAV_CARD_NEXT_DIRECTION_BG_DRAWABLE";

    public static final String FULL_NAV_LANDSCAPE_BTN_DIVOICE_ICON_DRAWABLE = "FULL_NAV_LANDSCAPE_BTN_DIVOICE_ICON_DRAWABLE";
    public static final String FULL_NAV_LANDSCAPE_BTN_DIVOICE_ICON_NO_MICP_DRAWABLE = "FULL_NAV_LANDSCAPE_BTN_DIVOICE_ICON_NO_MICP_DRAWABLE";
}
