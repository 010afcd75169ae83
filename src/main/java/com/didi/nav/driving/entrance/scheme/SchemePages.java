/*
 * String values for the from_page and target_page parameters. Among the FROM_PAGE values,
 * weltetor_charge and weltetor_gas change the poi id and source in SchemeBaseParam, and five of
 * them have refer numbers in FROM_PAGE_REFERS. A TARGET_PAGE value passes checkRequiredFields only
 * if it is in SUPPORTED_TARGET_PAGE.
 */
package com.didi.nav.driving.entrance.scheme;

public class SchemePages {
    public static final String FROM_PAGE_ORDER_CONFIRM = "order_confirm";
    public static final String FROM_PAGE_WELTETOR_CHARGE = "weltetor_charge";
    public static final String FROM_PAGE_WELTETOR_GAS = "weltetor_gas";
    public static final String FROM_PAGE_WIDGET = "widget";
    public static final String FROM_PAGE_PASSENGER_HOME_WIDGET = "passenger_home_widget";
    /**
     * webpage_operation, wechat and carmate have no entry in FROM_PAGE_REFERS.
     */
    public static final String FROM_PAGE_WEBPAGE_OPERATION = "webpage_operation";
    public static final String FROM_PAGE_WECHAT = "wechat";
    public static final String FROM_PAGE_CARMATE = "carmate";
    /**
     * 地图H5页面
     */
    public static final String PERSONAL_CENTER_H5 = "personal_center_h5";

    /**
     * target_page
     */
    public static final String TARGET_PAGE_DOLPHIN_POI_TOP_LIST = "dolphin_poi_top_list";
    public static final String TARGET_PAGE_HOME = "home";
    /**
     * Needs non-zero end coordinates and a non-empty naviEndName to pass checkRequiredFields.
     */
    public static final String TARGET_PAGE_ROUTE_SELECT = "route_select";
    public static final String TARGET_PAGE_FULL_NAVI = "full_navi";
    public static final String TARGET_PAGE_LIGHT_NAVI = "light_navi";
    public static final String TARGET_PAGE_SEARCH_REC = "search_rec";
    public static final String TARGET_PAGE_WEBPAGE = "webpage";
    public static final String TARGET_PAGE_VOICE_ASSISTANT = "voice_assistant";
    //地图语音包页面
    public static final String TARGET_PAGE_VOICEPACK = "voicepack";
    // poi详情页
    public static final String TARGET_PAGE_POI_DETAIL = "poi_detail";

    /**
     * Needs a non-empty cid to pass checkRequiredFields.
     */
    public static final String TARGET_PAGE_POI_TOP_LIST_NEW = "poi_top_list_new";

    public static final String TARGET_PAGE_POI_TOP_LIST_NEW_SHARE = "poi_top_list_new_share";
    /**
     * 白鲨专用的poi详情页跳转字段
     */
    public static final String TARGET_PAGE_POI_DETAIL_WHITE_SHARK = "poi_detail_white_shark";

    public static final String TARGET_PAGE_CAR_MANAGE = "car_manage";

    /**
     * Accepted by SUPPORTED_TARGET_PAGE and has no extra required fields.
     */
    public static final String TARGET_PAGE_EDITING_FAVORITE = "favorite";
}
